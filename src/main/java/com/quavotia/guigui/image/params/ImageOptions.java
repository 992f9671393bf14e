/*
 * Holds the values read from an image URL (full URL, width, height, colour, scale and format),
 * with chainable setters that return this so a parser can fill it step by step. The fields are
 * package-private and start at 0 or "" until a setter runs.
 */
package com.quavotia.guigui.image.params;

/**
 * Image options, 存储从图片 URL 中解析出的参数
 *
 */
public class ImageOptions {
    String url = "";

    int width;

    int height;

    /**
     * Also left at 0 when a colour marker cannot be parsed.
     */
    int color;

    /**
     * Taken from an _s<number>_ marker, for example _s2_ gives 2.
     */
    int scale;

    /**
     * The text after the last dot in the path, without the query string.
     */
    String format = "";

    public int getColor() {
        return color;
    }

    public int getScale() {
        return scale;
    }

    public ImageOptions setScale(int scale) {
        this.scale = scale;
        return this;
    }

    public int getHeight() {
        return height;
    }

    /**
     * [width]x[height]_ = 100x200_
     *
     * @param width width
     * @return this
     */
    public ImageOptions setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getWidth() {
        return width;
    }

    /**
     * _ac0x[color]_ = 00ffff，FFFF00, 00FFFFFF
     *
     * @param color color
     * @return this
     */
    public ImageOptions setColor(int color) {
        this.color = color;
        return this;
    }

    public ImageOptions setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getFormat() {
        return format;
    }

    /**
     * 图片预留位，允许自定义参数填充
     *
     * @param reserved 预留参数， 目前是图片的密度
     * @return ImageOptions
     */
    public ImageOptions setReserved(int reserved) {
        return this;
    }

    public ImageOptions setHeight(int height) {
        this.height = height;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public ImageOptions setFormat(String format) {
        this.format = format;
        return this;
    }

}
