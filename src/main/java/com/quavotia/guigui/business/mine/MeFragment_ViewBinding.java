/*
 * Looks up fourteen clickable views under a root view and routes their clicks to MeFragment. Two
 * views each get their own handler: the visitor button goes to onVisitorClick and the login button
 * to onLoginClick. The other twelve all share onOtherClick, which gets the clicked view as its
 * argument. Each view is kept in its own field only so that unbind can reach it later. unbind then
 * strips every listener in the same order and drops the fragment reference. It may run only once
 * per binding.
 */
package com.quavotia.guigui.business.mine;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavotia.guigui.R;

public final class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  /**
   * Each field from here down holds one bound view between construction and unbind, and is null
   * afterwards.
   */
  private View viewBtnVisitor;

  private View viewBtnLogin;

  private View viewBtnFeedback;

  private View viewBtnFollowMe;

  private View viewBtnMeFollow;

  private View viewBtnMyPost;

  private View viewBtnCollection;

  private View viewBtnMessageBoard;

  private View viewIvPortrait;

  private View viewTvNick;

  private View viewTvSign;

  private View viewBtnChangeInfo;

  private View viewBtnShareApp;

  private View viewBtnActivity;

  /**
   * Runs on the UI thread. source must already hold every id below, and target is the fragment
   * whose handlers the listeners call.
   */
  @UiThread
  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source, so a missing view fails here and
    // not on first click. The quoted text names the handler for that error message.
    view = Utils.findRequiredView(source, R.id.btnVisitor, "method 'onVisitorClick'");
    viewBtnVisitor = view;
    // DebouncingOnClickListener drops a tap that lands while an earlier one is still being
    // handled. Rapid double taps therefore call the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener captures target directly, so the fragment stays reachable from this view
        // until unbind removes the listener.
        target.onVisitorClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLogin, "method 'onLoginClick'");
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClick(v);
      }
    });
    // From here on, twelve views call the same onOtherClick. The v argument is the tapped view,
    // for example btnFeedback here, and it is the only thing that tells which one fired.
    view = Utils.findRequiredView(source, R.id.btnFeedback, "method 'onOtherClick'");
    viewBtnFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFollowMe, "method 'onOtherClick'");
    viewBtnFollowMe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMeFollow, "method 'onOtherClick'");
    viewBtnMeFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMyPost, "method 'onOtherClick'");
    viewBtnMyPost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCollection, "method 'onOtherClick'");
    viewBtnCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMessageBoard, "method 'onOtherClick'");
    viewBtnMessageBoard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
    // Setting a click listener also makes the image and the two text views clickable, even though
    // they are not buttons.
    view = Utils.findRequiredView(source, R.id.ivPortrait, "method 'onOtherClick'");
    viewIvPortrait = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNick, "method 'onOtherClick'");
    viewTvNick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSign, "method 'onOtherClick'");
    viewTvSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnChangeInfo, "method 'onOtherClick'");
    viewBtnChangeInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShareApp, "method 'onOtherClick'");
    viewBtnShareApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActivity, "method 'onOtherClick'");
    viewBtnActivity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
  }

  /**
   * Calling this twice, or calling it after a failed construction left fields unset, cannot
   * complete normally.
   */
  @Override
  public void unbind() {
    MeFragment target = this.target;
    // The null target is the sign that unbind already ran, since the constructor always sets it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view from the constructor needs a matching clear-and-null pair here. A view left out
    // would keep its listener, and through it the fragment.
    viewBtnVisitor.setOnClickListener(null);
    viewBtnVisitor = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewBtnFeedback.setOnClickListener(null);
    viewBtnFeedback = null;
    viewBtnFollowMe.setOnClickListener(null);
    viewBtnFollowMe = null;
    viewBtnMeFollow.setOnClickListener(null);
    viewBtnMeFollow = null;
    viewBtnMyPost.setOnClickListener(null);
    viewBtnMyPost = null;
    viewBtnCollection.setOnClickListener(null);
    viewBtnCollection = null;
    viewBtnMessageBoard.setOnClickListener(null);
    viewBtnMessageBoard = null;
    viewIvPortrait.setOnClickListener(null);
    viewIvPortrait = null;
    viewTvNick.setOnClickListener(null);
    viewTvNick = null;
    viewTvSign.setOnClickListener(null);
    viewTvSign = null;
    viewBtnChangeInfo.setOnClickListener(null);
    viewBtnChangeInfo = null;
    viewBtnShareApp.setOnClickListener(null);
    viewBtnShareApp = null;
    viewBtnActivity.setOnClickListener(null);
    // After this last pair, no field refers to a view or to the fragment.
    viewBtnActivity = null;
  }
}
