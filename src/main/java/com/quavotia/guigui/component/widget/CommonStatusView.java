/*
 * Wraps a content view and switches among content, loading, empty, error and no-network states.
 * Each state view is inflated on first use from a layout chosen by XML attributes and filled with
 * a title, subtitle and icon. It is then added to this layout and kept for reuse. updateVisibility
 * shows only the current state's view and notifies a StateChangeListener once per distinct status.
 * updateTranslation shifts the state views so they centre in the part of this layout that lies on
 * screen.
 */
package com.quavotia.guigui.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.quavotia.guigui.App;
import com.quavotia.guigui.R;
import com.quavotia.guigui.StyleableIds;
import com.quavotia.guigui.component.utils.NetworkMonitor;
import com.quavotia.guigui.component.utils.ScreenUtils;
import com.quavotia.guigui.utils.AppInfo;
import com.quavotia.guigui.utils.ExceptionReporter;

public class CommonStatusView extends RelativeLayout {

    /**
     * One shared MATCH_PARENT (-1, -1) instance is used for every addView, so each state view
     * fills the layout.
     */
    private final ViewGroup.LayoutParams matchParams = new ViewGroup.LayoutParams(-1, -1);
    /**
     * Only equality matters for these codes. They reach StateChangeListener and getViewStatus.
     */
    private static final int VIEW_CONTENT = 0;
    private static final int VIEW_LOADING = 1;
    private static final int VIEW_FAILED = 3;
    private static final int VIEW_NO_NETWORK = 4;
    private static final int VIEW_EMPTY = 2;
    private View contentView;
    /**
     * -1 matches no status, so the first notification always fires.
     */
    private int lastStatus = -1;

    private String loadingTitle = App.getResString(R.string.status_loading);
    private String errorTitle = App.getResString(R.string.status_error);
    private String errorSubtitle = "";
    private String networkTitle = App.getResString(R.string.status_no_network);
    private String networkSubtitle = "";
    private String emptyTitle;
    private String emptySubtitle;
    private OnClickListener retryListener;
    private StateChangeListener stateListener;
    /**
     * When true, the content stays visible under whichever state view is showing.
     */
    private boolean alwaysShowContent = true;
    /**
     * When false, updateTranslation does nothing.
     */
    private boolean adjustPosition = true;
    private int viewStatus;
    /**
     * -1 means no icon, and fillStateView then hides the image.
     */
    @DrawableRes
    private int emptyIconRes = -1;
    private int errorIconRes = -1;
    private int networkIconRes = -1;
    private int contentLayoutRes;
    private int emptyLayoutRes;
    private int errorLayoutRes;
    private int loadingLayoutRes;
    private int networkLayoutRes;
    private View emptyView;
    private View errorView;
    private View loadingView;
    private View networkErrorView;
    private LayoutInflater inflater;

    public CommonStatusView(Context context) {
        this(context, null);
    }

    public CommonStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attribute indices: 0 sets alwaysShowContent, 1 the content layout with -1 for none, 2
        // the empty layout, 3 adjustPosition, 4 the error layout, 5 the loading layout and 6 the
        // network layout.
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.CommonStatusView,
                defStyleAttr, 0);
        emptyLayoutRes = array.getResourceId(2, R.layout.common_state_view);
        errorLayoutRes = array.getResourceId(4, R.layout.common_state_view);
        loadingLayoutRes = array.getResourceId(5, R.layout.common_loading_state_view);
        networkLayoutRes = array.getResourceId(6, R.layout.common_state_view);
        contentLayoutRes = array.getResourceId(1, -1);
        alwaysShowContent = array.getBoolean(0, true);
        adjustPosition = array.getBoolean(3, adjustPosition);
        array.recycle();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Each inflated state view is visible only for its own state. Loading becomes INVISIBLE and
     * keeps its place, while the others become GONE. The whole layout becomes VISIBLE once any
     * state view exists. A notification fires for a state only when its view exists; the content
     * state always notifies.
     */
    private void updateVisibility(int state) {
        boolean contentVisible = false;
        if (loadingView != null) {
            loadingView.setVisibility(state == VIEW_LOADING ? View.VISIBLE : View.INVISIBLE);
            setVisibility(View.VISIBLE);
            if (state == VIEW_LOADING) {
                notifyStatusChange(state, loadingTitle);
            }
        }
        if (emptyView != null) {
            emptyView.setVisibility(state == VIEW_EMPTY ? View.VISIBLE : View.GONE);
            setVisibility(View.VISIBLE);
            if (state == VIEW_EMPTY) {
                notifyStatusChange(state, emptyTitle);
            }
        }
        if (errorView != null) {
            errorView.setVisibility(state == VIEW_FAILED ? View.VISIBLE : View.GONE);
            setVisibility(View.VISIBLE);
            if (state == VIEW_FAILED) {
                notifyStatusChange(state, errorTitle);
            }
        }
        if (networkErrorView != null) {
            networkErrorView.setVisibility(state == VIEW_NO_NETWORK ? View.VISIBLE : View.GONE);
            setVisibility(View.VISIBLE);
            if (state == VIEW_NO_NETWORK) {
                notifyStatusChange(state, networkTitle);
            }
        }
        if (state == VIEW_CONTENT) {
            contentVisible = true;
            notifyStatusChange(state, null);
        }
        // A Space or a missing content view counts as no content, so showing content then hides
        // this whole layout.
        if (contentView != null && !(contentView instanceof Space)) {
            contentView.setVisibility(contentVisible ||
                    alwaysShowContent ? View.VISIBLE : View.GONE);
        } else if (contentVisible) {
            setVisibility(View.GONE);
        }
        // Runs after every switch so a state view inflated just now gets the current offset.
        updateTranslation();
    }

    /**
     * 应用包裹的布局
     */
    public final void showContent() {
        // Needs inflater when contentLayoutRes is set.
        viewStatus = VIEW_CONTENT;
        // The content view is resolved once: first from contentLayoutRes, then from content_view,
        // then from swipeRefresh.
        if (contentView == null) {
            if (contentLayoutRes != -1) {
                contentView = inflater.inflate(contentLayoutRes, null);
                addView(contentView, 0, matchParams);
            } else {
                contentView = findViewById(R.id.content_view);
                if (contentView == null) {
                    contentView = findViewById(R.id.swipeRefresh);
                    if (contentView == null) {
                        ExceptionReporter.reportIllegalState("如果没有指定layoutId,则必须在布局里面增加id为‘content_view’的View");
                        // Returns before updateVisibility, so viewStatus reads as content while
                        // the views keep their earlier visibility.
                        return;
                    }
                }
            }
        }
        updateVisibility(viewStatus);
    }

    /**
     * 空视图
     */
    public final void showEmpty() {
        viewStatus = VIEW_EMPTY;
        if (emptyView == null) {
            emptyView = inflater.inflate(emptyLayoutRes, null);
            fillStateView(emptyView, emptyTitle, emptySubtitle, emptyIconRes);
            // retryListener is read only at inflation, so it must be set before the first
            // showEmpty, showError or showNetworkError.
            bindRetry(emptyView);
            // Without a retry listener the view goes to index 0, drawn below the other children.
            // With a listener it is appended last, drawn above them and first to receive touches.
            addView(emptyView, retryListener == null ? 0 : -1, matchParams);
        }
        updateVisibility(viewStatus);
    }

    /**
     * 加载失败，点击重试
     */
    public final void showError() {
        viewStatus = VIEW_FAILED;
        if (errorView == null) {
            errorView = inflater.inflate(errorLayoutRes, null);
            fillStateView(errorView, errorTitle, errorSubtitle, errorIconRes);
            bindRetry(errorView);
            addView(errorView, retryListener == null ? 0 : -1, matchParams);
        }
        updateVisibility(viewStatus);
    }

    /**
     * 正在加载, 不可点击
     */
    public final void showLoading() {
        viewStatus = VIEW_LOADING;
        // The loading view is always appended last, so it sits on top of earlier children.
        getLoadingView();
        updateVisibility(viewStatus);
    }

    /**
     * 网络异常
     */
    public void showNetworkError() {
        viewStatus = VIEW_NO_NETWORK;
        if (networkErrorView == null) {
            networkErrorView = inflater.inflate(networkLayoutRes, null);
            fillStateView(networkErrorView, networkTitle, networkSubtitle, networkIconRes);
            bindRetry(networkErrorView);
            addView(networkErrorView, retryListener == null ? 0 : -1, matchParams);
        }
        updateVisibility(viewStatus);
    }


    /**
     * Inflates and adds the loading view once; later calls return the same view.
     */
    public View getLoadingView() {
        if (loadingView == null) {
            loadingView = inflater.inflate(loadingLayoutRes, null);
            fillStateView(loadingView, loadingTitle, null, -1);
            addView(loadingView, -1, matchParams);
        }
        return loadingView;
    }

    /**
     * 获取当前状态
     */
    public int getViewStatus() {
        // Returns the last requested state, even when showContent returned early.
        return viewStatus;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) return;
        // All show methods depend on inflater, which is also set in the constructor. In edit mode
        // nothing is inflated.
        inflater = LayoutInflater.from(getContext());
        showContent();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The offset depends on height and window position, so it is recomputed on size changes
        // and below when the layout becomes visible.
        updateTranslation();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            updateTranslation();
        }
    }

    public void setAlwaysShowContent(boolean show) {
        alwaysShowContent = show;
    }

    public void setLoadingTitle(String loadingTitle) {
        this.loadingTitle = loadingTitle;
        // Does nothing while the loading view is not inflated; the stored title is applied when it
        // is.
        fillStateView(loadingView, loadingTitle, null, -1);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        retryListener = listener;
    }

    public void setStateChangeListener(StateChangeListener listener) {
        stateListener = listener;
    }

    public void setNetworkContent(String title, String subtitle, @DrawableRes int iconResource) {
        networkTitle = title;
        networkSubtitle = subtitle;
        networkIconRes = iconResource;
        fillStateView(networkErrorView, title, subtitle, iconResource);
    }

    public void setErrorContent(String title, String subtitle, @DrawableRes int iconResource) {
        errorTitle = title;
        errorSubtitle = subtitle;
        errorIconRes = iconResource;
        fillStateView(errorView, title, subtitle, iconResource);
    }

    private void notifyStatusChange(int status, String message) {
        // showEmpty twice notifies once, while loading, empty and then loading notifies three
        // times.
        if (lastStatus == status) {
            // 避免重复回调
            return;
        }
        lastStatus = status;
        if (stateListener != null) {
            stateListener.onStatusChanged(status, message);
        }
    }

    /**
     * With size 0 and no network, the network error shows regardless of hasError. With size 0, a
     * network and hasError true, the error view shows. With size 3 the content shows even when
     * hasError is true.
     */
    public void updateState(int size, boolean hasError) {
        if (size <= 0) {
            if (!NetworkMonitor.getInstance().isAvailable()) {
                showNetworkError();
            } else {
                if (!hasError) {
                    showEmpty();
                } else {
                    showError();
                }
            }
        } else {
            showContent();
        }
    }

    private void bindRetry(View emptyView) {
        if (emptyView == null) return;
        View retryView = emptyView.findViewById(R.id.retry_view);
        if (retryView != null) {
            retryView.setOnClickListener(retryListener);
        }
    }

    private void fillStateView(View emptyView, String title, String subtile, @DrawableRes int iconRes) {
        // A null view returns at once, so the setters can run before the view is inflated. An
        // empty title or subtitle hides its TextView, icon -1 hides the image, and absent ids are
        // skipped.
        if (emptyView == null) return;
        TextView tvTitle = emptyView.findViewById(R.id.tv_state_title);
        if (tvTitle != null) {
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(title);
                tvTitle.setVisibility(View.VISIBLE);
            }
        }
        TextView tvSubtitle = emptyView.findViewById(R.id.tv_state_subtitle);
        if (tvSubtitle != null) {
            if (TextUtils.isEmpty(subtile)) {
                tvSubtitle.setVisibility(View.GONE);
            } else {
                tvSubtitle.setText(subtile);
                tvSubtitle.setVisibility(View.VISIBLE);
            }
        }
        ImageView ivRes = emptyView.findViewById(R.id.iv_state_drawable);
        if (ivRes != null) {
            if (iconRes == -1) {
                ivRes.setVisibility(View.GONE);
            } else {
                ivRes.setImageResource(iconRes);
                ivRes.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setEmptyContent(String title, String subTitle, @DrawableRes int drawableRes) {
        emptyTitle = title;
        emptySubtitle = subTitle;
        emptyIconRes = drawableRes;
        fillStateView(emptyView, title, subTitle, drawableRes);
    }

    /**
     * Reused buffer for getLocationInWindow; index 1 holds the top y of this layout.
     */
    private int[] location = new int[2];
    private int minHeight = AppInfo.dpToPx(250.0F);
    /**
     * The on-screen part runs from this layout's top to the app screen height, capped at the
     * layout height and raised to at least minHeight. The state views move up by half of what lies
     * outside it.
     */
    public void updateTranslation() {
        if (!adjustPosition) return;
        int h = getHeight();
        // Before layout the height is 0 and nothing is done; onSizeChanged calls this again once
        // the height is known.
        if (h == 0) return;
        getLocationInWindow(location);
        int bottomHeight = ScreenUtils.getAppScreenHeight() - location[1];
        if (bottomHeight > h) {
            bottomHeight = h;
        }
        if (bottomHeight < minHeight) {
            bottomHeight = minHeight;
        }
        // The division is integer: h 1000 with bottomHeight 719 gives -(281)/2 = -140, moving
        // state views up 140 px. Fully on-screen gives 0.
        float y = -(h - bottomHeight) / 2;
        if (emptyView != null) {
            emptyView.setTranslationY(y);
        }
        if (errorView != null) {
            errorView.setTranslationY(y);
        }
        if (loadingView != null) {
            loadingView.setTranslationY(y);
        }
        if (networkErrorView != null) {
            networkErrorView.setTranslationY(y);
        }
    }

    /**
     * 状态监听
     */
    public interface StateChangeListener {

        /**
         * 状态切换时回调
         */
        void onStatusChanged(int status, String message);
    }
}
