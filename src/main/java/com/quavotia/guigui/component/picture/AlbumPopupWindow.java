/*
 * Shows a list of media folders in a drop-down window as wide as the screen and reports the folder
 * the user picks. The constructor stores the folders and a copy of the selected media. initView
 * then builds the RecyclerView and adapter. updateView either fills the adapter or shows an empty
 * message, so it must run after initView. updateSelection marks every folder that holds selected
 * items with a count. A folder click goes to OnAlbumSelectListener before the window dismisses
 * itself.
 */
package com.quavotia.guigui.component.picture;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.quavotia.guigui.R;
import com.quavotia.guigui.component.picture.adapter.AlbumFolderAdapter;
import com.quavotia.guigui.component.picture.model.MediaFolder;
import com.quavotia.guigui.component.picture.model.PictureMedia;
import com.quavotia.guigui.component.utils.ScreenUtils;
import com.quavotia.guigui.component.adapter.layout.LinearLayoutManager;
import com.quavotia.guigui.image.decoration.divider.ListDividerDecoration;
import com.quavotia.guigui.utils.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AlbumPopupWindow extends PopupWindow implements View.OnClickListener, AlbumFolderAdapter.OnFolderClickListener {
    private TextView emptyView;
    private AlbumFolderAdapter albumAdapter;

    private int maxHeight;
    private int mediaType;
    private final Context context;


    private OnAlbumSelectListener listener;
    /**
     * A non-null list from the caller replaces this one and is kept as that same list object, not
     * copied. A null argument leaves this empty list.
     */
    private List<MediaFolder> albums = new ArrayList<>();//数据源
    /**
     * Filled by copying in the constructor, so later edits to the caller's list don't change which
     * folders get marked.
     */
    private List<PictureMedia> selectedMedia = new ArrayList<>();

    private RecyclerView albumList;
    private View contentView;

    public AlbumPopupWindow(Context context, List<MediaFolder> albums, List<PictureMedia> selectedMedia, int mediaType) {
        this.context = context;

        if (albums != null) {
            this.albums = albums;
        }

        if (selectedMedia != null) {
            this.selectedMedia.addAll(selectedMedia);
        }
        this.mediaType = mediaType;

        initView();
        updateView();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.pw_picture_album, null);
        //设置弹出窗体的View
        this.setContentView(contentView);


        albumList = contentView.findViewById(R.id.recycler_view);
        emptyView = contentView.findViewById(R.id.tv_empty);
        emptyView.setOnClickListener(this);
        albumAdapter = new AlbumFolderAdapter(context, albumList);


        LinearLayoutManager manager = new LinearLayoutManager(context);
        albumList.setItemAnimator(new DefaultItemAnimator());
        albumList.addItemDecoration(new ListDividerDecoration.Builder(context)
                .setSize(AppInfo.dpToPx(0.5F))
                .setColor(context.getResources().getColor(R.color.gray_line))
                .build());
        albumList.setLayoutManager(manager);
        albumList.setAdapter(albumAdapter);


        albumAdapter.setOnFolderClickListener(this);

        //设置弹出窗体的宽
        setWidth(ScreenUtils.getAppScreenWidth());
        //设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Posted to the list so it runs later. It lowers the window height to maxHeight only when
        // maxHeight is positive and the value from getHeight exceeds it.
        albumList.post(() -> {
            int measuredHeight = getHeight();
            if (measuredHeight > maxHeight && maxHeight > 0) {
                setHeight(maxHeight);
            }
        });
        //设置弹出窗体可点击
        setFocusable(true);
        //设置弹出窗体的背景
        setBackgroundDrawable(new BitmapDrawable());

        setOutsideTouchable(true);

    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    protected void updateView() {

        // With folders present, the adapter is filled and the folders are marked. With none, the
        // empty view is shown with text chosen by media type.
        if (albums.size() > 0) {
            emptyView.setVisibility(View.GONE);
            albumAdapter.setFolders(albums);
            updateSelection(selectedMedia);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            // mediaType 1 picks the no-photo text and 2 picks the no-video text. Any other value
            // leaves the empty view's text as laid out.
            switch (mediaType) {
                case 1:
                    emptyView.setText(context.getString(R.string.picture_no_photo));
                    break;
                case 2:
                    emptyView.setText(context.getString(R.string.picture_no_video));
                    break;
            }
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void onClick(View v) {
    }

    public void setOnAlbumSelectListener(OnAlbumSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Recomputes each folder's checked flag and index from the selected media, matched by path.
     */
    private void updateSelection(List<PictureMedia> medias) {
        try {
            if (medias == null) {
                medias = new ArrayList<>();
            }

            List<MediaFolder> folders = albumAdapter.getFolders();
            // Clears marks left by an earlier pass, so a folder with no selected items no longer
            // shows a count.
            for (MediaFolder folder : folders) {
                if (folder.isChecked()) {
                    folder.setIndex(0);
                    folder.setChecked(false);
                }
            }

            if (medias.size() > 0) {
                // index counts matches between the folder's items and the selected list. A folder
                // of five items with two of them selected ends checked with index 2. A path listed
                // twice in the selection counts twice.
                for (MediaFolder folder : folders) {
                    int index = 0;
                    List<PictureMedia> items = folder.getMedias();
                    for (PictureMedia imageFolder : items) {
                        String path = imageFolder.getPath();
                        for (PictureMedia sel : medias) {
                            if (path.equals(sel.getPath())) {
                                index++;
                                folder.setChecked(true);
                                folder.setIndex(index);
                            }

                        }
                    }
                }
            }
            albumAdapter.setFolders(folders);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFolderClick(String folderId, List<PictureMedia> media) {
        // A folder with no media is ignored and the window stays open. Otherwise the listener gets
        // the folder id and its media, and then the window closes.
        if (media != null && media.size() > 0) {
            notifyAlbumSelected(folderId, media);
            if(listener != null) {
                listener.onAlbumSelected(folderId, media);
            }
            dismiss();
        }
    }

    private void notifyAlbumSelected(String folderId,List<PictureMedia> media) {
    }

    public interface OnAlbumSelectListener {
         void onAlbumSelected(String folderName, List<PictureMedia> medias);
    }
}
