/*
 * Shows a swipeable full-screen pager of image previews that zooms out from the tapped thumbnail
 * and back into it on exit. checkAccess filters the list from the intent and clamps the start
 * position. initData binds the views and the adapter, and initView picks the start page. When an
 * ImagePreview provider exists, initView also parks zoomLayout, hidden, on the thumbnail's rect.
 * The enter zoom is started either by onFirstFocus or by onPageEntered for the initial page, and
 * enterAnimationStarted keeps it to one run. Page fragments report drag, entry and exit through
 * previewListener, and the current launcher is told of page changes and deletions.
 */
package com.quavotia.guigui.component.preview.image;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyge.image.util.RectFProvider;
import com.qmuiteam.qmui.util.j;
import com.quavotia.guigui.R;
import com.quavotia.guigui.base.BaseActivity;
import com.quavotia.guigui.component.preview.model.BaseImageInfo;
import com.quavotia.guigui.component.preview.model.ImageViewInfo;
import com.quavotia.guigui.component.preview.model.PreviewInfo;
import com.quavotia.guigui.component.preview.model.PreviewList;
import com.quavotia.guigui.component.utils.ScreenUtils;
import com.quavotia.guigui.component.widget.ZoomAnimRelativeLayout;
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView;
import com.quavotia.guigui.component.widget.viewpager.SafeFragmentStatePagerAdapter;
import com.quavotia.guigui.helper.preview.ImagePreview;
import com.quavotia.guigui.helper.preview.ImageTransitionProvider;
import com.quavotia.guigui.toast.Toaster;
import com.quavotia.guigui.model.entity.MediaBean;
import com.quavotia.guigui.utils.AppInfo;
import com.quavotia.guigui.utils.TaskRunner;
import com.quavotia.guigui.utils.ViewUtils2;

import java.util.List;

import lib.image.loader.widget.zoom.ImageZoomer;

public class BasePreviewActivity extends BaseActivity {

	/**
	 * Handed to every page fragment through newInstance. Drag progress dims the backdrop and
	 * buttons, entry of the initial page may start the enter zoom, and exit finishes the activity
	 * without the zoom-back.
	 */
	public interface PreviewListener {

		/**
		 * 页面拖拽，进度变化
		 */
		void onDrag(float progress, int position);

		/**
		 * 页面退出
		 */
		void onExit(int position);

		/**
		 * 页面进入
		 */
		void onPageEntered(int position);
	}

	/**
	 * Compared in pageChangeListener to skip a repeated selection, and used by deleteCurrent and
	 * updateIndicator. checkAccess sets it to initialPosition, so it stays -1 only when access
	 * fails.
	 */
	protected int currentIndex = -1;    // 当前显示的图片为第几张
	protected com.quavotia.guigui.component.widget.ViewPager viewPager;
	protected TextView indicatorView;    // 指示器
	protected View deleteButton;

	protected View backgroundView;
	/**
	 * Holds only image entries with a URL. The same list instance is given to the adapter, so a
	 * removal in deleteCurrent reaches the pager once notifyDataSetChanged runs.
	 */
	protected List<PreviewInfo> previewList;

	private ZoomAnimRelativeLayout zoomLayout;
	/**
	 * Geometry of the thumbnail the preview opened from. It is null without a provider or when the
	 * media size can't be learned; startEnterAnimation then just shows zoomLayout.
	 */
	private ImageViewInfo startImageInfo;
	private int initialPosition;        // 起始位置

	boolean pageSettled = false;        // 大图界面滑动结束标志，为true时播放放大动画
	boolean enterAnimationStarted = false;        // 该标志避免重复播放放大动画
	/**
	 * Set by the first onExit. While true, touches are dropped, and a further onExit finishes at
	 * once unless the exit zoom is still running.
	 */
	boolean closing = false;

	private PreviewPagerAdapter pagerAdapter;

	/**
	 * Builds a fresh fragment per position from the shared list and remembers the primary one, so
	 * the enter and exit animations can reach its view.
	 */
	private class PreviewPagerAdapter extends SafeFragmentStatePagerAdapter {
		private final List<PreviewInfo> items;
		private BasePreviewFragment currentFragment;

		public PreviewPagerAdapter(FragmentManager fm, List<PreviewInfo> list) {
			super(fm);
			this.items = list;
		}

		private BasePreviewFragment createFragment(int position) {
			return ImagePreviewFragment.newInstance(items.get(position), position, previewListener);
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Fragment getItem(int position) {
			return createFragment(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// Treating every fragment as gone makes notifyDataSetChanged recreate all pages. After
			// a deletion, no page keeps a removed item or a shifted position.
			return POSITION_NONE;
		}

		/**
		 * 保存当前选择的{@link Fragment}
		 */
		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			currentFragment = (BasePreviewFragment) object;
		}

		/**
		 * 获取当前的{@link Fragment}
		 */
		public BasePreviewFragment getCurrentFragment() {
			return currentFragment;
		}
	}

	private PreviewListener previewListener = new PreviewListener() {

		@Override
		public void onDrag(float progress, int position) {
			// Drag callbacks may still arrive after the activity is destroyed; they are ignored so
			// that its views are not touched.
			if (isDestroyed()) {
				return;
			}
			applyDragProgress(progress);
		}

		@Override
		public void onPageEntered(int position) {
			// Only the page the preview opened on can start the enter zoom. pageSettled records
			// that it has arrived, so onFirstFocus can start the zoom if focus comes later.
			if (position == initialPosition) {
				if (getFocusHandled() && !enterAnimationStarted) {
					startEnterAnimation();
				}
				pageSettled = true;
			}
		}

		@Override
		public void onExit(int position) {
			ImagePreview.clear();
			finish();
			clearTransition();
		}
	};

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Ignores a selection of the page already recorded. The launcher gets the new and old
			// index, in that order, before currentIndex is overwritten.
			if (BasePreviewActivity.this.currentIndex == position) {
				return;
			}
			ImagePreview.ImagePreviewLauncher launcher = ImagePreview.getCurrent();
			if (launcher != null) {
				launcher.setPosition(position, BasePreviewActivity.this.currentIndex);
			}
			BasePreviewActivity.this.currentIndex = position;
			onPageSelected(currentIndex);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}
	};

	@Override
	protected boolean checkAccess() {
		closing = false;
		// A missing or empty list makes checkAccess fail.
		PreviewList previewList = (PreviewList) getIntent().getSerializableExtra("key_config");
		if (previewList == null || previewList.getPreviewInfos() == null || previewList.getPreviewInfos().isEmpty()) {
			return false;
		}
		List<PreviewInfo> dataSource = previewList.getPreviewInfos();
		// Walks backwards so that remove(i) never shifts entries not yet visited. The stored
		// position still counts the unfiltered list: with [image, video, image] and position 2,
		// two items remain, 2 is out of range, and the pager opens at 0.
		for (int i = dataSource.size() - 1; i >= 0; i--) {
			MediaBean mediaBean = dataSource.get(i).getMediaBean();
			if (TextUtils.isEmpty(mediaBean.getUrl()) || !mediaBean.isImage()) {
				dataSource.remove(i);
			}
		}

		if (dataSource.size() < 1) {
			Toaster.showError("抱歉，图片不见了");
			return false;
		}
		this.previewList = dataSource;
		initialPosition = previewList.getPosition();
		if (initialPosition < 0 || initialPosition >= this.previewList.size()) {
			initialPosition = 0;
		}
		currentIndex = initialPosition;
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_base_preview;
	}

	@Override
	protected void onFirstFocus() {
		super.onFirstFocus();
		// If the initial page has already reported entry, the zoom starts now. Otherwise it is
		// checked once more after 1000 ms, and onPageEntered can also start it.
		if (pageSettled && !enterAnimationStarted) {
			startEnterAnimation();
		} else {
			TaskRunner.runDelayedOnMain(1000L, () -> {
				if (pageSettled && !enterAnimationStarted) {
					startEnterAnimation();
				}
			});
		}
	}

	protected int getCurrentPosition() {
		return viewPager.getCurrentItem();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While a zoom runs or after closing begins, all touches are swallowed so swipes and taps
		// can't disturb the transition. Exceptions from child dispatch are printed, and the event
		// is reported as unhandled.
		if (zoomLayout.isAnimating()) {
			return false;
		}
		if (closing) {
			return false;
		}
		try {
			return super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onExit() {
		// Repeated exit: finishes immediately only if no zoom is animating; during the animation
		// the call is ignored.
		if (closing) {
			if (!zoomLayout.isAnimating()) {
				finish();
				animateExitZoom();
			}
			return;
		}
		closing = true;
		int currentPosition = getCurrentPosition();
		if (currentPosition >= previewList.size()) {
			ImagePreview.clear();
			super.onExit();
			animateExitZoom();
		}

		BaseImageInfo info = null;
		// The provider supplies the view that now shows this item in the caller's screen. Its
		// geometry becomes the zoom target, and its transition rect becomes the base rect.
		ImageTransitionProvider provider = ImagePreview.getCurrent();
		if (provider != null) {
			View view = provider.getTransitionView(previewList.get(currentPosition).getMediaBean(), currentPosition);
			info = ImageViewInfo.fromView(view);
			zoomLayout.setBaseRect(provider.getTransitionRect(view));
			ImagePreview.clear();
		}

		// Without a thumbnail of usable size, the activity leaves through super.onExit and
		// animateExitZoom instead of the zoom-back.
		if (info == null || info.getWidth() == 0 || info.getHeight() == 0) {
			super.onExit();
			animateExitZoom();
			return;
		}

		MediaBean mediaBean = previewList.get(currentPosition).getMediaBean();
		// Media without a stored size borrows the thumbnail's size, so the ratios below never
		// divide by zero.
		if (mediaBean.getWidth() <= 0 || mediaBean.getHeight() <= 0) {
			if (info.getWidth() > 0 && info.getHeight() > 0) {
				mediaBean.setWidth(info.getWidth());
				mediaBean.setHeight(info.getHeight());
			} else {
				super.onExit();
				animateExitZoom();
				return;
			}
		}

		// The zoom ratio is the image's aspect. The hardware hint is true when the image is
		// narrower than the layout: a 1000x2000 image (0.5) in a 1080x1920 layout (0.5625) gives
		// true.
		zoomLayout.setZoomRatio((float) mediaBean.getWidth() / (float) mediaBean.getHeight());
		zoomLayout.setAccelerationHint(true);
		zoomLayout.setHardwareHint(((float) mediaBean.getWidth() / (float) mediaBean.getHeight()) < (float) getLayoutWidth() / (float) getLayoutHeight());
		zoomLayout.setCentered(info.getScaleType() == ImageView.ScaleType.FIT_START);
		zoomLayout.setCircularReveal(info.isZoomable());
		// Each animated value becomes the backdrop and delete-button alpha, clamped to 0..1 by
		// setBackgroundAlpha.
		zoomLayout.setUpdateListener(animation -> setBackgroundAlpha((Float) animation.getAnimatedValue()));

		zoomLayout.setAnimatorListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				indicatorView.setAlpha(0f); // 隐藏指示器
				// As the exit zoom begins, the page's image is brought back from any user zoom by
				// resetImageZoom, and its loading view is removed.
				View pagerAdapterCurrentFragmentView = pagerAdapter.getCurrentFragment().getView();
				resetImageZoom(pagerAdapterCurrentFragmentView);
				if (pagerAdapterCurrentFragmentView != null) {
					// 隐藏loadingView
					View loadingView = pagerAdapterCurrentFragmentView.findViewById(R.id.loading_layout);
					if (loadingView != null && loadingView.getVisibility() != View.GONE) {
						loadingView.setVisibility(View.GONE);
					}
				}

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				BasePreviewActivity.this.finish();
				clearTransition();
			}
		});
		zoomLayout.animateFromTo(info.getRect(), ScreenUtils.getViewRect(zoomLayout), info.isZoomable() ? 306L : 204L, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void startEnterAnimation() {
		// Set first, so any later trigger from onFirstFocus, its delayed retry or onPageEntered
		// does nothing.
		enterAnimationStarted = true;
		if (startImageInfo != null) {
			// startImageInfo is non-null only when initView saw positive media sizes, so this
			// ratio has nonzero sides.
			MediaBean mediaBean = previewList.get(initialPosition).getMediaBean();
			zoomLayout.setZoomRatio((float) mediaBean.getWidth() / (float) mediaBean.getHeight());
			zoomLayout.setHardwareHint(((float) mediaBean.getWidth() / (float) mediaBean.getHeight()) < (float) getLayoutWidth() / (float) getLayoutHeight());
			zoomLayout.setAccelerationHint(true);
			zoomLayout.setCentered(startImageInfo.getScaleType() == ImageView.ScaleType.FIT_START);
			zoomLayout.setCircularReveal(startImageInfo.isZoomable());
			zoomLayout.setUpdateListener(animation -> setBackgroundAlpha((Float) animation.getAnimatedValue()));
			zoomLayout.setAnimatorListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
					indicatorView.setAlpha(0f); // 隐藏指示器
					zoomLayout.setVisibility(View.VISIBLE);
					View pagerAdapterCurrentFragmentView = pagerAdapter.getCurrentFragment().getView();
					if (pagerAdapterCurrentFragmentView != null) {
						// 隐藏loadingView
						View loadingView = pagerAdapterCurrentFragmentView.findViewById(R.id.loading_layout);
						if (loadingView != null && loadingView.getVisibility() != View.GONE) {
							// Made INVISIBLE rather than GONE, so the end callback, which only
							// touches views that are not GONE, can show it again.
							loadingView.setVisibility(View.INVISIBLE);
						}
					}
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					indicatorView.setAlpha(1f);
					View pagerAdapterCurrentFragmentView = pagerAdapter.getCurrentFragment().getView();
					if (pagerAdapterCurrentFragmentView != null) {
						// 显示loadingView
						View loadingView = pagerAdapterCurrentFragmentView.findViewById(R.id.loading_layout);
						if (loadingView != null && loadingView.getVisibility() != View.GONE) {
							loadingView.setVisibility(View.VISIBLE);
						}
					}
				}
			});
			// Expands zoomLayout from the thumbnail rect it was snapped to in initView to its own
			// full bounds.
			zoomLayout.animateTo(ScreenUtils.getViewRect(zoomLayout), startImageInfo.isZoomable() ? 360L : 300L);
		} else {
			zoomLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// 设置ViewPager
		viewPager.setCurrentItem(initialPosition);
		onPageSelected(initialPosition);
		viewPager.addOnPageChangeListener(pageChangeListener);

		ImageTransitionProvider provider = ImagePreview.getCurrent();
		if (provider != null) {
			MediaBean media = previewList.get(initialPosition).getMediaBean();
			View view = provider.getTransitionView(media, initialPosition);
			// The thumbnail's size fills in media that has none. If the media still has no size,
			// startImageInfo is dropped and no enter zoom runs.
			startImageInfo = ImageViewInfo.fromView(view);
			if (startImageInfo != null && (media.getWidth() <= 0 || media.getHeight() <= 0)
					&& startImageInfo.getWidth() > 0 && startImageInfo.getHeight() > 0) {
				media.setWidth(startImageInfo.getWidth());
				media.setHeight(startImageInfo.getHeight());
			}
			if (media.getWidth() > 0 && media.getHeight() > 0) {
				if (startImageInfo != null) {
					// A zero-duration animateTo snaps zoomLayout onto the thumbnail. Hiding it and
					// clearing the backdrop and indicator leaves startEnterAnimation to expand it.
					zoomLayout.setBaseRect(provider.getTransitionRect(view));
					zoomLayout.animateTo(startImageInfo.getRect(), 0L);
					zoomLayout.setVisibility(View.INVISIBLE);
					setBackgroundAlpha(0f);
					indicatorView.setAlpha(0f);
				}
			} else {
				startImageInfo = null;
			}

			// The delete button is shown only for ImageTransitionSource providers, since
			// deleteCurrent needs one to remove the item.
			if (provider instanceof ImagePreview.ImageTransitionSource) {
				deleteButton.setVisibility(View.VISIBLE);
				deleteButton.setOnClickListener(v -> deleteCurrent());
			} else {
				deleteButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Removes the current item, rebuilds the pages and reports the removed media with a
	 * neighbouring index. Deleting index 3 reports 2, the item on its left; deleting index 0
	 * reports 0.
	 */
	private void deleteCurrent() {
		ImagePreview.ImagePreviewLauncher launcher = ImagePreview.getCurrent();
		if (!(launcher instanceof ImagePreview.ImageTransitionSource)) {
			return;
		}
		if (currentIndex < 0) {
			return;
		}
		Toaster.showRes(R.string.toast_album_delete_success);
		PreviewInfo item = previewList.get(currentIndex);
		int previousSize = previewList.size();
		previewList.remove(currentIndex);
		int newPosition = currentIndex;
		if (previousSize < 1 || newPosition == 0 || --newPosition >= 0) {
			// 左边有数据，显示左边
		} else {
			// 左边上溢
			newPosition = 0;
		}
		// Pages are rebuilt, also for an empty list, which the pager must learn of before it lays
		// out again; deleting the last item then closes the preview.
		pagerAdapter.notifyDataSetChanged();
		if (previewList.size() == 0) {
			onExit();
		}
		updateIndicator();
		launcher.setPosition(-1, -1);
		((ImagePreview.ImageTransitionSource) launcher).removeItem(item.getMediaBean(), newPosition);
	}

	private void updateIndicator() {
		// With one item or none the indicator is hidden instead of showing "1/1". Otherwise it
		// reads currentIndex+1 over the size, e.g. index 2 of 5 gives "3/5".
		if (previewList.size() > 1) {
			indicatorView.setText((currentIndex + 1) + "/" + previewList.size());
		} else {
			indicatorView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		j.c(this);
		j.a(this);
		zoomLayout = (ZoomAnimRelativeLayout) findViewCached(R.id.layout_zoom);
		backgroundView = findViewCached(R.id.v_bg);
		deleteButton = findViewCached(R.id.btn_delete);
		viewPager = (com.quavotia.guigui.component.widget.ViewPager) findViewCached(R.id.vp_main);
		indicatorView = (TextView) findViewCached(R.id.tv_indicator);

		updateIndicator();

		// The adapter gets previewList itself, not a copy, which deleteCurrent relies on.
		pagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager(), previewList);

		// A 10 dp gap separates neighbouring pages.
		viewPager.setPageMargin(AppInfo.dpToPx(10.0F));
		viewPager.setAdapter(pagerAdapter);
	}

	/**
	 * 显示当前图片位置
	 */
	protected void onPageSelected(int position) {
		indicatorView.setText((position + 1) + "/" + previewList.size());
	}

	/**
	 * 更改界面中相关控件的透明度
	 *
	 * @param progress 当前拖拽进度
	 */
	protected void applyDragProgress(float progress) {
		// Progress is used directly as the alpha of the backdrop and delete button. setScanScroll
		// gets true only at a progress of 1, so paging stops while a page is dragged. With several
		// items, the indicator shows only above 0.9.
		backgroundView.setAlpha(progress);
		deleteButton.setAlpha(progress);
		viewPager.setScanScroll(progress >= 1f);
		if (previewList.size() > 1) {
			indicatorView.setVisibility(progress > 0.9f ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * Runs as the exit zoom begins. An unzoomed image whose height scale exceeds 3 zooms to its
	 * minimum scale; otherwise it animates to the identity matrix over 204 ms. A zoomed image at
	 * its minimum scale zooms to the middle scale, and one at the middle scale moves back to the
	 * origin. Any other zoomed image jumps to the origin and then zooms to the middle scale.
	 */
	protected void resetImageZoom(View pagerAdapterCurrentFragmentView) {
		if (pagerAdapterCurrentFragmentView == null) {
			return;
		}
		// 重置图片的放大比例
		View imageView = pagerAdapterCurrentFragmentView.findViewById(R.id.image_view);
		if (!(imageView instanceof HiGuiGuiImageView)) {
			return;
		}
		HiGuiGuiImageView hiGuiGuiImageView = (HiGuiGuiImageView) imageView;
		ImageZoomer zoomer = hiGuiGuiImageView.getImageZoomer();
		if (zoomer == null) {
			return;
		}
		int duration = 204;
		zoomer.setZoomDuration(duration);
		zoomer.setZoomInterpolator(ViewUtils2.anticipateInterpolator);
		if (!zoomer.isZoomed()) {
			// 非缩放
			if (zoomer.getHeightScale() > 3.0F) {
				zoomer.zoom(zoomer.getMinZoomScale(), true);
			} else {
				zoomer.animateMatrix(new Matrix(), duration);
			}
		} else {
			float currentScale = zoomer.getZoomScale();
			float minScale = zoomer.getMinZoomScale();
			float midScale = zoomer.getMidZoomScale();
			if (Math.abs(currentScale - minScale) < 0.001) {
				zoomer.zoomAt(zoomer.getMidZoomScale(), 0, 0, true);
			} else if (currentScale == midScale) {
				RectF rect = RectFProvider.obtain();
				zoomer.getDrawRect(rect);
				// Fires when the drawn image's top lies more than 1.5 layout heights above the
				// view, e.g. below -3000 in a layout 2000 px tall. The image is then first jumped,
				// unanimated, to a y of height * (drawable width / layout width) * 2.
				if (rect.top < -(getLayoutHeight() * 1.5)) {
					Drawable drawable = hiGuiGuiImageView.getDrawable();
					if (drawable != null) {
						float scaleMatch = (float) drawable.getIntrinsicWidth() / (float) getLayoutWidth();
						zoomer.moveTo(0, getLayoutHeight() * scaleMatch * 2, false);
					}
				}
				zoomer.moveTo(0, 0, true);
			} else {
				zoomer.moveTo(0, 0, false);
				zoomer.zoomAt(zoomer.getMidZoomScale(), 0, 0, true);
			}
		}
	}

	@CallSuper
	protected void setBackgroundAlpha(float alpha) {
		// Clamps animated values into range, e.g. 1.2 becomes 1 and -0.1 becomes 0.
		alpha = Math.max(0, Math.min(alpha, 1));
		backgroundView.setAlpha(alpha);
		deleteButton.setAlpha(alpha);
	}

	/**
	 * Sizes come from zoomLayout, which is 0 until it has been laid out.
	 */
	private int getLayoutWidth() {
		return zoomLayout.getWidth();
	}

	private int getLayoutHeight() {
		return zoomLayout.getHeight();
	}

}
