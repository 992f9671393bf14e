/*
 * Places a popup window beside an anchor view, above, below or centered, with a matching arrow.
 * BasePopup calls calculateLocation with the anchor. That method runs computePosition, which sets
 * posX, posY and direction from the anchor's window location and the inherited popup and screen
 * sizes. It then moves the arrow, picks an animation from the final direction and the anchor's
 * horizontal position, and adds the vertical offset for that direction. setContentView wraps
 * content that has a background in a rounded container and places it in an inflated frame holding
 * both arrows.
 */
package com.quavotia.guigui.component.widget.pop;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.quavotia.guigui.R;
import com.quavotia.guigui.component.widget.layout.ShapedFrameLayout;
import com.quavotia.guigui.utils.AppInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Popup extends BasePopup {

    /**
     * 0：优先显示在上方；1：优先显示在下方；2：居中显示，无箭头
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Direction {
    }

    /**
     * Top-left of the popup in window coordinates, -1 until computed.
     */
    protected int posX = -1;
    protected int posY = -1;

    protected ImageView arrowDownView;
    protected ImageView arrowUpView;
    /**
     * Horizontal gap kept from the screen sides when posX is clamped.
     */
    private int sideMargin = 0;
    /**
     * Vertical gap from the screen edges that decides whether the preferred side fits.
     */
    private int edgeMarginY = 0;
    private boolean arrowEnabled = true;
    private int offsetX = 0;
    /**
     * Added to the final y when the resulting direction is 0 (above). offsetYUp is added when it
     * is 1 (below).
     */
    private int offsetYDown = 0;
    private int offsetYUp = 0;
    /**
     * 1 left, 2 right, 3 center, 4 chosen from the arrow position. Other values set no style here.
     */
    protected int animationMode = 4;
    /**
     * Horizontal center of the anchor in window coordinates, used for both the arrow and the
     * animation.
     */
    protected int anchorCenterX;

    /**
     * preferredDirection is what the caller asked for; direction is what computePosition settled
     * on, which can differ.
     */
    private int preferredDirection;
    protected int direction;

    public Popup(Context context, @Direction int preferDirection) {
        super(context);
        preferredDirection = preferDirection;
        direction = preferredDirection;
    }

    /**
     * Relies on computePosition having run first, so that direction, posX and anchorCenterX are
     * current.
     */
    private void updateArrowPosition() {
        View arrowAvailableView = null;
        switch (direction) {
            case 2:
                setViewVisible(arrowDownView, false);
                setViewVisible(arrowUpView, false);
                break;
            case 1:
                setViewVisible(arrowUpView, true);
                setViewVisible(arrowDownView, false);
                arrowAvailableView = arrowUpView;
                break;
            case 0:
                setViewVisible(arrowDownView, true);
                setViewVisible(arrowUpView, false);
                arrowAvailableView = arrowDownView;
                break;
        }

        // 调整三角形的位置
        if (arrowAvailableView != null) {
            // The up arrow's measured width is used for whichever arrow is shown.
            int arrowWidth = arrowUpView.getMeasuredWidth();
            ViewGroup.MarginLayoutParams arrowMl = (ViewGroup.MarginLayoutParams) arrowAvailableView.getLayoutParams();
            // Centers the arrow on the anchor relative to the popup's left edge. An anchor at 300,
            // popup at 200 and a 20 px arrow give a margin of 90.
            arrowMl.leftMargin = (anchorCenterX - posX - arrowWidth / 2);
        }
    }

    public Popup setArrowEnabled(boolean hasArrow) {
        arrowEnabled = hasArrow;
        return this;
    }

    public Popup setEdgeMarginY(int edgeMarginY) {
        this.edgeMarginY = edgeMarginY;
        return this;
    }

    public Popup setOffsetYUp(int offsetYUp) {
        this.offsetYUp = offsetYUp;
        return this;
    }

    public Popup setOffsetYDown(int offsetYDown) {
        this.offsetYDown = offsetYDown;
        return this;
    }

    public Popup setPreferredDirection(@Direction int preferredDirection) {
        this.preferredDirection = preferredDirection;
        return this;
    }

    private void computePosition(View attachedView) {
        if (attachedView != null) {
            int[] location = new int[2];
            attachedView.getLocationInWindow(location);
            anchorCenterX = location[0] + attachedView.getWidth() / 2;
            // Keeps the popup centered on the anchor where it fits, otherwise pins it to the side
            // margin. On a 1080 px screen with a 400 px popup, a 16 px margin and the anchor
            // centered at 100, 100 - 200 < 16 gives posX = 16.
            if (anchorCenterX < screenSize.x / 2) {
                if (anchorCenterX - popupWidth / 2 > sideMargin) {
                    posX = anchorCenterX - popupWidth / 2;
                } else {
                    posX = sideMargin;
                }
            } else {
                if (anchorCenterX + popupWidth / 2 < screenSize.x - sideMargin) {
                    posX = anchorCenterX - popupWidth / 2;
                } else {
                    posX = screenSize.x - sideMargin - popupWidth;
                }
            }
            direction = preferredDirection;
            if (preferredDirection == 0) {
                // 优先往上面放，放不下，才往下面放
                posY = location[1] - popupHeight;
                if (posY < edgeMarginY) {
                    // Flips below the anchor and records direction 1, so the up arrow is shown.
                    posY = location[1] + attachedView.getHeight();
                    direction = 1;
                }
            } else if (preferredDirection == 1) {
                // 优先往下面放，放不下，才往上面放
                posY = location[1] + attachedView.getHeight();
                if (posY + popupHeight > screenSize.y - edgeMarginY) {
                    // Flips above the anchor and records direction 0, so the down arrow is shown.
                    posY = location[1] - popupHeight;
                    direction = 0;
                }
            } else if (preferredDirection == 2) {
                posY = location[1];
            }
            // If the popup still runs past the bottom margin, it is centered vertically with no
            // arrow.
            if (posY > screenSize.y - popupHeight - edgeMarginY) {
                posY = (screenSize.y - popupHeight) / 2;
                direction = 2;
            }
            if (posX > screenSize.x - popupWidth - sideMargin) {
                posY = (screenSize.y - popupHeight) / 2;
                direction = 2;
            }
        } else {
            // Without an anchor the popup is centered on the screen with no arrow.
            posX = (screenSize.x - popupWidth) / 2;
            posY = (screenSize.y - popupHeight) / 2;
            direction = 2;
        }
    }

    protected boolean canDismiss() {
        // Subclasses must override this; calling this version throws.
        throw new AbstractMethodError();
    }

    @Override
    protected void onDismissed() {

    }

    @Override
    protected Point calculateLocation(View close, View attachedView) {
        // Position and direction must be computed first, because the arrow, animation and offset
        // all read them.
        computePosition(attachedView);
        if (close != null && close.getParent() != null) {
            // Stops the close view's parent and its ancestors from intercepting the current touch
            // events.
            close.getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (arrowEnabled) {
            updateArrowPosition();
        }
        // Uses anchorCenterX even when the arrow is disabled or the popup is centered.
        applyAnimationStyle(screenSize.x, anchorCenterX);

        int yOffset = 0;
        if (direction == 0) {
            yOffset = offsetYDown;
        } else if (direction == 1) {
            yOffset = offsetYUp;
        }
        // Offsets are added after clamping, so they can move the popup past the margins.
        return new Point(posX + offsetX, posY + yOffset);
    }

    @LayoutRes
    protected int getLayoutId() {
        // A replacement layout needs a FrameLayout root with a FrameLayout whose id is box. Both
        // arrows are looked up by id.
        return R.layout.qmui_popup_layout;
    }

    @Override
    public void setContentView(View contentView) {
        // 有背景的内容需要设置圆角
        if (contentView.getBackground() != null) {
            // Reuses an existing ShapedFrameLayout instead of nesting another one.
            if (contentView instanceof ShapedFrameLayout) {
                ((ShapedFrameLayout) contentView).setRadius(getCornerRadius(context));
            } else {
                ShapedFrameLayout container = new ShapedFrameLayout(context);
                container.addView(contentView);
                container.setRadius(getCornerRadius(context));
                contentView = container;
            }
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        FrameLayout rootWrap = (FrameLayout) inflater.inflate(getLayoutId(), null, false);
        arrowDownView = rootWrap.findViewById(R.id.arrow_down);
        arrowUpView = rootWrap.findViewById(R.id.arrow_up);
        FrameLayout contentWrap = rootWrap.findViewById(R.id.box);
        // Clicks on the frame around the content dismiss the popup. Clicks the content handles
        // itself do not reach it.
        contentWrap.setOnClickListener(v -> dismiss());
        contentWrap.addView(contentView);
        // The whole frame, arrows included, becomes the window content.
        super.setContentView(rootWrap);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    // 根据当前显示的方向，以及目标箭头的位置，得出应使用的动画
    private void applyAnimationStyle(int windowWidth, int targetPositionX) {
        ImageView arrowView = arrowUpView;
        if (arrowView != null) {
            // Shifts the target left by half an arrow width, so an anchor at 540 with a 20 px
            // arrow becomes 530.
            targetPositionX -= arrowView.getMeasuredWidth() / 2;
        }
        // Directions 1 and 2 both count as downward, so a centered popup uses the drop-down
        // animations.
        boolean isDownward = direction != 0;
        switch (animationMode) {
            case 1: // 从左侧展开
                popupWindow.setAnimationStyle(isDownward ?
                        R.style.QMUI_Animation_PopDownMenu_Left :
                        R.style.QMUI_Animation_PopUpMenu_Left);
                break;
            case 3: // 从中间展开
                popupWindow.setAnimationStyle(isDownward ?
                        R.style.QMUI_Animation_PopDownMenu_Center :
                        R.style.QMUI_Animation_PopUpMenu_Center);
                break;
            case 2: // 从右侧展开
                popupWindow.setAnimationStyle(isDownward ?
                        R.style.QMUI_Animation_PopDownMenu_Right :
                        R.style.QMUI_Animation_PopUpMenu_Right);
                break;
            case 4: // 按箭头位置自动选择
                // On a 1080 px window, up to 270 is left, 271 to 809 is center, and 810 or more is
                // right.
                if (targetPositionX <= windowWidth / 4) {
                    popupWindow.setAnimationStyle(isDownward ?
                            R.style.QMUI_Animation_PopDownMenu_Left :
                            R.style.QMUI_Animation_PopUpMenu_Left);
                } else if (targetPositionX > windowWidth / 4 && targetPositionX < windowWidth / 4 * 3) {
                    popupWindow.setAnimationStyle(isDownward ?
                            R.style.QMUI_Animation_PopDownMenu_Center :
                            R.style.QMUI_Animation_PopUpMenu_Center);
                } else {
                    popupWindow.setAnimationStyle(isDownward ?
                            R.style.QMUI_Animation_PopDownMenu_Right :
                            R.style.QMUI_Animation_PopUpMenu_Right);
                }
                break;
        }
    }

    public void setAnimationMode(int animationMode) {
        this.animationMode = animationMode;
    }

    protected int getCornerRadius(Context context) {
        // A 5 dp radius, applied to content that has a background.
        return AppInfo.dpToPx(context, 5.0F);
    }

    private void setViewVisible(View view, boolean visible) {
        if (view != null) {
            // INVISIBLE rather than GONE keeps the arrow's space in the layout.
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
