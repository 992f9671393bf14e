/*
 * Adds a title above ConfirmDialog's message, using a layout that must contain tv_title. The
 * setter overrides only narrow the return type so chained calls keep this subclass. The title
 * follows the same store-then-apply rule as the parent: applyTitle updates the view if it is
 * bound, and initViews applies the stored title after the parent's own setup.
 */
package com.quavotia.guigui.component.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.quavotia.guigui.R;

/**
 * 带有标题的确定取消弹窗
 */
public class ConfirmTitleDialog extends ConfirmDialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    private CharSequence title;

    @Override
    public ConfirmTitleDialog setCancelText(CharSequence cancelText) {
        // The cast holds because the parent setter returns this.
        return (ConfirmTitleDialog) super.setCancelText(cancelText);
    }

    @Override
    public ConfirmTitleDialog setConfirmText(CharSequence confirmText) {
        return (ConfirmTitleDialog) super.setConfirmText(confirmText);
    }

    @Override
    public ConfirmTitleDialog setMessage(CharSequence message) {
        return (ConfirmTitleDialog) super.setMessage(message);
    }

    /**
     * @see #applyTitle(CharSequence)
     */
    public ConfirmTitleDialog setTitle(CharSequence title) {
        return applyTitle(title);
    }

    /**
     * A null title hides the view with GONE, so it takes no space, unlike the message's INVISIBLE.
     */
    public ConfirmTitleDialog applyTitle(CharSequence title) {
        this.title = title;
        if (tvTitle != null) {
            if (title != null) {
                tvTitle.setText(title);
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
            }
        }
        return this;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // No null check is needed, since the binding requires tv_title before initViews can use
        // it.
        if (title != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_confirm_title;
    }
}
