// Plain stand-in for Google Mobile Ads, which cannot run on these machines: no ad is ever loaded.
// Loading reports failure to the listener (error code 2, no network fill).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignored, so loadAd goes ahead with no size or unit id; the real AdView requires both first.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(2);
            }
        });
    }

    public void destroy() {
    }
}
