/*
 * Hosts a single BaseFragment, named by intent extras, inside a full-screen FrameLayout built in
 * code. checkAccess reads the fragment class and the animation type from the intent. initData then
 * creates or reuses the fragment, and onExit plays the exit animation chosen by that type. An
 * optional theme extra is applied before the activity is created, and the screen name comes from
 * the fragment when it is Named.
 */
package com.quavotia.guigui.component.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.quavotia.guigui.R;
import com.quavotia.guigui.base.BaseActivity;
import com.quavotia.guigui.base.BaseFragment;
import com.quavotia.guigui.base.Named;

import java.lang.reflect.InvocationTargetException;

/**
 * 传递的Intent 要包含
 * android.intent.extra.class 为 Fragment 的类
 * android.intent.extra.data 为启动 Fragment 的参数
 * android.intent.extra.anim ,int 类型，为启动 Fragment 的动画
 */
public class FragmentContainerActivity extends BaseActivity implements Named {

  Class<? extends BaseFragment> fragmentClass;
  private BaseFragment fragment;
  private int animType;

  @NonNull
  private BaseFragment createFragment() {
    BaseFragment f;
    try {
      f = fragmentClass.getConstructor().newInstance();
      Bundle parcelable = getIntent().getBundleExtra("android.intent.extra.data");
      if (parcelable != null) {
        // Setting the fragment's class loader lets the bundle unparcel values whose classes belong
        // to the fragment's code.
        parcelable.setClassLoader(f.getClass().getClassLoader());
        f.setArguments(parcelable);
      }
    } catch (java.lang.InstantiationException e) {
      throw new Fragment.InstantiationException("Unable to instantiate fragment " + fragmentClass.getName() +
          ": make sure class name exists, is public, and has an" +
          " empty constructor that is public", e);
    } catch (IllegalAccessException e) {
      throw new Fragment.InstantiationException("Unable to instantiate fragment " + fragmentClass.getName() +
          ": make sure class name exists, is public, and has an" +
          " empty constructor that is public ", e);
    } catch (NoSuchMethodException e) {
      throw new Fragment.InstantiationException("Unable to instantiate fragment " + fragmentClass.getName()
          + ": could not find Fragment constructor", e);
    } catch (InvocationTargetException e) {
      throw new Fragment.InstantiationException("Unable to instantiate fragment " + fragmentClass.getName()
          + ": calling Fragment constructor caused an exception", e);
    }
    return f;
  }

  @Override
  protected boolean checkAccess() {
    //noinspection unchecked
    fragmentClass = (Class<? extends BaseFragment>) getIntent().getSerializableExtra("android.intent.extra.class");
    animType = getIntent().getIntExtra("android.intent.extra.anim", 0);
    // Access needs both the startFromInternal flag and a fragment class; if either is missing this
    // returns false.
    return (getIntent().getBooleanExtra("startFromInternal", false) &&
        fragmentClass != null);
  }

  @Override
  protected int getLayoutId() {
    // No layout resource is used here, because initData builds the container view in code.
    return -1;
  }

  @Override
  protected void initView(@Nullable Bundle savedInstanceState) {

  }

  @Override
  protected void onFirstFocus() {
    super.onFirstFocus();
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    FrameLayout layout = new FrameLayout(this);
    layout.setId(R.id.layout_fragment_container);
    setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // After recreation the fragment manager restores the earlier fragment into this container, so
    // a new fragment is created and added only when none is found.
    BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container);
    if (fragment == null) {
      fragment = createFragment();
      getSupportFragmentManager().beginTransaction()
          .setTransition(FragmentTransaction.TRANSIT_NONE)
          .add(R.id.layout_fragment_container, fragment).commit();
    }
    this.fragment = fragment;
  }

  @Override
  protected boolean v() {
    return animType != 0;
  }

  @Override
  public void onExit() {
    // A fragment with lazy load enabled skips both the base exit handling and the animation.
    if (fragment != null && fragment.isLazyLoadEnabled()) {
      return;
    }
    super.onExit();
    // Type 1 fades out, 3 exits downward and 0 clears the transition; any other value, such as 2,
    // falls to the default enter-from-left animation.
    switch (animType) {
      case 1: {
        animateFadeOut();
        break;
      }
      case 3: {
        animateExitDown();
        break;
      }
      case 0: {
        clearTransition();
        break;
      }
      default: {
        animateEnterFromLeft();
        break;
      }
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    int extraInt = getIntent().getIntExtra("android.intent.extra.style", -1);
    // Both -1 (extra absent) and 0 mean no theme. setTheme must run before super.onCreate so that
    // views are inflated with the theme.
    if (extraInt != -1 && extraInt != 0) {
      setTheme(extraInt);
    }
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
  }

  @Override
  public String getName() {
    // Before initData sets the fragment, or when the fragment is not Named, the name is "ignore".
    if (fragment instanceof Named) {
      return (((Named) fragment).getName());
    }
    return "ignore";
  }
}
