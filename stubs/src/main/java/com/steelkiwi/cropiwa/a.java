// Stand-in for CropIwa's AspectRatio under its obfuscated name (CropIwa is not served).
package com.steelkiwi.cropiwa;

public class a {
    final int width;
    final int height;

    public a(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
