// Stand-in for Fabric: its service is gone; starting it sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private Fabric() {
    }

    /**
     * Ignores both arguments and starts no kit, unlike Fabric.
     */
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
