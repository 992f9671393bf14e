/*
 * Shows up to nine picked media as square tiles in a RecyclerView grid, followed by an add tile
 * while fewer than nine are present. getItemCount, getItemViewType and getItem share one rule:
 * when the list holds fewer than nine, position size is the add tile. Tapping a media tile opens
 * the image preview with this adapter as the transition source, so the preview can find the tapped
 * view and remove entries through removeItem. A long press starts a drag through an
 * ItemTouchHelper stored on the RecyclerView. The list is held by reference and read on every
 * call, so outside edits must be followed by a notify call.
 */
package com.quavotia.guigui.business.forum.album;

import android.annotation.SuppressLint;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.quavotia.guigui.R;
import com.quavotia.guigui.component.picture.model.PictureMedia;
import com.quavotia.guigui.image.request.ImageLoaderConfig;
import com.quavotia.guigui.model.entity.MediaBean;
import com.quavotia.guigui.helper.preview.ImagePreview;
import com.quavotia.guigui.toast.Toaster;
import com.quavotia.guigui.utils.AppInfo;
import com.quavotia.guigui.utils.ViewUtils2;

import d.d.a.q.h;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格相册适配器
 */
public class AlbumAdapter extends RecyclerView.Adapter implements ImagePreview.ImageTransitionSource {

    /**
     * Optional; while it is null, add tile taps and removals are not reported.
     */
    private AlbumActionListener listener;
    /**
     * The caller's list itself, not a copy, so positions here follow any edits made to it
     * elsewhere once the adapter is notified.
     */
    private final List<PictureMedia> mediaList;
    private final RecyclerView recyclerView;
    /**
     * Edge length in pixels of a media tile; the add tile is drawn 5dp smaller.
     */
    private final int itemSize;

    public AlbumAdapter(@NonNull RecyclerView recyclerView, @NonNull List<PictureMedia> data, int itemSize) {
        this.recyclerView = recyclerView;
        this.mediaList = data;
        this.itemSize = itemSize;
    }

    public AlbumAdapter setListener(AlbumActionListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is a media tile and anything else is the add tile, matching what getItemViewType
        // returns.
        if (viewType == 1) {
            return new MediaViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_album, parent, false), itemSize);
        } else {
            return new AddViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_album_add, parent, false), itemSize - AppInfo.dpToPx(5.0F));
        }
    }

    /**
     * Returns null for the add tile. Example: with 4 media, positions 0 to 3 give media and
     * position 4 gives null; with 9 media there is no add tile and every position maps into the
     * list.
     */
    public PictureMedia getItem(int position) {
        int size = mediaList.size();
        if (size < 9 && position == size) {
            return null;
        }
        return mediaList.get(position);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindMedia(MediaViewHolder holder, PictureMedia media) {
        // The cut path is what gets loaded, and removeItem and getTransitionView match entries by
        // that same path.
        holder.imageView.a(media.getCutPath());
        holder.imageView.setOnClickListener(v -> {
            if (ViewUtils2.isDoubleClick(v)) {
                return;
            }
            // The whole album is converted for the preview, and any entry that parseMedia returns
            // null for is left out.
            List<MediaBean> mediaBeans = new ArrayList<>(mediaList.size());

            for (PictureMedia m : mediaList) {
                MediaBean mediaBean = MediaBean.parseMedia(m);
                if (mediaBean != null) {
                    mediaBeans.add(mediaBean);
                }
            }

            if (mediaBeans.isEmpty()) {
                Toaster.showError("图片预览失败");
                return;
            }
            // The start index is looked up at click time, so a tile moved by dragging opens at its
            // current place.
            ImagePreview.open(AppInfo.getBaseActivity(recyclerView.getContext()),
                    mediaBeans, null, mediaList.indexOf(media), 0L, this);
        });

        holder.imageView.setOnLongClickListener(v -> {
            // The ItemTouchHelper must already be stored as the R.id.touch_helper tag on the
            // RecyclerView; this long press is the only way a drag starts, because
            // AlbumDragCallback turns off long-press dragging.
            ItemTouchHelper itemTouchHelper = (ItemTouchHelper) recyclerView
                    .getTag(R.id.touch_helper);
            itemTouchHelper.startDrag(holder);
            // Returning true consumes the long press, so it does not also fire the click listener.
            return true;
        });

        // AlbumDragCallback hides the dragged item view when it is dropped in the delete zone, and
        // this holder's item view is the image view itself, so rebinding makes a reused tile
        // visible again.
        holder.imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A fresh listener is set on each bind; with no listener set, a tap on the add tile does
        // nothing.
        if (getItemViewType(position) == 0) {
            ((AddViewHolder) holder).rootView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAddClick();
                }
            });
        } else {
            PictureMedia media = getItem(position);
            MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
            // Resets opacity so a reused holder is fully opaque whatever alpha it had before.
            mediaViewHolder.itemView.setAlpha(1f);
            bindMedia(mediaViewHolder, media);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int size = mediaList.size();
        // Same add tile rule as getItem: only position size, and only when the list holds fewer
        // than nine.
        if (size < 9 && position == size) {
            return 0;
        }
        return 1;
    }

    @Override
    public void removeItem(MediaBean media, int position) {
        // The media is matched by cut path against the preview's URL, and the position argument is
        // not used. Only the first match is removed, and the listener is told afterwards. A full
        // album had no add tile, so removing from 9 also inserts it at the end.
        for (int i = 0; i < mediaList.size(); i++) {
            PictureMedia m = mediaList.get(i);
            if (m.getCutPath().equals(media.getUrl())) {
                mediaList.remove(m);
                notifyItemRemoved(i);
                if (mediaList.size() == 8) {
                    notifyItemInserted(8);
                }
                if (listener != null) {
                    listener.onMediaRemoved();
                }
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        int size = mediaList.size();
        // Example: 3 media give 4 items, and 9 media give 9 items with no add tile.
        return size < 9 ? size + 1 : size;
    }

    /**
     * Position changes reported through the transition source interface need no action here.
     */
    @Override
    public void setPosition(int position, int previousPosition) {

    }

    /**
     * The root of item_album must itself be the image view type used in the cast below. It is
     * sized square, and its loading options are set once for each holder.
     */
    private class MediaViewHolder extends RecyclerView.ViewHolder {
        d.d.a.b imageView;

        public MediaViewHolder(View itemView, int itemSize) {
            super(itemView);
            imageView = (d.d.a.b) itemView;
            imageView.getLayoutParams().height = itemSize;
            imageView.getLayoutParams().width = itemSize;
            imageView.setLayoutParams(imageView.getLayoutParams());

            // Options are set when the holder is created, not on each bind, so every image loaded
            // into this holder shares them, including ImageLoaderConfig's placeholder color.
            h builder = imageView.getOptions()
                    .e_5(true);
            builder.g(true);
            builder.b(ImageLoaderConfig.placeholderColor);
        }
    }

    public int getItemSize() {
        return itemSize;
    }

    @Nullable
    @Override
    public View getTransitionView(MediaBean media, int position) {
        // Positions at or past the item count cannot be tiles. Beyond that, the tile is found by
        // cut path rather than by position, because dragging may have moved it.
        if (position >= getItemCount()) {
            return null;
        }

        for (int i = 0; i < mediaList.size(); i++) {
            PictureMedia item = mediaList.get(i);
            if (item.getCutPath().equals(media.getUrl())) {
                // Null when that tile is not laid out, for example when it is scrolled off screen;
                // the loop then stops at the first match and the method returns null.
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                if (holder instanceof MediaViewHolder) {
                    return ((MediaViewHolder) holder).imageView;
                }
                break;
            }
        }
        return null;
    }

    @Override
    public RectF getTransitionRect(View view) {
        return null;
    }

    /**
     * Sizes the root of item_album_add to a square of the given edge; taps on it are wired in
     * onBindViewHolder.
     */
    private class AddViewHolder extends RecyclerView.ViewHolder {
        View rootView;

        public AddViewHolder(View itemView, int itemSize) {
            super(itemView);
            rootView = itemView;
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            layoutParams.height = itemSize;
            layoutParams.width = itemSize;
            rootView.setLayoutParams(layoutParams);
        }
    }

    /**
     * onAddClick fires when the add tile is tapped, and onMediaRemoved fires after removeItem
     * drops an entry.
     */
    public interface AlbumActionListener {
        void onAddClick();

        void onMediaRemoved();
    }
}
