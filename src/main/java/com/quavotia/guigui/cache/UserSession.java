/*
 * Keeps the signed-in user's session in static fields backed by one MMKV store: the user record as
 * a string, its uid, the chosen post category, the account, an auth-code countdown stamp and
 * several boolean flags. Reads fill the static caches lazily from the store, and writes update
 * both. The user and uid are always written together through saveUserJson. The token is kept in
 * UserStore, and isLoggedIn needs both that token and a stored user. logout clears the token, the
 * user and the category, and can send the app back to StartupActivity.
 */
package com.quavotia.guigui.cache;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavotia.guigui.R;
import com.quavotia.guigui.business.main.StartupActivity;
import com.quavotia.guigui.component.utils.StringUtils;
import com.quavotia.guigui.event.ActiveEvent;
import com.quavotia.guigui.session.AppManager;
import com.quavotia.guigui.session.UnreadCounter;
import com.quavotia.guigui.session.UserStore;
import com.quavotia.guigui.session.VpnController;
import com.quavotia.guigui.model.entity.PostCategory;
import com.quavotia.guigui.model.entity.User;
import com.quavotia.guigui.utils.RxBus;
import com.tencent.mmkv.MMKV;

public class UserSession {

    private static User cachedUser;
    private static String cachedUid;
    private static MMKV store = MMKV.mmkvWithID("GuiMainUserStore", 1, "YOUR_MMKV_CRYPT_KEY");

    /**
     * Boxed, so null means the value has not been read from the store yet; 0 means no countdown is
     * running.
     */
    private static Long authCodeTime;

    public static void setSandbox(boolean bool) {
        store.putBoolean("sandbox", bool);
    }

    public static void setShowGreet(boolean bool) {
        store.putBoolean("isShowGreet", bool);
    }

    public static void setUser(User user) {
        if (user == null) {
            saveUserJson("");
            return;
        }

        // getUser later parses the string returned by d.a.a.a.b back into a User. Saving it also
        // resets the uid and drops the stored category.
        String userJson = d.a.a.a.b(user);
        saveUserJson(userJson);
    }

    public static void setAccount(String account) {
        // The account is stored only when one of the two StringUtils checks accepts it. Otherwise
        // an empty string overwrites any earlier account.
        if (StringUtils.isEmail(account) || StringUtils.isQqNumber(account)) {
            store.putString("account", account);
        } else {
            store.putString("account", "");
        }
    }

    public static void setHidePostDevices(boolean bool) {
        store.putBoolean("hidePostDevices", bool);
    }

    public static String getAccount() {
        return store.getString("account", "");
    }

    /**
     * Returns the seconds left, counting down from 59 to 0, of the wait begun by
     * startAuthCountdown. Example: a stamp of 100000 ms and a current time of 112500 ms give 12500
     * ms; the floor of 12.5 is 12, so 47 is returned. From 59001 ms on, the result is 0.
     */
    public static int getAuthCountdown() {
        if (authCodeTime == null) {
            authCodeTime = store.getLong("email_authCode", 0);
        }

        if (authCodeTime == 0) {
            return 0;
        }

        long nowElapsed = SystemClock.elapsedRealtime();
        long ms = nowElapsed - authCodeTime;
        // elapsedRealtime restarts at boot, so a stamp saved before a reboot can be ahead of now.
        // In that case it is dropped from both the cache and the store.
        if (ms < 0) {
            authCodeTime = 0L;
            store.remove("email_authCode");
            return 0;
        }

        if (ms <= 59 * 1000) {
            return (int) (59 - Math.floor((ms / 1000F)));
        }

        return 0;

    }

    public static void startAuthCountdown() {
        // Uses time since boot rather than wall-clock time, so changing the device clock does not
        // shorten the wait.
        authCodeTime = SystemClock.elapsedRealtime();
        store.putLong("email_authCode", authCodeTime);
    }

    public static void setScoreSorting(boolean bool) {
        store.putBoolean("isScoreSorting", bool);
    }

    private static void setUid(String uid) {
        cachedUid = uid;
        store.putString("uid", uid);
    }

    /**
     * The single place that keeps cachedUser, cachedUid and the stored user string in step; an
     * empty string clears all three.
     */
    private static void saveUserJson(String userJson) {
        if (TextUtils.isEmpty(userJson)) {
            cachedUser = null;
            setUid(null);
            store.remove("user");
        } else {
            try {
                // If parsing fails, the stack trace is printed, but the raw string is still stored
                // and the category is still cleared.
                cachedUser = d.a.a.a.b(userJson, User.class);
                String uid = cachedUser.getUid();
                setUid(uid);
            } catch (Exception e) {
                e.printStackTrace();
            }

            store.putString("user", userJson);
            clearCategory();
        }
    }

    public static void setCategory(@NonNull PostCategory category) {
        String json = d.a.a.a.b(category);
        store.putString("category", json);
    }

    public static void clearCategory() {
        store.remove("category");
    }

    public static void setToken(String token) {
        UserStore.saveToken(token);
    }

    /**
     * Calls VpnController reconnect first in every case. With no one logged in, it only wipes the
     * token and the user. Otherwise it also resets the unread counter, posts ActiveEvent(false) if
     * a user object existed, and clears the category. The flag decides whether StartupActivity is
     * opened afterwards.
     */
    public static void logout(boolean startStartupActivity) {
        VpnController.getShared().reconnect();
        // isGuestMode always returns false, so this branch is taken whenever the token or the user
        // is missing.
        if (!isLoggedIn() && !isGuestMode()) {
            setToken("");
            saveUserJson("");

            if (startStartupActivity) {
                openStartupActivity();
            }
            return;
        }

        UnreadCounter.getInstance().clearVisitRecordAndResetAll();

        setToken("");
        if (getUser() != null) {
            saveUserJson("");
            RxBus.getInstance().post(new ActiveEvent(false));
        }
        clearCategory();

        if (startStartupActivity) {
            openStartupActivity();
        }
    }

    public static void logoutAndRestart() {
        logout(true);
    }

    public static void setShowGuide(boolean bool) {
        store.putBoolean("isShowGuide", bool);
    }

    public static void setSpeedHint(boolean bool) {
        store.putBoolean("speedHint", bool);
    }

    @Deprecated
    public static boolean isGuestMode() {
        return false;
    }

    /**
     * Does nothing when there is no top activity, or when the top activity is already
     * StartupActivity, so a second call does not relaunch it.
     */
    public static void openStartupActivity() {
        AppManager appManager = AppManager.getInstance();
        Activity activity = appManager.getTopActivity();
        if (activity != null) {
            if (activity instanceof StartupActivity) {
                return;
            }

            Intent intent = new Intent(activity, StartupActivity.class);
            // NEW_TASK together with CLEAR_TASK starts StartupActivity in a fresh task.
            // finishAllExcept then closes the other activities AppManager tracks.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.fade_alpha_in, -1);

            appManager.finishAllExcept(StartupActivity.class);
        }
    }

    public static MMKV getStore() {
        return store;
    }

    public static boolean isLoggedIn() {
        String token = UserSession.getToken();
        // A token alone is not enough; the user record must also load from the store.
        return !TextUtils.isEmpty(token) && UserSession.getUser() != null;
    }

    @Nullable
    public static String getToken() {

        return UserStore.getToken();
    }

    @NonNull
    public static String getUid() {
        // An empty cached uid counts as missing, so each call re-reads the store until a non-empty
        // uid is found.
        if (!TextUtils.isEmpty(cachedUid)) {
            return cachedUid;
        }

        cachedUid = store.getString("uid", null);
        return cachedUid;
    }

    // Other names the callers use for getUid and getUser.
    public static String getUid2() { return getUid(); }
    public static String getLoginUid() { return getUid(); }
    public static User getLoginUser() { return getUser(); }

    @Nullable
    public static User getUser() {
        // Parses lazily and keeps the result. A failed parse leaves the cache null, so the next
        // call tries again.
        if (cachedUser == null) {
            try {
                String json = store.getString("user", null);
                if (json != null) {
                    cachedUser = d.a.a.a.b(json, User.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cachedUser;
    }

    public static PostCategory getCategory() {
        String json = store.getString("category", null);
        // Unlike getUser, this parse is not inside a try, so an exception from it reaches the
        // caller; nothing is cached.
        return json == null ? null : d.a.a.a.b(json, PostCategory.class);
    }

    public static Boolean getShowGuide() {
        return store.getBoolean("isShowGuide", false);
    }

    public static Boolean getSpeedHint() {
        return store.getBoolean("speedHint", false);
    }

    public static Boolean getScoreSorting() {
        return store.getBoolean("isScoreSorting", false);
    }

    public static Boolean getShowGreet() {
        return store.getBoolean("isShowGreet", false);
    }

    public static Boolean getSandbox() {
        return store.getBoolean("sandbox", false);
    }

    public static Boolean getHidePostDevices() {
        return store.getBoolean("hidePostDevices", false);
    }

    public static boolean isAdminUser() {
        User user = getUser();
        if (user == null) {
            return false;
        }

        String uid = user.getUid();
        if (TextUtils.isEmpty(uid)) {
            return false;
        }

        // Admin status is decided only by matching the user's uid against these two fixed values.
        return uid.equals("d31d7b6615265552358200136ca40") ||
                uid.equals("ad315df515238024327004c226567");
    }
}
