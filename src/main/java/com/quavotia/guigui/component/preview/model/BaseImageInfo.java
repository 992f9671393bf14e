/*
 * Parcelable snapshot of an image's on-screen rect, its size, scale type and zoomable flag. A
 * width or height of -1 is replaced from the rect when one is given, and the setters return this
 * for chaining. The field order in writeToParcel must match the Parcel constructor.
 */
package com.quavotia.guigui.component.preview.model;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class BaseImageInfo implements Parcelable {

    private ImageView.ScaleType scaleType;

    private RectF rect;
    private int width;
    private int height;
    private boolean zoomable;

    public BaseImageInfo(@Nullable RectF rect, int w, int h) {
        this.rect = rect;
        this.width = w;
        this.height = h;

        // If either size is -1, both are taken from the rect. A 100x200 rect with w=-1 and h=50
        // gives width 100 and height 200. With a null rect, -1 values stay.
        if (this.rect != null && (this.width == -1 || this.height == -1)) {
            this.width = (int) this.rect.width();
            this.height = (int) this.rect.height();
        }
    }

    public BaseImageInfo setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    @Nullable
    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public boolean isZoomable() {
        return zoomable;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null scale type is stored as -1, otherwise as the enum ordinal, which the Parcel
        // constructor maps back through values().
        parcel.writeInt(scaleType == null ? -1 : scaleType.ordinal());
        parcel.writeParcelable(rect, i);
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeByte(this.zoomable ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public RectF getRect() {
        return rect;
    }

    public BaseImageInfo setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        return this;
    }

    protected BaseImageInfo(Parcel in) {
        // Reads in the same order writeToParcel writes: scale type, rect, width, height, then the
        // zoomable byte.
        int tmpScaleType = in.readInt();
        this.scaleType = tmpScaleType == -1 ? null : ImageView.ScaleType.values()[tmpScaleType];
        this.rect = in.readParcelable(RectF.class.getClassLoader());
        this.width = in.readInt();
        this.height = in.readInt();
        this.zoomable = in.readByte() != 0;
    }

    public static final Parcelable.Creator<BaseImageInfo> CREATOR = new Parcelable.Creator<BaseImageInfo>() {
        @Override
        public BaseImageInfo createFromParcel(Parcel source) {
            return new BaseImageInfo(source);
        }

        @Override
        public BaseImageInfo[] newArray(int size) {
            return new BaseImageInfo[size];
        }
    };
}
