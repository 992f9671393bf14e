/*
 * Builds a horizontal row in code with fixed padding and a minimum height. It then adds a title
 * TextView whose text is read from the layout's android:text attribute.
 */
package com.quavotia.guigui.component.widget.setting.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: a title (the layout's android:text) filling the row, clickable as a whole.
 * Subclasses add their own views after the title.
 */
public class SettingBaseItem extends LinearLayout {

    protected final TextView titleView;

    public SettingBaseItem(Context context) {
        this(context, null);
    }

    public SettingBaseItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dpToPx(16);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(dpToPx(52));
        setClickable(true);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setTextColor(0xFF1A1A1A);
        // Reads android:text from the XML attributes. When the row is built in code, attrs is null
        // and the title gets no text.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        titleView.setText(array.getText(0));
        array.recycle();
        // Width 0 with weight 1 lets the title take all the space left by the views subclasses add
        // later, which pushes those views to the row's end.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    protected int dpToPx(float dp) {
        // Truncates toward zero. For example, 52 dp at density 2.625 is 136.5, which becomes 136
        // px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
