/*
 * Holds a swatch count, lists of View and TextView pairs each with an integer, an enabled flag and
 * a duration; reset returns the flag and the duration to their defaults.
 */
package com.quavotia.guigui.component.image.palette;

import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class PaletteViews {
    public PaletteViews(int swatchCount) {
        this.swatchCount = swatchCount;
    }
    /**
     * The initializer 6 runs before the constructor body, so the constructor argument always
     * replaces it.
     */
    protected int swatchCount = 6;
    protected ArrayList<Pair<View, Integer>> viewPairs = new ArrayList<>();
    protected ArrayList<Pair<TextView, Integer>> textViewPairs = new ArrayList<>();
    protected boolean enabled = false;
    protected int durationMillis = 300;

    public void reset() {
        viewPairs.clear();
        textViewPairs.clear();
        // Both lists stay, empty, for reuse. swatchCount is left unchanged.
        enabled = false;
        durationMillis = 300;
    }
}
