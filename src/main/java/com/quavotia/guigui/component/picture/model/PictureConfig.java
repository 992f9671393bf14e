/*
 * Carries the settings of a media picker and lets them pass between Android components as a
 * Parcelable. Callers chain Builder setters, and each setter writes one field of a single
 * ConfigParam and returns the builder. build() then wraps that same ConfigParam in a
 * PictureConfig, whose getters read it directly. Because no copy is made, setters called after
 * build() still change the built config, and every build() from one builder shares one
 * ConfigParam. Parcelling writes the ConfigParam as a nested Parcelable, and the Parcel
 * constructor reads it back with ConfigParam's class loader.
 */
package com.quavotia.guigui.component.picture.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.quavotia.guigui.R;
import com.quavotia.guigui.component.utils.ScreenUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class PictureConfig implements Parcelable {
    /**
     * Read once, when this class is first initialized, from ScreenUtils' app screen width, so
     * later size changes do not alter it. It seeds cropMode in each new ConfigParam.
     */
    public static final int DEFAULT_CROP_MODE = ScreenUtils.getAppScreenWidth(); // 默认裁剪模式
    /**
     * This and the two annotations below are kept only in source and list no allowed values. They
     * mark which int fields hold a mode or quality but check nothing at compile or run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SelectMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface VideoQuality {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CropMode {
    }

    /**
     * Holds every setting as a mutable field. The initializers are the defaults a fresh Builder
     * starts from, and the Parcel constructor replaces each field it reads.
     */
    private static class ConfigParam implements Parcelable {
        /**
         * Default 1, which isSingleSelect treats as multi-select; 2 means single-select.
         */
        @SelectMode
        private int selectMode = 1;
        @VideoQuality
        private int videoQuality = 0;
        private int maxSelectNum = 9;   // 最大可选数
        private int minSelectNum = 1;   // 最小选择数
        private boolean enablePreview = true; // 是否开启预览
        private boolean enableCamera = true; // 是否开启拍照
        private boolean enableCrop = true; // 是否开启裁剪
        private boolean enableGif = false; // 是否开启Gif
        private boolean enableVideo = false; // 是否录制视频
        private int spanCount = 4; // 列表每行显示个数
        private int checkboxResId = R.drawable.checkbox_selector; // check样式
        private int cropMode = DEFAULT_CROP_MODE;  // 裁剪模式, 默认宽度即可
        private int cropWidth = 0;  // 裁剪框的宽度即裁剪后的保存图片的宽度
        private int cropHeight = 0;  // 裁剪框的高度即裁剪后的保存图片的高度
        private boolean circleCrop = false;
        private boolean enableHint = true;  // 提示性信息
        private boolean enableRotate = true; // 是否支持图片旋转
        private int compressQuality = 100; // 压缩质量
        private List<PictureMedia> selectedMedias = new ArrayList<>();
        private int pageSize = 1;
        private boolean enableAnimation = true; // 是否开启动画
        private int minVideoDuration = 0;  // 最小视频录制时长
        private int maxVideoDuration = 0; // 最大视频录制时长
        private String confirmText = "完成";
        /**
         * False by default and, like sortOrder, has no Builder setter.
         */
        private boolean showOrder = false; // 是否显示选择序号
        /**
         * An ORDER BY fragment on the MediaStore date-added column, newest first.
         */
        private String sortOrder = MediaStore.MediaColumns.DATE_ADDED + " DESC"; // 相册排序

        /**
         * Writes fields in a fixed order that the Parcel constructor must read back identically.
         * Booleans go out as one byte, 1 or 0. The selected list goes through writeTypedList,
         * which writes each PictureMedia with its own writeToParcel. Adding, removing or
         * reordering a write without the matching read shifts every later field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.selectMode);
            dest.writeInt(this.videoQuality);
            dest.writeInt(this.maxSelectNum);
            dest.writeInt(this.minSelectNum);
            dest.writeByte(this.enablePreview ? (byte) 1 : (byte) 0);
            dest.writeByte(this.enableCamera ? (byte) 1 : (byte) 0);
            dest.writeByte(this.enableCrop ? (byte) 1 : (byte) 0);
            dest.writeByte(this.enableGif ? (byte) 1 : (byte) 0);
            dest.writeByte(this.enableVideo ? (byte) 1 : (byte) 0);
            dest.writeInt(this.spanCount);
            dest.writeInt(this.checkboxResId);
            dest.writeInt(this.cropMode);
            dest.writeInt(this.cropWidth);
            dest.writeInt(this.cropHeight);
            dest.writeByte(this.circleCrop ? (byte) 1 : (byte) 0);
            dest.writeByte(this.enableRotate ? (byte) 1 : (byte) 0);
            dest.writeInt(this.compressQuality);
            dest.writeTypedList(this.selectedMedias);
            dest.writeInt(this.pageSize);
            dest.writeInt(this.minVideoDuration);
            dest.writeInt(this.maxVideoDuration);
            dest.writeByte(this.enableAnimation ? (byte) 1 : (byte) 0);
            dest.writeByte(this.enableHint ? (byte) 1 : (byte) 0);
            dest.writeString(this.confirmText);
        }

        public ConfigParam() {
        }

        /**
         * Reads back in exactly writeToParcel's order. A byte is true when nonzero, and
         * createTypedArrayList rebuilds each PictureMedia through PictureMedia.CREATOR.
         */
        protected ConfigParam(Parcel in) {
            this.selectMode = in.readInt();
            this.videoQuality = in.readInt();
            this.maxSelectNum = in.readInt();
            this.minSelectNum = in.readInt();
            this.enablePreview = in.readByte() != 0;
            this.enableCamera = in.readByte() != 0;
            this.enableCrop = in.readByte() != 0;
            this.enableGif = in.readByte() != 0;
            this.enableVideo = in.readByte() != 0;
            this.spanCount = in.readInt();
            this.checkboxResId = in.readInt();
            this.cropMode = in.readInt();
            this.cropWidth = in.readInt();
            this.cropHeight = in.readInt();
            this.circleCrop = in.readByte() != 0;
            this.enableRotate = in.readByte() != 0;
            this.compressQuality = in.readInt();
            this.selectedMedias = in.createTypedArrayList(PictureMedia.CREATOR);
            this.pageSize = in.readInt();
            this.minVideoDuration = in.readInt();
            this.maxVideoDuration = in.readInt();
            this.enableAnimation = in.readByte() != 0;
            this.enableHint = in.readByte() != 0;
            this.confirmText = in.readString();
        }

        /**
         * Found by readParcelable in the outer class to rebuild the nested settings.
         */
        public static final Creator<ConfigParam> CREATOR = new Creator<ConfigParam>() {
            @Override
            public ConfigParam createFromParcel(Parcel source) {
                return new ConfigParam(source);
            }

            @Override
            public ConfigParam[] newArray(int size) {
                return new ConfigParam[size];
            }
        };

        /**
         * Returns 0, declaring no file descriptors among the written contents.
         */
        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Starts from ConfigParam's defaults and changes its one config in place. Every setter returns
     * this so calls can be chained. Apart from the null check in addSelectedMedias, no setter
     * validates its argument, so rules such as min not above max are left to callers.
     */
    public static class Builder {
        /**
         * Public and shared with each PictureConfig that build() returns, so writes through it
         * after build() show up in those configs.
         */
        public final ConfigParam config = new ConfigParam();

        /**
         * 视频最大录制时间
         */
        public Builder setMaxVideoDuration(int duration) {
            config.maxVideoDuration = duration;
            return this;
        }

        /**
         * 是否启用gif
         */
        public Builder setEnableGif(boolean enabled) {
            config.enableGif = enabled;
            return this;
        }

        /**
         * 视频最小录制时间
         */
        public Builder setMinVideoDuration(int duration) {
            config.minVideoDuration = duration;
            return this;
        }

        /**
         * 是否启用裁剪
         */
        public Builder setEnableCrop(boolean enabled) {
            config.enableCrop = enabled;
            return this;
        }

        /**
         * 是否启用提示性信息
         */
        public Builder setEnableHint(boolean enabled) {
            config.enableHint = enabled;
            return this;
        }

        /**
         * 是否启用视频
         */
        public Builder setEnableVideo(boolean enabled) {
            config.enableVideo = enabled;
            return this;
        }

        /**
         * 开启预览
         */
        public Builder setEnablePreview(boolean enableCamera) {
            config.enablePreview = enableCamera;
            return this;
        }


        /**
         * 裁剪框的高度即裁剪后的保存图片的高度
         */
        public Builder setCropHeight(int height) {
            config.cropHeight = height;
            return this;
        }

        /**
         * 裁剪宽框度即裁剪后的保存图片的宽度
         */
        public Builder setCropWidth(int width) {
            config.cropWidth = width;
            return this;
        }

        /**
         * @param min 最小选择的数量
         */
        public Builder setMinSelectNum(int min) {
            config.minSelectNum = min;
            return this;
        }

        /**
         * 多选 or 单选
         *
         * @param selectionMode_ {@link SelectMode}
         */
        public Builder setSelectMode(int selectionMode_) {
            config.selectMode = selectionMode_;
            return this;
        }

        /**
         * Media加载数据页面大小
         */
        public Builder setPageSize(int pageSize) {
            config.pageSize = pageSize;
            return this;
        }

        /**
         * circle crop .
         */
        public Builder setCircleCrop(boolean enabled) {
            config.circleCrop = enabled;
            return this;
        }

        /**
         * 最多可以选择的数量
         */
        public Builder setMaxSelectNum(int max) {
            config.maxSelectNum = max;
            return this;
        }

        /**
         * 裁剪压缩品质
         */
        public Builder setCompressQuality(int quality_) {
            config.compressQuality = quality_;
            return this;
        }

        public Builder setEnableAnimation(boolean enabled) {
            config.enableAnimation = enabled;
            return this;
        }

        public Builder setVideoQuality(int quality) {
            config.videoQuality = quality;
            return this;
        }

        public Builder setCropMode(int cropMode) {
            config.cropMode = cropMode;
            return this;
        }

        public Builder setSpanCount(int count) {
            config.spanCount = count;
            return this;
        }

        /**
         * Appends rather than replaces, so repeated calls accumulate. Null is ignored, and
         * duplicates are kept because ArrayList.addAll does not filter them.
         */
        public Builder addSelectedMedias(List<PictureMedia> selectedMedias) {
            if (selectedMedias != null) {
                config.selectedMedias.addAll(selectedMedias);
            }
            return this;
        }

        public Builder setEnableRotate(boolean enabled) {
            config.enableRotate = enabled;
            return this;
        }

        /**
         * Wraps the builder's ConfigParam itself, not a copy.
         */
        public PictureConfig build() {
            return new PictureConfig(this.config);
        }
    }

    /**
     * The only state; every getter reads straight from it.
     */
    private final ConfigParam param;

    public boolean isEnableRotate() {
        return param.enableRotate;
    }

    public boolean isCircleCrop() {
        return param.circleCrop;
    }

    public boolean isEnableGif() {
        return param.enableGif;
    }

    public boolean isEnableCrop() {
        return param.enableCrop;
    }

    public boolean isEnableCamera() {
        return param.enableCamera;
    }

    public boolean isEnableVideo() {
        return param.enableVideo;
    }

    public boolean isEnablePreview() {
        return param.enablePreview;
    }

    public String getConfirmText() {
        return param.confirmText;
    }

    public int getPageSize() {
        return param.pageSize;
    }

    public int getMaxVideoDuration() {
        return param.maxVideoDuration;
    }

    public int getMinVideoDuration() {
        return param.minVideoDuration;
    }

    public int getCropMode() {
        return param.cropMode;
    }

    public int getSpanCount() {
        return param.spanCount;
    }

    public int getMaxSelectNum() {
        return param.maxSelectNum;
    }

    public int getMinSelectNum() {
        return param.minSelectNum;
    }

    /**
     * Returns the live list inside the settings, so changes to it alter this config.
     */
    public List<PictureMedia> getSelectedMedias() {
        return param.selectedMedias;
    }

    public int getCropHeight() {
        return param.cropHeight;
    }

    public int getCropWidth() {
        return param.cropWidth;
    }

    public int getSelectMode() {
        return param.selectMode;
    }

    /**
     * 1 for pictures, 2 for videos when video recording is on.
     */
    public int getMediaType() {
        return param.enableVideo ? 2 : 1;
    }

    public int getQuality() {
        return param.compressQuality;
    }

    public int getVideoQuality() {
        return param.videoQuality;
    }

    /**
     * Picked images are always compressed, to the crop bound at the compress quality: the callers
     * read the compressed copy (the cut path).
     */
    public boolean isCompressEnabled() {
        // Not backed by any field in ConfigParam, so no Builder call can turn it off.
        return true;
    }

    /**
     * 选择模式 1 为多选，2 为单选
     */
    public boolean isSingleSelect() {
        // Any value other than 2, including the default 1, counts as multi-select.
        return param.selectMode == 2;
    }

    public boolean isShowOrder() {
        return param.showOrder;
    }

    public String getSortOrder() {
        return param.sortOrder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable records ConfigParam's class name before its fields, which is why the Parcel
     * constructor needs ConfigParam's class loader to read it back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.param, flags);
    }

    /**
     * Private, so configs come only from Builder.build() or a Parcel.
     */
    private PictureConfig(ConfigParam config) {
        this.param = config;
    }

    protected PictureConfig(Parcel in) {
        this.param = in.readParcelable(ConfigParam.class.getClassLoader());
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<PictureConfig> CREATOR = new Creator<PictureConfig>() {
        @Override
        public PictureConfig createFromParcel(Parcel source) {
            return new PictureConfig(source);
        }

        @Override
        public PictureConfig[] newArray(int size) {
            return new PictureConfig[size];
        }
    };
}
