/*
 * Pages through media full-screen and lets the user select or deselect each item and confirm.
 * initView takes the start position and the list to show: either the current folder from
 * FolderCache or the selected items. setupPager then builds the pager and syncs the check mark,
 * order number and bottom bar. toggleSelect edits selectedList and stores each selected item's
 * order number in its orientation field. updateBottomBar posts the list on RxBus. setupPager reads
 * views bound in initData, so they must be bound before initView runs.
 */
package com.quavotia.guigui.component.picture;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.quavotia.guigui.R;
import com.quavotia.guigui.component.picture.adapter.PicturePreviewAdapter;
import com.quavotia.guigui.component.picture.model.MediaFolder;
import com.quavotia.guigui.component.picture.model.PictureMedia;
import com.quavotia.guigui.component.picture.data.FolderCache;
import com.quavotia.guigui.component.picture.data.MediaSelectEvent;
import com.quavotia.guigui.component.utils.AnimationParser;
import com.quavotia.guigui.component.utils.ScreenUtils;
import com.quavotia.guigui.component.widget.ViewPager;
import com.quavotia.guigui.toast.Toaster;
import com.quavotia.guigui.utils.AppInfo;
import com.quavotia.guigui.utils.RxBus;
import com.quavotia.guigui.utils.ViewUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PicturePreviewActivity extends PictureBaseActivity implements View.OnClickListener {


    private ViewPager viewPager;
    private View titleBar;
    private View selectBar;
    private TextView titleView;
    private TextView selectedCountView;
    private View okButton;
    private TextView okTextView;
    private TextView checkView;

    private PicturePreviewAdapter previewAdapter;
    private int position;

    ValueAnimator animator;

    private List<PictureMedia> mediaList = new ArrayList<>();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // A RuntimeException thrown during dispatch is printed, and the event is reported as
            // handled.
            return super.dispatchTouchEvent(ev);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return true;
    }


    public void updateCheckState(int position) {
        PictureMedia media = mediaList.get(position);
        boolean isSelected = isSelected(media);
        checkView.setSelected(isSelected);
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        animateFadeOut();
    }

    @Override
    public void onClick(View v) {
        // Taps repeated too quickly on the same view are dropped.
        if (ViewUtils2.isDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.picture_left_back://返回
                onBackPressed();
                break;
            case R.id.ll_check:
                toggleSelect();
                break;
            case R.id.id_ll_ok:
                // Confirm does nothing while the selection is empty. Otherwise the result is set
                // to OK with no data intent, and the screen closes through the back path.
                if (selectedList.size() > 0) {
                    setResult(Activity.RESULT_OK);
                    onBackPressed();
                }
                break;
        }
    }

    /**
     * 加载媒体列表
     */
    private void setupPager() {
        // The title counts from one: position 0 of 12 items reads "1/12".
        titleView.setText((position + 1) + "/" + mediaList.size());

        previewAdapter = new PicturePreviewAdapter(viewPager, this, mediaList);
        previewAdapter.onPageSelected(position);
        viewPager.setAdapter(previewAdapter);
        viewPager.setCurrentItem(position);
        viewPager.setPageMargin(AppInfo.dpToPx(20.0F));


        checkView.setBackgroundResource(checkedDrawable);
        updateBottomBar(false);
        updateCheckState(position);

        if (config.isEnableRotate()) {
            PictureMedia media = mediaList.get(position);
            checkView.setText(String.format(Locale.getDefault(), "%d", media.getOrientation()));
            refreshCount(media);
        }

        previewAdapter.setTapListener((v, x, y) -> {
            // With a minimum of 2, a tap closes the screen. Otherwise a tap shows or hides the
            // bars.
            if (config.getMinSelectNum() == 2) {
                onBackPressed();
                return;
            }
            toggleTitleBar();
        });
    }


    /**
     * 选择图片
     */
    private void toggleSelect() {
        // The mark flips first and is reverted below if the limit is hit.
        boolean isChecked = !checkView.isSelected();
        if (isChecked) {//选中
            checkView.setSelected(true);
            Animation mAmplifyAnimation = AnimationParser.loadAnimation(this, R.anim.modal_in);
            if (mAmplifyAnimation != null) {
                checkView.startAnimation(mAmplifyAnimation);
            }
        } else {//未选
            checkView.setSelected(false);
        }

        // Checking an item when selectedList already holds getMaxSelectNum entries shows the limit
        // message and unchecks it, leaving the list unchanged.
        if (selectedList.size() >= config.getMaxSelectNum() && isChecked) {
            Toaster.showError(getString(R.string.picture_message_max_num, config.getMaxSelectNum()));
            checkView.setSelected(false);
            return;
        }

        PictureMedia image = mediaList.get(viewPager.getCurrentItem());
        if (isChecked) {
            selectedList.add(image);
            // The new item's order number is the list size after adding: with two already selected
            // it becomes 3.
            image.setOrientation(selectedList.size());

            if (config.isEnableRotate()) {
                checkView.setText("" + image.getOrientation());
            }

        } else {
            for (PictureMedia media : selectedList) {
                if (media.getPath().equals(image.getPath())) {
                    // Matches by path, not by object. It breaks right after the removal, so the
                    // for-each loop never continues over the changed list.
                    selectedList.remove(media);
                    renumberSelected();
                    refreshCount(media);
                    break;
                }
            }
        }
        updateBottomBar(true);
    }


    /**
     * Closes gaps after a removal: order numbers 1, 2, 3 become 1, 2 once the second item is
     * removed.
     */
    private void renumberSelected() {
        for (int index = 0, len = selectedList.size(); index < len; index++) {
            PictureMedia item = selectedList.get(index);
            item.setOrientation(index + 1);
        }
    }

    /**
     * toggle标题和下面对话框的隐藏和显示
     */
    protected void toggleTitleBar() {
        // The bars count as shown while the title bar is untranslated. Animating from 0 to 1
        // slides both bars out by their own heights; 1 to 0 slides them back.
        boolean isVisible = titleBar.getTranslationY() == 0;
        float alphaStart = isVisible ? 0.0f : 1.0f;
        float alphaEnd = 1.0f - alphaStart;


        // A reversal mid-animation starts from the current value, so the bars turn back from where
        // they are instead of jumping.
        if (animator != null && animator.isRunning()) {
            alphaStart = (float) animator.getAnimatedValue();
            animator.cancel();
        }

        animator = ValueAnimator.ofFloat(alphaStart, alphaEnd);
        animator.addUpdateListener(valueAnimator -> {
            float alpha = (float) valueAnimator.getAnimatedValue();
            titleBar.setTranslationY(-titleBar.getHeight() * alpha);
            selectBar.setTranslationY(selectBar.getHeight() * alpha);
        });
        animator.setDuration(200);
        animator.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ending the animation, rather than cancelling it, leaves the bars at its final position
        // when the screen pauses.
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_image_preview;
    }

    @Override
    protected void initView(Bundle state) {
        position = getIntent().getIntExtra("position", 0);

        //获取所有数据
        MediaFolder mediaFolder = FolderCache.getInstance().getCurrentFolder();
        // The cached current folder is shown unless no folder is cached, "preview_select" is set
        // or the minimum is 2. In those cases only the selected items are shown.
        if (mediaFolder != null && !getIntent().getBooleanExtra("preview_select", false)
                && config.getMinSelectNum() != 2) {
            mediaList.addAll(mediaFolder.getMedias());
        } else {
            //获取选中的数据
            mediaList.addAll(selectedList);
        }

        // With nothing to show, the pager is never set up. An out-of-range position falls back to
        // the first item.
        if (mediaList == null || mediaList.isEmpty()) return;
        if (position < 0 || position >= mediaList.size()) {
            position = 0;
        }

        setupPager();
        // With a minimum of 2, the check control is made invisible but keeps its space, and the
        // count is hidden.
        if (config.getMinSelectNum() != 2) {
            findViewById(R.id.ll_check).setOnClickListener(this);
            selectedCountView.setVisibility(View.VISIBLE);
        } else {
            selectedCountView.setVisibility(View.GONE);
            findViewById(R.id.ll_check).setVisibility(View.INVISIBLE);
        }


        //添加页面切换监听
        viewPager.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                titleView.setText((position + 1) + "/" + mediaList.size());

                if (config.isEnableRotate()) {
                    PictureMedia media = mediaList.get(position);
                    checkView.setText(String.format(Locale.getDefault(), "(%d)", media.getOrientation()));
                    refreshCount(media);
                }
                updateCheckState(position);
            }
        });
    }

    @Override
    protected void initData(Bundle state) {
        titleBar = findViewById(R.id.titleBar);
        selectBar = findViewById(R.id.select_bar_layout);
        viewPager = findViewById(R.id.preview_pager);
        checkView = findViewById(R.id.check);
        okTextView = findViewById(R.id.tv_ok);
        okButton = findViewById(R.id.id_ll_ok);
        selectedCountView = findViewById(R.id.tv_img_num);
        titleView = findViewById(R.id.tv_title);

        // Status bar padding is added to the title bar only outside multi-window mode.
        if (ScreenUtils.isNotInMultiWindowMode(this)) {
            applyStatusBarPadding(findViewById(R.id.titleBar), true);
        }
        okButton.setOnClickListener(this);
        findViewById(R.id.picture_left_back).setOnClickListener(this);
    }

    /**
     * Compares by path, so a different object for the same file still counts as selected.
     */
    public boolean isSelected(PictureMedia image) {
        for (PictureMedia media : selectedList) {
            if (media.getPath().equals(image.getPath())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Does nothing unless rotation is enabled. It clears the mark, then copies the order number
     * from the selected entry with the same path. An unselected item keeps an empty mark.
     */
    private void refreshCount(PictureMedia image) {
        if (config.isEnableRotate()) {
            checkView.setText("");
            for (PictureMedia m : selectedList) {
                if (m.getPath().equals(image.getPath())) {
                    image.setOrientation(m.getOrientation());
                    checkView.setText(String.valueOf(image.getOrientation()));
                }
            }

        }
    }

    /**
     * 更新下面的确认按钮
     */
    public void updateBottomBar(boolean accurate) {
        // With three selected, the bar shows "(3)" and enables confirm with the configured text.
        // With none, confirm is disabled and dimmed to half opacity, and the count is hidden.
        boolean isEnable = selectedList.size() != 0;
        if (isEnable) {
            okTextView.setEnabled(true);
            okButton.setEnabled(true);
            okTextView.setAlpha(1.0f);
            selectedCountView.setVisibility(View.VISIBLE);
            selectedCountView.setText(String.format(Locale.getDefault(), "(%d)", selectedList
                    .size()));

            okTextView.setText(config.getConfirmText());
        } else {
            okTextView.setEnabled(false);
            okButton.setEnabled(false);
            okTextView.setAlpha(0.5f);
            selectedCountView.setVisibility(View.GONE);
            okTextView.setText("请选择");
        }

        // Only toggleSelect passes true, so opening the preview does not post an unchanged
        // selection.
        if (accurate) {
            RxBus.getInstance().post(new MediaSelectEvent(selectedList));
        }
    }
}
