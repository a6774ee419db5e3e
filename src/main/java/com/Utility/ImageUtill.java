/*
 * Static state shared across the app: a picked image Uri and a gallery flag.
 */
package com.Utility;

import android.net.Uri;

public class ImageUtill
{
    public static boolean isFromGallery = false;
    public static Uri selectedImageUri;
}
