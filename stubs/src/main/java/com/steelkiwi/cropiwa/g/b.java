// Stand-in for CropIwa's image view config under its obfuscated name: b(minScale), c(scale), a() apply.
// The stand-in view shows the whole image, so these scales are kept only as the caller's settings.
package com.steelkiwi.cropiwa.g;

public class b {
    public void b(float minScale) {
    }

    public void c(float scale) {
    }

    public void a() {
    }
}
