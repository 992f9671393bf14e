/*
 * Asks the server for the latest version and, when a newer one applies, shows an UpdateDialog on
 * the current activity. checkUpdate cancels any pending request and shows a loading indicator only
 * for manual or forced checks. It then compares the installed version code with the reported codes
 * and skips versions the user ignored, unless the check is manual or forced or the forbidden code
 * applies. The shared instance holds the forced flag, the pending subscription and a flag that
 * stops a second dialog while one is open. Ignored versions are stored as boolean preferences
 * keyed by both reported codes.
 */
package com.quavotia.guigui.component.update;

import android.app.Activity;
import android.content.DialogInterface;

import com.quavotia.guigui.App;
import com.quavotia.guigui.R;
import com.quavotia.guigui.api2.ApiRequests;
import com.quavotia.guigui.api2.observer.ErrorObserver;
import com.quavotia.guigui.base.BaseActivity;
import com.quavotia.guigui.component.dialog.base.BaseDialog;
import com.quavotia.guigui.component.utils.PrefsUtils;
import com.quavotia.guigui.component.utils.StringUtils;
import com.quavotia.guigui.cache.UserSession;
import com.quavotia.guigui.toast.Toaster;
import com.quavotia.guigui.model.entity.VersionInfoBean;
import com.quavotia.guigui.model.reponse.CheckUpdateResponse;
import com.quavotia.guigui.session.AppManager;
import com.quavotia.guigui.utils.AppInfo;

import e.a.a0.b;
import e.a.c0.f_2;

/**
 * 版本更新检测
 */
public class UpdateChecker {

    private boolean forced;
    private b disposable;
    /**
     * Created lazily by getInstance; all callers share its forced flag and dialog state.
     */
    private static UpdateChecker instance;
    private boolean dialogShowing;

    public static UpdateChecker getInstance() {
        if (instance == null) {
            synchronized (UpdateChecker.class) {
                if (instance == null) {
                    instance = new UpdateChecker();
                }
            }
        }

        return instance;
    }

    public void checkUpdate(BaseActivity context, boolean manual) {
        if (context == null) {
            return;
        }

        // Only one check runs at a time: a pending one is disposed before another starts.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        if (manual || forced) {
            // 手动点击或强制模式，显示进度提示
            context.showLoading();
        }

        final BaseActivity act = context;
        ApiRequests.getCheckUpdate()
                .b((f_2<b>) subscription -> UpdateChecker.this.disposable = subscription)
                .a(act.bindUntilDestroy())
                .a(new ErrorObserver<CheckUpdateResponse>(context, manual || forced) {
                    @Override
                    public void onNext(CheckUpdateResponse response) {
                        super.onNext(response);
                        VersionInfoBean ver = response.getAppversion();
                        if (ver == null) {
                            return;
                        }

                        VersionInfoBean.UpdateTip tips = ver.getTips();
                        if (tips == null) {
                            return;
                        }

                        // Saved before any version comparison, so it is stored even when no dialog
                        // follows.
                        UserSession.setSandbox(tips.isSandbox());

                        int appVC = AppInfo.getAppVersionCode(App.context);
                        int newAppVC = StringUtils.parseDigits(tips.getVersion());
                        int forbiddenVC = tips.getForbiddenVersionCode();
                        int newHardVC = tips.getVersionCode();
                        boolean forbiddenForced = forbiddenVC > 48;

                        // Stops when neither the parsed version beats the installed code nor the
                        // version code exceeds 48, or when this pair was ignored and nothing
                        // overrides it. Example: installed 120 and parsed 130 for an ignored pair
                        // means a background check returns silently, while a manual check still
                        // shows the dialog.
                        if (!(newAppVC > appVC || newHardVC > 48) ||
                                (isVersionIgnored(newAppVC, newHardVC) && !forbiddenForced && !forced && !manual)) {
                            // 没有新版本，或该版本已被忽略
                            if (manual) {
                                Toaster.showRes(R.string.toast_version_update_no_new);
                            }

                            return;
                        }

                        // manual becomes closeOnly, so a dialog opened by the user's own check
                        // offers Close instead of Ignore.
                        showUpdateDialog(tips, manual, forced);
                    }

                    @Override
                    protected void onEventDone(b disposable) {
                        super.onEventDone(disposable);

                        // Runs whether or not the loading indicator was shown; clearing disposable
                        // marks that no request is pending.
                        act.dismissLoadingDialog();
                        UpdateChecker.this.disposable = null;
                    }
                });
    }

    public boolean isVersionIgnored(int versionCode, int hardVersionCode) {
        // Example: parsed version 130 and version code 12 give the key "ignore-ver-130-12" in
        // "UpdateConfig"; UpdateDialog writes that key through ignoreVersion.
        return PrefsUtils.getBoolean("UpdateConfig", "ignore-ver-" + versionCode + "-" + hardVersionCode, false);
    }

    public void ignoreVersion(int versionCode, int hardVersionCode) {
        PrefsUtils.putBoolean("UpdateConfig", "ignore-ver-" + versionCode + "-" + hardVersionCode, true);
    }

    public UpdateChecker setForced(boolean forced) {
        this.forced = forced;
        return this;
    }

    public boolean isForced() {
        return forced;
    }

    private void showUpdateDialog(VersionInfoBean.UpdateTip tip, boolean closeOnly, boolean forced) {
        // Prevents stacked dialogs; the dismiss or cancel listener resets the flag.
        if (dialogShowing) {
            return;
        }

        if (tip == null) {
            return;
        }

        // The dialog goes to whichever activity is current, not necessarily the one that started
        // the check.
        Activity act = AppManager.getInstance().getCurrentActivity();
        if (act == null) {
            return;
        }

        dialogShowing = true;
        BaseDialog dialog = UpdateDialog.newInstance(tip, closeOnly, forced);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogShowing = false;
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogShowing = false;
            }
        });

        dialog.showIn(act);
    }
}
