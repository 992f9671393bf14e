/*
 * Appends a SwitchCompat after the title and forwards its check changes to one listener. The
 * settingChecked flag tells changes made in code apart from taps.
 */
package com.quavotia.guigui.component.widget.setting.item;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * A settings row with a switch at its end. The listener hears every change, with fromUser false
 * for changes made through setChecked.
 */
public class SettingToggleItem extends SettingBaseItem {

    public interface OnToggleChangedListener {
        void onToggleChanged(SettingToggleItem item, boolean checked, boolean fromUser);
    }

    private final SwitchCompat switchView;
    private OnToggleChangedListener listener;
    /**
     * This flag is true only during setChecked's own call to the switch, which is when the change
     * listener fires synchronously.
     */
    private boolean settingChecked = false;

    public SettingToggleItem(Context context) {
        this(context, null);
    }

    public SettingToggleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        switchView = new SwitchCompat(context);
        switchView.setOnCheckedChangeListener((button, checked) -> {
            if (listener != null) {
                // fromUser is the inverse of the flag, so a tap reports true and setChecked
                // reports false. Setting the state the switch already has fires nothing.
                listener.onToggleChanged(this, checked, !settingChecked);
            }
        });
        addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setChecked(boolean checked, boolean animate) {
        settingChecked = true;
        switchView.setChecked(checked);
        settingChecked = false;
        if (!animate) {
            // Without animation, the thumb drawable jumps straight to the new state instead of
            // sliding.
            switchView.jumpDrawablesToCurrentState();
        }
    }

    public void setOnToggleChanged(OnToggleChangedListener listener) {
        this.listener = listener;
    }
}
