/*
 * Lists album folders in a RecyclerView, one row per MediaFolder showing its cover, name, item
 * count and an index badge that appears only while the folder is checked. setFolders swaps the
 * whole backing list and redraws every row, and getFolders returns that same list. Each bound row
 * captures its own folder. A click that ViewUtils2.isDoubleClick does not reject hands the
 * folder's name and medias to the listener from setOnFolderClickListener, so that listener must be
 * set before rows can be clicked.
 */
package com.quavotia.guigui.component.picture.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavotia.guigui.R;
import com.quavotia.guigui.component.picture.model.MediaFolder;
import com.quavotia.guigui.component.picture.model.PictureMedia;
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView;
import com.quavotia.guigui.image.request.ImageLoaderConfig;
import com.quavotia.guigui.image.request.video.PathEncoder;
import com.quavotia.guigui.utils.ViewUtils2;

import d.d.a.q.h;
import d.d.a.q.k0;
import d.d.a.q.o;

import java.util.ArrayList;
import java.util.List;

public class AlbumFolderAdapter extends RecyclerView.Adapter {
    private List<MediaFolder> folders = new ArrayList<>();
    private Context context;

    /**
     * The RecyclerView argument is accepted but not stored; only the context is kept, and it is
     * used to inflate rows.
     */
    public AlbumFolderAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;

    }

    /**
     * The list is kept by reference, not copied, so later changes to the caller's list appear
     * after the next notify call.
     */
    public void setFolders(List<MediaFolder> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    public List<MediaFolder> getFolders() {
        return folders;
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_picture_album_folder, parent, false);
        return new FolderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FolderViewHolder viewHolder = (FolderViewHolder) holder;
        final MediaFolder folder = folders.get(position);
        String name = folder.getName();
        int imageNum = folder.getCount();
        String imagePath = folder.getCoverPath();
        boolean isChecked = folder.isChecked();
        // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
        // when a folder is checked or unchecked.
        if (isChecked) {
            viewHolder.countBadge.setVisibility(View.VISIBLE);
            // Appending an empty string turns the int index into text, because an int passed
            // straight to setText would be read as a string resource id.
            viewHolder.countBadge.setText(folder.getIndex() + "");
        } else {
            viewHolder.countBadge.setVisibility(View.INVISIBLE);
        }
        int mediaType = folder.getType();
        // Covers of type 2 go through PathEncoder.encode, the same rule PictureGridAdapter applies
        // to media of type 2; other types use the raw cover path.
        String firstImagePath = mediaType == 2 ? PathEncoder.encode(imagePath) : imagePath;
        // 封面
        o requestManager = viewHolder.cover.a(firstImagePath);
        if (requestManager != null) {
            requestManager.a(k0.HIGH);
        }
        // The count is wrapped in parentheses, so a folder with 12 items shows "(12)".
        viewHolder.imageCount.setText("(" + imageNum + ")");
        viewHolder.folderName.setText(name);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ViewUtils2.isDoubleClick(v)) {
                    return;
                }
                if (folderListener != null) {
                    notifyDataSetChanged();
                }
                folderListener.onFolderClick(folder.getName(), folder.getMedias());
            }
        });

    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * Looks up the row's views once per inflated row and adjusts the cover's options object here
     * at creation, so reused holders keep those options across binds instead of redoing them on
     * each bind.
     */
    class FolderViewHolder extends RecyclerView.ViewHolder {
        HiGuiGuiImageView cover;
        TextView folderName;
        TextView imageCount;
        TextView countBadge;

        public FolderViewHolder(View itemView) {
            super(itemView);
            cover = (HiGuiGuiImageView) itemView.findViewById(R.id.first_image);
            h options = cover.getOptions().e_5(true);
            options.b(ImageLoaderConfig.placeholderColor);
            options.a(ImageLoaderConfig.placeholderColor);
            options.c(ImageLoaderConfig.placeholderColor);
            options.g(true);
            folderName = (TextView) itemView.findViewById(R.id.tv_folder_name);
            imageCount = (TextView) itemView.findViewById(R.id.image_num);
            countBadge = (TextView) itemView.findViewById(R.id.tv_img_num);
        }
    }


    public interface OnFolderClickListener {
        void onFolderClick(String folderName, List<PictureMedia> medias);

    }

    private OnFolderClickListener folderListener;

    public void setOnFolderClickListener(OnFolderClickListener listener) {
        this.folderListener = listener;
    }


}
