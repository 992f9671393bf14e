/*
 * A bottom dialog for writing up to 500 characters of text with an optional single picture,
 * handing both to OnSendListener on publish. Each setter stores its value in a field, which
 * initViews applies, and it also updates the view at once if the view is already bound, so setters
 * work before or after the dialog is shown. The window is set up to take focus and show the
 * keyboard, and the keyboard is shown again after the picker returns a picture or fails.
 * Publishing is refused with a shake when the trimmed text is empty and no picture is chosen.
 */
package com.quavotia.guigui.business.forum.view;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavotia.guigui.R;
import com.quavotia.guigui.component.dialog.base.BottomDialog;
import com.quavotia.guigui.component.picture.PictureLauncher;
import com.quavotia.guigui.component.picture.model.PictureConfig;
import com.quavotia.guigui.component.picture.model.PictureMedia;
import com.quavotia.guigui.component.utils.KeyboardUtils;
import com.quavotia.guigui.component.utils.StringUtils;
import com.quavotia.guigui.component.utils.ViewUtils;
import com.quavotia.guigui.component.utils.text.MaxLengthFilter;
import com.quavotia.guigui.component.widget.EditText;
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView;
import com.quavotia.guigui.image.request.ImageShape;
import com.quavotia.guigui.utils.AppInfo;
import com.quavotia.guigui.utils.TaskRunner;
import com.quavotia.guigui.utils.ViewUtils2;

import java.util.List;

public class SendContentDialog extends BottomDialog {

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.btn_select_image)
    HiGuiGuiImageView btnSelectImage;
    @BindView(R.id.btn_publish)
    View btnPublish;
    @BindView(R.id.layout_bottom)
    View layoutBottom;
    @BindView(R.id.layout_image)
    View layoutImage;

    /**
     * Optional; with no listener set, a valid publish does nothing.
     */
    private OnSendListener listener;
    /**
     * The chosen picture, or null. Tapping the image button while a picture is set clears it
     * instead of opening the picker.
     */
    private PictureMedia selectedMedia;
    /**
     * When false, the image area is hidden whatever picture is set.
     */
    private Boolean imageEnabled = true;
    private String hint;
    private String initialContent;

    /**
     * Redraws the image area from imageEnabled and selectedMedia, so it must run after any change
     * to either.
     */
    private void updateImagePreview() {
        if (!imageEnabled) {
            layoutImage.setVisibility(View.GONE);
            return;
        }
        layoutImage.setVisibility(View.VISIBLE);
        if (selectedMedia != null) {
            btnSelectImage.setOptionsByName(ImageShape.RECT);
            // Passes three times the button's layout width and height to its options before
            // loading the cut path.
            btnSelectImage.getOptions().b_4(btnSelectImage.getLayoutParams().width * 3,
                    btnSelectImage.getLayoutParams().height * 3);
            btnSelectImage.a(selectedMedia.getCutPath());
            btnSelectImage.setBackgroundResource(R.color.colorTheme);
        } else {
            // Without a picture, the button shows only the select-image background.
            btnSelectImage.setImageDrawable(null);
            btnSelectImage.setBackgroundResource(R.drawable.ic_select_image);
        }
    }

    public SendContentDialog setHint(String hint) {
        // A null hint is ignored and keeps any earlier hint.
        if (hint == null) {
            return this;
        }
        this.hint = hint;
        // The view is null before binding; initViews applies the stored hint then.
        if (etContent != null) {
            etContent.setHint(hint);
        }
        return this;
    }

    public String getContent() {
        // Returns the text with whitespace trimmed. It reads etContent, so call it only while the
        // view is bound.
        return StringUtils.trimWhitespace(etContent.getText().toString());
    }

    public PictureMedia getSelectedMedia() {
        return selectedMedia;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        ViewUtils.applyPressEffect(btnSelectImage);
        ViewUtils.applyPressEffect(btnPublish);

        btnSelectImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Typed input is capped at 500 characters by this filter.
        etContent.addFilter(new MaxLengthFilter(500));
        if (hint != null) {
            etContent.setHint(hint);
        }
        if (initialContent != null) {
            etContent.setText(initialContent);
            // Places the cursor at the end of the prefilled text.
            etContent.setSelection(initialContent.length());
        }
        updateImagePreview();
    }

    @Override
    protected boolean shouldSkipCancelDelay() {
        return false;
    }

    @Override
    protected void configureWindow(@NonNull Window window) {
        // Clearing these flags lets the dialog window take focus and work with the input method,
        // which the text field needs for typing.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Asks for the keyboard to be shown, and resizes the window so the bottom layout stays
        // above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_send_content;
    }

    @OnClick(R.id.btn_select_image)
    void onClickImage(View view) {
        // Taps less than 300 ms apart are ignored.
        if (ViewUtils2.isClickTooFast(view, 300L)) {
            return;
        }
        // With a picture already set, a tap removes it rather than opening the picker.
        if (selectedMedia != null) {
            selectedMedia = null;
            updateImagePreview();
            return;
        }
        // 弹出图片选择器
        PictureConfig.Builder builder = new PictureConfig.Builder();
        builder.setPageSize(1);
        builder.setMaxVideoDuration(1080);
        builder.setMinVideoDuration(1080);
        builder.setEnablePreview(true);
        builder.setCircleCrop(true);
        builder.setMinSelectNum(2);
        PictureConfig pictureConfig = builder.build();
        PictureLauncher.launchWithListener(AppInfo.getBaseActivity(view.getContext()), pictureConfig,
                new PictureLauncher.PictureResultListener() {
                    @Override
                    public void onResult(@NonNull List<PictureMedia> list) {
                        // An empty result changes nothing, and the keyboard is not shown again in
                        // that case.
                        if (list.size() > 0) {
                            selectedMedia = list.get(0);
                            updateImagePreview();
                            // The keyboard comes back on the text field after a 100 ms delay
                            // rather than at once.
                            TaskRunner.runDelayedOnMain(100L, () -> KeyboardUtils.showKeyboard(etContent));
                        }
                    }

                    @Override
                    public void onResultFailed(int errorCode) {
                        super.onResultFailed(errorCode);
                        TaskRunner.runDelayedOnMain(100L, () -> KeyboardUtils.showKeyboard(etContent));
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posted so that focus and the keyboard are requested after onStart has returned.
        TaskRunner.runOnMain(() -> {
            etContent.requestFocus();
            KeyboardUtils.showKeyboard(etContent);
        });
    }

    @Override
    public void onDestroyView() {
        // Focus is cleared before the views are torn down.
        etContent.clearFocus();
        super.onDestroyView();
    }

    @OnClick(R.id.btn_publish)
    void send(View view) {
        // Publish taps less than a second apart are ignored.
        if (ViewUtils2.isClickTooFast(view, 1000L)) {
            return;
        }

        String content = getContent();
        // Text that is empty after trimming is allowed only when a picture is chosen; otherwise
        // the field shakes by 5dp.
        if (content.isEmpty() && selectedMedia == null) {
            ViewUtils2.shake(etContent, AppInfo.dpToPx(5.0F));
            return;
        }

        if (listener != null) {
            // The dialog is not dismissed here. The listener gets the dialog with the trimmed
            // text, which may be empty, and the picture, which may be null.
            listener.onSend(this, content, selectedMedia);
        }
    }

    public SendContentDialog setListener(OnSendListener listener) {
        this.listener = listener;
        return this;
    }

    public SendContentDialog setInitialContent(String content) {
        if (content == null) {
            return this;
        }
        this.initialContent = content;
        if (etContent != null) {
            etContent.setText(content);
            etContent.setSelection(content.length());
        }
        return this;
    }

    public SendContentDialog setImageEnabled(Boolean imageEnabled) {
        // With views bound, the area is shown or hidden at once and any chosen picture is dropped,
        // but the button is not redrawn. Before binding, initViews applies the value through
        // updateImagePreview and keeps any picture set earlier.
        this.imageEnabled = imageEnabled;
        if (layoutImage != null) {
            layoutImage.setVisibility(imageEnabled ? View.VISIBLE : View.GONE);
            selectedMedia = null;
        }
        return this;
    }

    public SendContentDialog setSelectedMedia(PictureMedia media) {
        this.selectedMedia = media;
        // Before binding, the picture is only stored, and initViews shows it.
        if (btnSelectImage != null) {
            updateImagePreview();
        }
        return this;
    }

    public interface OnSendListener {
        void onSend(SendContentDialog dialog, String text, PictureMedia image);
    }
}
