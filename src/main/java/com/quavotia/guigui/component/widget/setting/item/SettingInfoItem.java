/*
 * Appends three views after the base title, in the order avatar, red point, subtitle, so they sit
 * at the row's end in that order. The avatar and point start GONE and appear only through
 * setAvatar and setPoint. reset returns all three to the empty state, for example when a row is
 * reused.
 */
package com.quavotia.guigui.component.widget.setting.item;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.quavotia.guigui.R;
import com.quavotia.guigui.image.request.ImageShape;
import com.quavotia.guigui.model.entity.MediaBean;

import lib.image.loader.LoaderImageView;

/**
 * A settings row with a grey subtitle at its end (a size, a version); the Me tab's rows also show
 * a small avatar and a red point before it.
 */
public class SettingInfoItem extends SettingBaseItem {

    private final TextView subTitleView;
    private final LoaderImageView avatarView;
    private final View pointView;

    public SettingInfoItem(Context context) {
        this(context, null);
    }

    public SettingInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        avatarView = new LoaderImageView(context);
        avatarView.setOptionsByName(ImageShape.AVATAR);
        avatarView.setVisibility(GONE);
        // The avatar is a 24 dp square with a 6 dp gap before the next view. The point below uses
        // 8 dp with the same gap.
        LayoutParams avatarParams = new LayoutParams(dpToPx(24), dpToPx(24));
        avatarParams.rightMargin = dpToPx(6);
        addView(avatarView, avatarParams);
        pointView = new View(context);
        pointView.setBackgroundResource(R.drawable.shape_red_point);
        pointView.setVisibility(GONE);
        LayoutParams pointParams = new LayoutParams(dpToPx(8), dpToPx(8));
        pointParams.rightMargin = dpToPx(6);
        addView(pointView, pointParams);
        subTitleView = new TextView(context);
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        subTitleView.setTextColor(0xFF999999);
        // The subtitle wraps its content, so the title's weight absorbs the rest of the row.
        addView(subTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSubTitle(CharSequence subTitle) {
        subTitleView.setText(subTitle);
    }

    public void setPoint(boolean show) {
        pointView.setVisibility(show ? VISIBLE : GONE);
    }

    /** A null avatar hides it. */
    public void setAvatar(MediaBean avatar) {
        // Visibility follows the argument on every call. Passing null after an avatar hides the
        // view but leaves its last image in place.
        avatarView.setVisibility(avatar == null ? GONE : VISIBLE);
        if (avatar != null) {
            avatarView.a(avatar.getCover());
        }
    }

    /** Back to a bare row: no subtitle, point or avatar. */
    public void reset() {
        // Goes through the public setters, so the result matches what callers would get by
        // clearing each part themselves.
        setSubTitle(null);
        setPoint(false);
        setAvatar(null);
    }
}
