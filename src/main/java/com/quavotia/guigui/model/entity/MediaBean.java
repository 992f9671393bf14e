/*
 * Describes one image by its url, byte size, width, height, file-type string, derived type code
 * and a color int. Static parseMedia overloads build instances from a url (via ImageUrlParser),
 * from a file (by sniffing its image type and measuring it), or from a PictureMedia path. The
 * numeric type is derived from fileType inside setFileType, and isImage, isGif, isJpg and
 * isLongImage read that code. Instances compare and hash by url alone. Parcelable writes and reads
 * every field in one fixed order.
 */
package com.quavotia.guigui.model.entity;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.annotation.JSONField;
import com.quavotia.guigui.component.picture.model.PictureMedia;
import com.quavotia.guigui.component.utils.ImageFileUtils;
import com.quavotia.guigui.component.utils.FileUtils;
import com.quavotia.guigui.component.utils.bitmap.BitmapUtils;
import com.quavotia.guigui.image.params.ImageOptions;
import com.quavotia.guigui.image.params.ImageUrlParser;
import com.quavotia.guigui.imagetype.ImageType;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class MediaBean implements Serializable, Parcelable {
    public static final String JPG = "jpg";
    public static final String GIF = "gif";
    public static final String PNG = "png";
    /**
     * TYPE_ codes mirror the JPG, GIF and PNG strings. setFileType converts the string into the
     * code, and TYPE_UNKNOWN stays in place when the string matches none of them.
     */
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_JPG = 1;
    public static final int TYPE_GIF = 2;
    public static final int TYPE_PNG = 3;
    protected long size;
    protected int width;
    protected int height;
    @JSONField(serialize = false)
    protected int type = TYPE_UNKNOWN;
    protected String fileType;
    protected String url;
    @ColorInt
    protected int color;


    public MediaBean() {
    }

    /**
     * 是否是长图片
     */
    @JSONField(serialize = false)
    public static boolean isLongImage(MediaBean mediaBean) {
        if (!mediaBean.isImage()) {
            return false;
        }
        // The float cast keeps the fraction. For example, a 1080 by 3000 image gives 3000/1080 ≈
        // 2.78, which is above 2.5, so it counts as long. A 1080 by 1920 image gives about 1.78
        // and does not.
        return ((float) mediaBean.getHeight() / mediaBean.getWidth()) > 2.5f;
    }

    @Nullable
    public static MediaBean parseMedia(String url) {
        // Null or empty input gives null. Every other input returns a bean.
        if (url == null || url.isEmpty()) {
            return null;
        }
        // Width, height, scale, color and format all come from the parsed options. The url stored
        // on the bean is options.getUrl(), not the raw argument.
        ImageOptions options = ImageUrlParser.parse(url);
        new MediaBean().setUrl(url);
        MediaBean bean = new MediaBean();
        bean.setUrl(options.getUrl());
        bean.setWidth(options.getWidth());
        bean.setHeight(options.getHeight());
        // size is filled from the options' scale value here, not from a byte count as in the File
        // overload.
        bean.setSize(options.getScale());
        bean.setColor(options.getColor());
        // With no format, fileType stays null and type stays TYPE_UNKNOWN, so isImage returns
        // false for this bean.
        if (!TextUtils.isEmpty(options.getFormat())) {
            bean.setFileType(options.getFormat());
        }
        return bean;
    }

    public static MediaBean parseMedia(@NonNull File file) {
        ImageType type = null;
        // An IOException is printed and leaves type null, so a failed read ends in the same null
        // return as an unrecognised file.
        try {
            type = ImageFileUtils.getImageType(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (type == null) {
            return null;
        }
        MediaBean mediaBean = new MediaBean();
        // For files, size is the byte length and the url is the absolute path.
        mediaBean.setSize(file.length());
        mediaBean.setUrl(file.getAbsolutePath());
        // GIF, JPG and PNG are each measured the same way with BitmapUtils.getImageSize; only the
        // fileType string differs.
        if (type == ImageType.GIF) {
            mediaBean.setFileType(GIF);
            Rect imageSize = BitmapUtils.getImageSize(file.getAbsolutePath());
            mediaBean.setWidth(imageSize.width());
            mediaBean.setHeight(imageSize.height());
        } else if (type == ImageType.JPG || type == ImageType.PNG) {
            if (type == ImageType.JPG) {
                mediaBean.setFileType(JPG);
            } else {
                mediaBean.setFileType(PNG);
            }
            Rect imageSize = BitmapUtils.getImageSize(file.getAbsolutePath());
            mediaBean.setWidth(imageSize.width());
            mediaBean.setHeight(imageSize.height());
        } else {
            return null;
        }
        return mediaBean;
    }

    @Nullable
    public static MediaBean parseMedia(@NonNull PictureMedia media) {
        // The cut path is preferred; the compress path is used only when no cut path exists. If
        // neither exists, the result is null.
        String path = media.getCutPath();
        if (path == null) {
            path = media.getCompressPath();
        }
        if (path == null) {
            return null;
        }
        return parseMedia(FileUtils.toFile(path));
    }

    /**
     * 将网络链接集合转换为跟媒体文件信息
     *
     * @param urls 网络链接集合
     * @return 媒体文件信息列表
     */
    @WorkerThread
    public static List<MediaBean> parseMediasFromUrls(List<String> urls) {
        // Returns a new empty list rather than null for null or empty input.
        if (urls == null || urls.isEmpty()) {
            return new ArrayList<>(0);
        }
        List<MediaBean> medias = new ArrayList<>(urls.size());
        for (String url : urls) {
            // Empty entries are skipped, so the result can be shorter than urls. Because
            // parseMedia(String) returns null only for null or empty input, no nulls are added.
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            MediaBean mediaBean = parseMedia(url);
            medias.add(mediaBean);
        }
        return medias;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MediaBean)) return false;

        MediaBean mediaBean = (MediaBean) o;

        // Equality rests on url alone, matching hashCode. Two beans with the same url but
        // different sizes or types are equal, and two null urls are equal.
        return url != null ? url.equals(mediaBean.url) : mediaBean.url == null;
    }

    public int getColor() {
        return color;
    }

    @JSONField(serialize = false)
    public String getCover() {
        return url;
    }

    /**
     * 图片后缀
     */
    public String getFileType() {
        return fileType;
    }

    public int getHeight() {
        return height;
    }

    public long getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public int hashCode() {
        return url != null ? url.hashCode() : 0;
    }

    @JSONField(serialize = false)
    public boolean isGif() {
        return type == TYPE_GIF;
    }

    @JSONField(serialize = false)
    public boolean isImage() {
        return type == TYPE_JPG || type == TYPE_GIF || type == TYPE_PNG;
    }

    @JSONField(serialize = false)
    public boolean isJpg() {
        return type == TYPE_JPG;
    }

    @JSONField(serialize = false)
    public boolean isRemoteUrl() {
        // The prefix test also accepts https urls. Local paths from parseMedia(File) return false.
        return !TextUtils.isEmpty(url) && url.startsWith("http");
    }

    /**
     * 高大于零、宽不为负且有链接时，资源有效
     */
    @JSONField(serialize = false)
    public boolean isValid() {
        // A width of 0 still counts as valid, but a height of 0 does not.
        return height > 0 && width >= 0 && url != null;
    }

    public MediaBean setColor(int color) {
        this.color = color;
        return this;
    }

    public void setFileType(String fileType) {
        // A null fileType is stored as JPG and gives TYPE_JPG.
        if (fileType == null) {
            fileType = JPG;
        }
        // The match ignores case, so "PNG" gives TYPE_PNG while the string is kept exactly as
        // passed. An unmatched string leaves the previous type code unchanged.
        if (JPG.equalsIgnoreCase(fileType)) {
            type = TYPE_JPG;
        } else if (GIF.equalsIgnoreCase(fileType)) {
            type = TYPE_GIF;
        } else if (PNG.equalsIgnoreCase(fileType)) {
            type = TYPE_PNG;
        }
        this.fileType = fileType;
    }

    public MediaBean setHeight(int height) {
        this.height = height;
        return this;
    }

    public MediaBean setSize(long size) {
        this.size = size;
        return this;
    }

    public MediaBean setType(int type) {
        this.type = type;
        return this;
    }

    public MediaBean setUrl(String url) {
        this.url = url;
        return this;
    }

    public MediaBean setWidth(int width) {
        this.width = width;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay identical to the read order in MediaBean(Parcel). Adding a
        // field means changing both places in the same position.
        dest.writeLong(this.size);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.type);
        dest.writeString(this.fileType);
        dest.writeString(this.url);
        dest.writeInt(this.color);
    }

    /**
     * Reads fields in the same sequence writeToParcel wrote them.
     */
    protected MediaBean(Parcel in) {
        this.size = in.readLong();
        this.width = in.readInt();
        this.height = in.readInt();
        this.type = in.readInt();
        this.fileType = in.readString();
        this.url = in.readString();
        this.color = in.readInt();
    }

    public static final Creator<MediaBean> CREATOR = new Creator<MediaBean>() {
        @Override
        public MediaBean createFromParcel(Parcel source) {
            return new MediaBean(source);
        }

        @Override
        public MediaBean[] newArray(int size) {
            return new MediaBean[size];
        }
    };

    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaType {
    }
}
