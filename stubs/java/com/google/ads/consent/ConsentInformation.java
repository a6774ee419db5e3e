// Stand-in for Google's consent library: the consent server can't be reached here, so an
// update always reports failure.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private ConsentInformation() {
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation();
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        // Called at once on this thread; the real update waits on a network request.
        listener.onFailedToUpdateConsentInfo("consent server not available");
    }
}
