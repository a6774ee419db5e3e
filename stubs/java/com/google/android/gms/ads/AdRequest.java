// Stand-in for Google Mobile Ads' AdRequest: a request carries nothing, since no ad is ever served.
package com.google.android.gms.ads;

public class AdRequest {
    /** The code a load reports when no ad can be had (no network to an ad server). */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
