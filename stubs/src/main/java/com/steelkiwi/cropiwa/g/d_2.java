// Stand-in for CropIwa's save config under its obfuscated name, with its builder d_2.a(destination):
// a(format), a(width, height), a(quality), a() build.
package com.steelkiwi.cropiwa.g;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Builder a fills a single config whose defaults are JPEG, quality 90 and zero width and height,
 * and a() hands back that same instance.
 */
public class d_2 {
    public final Uri destination;
    public Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    public int width;
    public int height;
    public int quality = 90;

    d_2(Uri destination) {
        this.destination = destination;
    }

    public static class a {
        private final d_2 config;

        public a(Uri destination) {
            config = new d_2(destination);
        }

        public a a(Bitmap.CompressFormat format) {
            config.format = format;
            return this;
        }

        public a a(int width, int height) {
            config.width = width;
            config.height = height;
            return this;
        }

        public a a(int quality) {
            config.quality = quality;
            return this;
        }

        public d_2 a() {
            return config;
        }
    }
}
