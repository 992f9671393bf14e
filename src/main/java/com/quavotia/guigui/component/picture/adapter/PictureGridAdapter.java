/*
 * Shows media in a grid that can be split by date headers, with an optional camera cell, and keeps
 * a multi-select list capped at maxCount. setMediaList and setShowTimeHeader rebuild rows, a flat
 * list that mixes DateAddedValue headers with PictureMedia items, and getItemCount and
 * getItemViewType map adapter positions onto it. Selection lives in selectedList and is compared
 * by path. toggleSelect, refreshOrder and setSelectedList store each selected item's 1-based order
 * in its orientation field, and refreshSelectIndex copies that number onto the check box text when
 * showOrder is on. PictureSelectListener receives camera clicks, media clicks and selection
 * changes.
 */
package com.quavotia.guigui.component.picture.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavotia.guigui.R;
import com.quavotia.guigui.component.picture.model.DateAddedValue;
import com.quavotia.guigui.component.picture.model.HasDateAdded;
import com.quavotia.guigui.component.picture.model.PictureMedia;
import com.quavotia.guigui.component.utils.AnimationParser;
import com.quavotia.guigui.component.utils.DateUtils;
import com.quavotia.guigui.component.utils.ScreenUtils;
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView;
import com.quavotia.guigui.image.request.ImageLoaderConfig;
import com.quavotia.guigui.image.request.video.PathEncoder;
import com.quavotia.guigui.toast.Toaster;
import com.quavotia.guigui.utils.AppInfo;
import com.quavotia.guigui.utils.ViewUtils2;

import d.d.a.q.h;

import java.util.ArrayList;
import java.util.List;

public class PictureGridAdapter extends RecyclerView.Adapter {

    /**
     * A quarter of the app screen width, passed as both sides to the thumbnail options of every
     * media cell; a 1080 px wide screen gives 270.
     */
    private final int itemSize = ScreenUtils.getAppScreenWidth() / 4;
    private  Context context;
    private boolean showTimeHeader = true;
    private List<HasDateAdded> rows = new ArrayList<>();
    private List<PictureMedia> mediaList = new ArrayList<>();
    private List<PictureMedia> selectedList = new ArrayList<>();
    /**
     * 1 is the default. Mode 2 hides the check area and sends any image or video click to
     * onMediaClick when a listener is set.
     */
    private int selectMode = 1;

    private int maxCount;
    private boolean allowPreview;
    private boolean allowVideoPreview = false;
    private int selectedBackground;
    private boolean showOrder;

    /**
     * With the header on, rows starts with one DateAddedValue for the start of today before any
     * media arrives.
     */
    public PictureGridAdapter(Context context, RecyclerView recyclerView, boolean showTimeHeader, int maxCount, int selectMode, boolean allowPreview, boolean allowVideoPreview, int selectedBackground, boolean showOrder ) {
        this.context = context;
        this.selectMode = selectMode;
        this.showTimeHeader = showTimeHeader;
        this.maxCount = maxCount;
        this.allowPreview = allowPreview;
        this.allowVideoPreview = allowVideoPreview;
        this.selectedBackground = selectedBackground;
        this.showOrder = showOrder;
        if (showTimeHeader) {
            rows.add(new DateAddedValue(DateUtils.getStartOfDay(System.currentTimeMillis()).getTime()));
        }
    }



    public void setShowTimeHeader(boolean showTimeHeader) {
        this.showTimeHeader = showTimeHeader;
        rebuildRows();
    }


    public List<PictureMedia> getMediaList() {
        return mediaList;
    }

    public List<PictureMedia> getSelectedList() {
        return selectedList;
    }


    /**
     * Redraws all cells, renumbers the selection through refreshOrder, then hands selectedList to
     * the listener if one is set.
     */
    public void notifySelectionChanged() {
        notifyDataSetChanged();
        refreshOrder();

        if (listener != null) {
            listener.onSelectionChanged(selectedList);
        }
    }


    /**
     * Walks mediaList in order and inserts a DateAddedValue whenever an item's dateAdded differs
     * from the previous one, so each date gets a single header only if items are already grouped
     * by date. For example, dates A, A, B give header A, item, item, header B, item. With the
     * header on, lastDate starts at the start of today, so media whose dateAdded equals exactly
     * that value fall under the leading header and get no second one.
     */
    public void rebuildRows() {
        rows.clear();
        long lastDate = -1;
        if (showTimeHeader) {
            lastDate = DateUtils.getStartOfDay(System.currentTimeMillis()).getTime();
            rows.add(new DateAddedValue(lastDate));

        }
        for (PictureMedia media : mediaList) {
            if (media.getDateAdded() != lastDate) {
                lastDate = media.getDateAdded();
                rows.add(new DateAddedValue(media.getDateAdded()));
            }
            rows.add(media);
        }

        // An empty mediaList with the header off would leave rows empty, so one DateAddedValue for
        // the current time is added. onBindViewHolder reads rows.get(0) for the camera cell.
        if (rows.size() == 0) {
            rows.add(new DateAddedValue(System.currentTimeMillis()));
        }

        notifyDataSetChanged();
    }

    public void refreshOrder() {
        if (showOrder) {

            int size = selectedList.size();
            // Selected media are numbered from 1 in selection order. Each one's selectNum,
            // recorded at bind, is passed to notifyItemChanged.
            for (int i = 0; i < size; i++) {
                PictureMedia PictureMedia = selectedList.get(i);
                PictureMedia.setOrientation(i + 1);
                notifyItemChanged(PictureMedia.selectNum);

            }
        }

    }


    /**
     * Keeps the caller's list by reference and rebuilds rows from it.
     */
    public void setMediaList(List<PictureMedia> mediaList) {
        this.mediaList =mediaList;
        rebuildRows();
    }

    /**
     * Replaces the selection by reference. Order numbers are then rewritten on the items that list
     * holds.
     */
    public void setSelectedList(List<PictureMedia> selectedList) {
        this.selectedList = selectedList;
        notifySelectionChanged();
    }

    /**
     * Returns 1 for the camera cell, 3 for a date header and 2 for a media item. With the header
     * on, position 0 reads rows[0] (the today header), position 1 is the camera, position 2 reads
     * rows[1] and position 3 reads rows[2]; onBindViewHolder repeats the same mapping.
     */
    @Override
    public int getItemViewType(int position) {
        if (showTimeHeader && (rows.size() == 0 || position == 1)) {
            return 1;
        }


        int index = showTimeHeader ? (position > 1 ? position - 1 : position) : position;
        if (rows.get(index) instanceof DateAddedValue) {
            return 3;
        }

        return 2;
    }


    /**
     * Type 1 inflates the camera layout. Type 3 builds a header row in code whose only child is
     * the TextView, which TimeViewHolder reads as child 0. Any other type inflates the media cell.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_picture_camera, parent, false);
            return new CameraViewHolder(v);
        }
        if (viewType == 3) {
            final LinearLayout timeIndicatorLayout = new LinearLayout(context);
            TextView timeIndicatorTextView = new TextView(context);
            timeIndicatorTextView.setTextAppearance(context, R.style.font_black);
            timeIndicatorTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            timeIndicatorLayout.addView(timeIndicatorTextView);
            timeIndicatorLayout.setBackgroundColor(context.getResources().getColor(R.color.gray_line));
            timeIndicatorLayout.setPadding(AppInfo.dpToPx(15f), AppInfo.dpToPx(4f), AppInfo.dpToPx(15f), AppInfo.dpToPx(4f));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            timeIndicatorLayout.setLayoutParams(lp);
            return new TimeViewHolder(timeIndicatorLayout);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.item_picture_image, parent, false);
            return new MediaViewHolder(v);
        }
    }

    public class CameraViewHolder extends RecyclerView.ViewHolder {
        View cameraView;

        public CameraViewHolder(View cameraView) {
            super(cameraView);
            this.cameraView = cameraView;
        }
    }

    private class TimeViewHolder extends RecyclerView.ViewHolder {
        private TextView title;

        public TimeViewHolder(ViewGroup itemView) {
            super(itemView);
            // Depends on the TextView being the first and only child added in onCreateViewHolder.
            title = (TextView) itemView.getChildAt(0);
        }
    }


    public class MediaViewHolder extends RecyclerView.ViewHolder {

        HiGuiGuiImageView image;
        TextView checkBox;
        LinearLayout checkLayout;
        TextView durationText;
        RelativeLayout durationLayout;


        public MediaViewHolder(View itemView) {
            super(itemView);
            image = (HiGuiGuiImageView) itemView.findViewById(R.id.picture);
            h options = image.getOptions();
            options.b(ImageLoaderConfig.placeholderColor);
            options.a(ImageLoaderConfig.placeholderColor);
            options.c(ImageLoaderConfig.placeholderColor);
            h sizedOptions = options.b_5(false).a_10(true).a_7(itemSize, itemSize);
            sizedOptions.c(itemSize, itemSize);
            sizedOptions.e_5(true).b_4(itemSize, itemSize);
            checkBox = (TextView) itemView.findViewById(R.id.check);
            this.checkLayout = (LinearLayout) itemView.findViewById(R.id.ll_check);
            durationText = (TextView) itemView.findViewById(R.id.tv_duration);
            durationLayout = (RelativeLayout) itemView.findViewById(R.id.rl_duration);
        }

    }


    /**
     * With the header on, one extra position is counted for the camera cell, which has no entry in
     * rows.
     */
    @Override
    public int getItemCount() {
        return !showTimeHeader ? rows.size() : rows.size() + 1;

    }

    /**
     * Matches by path with String.equals rather than by object identity, so a different
     * PictureMedia instance with the same path counts as selected. The check is a linear scan of
     * the selection.
     */
    public boolean isSelected(PictureMedia media) {
        for (PictureMedia mediaModel : selectedList) {
            if (mediaModel.getPath().equals(media.getPath())) {
                return true;
            }
        }
        return false;
    }

    //处理多选事件
    private void toggleSelect(final MediaViewHolder holder, final PictureMedia media) {

        // The check box's selected state, set by updateSelectState when the cell is bound, decides
        // whether this click removes the media or adds it.
        boolean isChecked = holder.checkBox.isSelected();
        // Adding is refused once the list holds maxCount items, but removing is still allowed.
        // With maxCount 9 and 9 items selected, tapping an unchecked cell only shows the error
        // toast.
        if (selectedList.size() >= maxCount && !isChecked) {
            Toaster.showErrorAfter(context.getString(R.string.picture_message_max_num, maxCount), 50L);
            return;

        }
        if (isChecked) {
            // The break right after remove stops the for-each before its iterator advances over
            // the changed list; with an ArrayList the next step would throw
            // ConcurrentModificationException.
            for (PictureMedia checkMedia : selectedList) {
                if (checkMedia.getPath().equals(media.getPath())) {
                    selectedList.remove(checkMedia);
                    refreshOrder();
                    break;
                }
            }

            // The remaining selected items may have new order numbers, so each one still in rows
            // is redrawn. The +1 with the header on skips the camera cell, because rows[i] for i
            // of 1 or more sits at position i + 1.
            for (PictureMedia checkPictureMedia : selectedList) {
                int index = rows.indexOf(checkPictureMedia);
                if (index >= 0) {
                    notifyItemChanged(index + (showTimeHeader ? 1 : 0));
                }
            }
        } else {
            // A new pick gets the next order number, so the third selected item gets 3.
            selectedList.add(media);
            media.setOrientation(selectedList.size());
        }

        notifyItemChanged(holder.getAdapterPosition());
        // The check animation is requested only for a user toggle; onBindViewHolder passes false.
        updateSelectState(holder, !isChecked, true);

        if (listener != null) {
            listener.onSelectionChanged(selectedList);

        }

    }

    /**
     * Resolves the row with the same position-to-index mapping as getItemViewType, then binds by
     * type. The camera cell gets a null model.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        final HasDateAdded model = type == 1 ? null : (rows.get(showTimeHeader ? (position > 1 ? position - 1 : position) : position));
        if (type == 1) {
            CameraViewHolder cameraViewHolder = (CameraViewHolder) holder;
            cameraViewHolder.cameraView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCameraClick();

                    }
                }
            });
        } else if (type == 3) {
            DateAddedValue dateAddedValue = (DateAddedValue) model;
            TimeViewHolder timeViewHolder = (TimeViewHolder) holder;
            timeViewHolder.title.setText(DateUtils.formatRelativeDate(dateAddedValue.getDateAdded()));
        } else {
            final MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
            final PictureMedia media = (PictureMedia) model;
            // Stores this holder's adapter position so refreshOrder can pass it back to notifyItemChanged later.
            media.selectNum = mediaViewHolder.getAdapterPosition();
            final int mediaType = media.getMediaType();
            mediaViewHolder.checkBox.setBackgroundResource(selectedBackground);
            // Mode 2 hides the check area but keeps its space in the cell.
            if (selectMode == 2) {
                mediaViewHolder.checkLayout.setVisibility(View.INVISIBLE);
            } else {
                mediaViewHolder.checkLayout.setVisibility(View.VISIBLE);
            }
            if (showOrder) {
                refreshSelectIndex(mediaViewHolder, media);
            }
            updateSelectState(mediaViewHolder, isSelected(media), false);
            if (mediaType == 2) {
                long editDuration = media.getDuration();
                mediaViewHolder.durationLayout.setVisibility(View.VISIBLE);
                // Video cells show a duration label from formatDuration, so 95000 ms shows as
                // 01:35.
                mediaViewHolder.durationText.setText("时长：" + formatDuration(editDuration));
            } else {
                mediaViewHolder.durationLayout.setVisibility(View.INVISIBLE);
            }
            mediaViewHolder.image.setShowImageFrom(false);
            String path = media.getPath();
            String imagePath = mediaType == 2 ? PathEncoder.encode(path) : path;
            mediaViewHolder.image.a(imagePath);

            // The check area gets its own toggle listener only when a preview is allowed, since a
            // tap on the cell itself may then go to onMediaClick instead of toggling.
            if (allowPreview || allowVideoPreview) {
                mediaViewHolder.checkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleSelect(mediaViewHolder, media);
                    }
                });
            }
            mediaViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewUtils2.isDoubleClick(v)) {
                        return;
                    }
                    // Videos go to onMediaClick in mode 2 or when video preview is allowed, and
                    // images go there in mode 2 or when image preview is allowed. In any other
                    // case, or when no listener is set, the click toggles selection.
                    if (mediaType == 2 && (selectMode == 2 || allowVideoPreview)) {
                        if (listener != null) {
                            listener.onMediaClick(media, mediaList.indexOf(media), mediaViewHolder.image);
                            return;
                        }
                    }
                    if (mediaType == 1 && (selectMode == 2 || allowPreview)) {

                        if (listener != null) {
                            listener.onMediaClick(media, mediaList.indexOf(media), mediaViewHolder.image);
                            return;
                        }
                    }
                    toggleSelect(mediaViewHolder, media);
                }
            });
        }

        // 以日期作为无障碍描述
        if (model != null) {
            // The description is the raw millisecond dateAdded of the header or item. The camera
            // cell has no model, so it takes the first row's value.
            holder.itemView.setContentDescription(String.valueOf(model.getDateAdded()));
        } else {
            holder.itemView.setContentDescription(String.valueOf(rows.get(0).getDateAdded()));
        }
    }

    /**
     * A selected cell gets an Integer.MIN_VALUE filter, which is 0x80000000 as an ARGB colour, so
     * half-transparent black. An unselected cell gets the lighter 0x20000000 tint.
     */
    public void updateSelectState(MediaViewHolder holder, boolean isSelected, boolean enableAnim) {
        holder.checkBox.setSelected(isSelected);
        if (isSelected) {
            if (enableAnim) {
                Animation animation = AnimationParser.loadAnimation(context, R.anim.modal_in);
                if (animation != null) {
                    holder.checkBox.startAnimation(animation);
                }
            }
            holder.image.setColorFilter(Integer.MIN_VALUE, PorterDuff.Mode.SRC_ATOP);
        } else {
            holder.image.setColorFilter(0x20000000, PorterDuff.Mode.SRC_ATOP);
        }
    }

    private PictureSelectListener listener;

    public void setListener(PictureSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Splits milliseconds into whole minutes and rounded seconds and pads each to two digits. For
     * example, 95000 gives 1 minute and 35.0 seconds, so 01:35. Minutes are not capped, so 6000000
     * gives 100:00.
     */
    public String formatDuration(long duration) {
        long s = duration / (1000 * 60);
        float f = (duration % 60000) / 1000f;
        long m = Math.round(f);
        String text = "";
        if (s < 10) {
            text += "0";
        }
        text += s + ":";

        if (m < 10) {
            text += "0";
        }
        text += m;

        return text;
    }


    public interface PictureSelectListener {
        void onMediaClick(PictureMedia PictureMedia, int position, View v);

        void onSelectionChanged(List<PictureMedia> selectList);
        void onCameraClick();
    }


    //刷新已选中图片的顺序
    private void refreshSelectIndex(MediaViewHolder holder, PictureMedia media) {
        // The label is cleared first so a recycled cell shows nothing unless this media's path is
        // in selectedList. When it is, that entry's order number is copied onto this instance and
        // shown.
        holder.checkBox.setText("");
        for (PictureMedia checkMedia : selectedList) {
            if (checkMedia.getPath().equals(media.getPath())) {
                media.setOrientation(checkMedia.getOrientation());
                holder.checkBox.setText(String.valueOf(media.getOrientation()));
            }
        }
    }
}
