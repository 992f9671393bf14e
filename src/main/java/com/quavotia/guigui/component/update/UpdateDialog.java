/*
 * Presents one update tip, lets the user open its download URL and, depending on its flags, lets
 * the user ignore that version, just close, or not leave at all. The mode is fixed when the views
 * are created. A forced update shows the forced button row and cannot be cancelled by the back key
 * or an outside touch; otherwise the default row with a Close or Ignore button appears. All three
 * buttons lead to onClick, which opens the URL or records an ignored version through
 * UpdateChecker.
 */
package com.quavotia.guigui.component.update;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavotia.guigui.App;
import com.quavotia.guigui.R;
import com.quavotia.guigui.base.BaseActivity;
import com.quavotia.guigui.component.dialog.base.CenterDialog;
import com.quavotia.guigui.component.utils.StringUtils;
import com.quavotia.guigui.toast.Toaster;
import com.quavotia.guigui.model.entity.VersionInfoBean;
import com.quavotia.guigui.utils.AppInfo;
import com.quavotia.guigui.utils.ViewUtils2;

/**
 * 应用升级 Dialog
 */
public class UpdateDialog extends CenterDialog {

    @BindView(R.id.btn_confirm)
    TextView btnSure;
    @BindView(R.id.btn_cancel)
    TextView btnCancel;
    @BindView(R.id.btn_top_confirm)
    TextView btnTipSure;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_bottom_default)
    View layoutBottomDefault;
    @BindView(R.id.layout_bottom_force)
    View layoutBottomForce;

    private VersionInfoBean.UpdateTip updateTip;
    private boolean closeOnly;
    private boolean forced;

    public static UpdateDialog newInstance(VersionInfoBean.UpdateTip updateTip, boolean closeOnly, boolean forced) {
        UpdateDialog dialog = new UpdateDialog();
        dialog.updateTip = updateTip;
        dialog.closeOnly = closeOnly;
        dialog.forced = forced;

        return dialog;
    }

    /**
     * Re-evaluated from the tip on each call, so the layout, cancelability and click handling
     * agree.
     */
    private boolean isForced() {
        AppInfo.getAppVersionCode(App.context);
        int forbiddenCode = updateTip.getForbiddenVersionCode();
        boolean forbiddenForced = forbiddenCode > 48;
        return forced || forbiddenForced;
    }

    @OnClick({
            R.id.btn_confirm,
            R.id.btn_cancel,
            R.id.btn_top_confirm,
    })
    void onClick(View view) {
        // Repeated taps are dropped here as well as by the debouncing listener set in the binding.
        if (ViewUtils2.isDoubleClick(view)) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_confirm:
            case R.id.btn_top_confirm:
                BaseActivity activity = AppInfo.getBaseActivity(getContext());
                if (AppInfo.openUrl(activity, updateTip.getUrl())) {
                    activity.animateEnterFromRight();
                    // A forced dialog stays open after the link opens; any other dialog is
                    // dismissed.
                    if (!isForced()) {
                        dismiss();
                    }
                } else {
                    // Manual checks and forced updates get the message pointing to the website;
                    // otherwise it only says the browser could not be opened.
                    if (closeOnly || isForced()) {
                        Toaster.show("更新失败，请到官网下载最新版App！");
                    } else {
                        Toaster.show("无法打开系统浏览器");
                    }
                }

                break;
            case R.id.btn_cancel:
                // For a forced update, Cancel does nothing, matching the hidden default row.
                if (isForced()) {
                    return;
                }

                // 仅关闭时不记录忽略
                if (!closeOnly) {
                    // 点击忽略后，该版本不再提示
                    UpdateChecker.getInstance().ignoreVersion(StringUtils.parseDigits(updateTip.getVersion()), updateTip.getVersionCode());
                }

                dismiss();

                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        boolean force = isForced();
        layoutBottomDefault.setVisibility(force ? View.GONE : View.VISIBLE);
        layoutBottomForce.setVisibility(force ? View.VISIBLE : View.GONE);
        // Forced updates block both the back key and outside-touch cancellation.
        setCancelable(!force);
        getDialog().setCanceledOnTouchOutside(!force);

        btnCancel.setText(closeOnly ? R.string.str_close : R.string.str_ignore);
        btnTipSure.setText(R.string.str_update_now);
        btnSure.setText(R.string.str_update_now);
        // Example: version "1.3.0" with code 130 gives "最新版 v1.3.0(130)".
        tvTitle.setText(String.format("最新版 v%s(%d)", this.updateTip.getVersion(), this.updateTip.getVersionCode()));
        String str = this.updateTip.getUpdateInfo();
        // An empty or null update text falls back to the default tip string.
        if (!TextUtils.isEmpty(str)) {
            tvText.setText(str);
        } else {
            tvText.setText(R.string.str_update_default_tip);
        }
    }

    @Override
    protected boolean shouldSkipCancelDelay() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_confirm_update;
    }
}
