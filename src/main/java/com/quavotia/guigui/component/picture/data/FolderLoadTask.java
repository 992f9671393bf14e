/*
 * doInBackground queries MediaStore's external images or videos in sortOrder and files each entry
 * twice: into the all-media folder at index 0, and into the folder for its parent directory, which
 * folderOf makes on first sight. add keeps each folder's cover and count in step with its list.
 */
package com.quavotia.guigui.component.picture.data;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.quavotia.guigui.component.picture.model.MediaFolder;
import com.quavotia.guigui.component.picture.model.PictureMedia;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads the images (media type 1) or videos (media type 2) that MediaStore lists, in the given
 * order, into folders by directory, after a first folder with all of them (named "", which the
 * picture screen shows as all media).
 */
public class FolderLoadTask extends AsyncTask<Void, Void, ArrayList<MediaFolder>> {

    private final Context context;
    private final int mediaType;
    private final String sortOrder;

    public FolderLoadTask(Context context, int mediaType, String sortOrder) {
        // The application context keeps the task from holding an activity while it runs.
        this.context = context.getApplicationContext();
        this.mediaType = mediaType;
        this.sortOrder = sortOrder;
    }

    @Override
    protected ArrayList<MediaFolder> doInBackground(Void... voids) {
        boolean video = mediaType == 2;
        ArrayList<MediaFolder> folders = new ArrayList<>();
        MediaFolder all = new MediaFolder();
        all.setName("");
        all.setType(mediaType);
        folders.add(all);
        String[] columns = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED};
        try (Cursor cursor = context.getContentResolver().query(
                video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, sortOrder)) {
            // A null cursor gives just the empty all-media folder; cancelling stops the scan and
            // returns the folders filled so far.
            while (cursor != null && cursor.moveToNext() && !isCancelled()) {
                String path = cursor.getString(0);
                // DATE_MODIFIED is in seconds and is turned into milliseconds, so 5 becomes 5000;
                // images get a duration of 0.
                PictureMedia media = new PictureMedia(path, cursor.getLong(1) * 1000, video ? cursor.getLong(2) : 0, mediaType);
                add(all, media);
                add(folderOf(folders, new File(path).getParentFile()), media);
            }
        }
        return folders;
    }

    private MediaFolder folderOf(ArrayList<MediaFolder> folders, File directory) {
        String name = directory == null ? "" : directory.getName();
        // The search starts at 1 to skip the all-media folder, and it matches by directory name
        // alone.
        for (int i = 1; i < folders.size(); i++) {
            if (folders.get(i).getName().equals(name)) {
                return folders.get(i);
            }
        }
        MediaFolder folder = new MediaFolder();
        folder.setName(name);
        folder.setType(mediaType);
        // index is the folder's place in the list, so the all-media folder is 0 and new folders
        // count up from 1.
        folder.setIndex(folders.size());
        folders.add(folder);
        return folder;
    }

    private static void add(MediaFolder folder, PictureMedia media) {
        if (folder.getMedias().isEmpty()) {
            // The first media filed, which is first in sortOrder, becomes the cover.
            folder.setCoverPath(media.getPath());
        }
        folder.getMedias().add(media);
        folder.setCount(folder.getMedias().size());
    }
}
