/*
 * Lists file types with the leading hex signature each is recognized by; toString gives the
 * lowercase name, for example "jpg".
 */
package com.quavotia.guigui.imagetype;

public enum ImageType {
    JPG("FFD8FF"),
    PNG("89504E47"),
    GIF("47494638"),
    BMP("424D"),
    /**
     * WEBPA must stay before WEBP, because its signature begins with WEBP's and the detector takes
     * the first signature the header starts with.
     */
    WEBPA("57454250414E494D"),
    WEBP("57454250"),
    MP4("66747970"),
    AMR("2321414D"),

    UNKNOWN("");

    private String signature;

    ImageType(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return super.toString().toLowerCase();
    }
}
