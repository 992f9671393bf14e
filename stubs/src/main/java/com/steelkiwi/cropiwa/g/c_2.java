// Stand-in for CropIwa's overlay config under its obfuscated name: a(aspectRatio), a(dynamicCrop),
// a() apply. The crop area is the largest centred rectangle of the aspect ratio.
package com.steelkiwi.cropiwa.g;

import com.steelkiwi.cropiwa.a;

public class c_2 {
    public a aspectRatio = new a(1, 1);

    public void a(a aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /**
     * This stub ignores dynamicCrop. CropIwa uses it to let the user resize the crop area.
     */
    public void a(boolean dynamicCrop) {
    }

    public void a() {
    }
}
