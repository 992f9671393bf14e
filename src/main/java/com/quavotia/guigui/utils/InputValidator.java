/*
 * Static checks that return true when a condition holds and, when it fails, give the user feedback
 * and return false. Login checks open LoginActivity, and field checks focus the field and show a
 * message on its enclosing TextInputLayout or as a toast. Every field failure goes through
 * showFieldError, and checkPasswordMatch runs checkPasswordFormat on the first field before it
 * compares the two.
 */
package com.quavotia.guigui.utils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.quavotia.guigui.App;
import com.quavotia.guigui.R;
import com.quavotia.guigui.base.BaseActivity;
import com.quavotia.guigui.business.auth.LoginActivity;
import com.quavotia.guigui.cache.UserSession;
import com.quavotia.guigui.component.utils.NetworkMonitor;
import com.quavotia.guigui.component.utils.StringUtils;
import com.quavotia.guigui.session.AppManager;
import com.quavotia.guigui.toast.Toaster;

public class InputValidator {

  /**
   * Uses AppManager's top marked activity; if that is null, the result is false and no login
   * screen opens.
   */
  public static boolean checkLoggedInCurrent() {
    return checkLoggedInOrRedirect(AppManager.getInstance().getTopMarkedActivity());
  }

  /**
   * The same check, with the login screen opened from the given activity.
   */
  public static boolean checkLoggedInCurrent(BaseActivity activity) {
    return checkLoggedInOrRedirect(activity);
  }

  public static boolean checkNetworkAvailable() {
    if (!NetworkMonitor.getInstance().isAvailable()) {
      Toaster.showErrorRes(R.string.toast_network_fail);
      return false;
    }
    return true;
  }

  public static boolean checkRegisterEmail(EditText editText) {
    return checkFieldFormat(editText, R.string.toast_reg_mail_invalid);
  }

  /**
   * Returns false whenever no user is logged in, whether or not a screen was opened; the animation
   * call comes after startActivity.
   */
  public static boolean checkLoggedInOrRedirect(BaseActivity activity) {
    if (!UserSession.isLoggedIn()) {
      if (activity != null) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("android.intent.extra.anim", 0);
        activity.startActivity(intent);
        activity.animateEnterFromDown();
      }
      return false;
    }
    return true;
  }


  public static boolean checkAuthCodeFormat(EditText editText) {
    String code = editText.getText().toString();
    // The empty case is checked first, so it gets its own message instead of the length message.
    if (TextUtils.isEmpty(code)) {
      showFieldError(editText, R.string.toast_login_verify_empty);
      return false;
    }

    //至少4个字符即可
    if (code.length() < 4) {
      showFieldError(editText, R.string.toast_auth_code_invalid);
      return false;
    }

    return true;
  }

  public static boolean checkPasswordFormat(EditText editText) {
    // Length 6 to 16 inclusive is checked first, then spaces and tabs, then
    // StringUtils.isValidPassword, and only the first failure is shown; for example "abc de"
    // passes the length check but fails the space check.
    if (editText.getText().toString().length() < 6 || editText.getText().toString().length() > 16) {
      showFieldError(editText, R.string.toast_password_legnth_invalid);
      return false;
    } else if (editText.getText().toString().contains(" ") ||
        editText.getText().toString().contains("\t")) {
      showFieldError(editText, R.string.toast_password_space_invalid);
      return false;
    } else if (!StringUtils.isValidPassword(editText.getText().toString())) {
      showFieldError(editText, R.string.toast_password_format_invalid);
      return false;
    }
    return true;
  }

  /**
   * Only StringUtils.isEmail is tested here; a fieldError of 0 just focuses the field and shows no
   * message.
   */
  public static boolean checkFieldFormat(EditText editText, int fieldError) {
    String valid = editText.getText().toString();
    if (!StringUtils.isEmail(valid)) {
      showFieldError(editText, fieldError);
      return false;
    }
    return true;
  }

  public static boolean checkPasswordMatch(EditText passEdit, EditText confirmEdit) {
    // If the first password fails its format check, the confirmation is not examined; an empty
    // confirmation and a mismatch show the same message, and the comparison is exact and
    // case-sensitive.
    if (checkPasswordFormat(passEdit)) {
      String confirm = confirmEdit.getText().toString();
      if (TextUtils.isEmpty(confirm)) {
        showFieldError(confirmEdit, R.string.toast_repassword_invalid);
        return false;
      } else {
        String pass = passEdit.getText().toString();
        if (!pass.equals(confirm)) {
          showFieldError(confirmEdit, R.string.toast_repassword_invalid);
          return false;
        } else {
          return true;
        }
      }
    } else {
      return false;
    }
  }

  public static void showFieldError(EditText text, int id) {
    // Focus moves to the field even when id is 0 and no message follows.
    text.requestFocus();
    if (id == 0) return;
    if (text instanceof TextInputEditText) {
      ViewParent baseParent = text.getParent();
      // Only a TextInputEditText searches upward, stopping at the first TextInputLayout or at a
      // parent that is not a View; an error set there stays until other code clears it.
      while (baseParent instanceof View) {
        if (baseParent instanceof TextInputLayout) {
          TextInputLayout inputLayout = ((TextInputLayout) baseParent);
          inputLayout.setError(App.getResString(id));
          return;
        }
        baseParent = baseParent.getParent();
      }
    }
    // Reached for a plain EditText, or when no TextInputLayout ancestor exists.
    Toaster.showErrorRes(id);
  }

}
