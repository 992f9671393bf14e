// Plain stand-in for Google Mobile Ads, which cannot run on these machines: no ad is ever loaded.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
