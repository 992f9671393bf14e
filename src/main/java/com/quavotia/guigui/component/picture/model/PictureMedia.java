/*
 * Describes one listed or picked media item: its source path, optional cut and compressed copies,
 * duration, modification time, orientation, media type and selection state. It travels between
 * components as a Parcelable. The four-argument constructor derives dateAdded from the
 * modification time for HasDateAdded, and equality rests on the path alone.
 */
package com.quavotia.guigui.component.picture.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavotia.guigui.component.utils.DateUtils;

public class PictureMedia implements HasDateAdded, Parcelable {
    private boolean selected;    // 是否选中
    private String path;
    private String cutPath;
    private String compressPath;
    private long duration;
    private long dateModified;
    private long dateAdded; // 添加的日期
    private int orientation;
    private boolean compressed;
    private boolean cut;
    private int mediaType;

    /**
     * Public and written directly by callers; it is parcelled along with the other fields.
     */
    public int selectNum; // 被选中的顺序

    public PictureMedia(String path, long dateModified, long duration, int mediaType) {
        this.path = path;
        this.duration = duration;
        this.dateModified = dateModified;
        this.mediaType = mediaType;
        // Must run after dateModified is assigned, since it reads that field.
        computeDateAdded();
    }

    /**
     * A zero modification time stays zero without calling DateUtils. Any other value becomes the
     * getTime() of what DateUtils.getStartOfDay returns for it.
     */
    private void computeDateAdded() {
        if (dateModified == 0) {
            dateAdded = 0;
        } else {
            dateAdded = DateUtils.getStartOfDay(dateModified).getTime();
        }
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Compares only path, so two items for the same file are equal even if their cut paths,
     * selection or dates differ. List and set lookups of PictureMedia match entries this way, and
     * hashCode follows the same rule.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || PictureMedia.class != o.getClass()) return false;

        PictureMedia that = (PictureMedia) o;

        return path != null ? path.equals(that.path) : that.path == null;
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }


    public String getCutPath() {
        return cutPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public long getDuration() {
        return duration;
    }

    public long getDateModified() {
        return dateModified;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public long getDateAdded() {
        return dateAdded;
    }

    public PictureMedia() {
    }

    /**
     * Leaves dateAdded and dateModified at 0, since only the four-argument constructor derives
     * dateAdded.
     */
    public PictureMedia(String path, int mediaType) {
        this.path = path;
        this.mediaType = mediaType;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor must mirror; booleans take one
     * byte each.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.cutPath);
        dest.writeString(this.compressPath);
        dest.writeLong(this.duration);
        dest.writeLong(this.dateModified);
        dest.writeLong(this.dateAdded);
        dest.writeByte(this.compressed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.cut ? (byte) 1 : (byte) 0);
        dest.writeInt(this.orientation);
        dest.writeInt(this.mediaType);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.selectNum);
    }

    /**
     * Restores dateAdded as written instead of recomputing it from dateModified, and reads every
     * field in writeToParcel's order.
     */
    protected PictureMedia(Parcel in) {
        this.path = in.readString();
        this.cutPath = in.readString();
        this.compressPath = in.readString();
        this.duration = in.readLong();
        this.dateModified = in.readLong();
        this.dateAdded = in.readLong();
        this.compressed = in.readByte() != 0;
        this.cut = in.readByte() != 0;
        this.orientation = in.readInt();
        this.mediaType = in.readInt();
        this.selected = in.readByte() != 0;
        this.selectNum = in.readInt();
    }

    public static final Creator<PictureMedia> CREATOR = new Creator<PictureMedia>() {
        @Override
        public PictureMedia createFromParcel(Parcel source) {
            return new PictureMedia(source);
        }

        @Override
        public PictureMedia[] newArray(int size) {
            return new PictureMedia[size];
        }
    };

    public int getMediaType() {
        return mediaType;
    }

    public boolean isSelected() {
        return selected;
    }
}
