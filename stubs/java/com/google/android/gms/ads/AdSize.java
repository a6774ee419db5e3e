// Stand-in for Google Mobile Ads' AdSize: only the banner size, since no ad is ever loaded.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
