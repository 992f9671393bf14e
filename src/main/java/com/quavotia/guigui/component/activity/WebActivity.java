/*
 * Shows a web page, or a fallback HTML string, in a WebView with an optional title bar, progress
 * bar and error view. open and startWebActivity pass the URL, title and content as extras, which
 * checkAccess reads back. initData configures the WebView and its clients, and loading starts on
 * first focus. The loadState field is shared by all load callbacks and decides which of the web
 * view, the error view and the progress bar is shown. Subclasses change behaviour through the
 * empty protected hooks, interceptRequest and checkLoginOrRedirect.
 */
package com.quavotia.guigui.component.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.qmuiteam.qmui.util.j;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quavotia.guigui.R;
import com.quavotia.guigui.session.AppManager;
import com.quavotia.guigui.base.BaseActivity;
import com.quavotia.guigui.cache.CacheFiles;
import com.quavotia.guigui.cache.UserSession;
import com.quavotia.guigui.toast.Toaster;
import com.quavotia.guigui.component.utils.NetworkMonitor;
import com.quavotia.guigui.component.widget.DefaultWebView;
import com.quavotia.guigui.component.widget.KeyboardWatcher;
import com.quavotia.guigui.component.widget.progress.PublishLinearProgressBar;
import com.quavotia.guigui.event.EnabledEvent;
import com.quavotia.guigui.utils.AppInfo;
import com.quavotia.guigui.utils.RxBus;
import com.quavotia.guigui.utils.TaskRunner;
import com.quavotia.guigui.utils.ViewUtils2;

import e.a.c0.f_2;

public class WebActivity extends BaseActivity implements KeyboardWatcher.KeyboardListener {
  @BindView(R.id.titleBar)
  @Nullable QMUITopBarLayout titleBar;
  @BindView(R.id.view_error_state)
  @Nullable View errorView;
  @BindView(R.id.web_view)
  WebView webView;
  @BindView(R.id.prob_progress_view)
  @Nullable PublishLinearProgressBar linearProgressBar;
  /**
   * Last page title received outside the error state; it is kept even when an explicit title is
   * shown.
   */
  public String pageTitle;
  private String url;
  private String title;
  private String fallbackContent;
  /**
   * Load status read by every progress and error callback: 1 while a load is tracked, 0 when idle
   * or loaded, -1 after a failure. It starts at 0.
   */
  private int loadState;

  public static void open(Context context, @NonNull String url, @Nullable String title) {
    startWebActivity(context, url, "", title, WebActivity.class);
  }

  protected static void startWebActivity(Context context, String url, String content, String title,
                                         Class<? extends WebActivity> cls) {
    // With no context, the current activity from AppManager is used; if there is none, the call
    // does nothing.
    if (context == null) {
      context = AppManager.getInstance().getCurrentActivity();
      if (context == null) {
        return;
      }
    }
    // 检测是否需要加载
    if (shouldSkipOpen(context, url)) {
      return;
    }
    Intent intent = new Intent(context, cls);
    intent.putExtra("extra_url", url);
    intent.putExtra("extra_title", title);
    intent.putExtra("extra_content", content);
    // An activity starts the page for result with request code 1 and plays its start-next
    // animation. Other contexts, such as an application context, need FLAG_ACTIVITY_NEW_TASK to
    // start an activity.
    if (context instanceof BaseActivity) {
      BaseActivity activity = (BaseActivity) context;
      activity.startActivityForResult(intent, 1);
      activity.animateStartNext();
    } else {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }

  private static boolean shouldSkipOpen(Context context, String url) {
    if (!(context instanceof BaseActivity)) {
      context = AppManager.getInstance().getTopActivity();
    }
    if (context == null) {
      return false;
    }
    return false;
  }

  @Override
  protected boolean checkAccess() {
    // Reads back the extras written by startWebActivity; open passes an empty content string.
    url = getIntent().getStringExtra("extra_url");
    title = getIntent().getStringExtra("extra_title");
    fallbackContent = getIntent().getStringExtra("extra_content");
    return super.checkAccess();
  }

  @Override
  public void onKeyboardShown(int height) {
    // Raises the web view's bottom margin to the keyboard height so the page is not covered, which
    // requires the layout params to be MarginLayoutParams. When the margin already matches, the
    // method returns early so a repeated callback runs no transition.
    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
    if (lp.bottomMargin == height) {
      return;
    }
    TransitionManager.beginDelayedTransition((ViewGroup) webView.getParent());
    lp.setMargins(0, 0, 0, height);
    webView.setLayoutParams(lp);
  }

  @Override
  public void onKeyboardHidden() {
    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
    if (lp.bottomMargin == 0) {
      return;
    }
    TransitionManager.beginDelayedTransition((ViewGroup) webView.getParent());
    lp.setMargins(0, 0, 0, 0);
    webView.setLayoutParams(lp);
  }

  @Override
  protected void onFirstFocus() {
    super.onFirstFocus();
    // Loading begins from the first-focus callback rather than from initData.
    loadContent();
  }

  protected String getUrl() {
    return url;
  }

  protected void goBackOrFinish() {
    // Walks back through the WebView history first, and finishes the activity only when there is
    // no page to go back to.
    if (webView != null && webView.canGoBack()) {
      webView.goBack();
    } else {
      finish();
    }
  }

  @Override
  public void finish() {
    super.finish();
    animateEnterFromLeft();
  }

  @Override
  protected boolean v() {
    return super.v();
  }

  @Override
  protected void onDestroy() {
    if (webView != null) {
      webView.destroy();
    }
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key is always consumed here: it steps back through web history before finishing.
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        goBackOrFinish();
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause() {
    super.onPause();
    webView.onPause();
    // pauseTimers pauses JavaScript timers for every WebView in the process, so it is paired with
    // resumeTimers in onResume.
    webView.pauseTimers();
  }

  @Override
  protected void onResume() {
    super.onResume();
    webView.onResume();
    webView.resumeTimers();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  protected boolean checkLoginOrRedirect() {
    return false;
  }

  /**
   * Used when a page navigates to a new link. The bar is reset to zero only when no tracked load
   * is running, then set to 5; in either case loadState ends at 1.
   */
  private void showLoadingProgress(WebView view, String url) {
    if (linearProgressBar != null) {
      linearProgressBar.setVisibility(View.VISIBLE);
      if (loadState != 1) {
        linearProgressBar.resetProgress(0, 0);
        loadState = 1;
      }
      linearProgressBar.setProgress(5);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_web;
  }

  /**
   * 初始化数据
   */
  @Override
  protected void initData(Bundle savedInstanceState) {
    j.b(this);
    if (titleBar != null) {
      titleBar.addLeftBackImageButton().setOnClickListener(v -> onBackPressed());
    }
    WebSettings webSettings = webView.getSettings();
    // setMixedContentMode exists only from Lollipop on, hence the version check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    // Appends an app tag and the version name to the default user agent, so pages can recognise
    // this client.
    webSettings.setUserAgentString(webSettings.getUserAgentString() + " HashStore/" + AppInfo.getAppVersionName(this));
    webSettings.setAppCachePath(CacheFiles.getWebDir(this).getAbsolutePath());
    webSettings.setAppCacheEnabled(true);
    // Subclass hook, called after the settings above and before setupWebView installs the clients.
    onWebViewReady(webView);
    if (linearProgressBar != null) {
      linearProgressBar.setAnimDuration(400);
      linearProgressBar.setStartDelay(0);
    }
    if (errorView != null) {
      // Fills the error view's title and icon once; the load callbacks switch its visibility
      // later.
      showErrorState(errorView, getString(R.string.status_error_local), R.drawable.ic_error_load);
      errorView.findViewById(R.id.retry_view).setOnClickListener(v -> {
        // Rapid repeated taps are ignored. If the WebView already has a URL, it is reloaded as a
        // tracked load; otherwise loading starts over from the extras.
        if (ViewUtils2.isDoubleClick(v)) {
          return;
        }
        if (webView.getUrl() != null) {
          loadState = 1;
          webView.reload();
        } else {
          loadContent();
        }
      });
    }
    setupWebView();
    KeyboardWatcher.watch(this, this);
  }

  /**
   * Fills the title and icon of a state view. An empty message hides the title and resId -1 hides
   * the icon, and views not found in the layout are skipped.
   */
  private void showErrorState(View contentView, String message, @DrawableRes int resId) {
    if (contentView == null) {
      return;
    }
    View errorView = contentView;
    TextView titleTxv = (TextView) errorView.findViewById(R.id.tv_state_title);
    if (titleTxv != null) {
      if (TextUtils.isEmpty(message)) {
        titleTxv.setVisibility(View.GONE);
      } else {
        titleTxv.setText(message);
        titleTxv.setVisibility(View.VISIBLE);
      }
    }
    TextView subtitleTxv = (TextView) errorView.findViewById(R.id.tv_state_subtitle);
    if (subtitleTxv != null) {
      if (TextUtils.isEmpty("")) {
        subtitleTxv.setVisibility(View.GONE);
      } else {
        subtitleTxv.setText("");
        subtitleTxv.setVisibility(View.VISIBLE);
      }
    }
    final ImageView icon = (ImageView) errorView.findViewById(R.id.iv_state_drawable);
    if (icon != null) {
      if (resId == -1) {
        icon.setVisibility(View.GONE);
      } else {
        icon.setImageResource(resId);
        icon.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    // An explicit title extra wins; otherwise onReceivedTitle fills the bar later.
    if (title != null) {
      setTitleText(title);
    }
    // Each EnabledEvent posted on RxBus replaces the title with the string form of its getEnabled
    // value, until the activity is destroyed.
    RxBus.getInstance()
        .toObservable(EnabledEvent.class)
        .a(bindUntilDestroy())
        .a((f_2<EnabledEvent>) event -> {
          setTitleText(String.valueOf(event.getEnabled()));
        });
  }

  private void loadContent() {
    String content;
    String url = getUrl();
    // A non-empty URL takes priority over fallbackContent; when both are empty, nothing is loaded.
    if (!TextUtils.isEmpty(url)) {
      // Loads only when the network is available or the cache mode lets cached pages be served
      // first. Otherwise a toast is shown and the error path runs, which sets loadState to -1.
      if (NetworkMonitor.getInstance().isAvailable() || webView.getSettings().getCacheMode() == WebSettings.LOAD_CACHE_ELSE_NETWORK) {
        if (linearProgressBar != null) {
          linearProgressBar.setVisibility(View.VISIBLE);
          linearProgressBar.resetProgress(0, 0);
          // Progress starts at 1, and updateProgress raises it as the page reports progress.
          linearProgressBar.setProgress(1);
        }
        loadState = 1;
        webView.loadUrl(url);
      } else {
        Toaster.showErrorRes(R.string.toast_network_fail);
        onLoadError(webView, url);
      }
    } else if (!TextUtils.isEmpty(fallbackContent)) {
      content = fallbackContent;
      // The HTML string is loaded with no base URL, so relative links inside it have nothing to
      // resolve against.
      webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }
  }

  private void reloadIfNeeded(boolean loadSuccess) {
    if (loadSuccess && loadState == -1) {
      loadContent();
    }
  }

  private void onLoadError(WebView webView, String url) {
    if (linearProgressBar != null) {
      // A tracked load shows the failed state on the bar; otherwise the bar is hidden.
      if (loadState == 1) {
        linearProgressBar.setVisibility(View.VISIBLE);
        linearProgressBar.showFailed();
      } else {
        linearProgressBar.setVisibility(View.INVISIBLE);
      }
    }
    // onPageError fires once per failure; further errors while loadState is already -1 only keep
    // the error view up.
    if (loadState != -1) {
      loadState = -1;
      onPageError(url, webView);
    }
    if (errorView != null) {
      errorView.setVisibility(View.VISIBLE);
      this.webView.setVisibility(View.INVISIBLE);
    }
  }

  private void onLoadFinished(WebView webView, String url) {
    // Example: after a main-frame error loadState is -1, so the bar is hidden, the error view
    // stays visible and onPageSuccess is not called. A clean load at 1 shows the finished bar,
    // reveals the web view and drops loadState to 0.
    if (linearProgressBar != null) {
      if (loadState == 1) {
        linearProgressBar.setVisibility(View.VISIBLE);
        linearProgressBar.showFinished();
      } else {
        linearProgressBar.setVisibility(View.INVISIBLE);
      }
    }
    if (errorView != null) {
      if (loadState == -1) {
        errorView.setVisibility(View.VISIBLE);
        this.webView.setVisibility(View.INVISIBLE);
      } else {
        errorView.setVisibility(View.INVISIBLE);
        this.webView.setVisibility(View.VISIBLE);
      }
    }
    if (loadState != -1) {
      loadState = 0;
      onPageSuccess(url, webView);
    }
    UserSession.isAdminUser();
  }

  protected void onWebViewReady(WebView view) {

  }

  private void onPageStarted2(WebView view, String url) {
    onStartLoad(url, view);
    // A page that starts after an error moves loadState from -1 to 0, not 1, so its finish hides
    // the bar instead of showing it complete; the web view replaces the error view.
    if (loadState == -1) {
      loadState = 0;
    }
    if (errorView != null) {
      errorView.setVisibility(View.INVISIBLE);
      webView.setVisibility(View.VISIBLE);
    }
  }

  protected void onStartLoad(String url, WebView webView) {

  }

  protected void onProgressUpdated(WebView webView, int progress) {

  }

  protected void onPageSuccess(String url, WebView webView) {
  }

  protected void onPageError(String url, WebView webView) {
  }

  private void updateProgress(int progress) {
    if (loadState == 1 && linearProgressBar != null) {
      // Maps WebView progress 0–100 onto bar values 5–100. For example, 50 gives 5 + 0.5 * 95 =
      // 52.5, truncated to 52. The hook below still receives the raw value even when no load is
      // tracked.
      linearProgressBar.setProgress((int) (5 + progress / 100f * 95));
      linearProgressBar.setVisibility(View.VISIBLE);
    }
    onProgressUpdated(webView, progress);
  }

  public WebActivity setTitleText(String title) {
    if (titleBar != null) {
      titleBar.setTitle(title);
    }
    return this;
  }

  public static boolean isWebUrl(String url) {
    // A null URL counts as web. Anything starting with http (so https too) or the other listed
    // prefix passes, while a link such as tel:123 does not.
    if (url == null || url.startsWith("http") || url.startsWith("alchemy")) {
      return true;
    }
    return false;
  }

  private void setupWebView() {
    if (webView instanceof DefaultWebView) {
    }
    // Downloads are not handled in the WebView; their URL is passed to AppInfo.openUrl.
    webView.setDownloadListener(new DownloadListener() {
      @Override
      public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                  String mimetype, long contentLength) {
        AppInfo.openUrl(WebActivity.this, url);
      }
    });
    webView.setWebViewClient(new com.qmuiteam.qmui.widget.m.b(false, false) {

      @Override
      public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
      }
      @Override
      public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // Finish handling runs only when the history list has at least one entry.
        if (WebActivity.this.webView.copyBackForwardList().getSize() >= 1) {
          onLoadFinished(webView, url);
        }
      }

      @Override
      public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        onPageStarted2(webView, url);
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // This older error callback handles errors only below Lollipop, and the request-based
        // overload below covers newer versions, so each failure is handled once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          return;
        }
        onLoadError(view, failingUrl);
        TaskRunner.runOnMain(() -> Toaster.showError("加载错误"));
      }

      @Override
      public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any certificate error cancels the request rather than proceeding.
        if (handler != null) {
          handler.cancel();
        }
      }

      @Override
      public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // A non-null response from the interceptRequest hook is served in place of the network.
        WebResourceResponse webResourceResponse = interceptRequest(view, url);
        if (webResourceResponse != null) {
          return webResourceResponse;
        }
        return super.shouldInterceptRequest(view, url);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if ("http://back/".equals(url)) {
          finish();
          return false;
        }
        // 请求微信支付
        if (url.startsWith("weixin://")) {
          try {
            // passing it on to Android to handle
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivityForResult(intent, 10001);
            return true;
          } catch (ActivityNotFoundException e) {
            Toaster.showError("请安装最新版微信！");
          }
        } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
          // Links with these prefixes are always consumed with true, whether or not an app could
          // be started.
          try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivityForResult(intent, 10002);
          } catch (Exception e) {
            Toaster.showError("请安装最新版支付宝！");
          }
          return true;
        }
        // block web
        if (!isWebUrl(url)) {
          // block start activity exception anyway
          return true;
        }
        // Subclasses can take over the navigation here; the base returns false.
        if (checkLoginOrRedirect()) {
          return true;
        }
        // Accepted web links are loaded by the WebView itself, with the progress bar tracking
        // them.
        showLoadingProgress(view, url);
        return false;
      }

      @Override
      public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
          return;
        }
        // Only main-frame failures switch to the error view; failed subresources are ignored.
        if (request.isForMainFrame()) {
          onLoadError(view, request.getUrl().toString());
          TaskRunner.runOnMain(() -> Toaster.showError("加载错误"));
        }
      }
    });
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        WebActivity.this.updateProgress(newProgress);
      }

      @Override
      public void onReceivedTitle(WebView view, String fileTitle) {
        super.onReceivedTitle(view, fileTitle);
        // Titles are ignored during the error state and when they begin with http, which skips a
        // URL shown as a title.
        if (loadState == -1 || fileTitle.startsWith("http")) {
          return;
        }
        pageTitle = fileTitle;
        // The page title is shown only when no title extra was given.
        if (TextUtils.isEmpty(title)) {
          setTitleText(fileTitle);
        }
      }
    });
  }

  /**
   * Hook used only by the string-URL interception path; the request-based overload does not
   * consult it. Returning null lets the request proceed normally.
   */
  protected WebResourceResponse interceptRequest(WebView webView, String url) {
    return null;
  }

}
