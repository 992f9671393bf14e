/*
 * Gives views a scale-on-press touch effect and fills a FlexboxLayout with one TextView per label.
 * The applyPressEffect overloads default to a 0.9 scale and 250 ms and all end in the
 * four-argument form, which installs a TouchScaleListener as the view's touch listener. bindLabels
 * reuses existing children, appends blank ones through addLabelView when there are too few, then
 * sets text, style, press effect and the shared click listener on each child.
 */
package com.quavotia.guigui.component.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexboxLayout;
import com.quavotia.guigui.R;
import com.quavotia.guigui.component.utils.animation.TouchScaleListener;
import com.quavotia.guigui.model.entity.form.LabelBean;
import com.quavotia.guigui.utils.AppInfo;

import java.util.List;

public class ViewUtils {

    public static void applyPressEffect(final View view) {
        applyPressEffect(view, 0.9f);
    }

    public static void applyPressEffect(final View view, float scaleRatio) {
        applyPressEffect(view, null, scaleRatio, 250L);
    }

    public static void applyPressEffect(final View view, final View targetView, float scaleRatio) {
        applyPressEffect(view, targetView, scaleRatio, 250);
    }

    public static void applyPressEffect(final View view, final View targetView, float scaleRatio, long duration) {
        if (view == null) {
            return;
        }
        // Touches are read on view, but scaling is applied to targetView when one is given;
        // setOnTouchListener replaces any earlier touch listener on view.
        TouchScaleListener listener = new TouchScaleListener(targetView == null ? view : targetView);
        listener.setPressedScale(scaleRatio);
        listener.setDuration2(duration);
        view.setOnTouchListener(listener);
    }

    /**
     * 绑定标签列表
     *
     * @param flexboxLayout 容器
     * @param tagList       标签列表
     * @param selectedTag   已经选择的标签
     * @param listener      回调
     */
    @SuppressLint("SetTextI18n")
    public static void bindLabels(final FlexboxLayout flexboxLayout, List<LabelBean> tagList, LabelBean selectedTag, View.OnClickListener listener) {
        if (tagList == null || tagList.isEmpty()) {
            // A null or empty list clears all children.
            flexboxLayout.removeAllViewsInLayout();
            return;
        }
        int labelSize = tagList.size();
        int childCount = flexboxLayout.getChildCount();
        // The child count is brought to labelSize: surplus views are removed, and missing ones are
        // added blank and filled by the loop below.
        if (labelSize < childCount) {
            flexboxLayout.removeViews(labelSize - 1, childCount - labelSize);
        } else if (labelSize > childCount) {
            for (int i = childCount; i < labelSize; i++) {
                addLabelView(flexboxLayout, "");
            }
        }
        for (int i = 0; i < labelSize; i++) {
            final View childView = flexboxLayout.getChildAt(i);
            if (childView instanceof TextView) {
                TextView labelView = (TextView)childView;
                final LabelBean labelBean = tagList.get(i);
                String labelName = labelBean.getName();
                // A name longer than 8 characters becomes its first 7 characters plus "..", so a
                // 10-character name shows as 9 characters.
                if (labelName.length() > 8) {
                    labelView.setText(labelName.substring(0, 7) + "..");
                } else {
                    labelView.setText(labelName);
                }
                labelView.setLines(1);
                labelView.setEllipsize(TextUtils.TruncateAt.END);

                // Three styles apply. With no selection, every label uses the hot-label color.
                // Otherwise the label whose id equals the selected id gets the primary color and
                // the selection background, and the rest turn gray.
                if (selectedTag == null) {
                    labelView.setTextColor(flexboxLayout.getResources().getColor(R.color.red_hot_label));
                    labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    labelView.setBackground(null);
                } else if (selectedTag.getId() == labelBean.getId()) {
                    labelView.setTextColor(flexboxLayout.getResources().getColor(R.color.colorPrimary));
                    labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    labelView.setBackgroundResource(R.drawable.shape_label_select);
                } else {
                    labelView.setTextColor(flexboxLayout.getResources().getColor(R.color.gray_99));
                    labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    labelView.setBackground(null);
                }
            }
            // Runs for every child, TextView or not, so each one gets the press effect and the
            // same click listener.
            applyPressEffect(childView);
            childView.setOnClickListener(listener);
        }
    }


    @Nullable
    public static TextView addLabelView(ViewGroup viewGroup, String label) {
        // Each label is 30dp tall with 10dp horizontal padding and wraps its text width; it is
        // appended to the end of viewGroup and returned.
        TextView labelTextView = new TextView(viewGroup.getContext());
        labelTextView.setText(label);
        labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        labelTextView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        labelTextView.setPadding(AppInfo.dpToPx(10), 0, AppInfo.dpToPx(10), 0);
        viewGroup.addView(labelTextView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppInfo.dpToPx(30)));
        return labelTextView;
    }
}
