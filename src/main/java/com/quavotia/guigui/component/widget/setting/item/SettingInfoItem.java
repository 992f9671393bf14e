package com.quavotia.guigui.component.widget.setting.item;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A settings row with a grey subtitle at its end (a size, a version).
 */
public class SettingInfoItem extends SettingBaseItem {

    private final TextView subTitleView;

    public SettingInfoItem(Context context) {
        this(context, null);
    }

    public SettingInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        subTitleView = new TextView(context);
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        subTitleView.setTextColor(0xFF999999);
        addView(subTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSubTitle(CharSequence subTitle) {
        subTitleView.setText(subTitle);
    }
}
