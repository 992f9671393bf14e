/*
 * One shared instance holds the folder list and the chosen folder for the picture screens. It
 * keeps the references it is given and copies nothing; both read null before they are saved and
 * after clear.
 */
package com.quavotia.guigui.component.picture.data;

import com.quavotia.guigui.component.picture.model.MediaFolder;

import java.util.List;

/**
 * The album folders last scanned, and the folder the grid shows, kept for the picture screens.
 */
public class FolderCache {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final FolderCache instance = new FolderCache();

    private List<MediaFolder> folders;
    private MediaFolder currentFolder;

    public static FolderCache getInstance() {
        return instance;
    }

    public void saveFolders(List<MediaFolder> folders) {
        this.folders = folders;
    }

    public List<MediaFolder> getFolders() {
        return folders;
    }

    public void setCurrentFolder(MediaFolder currentFolder) {
        this.currentFolder = currentFolder;
    }

    public MediaFolder getCurrentFolder() {
        return currentFolder;
    }

    public void clear() {
        folders = null;
        currentFolder = null;
    }
}
