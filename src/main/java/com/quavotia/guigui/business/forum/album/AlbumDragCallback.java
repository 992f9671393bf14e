/*
 * Handles drag reordering of the album grid, and removing a picture by dropping it on a delete
 * zone at the bottom of the screen. onMove shifts entries of the media list and notifies the
 * adapter, and it refuses any move from or onto position mediaList.size(). When the user lets go,
 * getAnimationDuration sets released. On the next onChildDraw, if the item's bottom edge lies in
 * the zone, the item is hidden and animateDrop flies a copy of its image toward the bottom center,
 * then removes the entry through removeDraggedItem. clearView then rebinds every item and resets
 * the flags, and DragStateListener hears about dragging, zone and removal changes along the way.
 */
package com.quavotia.guigui.business.forum.album;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quavotia.guigui.component.picture.model.PictureMedia;
import com.quavotia.guigui.component.utils.ScreenUtils;
import com.quavotia.guigui.logging.Logger;
import com.quavotia.guigui.utils.AppInfo;
import com.quavotia.guigui.utils.TaskRunner;

import java.util.Collections;
import java.util.List;

/*
 * 相册图片拖动排序
 */
public class AlbumDragCallback extends ItemTouchHelper.Callback {

    /**
     * 滚动方向
     */
    private int dragFlags, swipeFlags;
    /**
     * Notified after every list edit; its positions match mediaList only if it displays that same
     * list object.
     */
    private RecyclerView.Adapter adapter;
    /**
     * 数据集
     */
    private List<PictureMedia> mediaList;
    /**
     * Copy of the dropped image, added to the window's decor view; it is reused across drops and
     * taken down in removeDraggedItem.
     */
    private ImageView floatView;
    /**
     * Set when ItemTouchHelper asks for the release animation's duration, and consumed by the next
     * onChildDraw in the delete zone; resetState clears it after each drag.
     */
    private boolean released;
    /**
     * While this is null, onChildDraw skips all its work, including the default drawing.
     */
    private DragStateListener listener;
    private NestedScrollView scrollView;

    public AlbumDragCallback(RecyclerView.Adapter adapter, List<PictureMedia> mediaList, NestedScrollView scrollView) {
        this.adapter = adapter;
        this.mediaList = mediaList;
        this.scrollView = scrollView;
    }

    /**
     * Tells the listener the drag has left the zone and ended, and clears released so the next
     * drag does not start out marked as released.
     */
    private void resetState() {
        if (listener != null) {
            listener.onDeleteZoneChanged(false);
            listener.onDraggingChanged(false);
        }
        released = false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // 得到拖动ViewHolder的position
        int fromPosition = source.getAdapterPosition();
        // 得到目标ViewHolder的position
        int toPosition = target.getAdapterPosition();
        // Position mediaList.size() is the add tile (see AlbumAdapter), so moves onto it or from
        // it are refused.
        if (toPosition == mediaList.size() || mediaList.size() == fromPosition) {
            return false;
        }
        // Adjacent swaps slide the dragged entry along. Example: moving from 1 to 4 swaps pairs
        // (1,2), (2,3) and (3,4), so the entry ends at 4 and the old entries 2 to 4 each shift
        // left by one.
        if (fromPosition < toPosition) {
            // 分别把中间所有的item的位置重新交换
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mediaList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mediaList, i, i - 1);
            }
        }
        // A single move notification matches the combined effect of the swaps.
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Dragging starts only through startDrag, which AlbumAdapter calls on a long press.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only a staggered grid gets all four drag directions and no swipe. Otherwise the fields
        // keep their last values, which start at 0, so no movement is allowed until a staggered
        // grid has been seen.
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = 0;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    /**
     * Reached only from onChildDraw after its null-listener check, so the listener is expected to
     * be set. The entry is removed at the holder's current adapter position.
     */
    private void removeDraggedItem(RecyclerView.ViewHolder viewHolder) {
        listener.onItemRemoved();
        mediaList.remove(viewHolder.getAdapterPosition());
        adapter.notifyItemRemoved(viewHolder.getAdapterPosition());
        if (floatView != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
            floatView.setImageDrawable(null);
            floatView = null;
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Posted to the main thread so the full rebind runs after ItemTouchHelper finishes
        // clearing the view; this rebind restores the visibility of a hidden item.
        TaskRunner.runOnMain(() -> adapter.notifyDataSetChanged());
        resetState();
        if (listener != null) {
            listener.onDragFinished();
        }
    }

    /**
     * Only image item views get the flying copy; any other view is removed after 100 ms with no
     * animation.
     */
    private void animateDrop(RecyclerView.ViewHolder viewHolder) {
        View v = viewHolder.itemView;
        if (v instanceof ImageView) {
            Activity activity = AppInfo.getBaseActivity(v.getContext());
            // A float view left from an earlier drop is detached from its old parent before it is
            // added again.
            if (floatView == null) {
                floatView = new ImageView(activity);
                floatView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                ((ViewGroup) floatView.getParent()).removeView(floatView);
            }
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(v.getMeasuredWidth(),
                    v.getMeasuredHeight());
            floatView.setLayoutParams(params);
            Drawable imageDrawable = ((ImageView) v).getDrawable();
            floatView.setImageDrawable(imageDrawable);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(floatView, params);

            int y = ScreenUtils.getViewY(viewHolder.itemView);
            int x = ScreenUtils.getViewX(viewHolder.itemView);
            floatView.setTranslationX(x);
            floatView.setTranslationY(y);

            // Moves the copy's center to 30dp above the bottom center while it shrinks to nothing
            // over 200 ms. Example: x 100 and width 200 on a 1080 px wide screen give
            // translationXBy 540 - 200 = 340.
            floatView.animate()
                    .translationYBy(
                            ScreenUtils.getAppScreenHeight() - AppInfo.dpToPx(30.0F) - (y + v.getMeasuredHeight() / 2))
                    .translationXBy(ScreenUtils.getAppScreenWidth() / 2 - (x + v.getMeasuredWidth() / 2))
                    .scaleX(0f)
                    .scaleY(0f)
                    .setDuration(200L)
                    .setListener(new AnimatorListenerAdapter() {
                        // Both cancel and end remove the item, once in total, so removal happens
                        // even if the animation is interrupted.
                        private boolean removed;

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            if (!removed) {
                                removed = true;
                                removeDraggedItem(viewHolder);
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (!removed) {
                                removed = true;
                                removeDraggedItem(viewHolder);
                            }
                        }
                    });
        } else {
            // The 100 ms wait replaces the animation's duration before the entry is removed.
            TaskRunner.runDelayedOnMain(100L, () -> removeDraggedItem(viewHolder));
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
            int actionState, boolean isCurrentlyActive) {
        // The delete zone works only with a listener, and without one not even the default drag
        // offset is drawn.
        if (listener == null) {
            return;
        }
        // After a drop the item is invisible, so it is drawn normally with no zone checks until
        // clearView rebinds it.
        if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            return;
        }

        // The delete zone is the bottom 60dp of the screen, tested against the item's screen Y
        // plus its height.
        int y = ScreenUtils.getViewY(viewHolder.itemView) + viewHolder.itemView.getHeight();
        Logger.info("onChildDraw" + y);
        // Example: a 2000 px screen at density 3 puts the line at 2000 - 180 = 1820, so a 150 px
        // item whose top is at 1700 reaches 1850 and is in the zone.
        if (y >= ScreenUtils.getAppScreenHeight() - AppInfo.dpToPx(60.0F)) {
            listener.onDeleteZoneChanged(true);
            // Only the first frame after release starts the drop. Clearing released first, and
            // hiding the item, keep later frames from starting it again.
            if (released) {
                released = false;
                animateDrop(viewHolder);
                viewHolder.itemView.setVisibility(View.INVISIBLE);
                return;
            }
        } else {
            if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {
                listener.onDraggingChanged(false);
            }

            listener.onDeleteZoneChanged(false);
        }

        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only the start of a drag is reported here; the end is reported through resetState in
        // clearView.
        if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
            if (listener != null) {
                listener.onDraggingChanged(true);
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        // ItemTouchHelper asks for this duration when the user lets go, so the call serves as the
        // release signal for onChildDraw.
        released = true;
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
    }

    public void setDragStateListener(DragStateListener listener) {
        this.listener = listener;
    }

    public interface DragStateListener {
        void onItemRemoved();

        void onDragFinished();

        void onDraggingChanged(boolean dragging);

        void onDeleteZoneChanged(boolean changed);
    }
}
