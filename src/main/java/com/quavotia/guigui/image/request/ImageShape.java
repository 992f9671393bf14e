package com.quavotia.guigui.image.request;

/**
 * Each constant gets its own option set in ImageLoaderConfig.applyDefaultOptions, so a new
 * constant needs a block there too.
 */
public enum ImageShape {
    /**
     * 矩形图
     */
    RECT,
    /**
     * 圆形
     */
    CIRCLE,
    /**
     * 头像
     */
    AVATAR,
    /**
     * 模糊矩形
     */
    RECT_BLUR,
    /**
     * 圆角图
     */
    ROUND_MINI_RECT,
    /**
     * 4个角是圆角
     */
    ROUND_RECT,
    /**
     * 12dp的圆角
     */
    ROUND_RECT_12,
    /**
     * 10dp的圆角
     */
    ROUND_RECT_10,
    /**
     * 仅上方的2个角是圆角
     */
    TOP_ROUND_RECT,
    /**
     * 仅上方的2个角是圆角，且带模糊效果
     */
    TOP_ROUND_RECT_BLUR,

    /**
     * 描述主界面背景图片
     */
    WINDOW_BACKGROUND,
}
