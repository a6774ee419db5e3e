/*
 * Holds app-wide state as public static fields that any class in the package can read and
 * overwrite, such as working bitmaps, file paths, URI and path lists, selection flags and
 * counters, plus two stateless helpers. One helper picks a power-of-two decode sample size from
 * bitmap bounds. The other turns a content URI into a filesystem path through the content
 * resolver. Static fields live as long as the process, so a bitmap stored here stays referenced
 * until some code replaces it.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.util.ArrayList;

public class MyUtils {
    public static String camera;
    public static Bitmap b;
    public static Bitmap realBitmap;
    public static Bitmap realCameraBitmap;
    public static Bitmap c;
    public static String imgPath;
    public static String savefolder;
    public static int selected = 0;
    public static Typeface tf;
    public static Bitmap tmpBitmap;
    public static Uri imag;
    public static int albumPosition;
    public static int[] imgPo;
    public static boolean isboolean = false;
    public static int ii = 0;
    public static ArrayList<Uri> uri = new ArrayList<>();
    public static Uri selected_uri_path = null;
    public static ArrayList<Uri> uri1 = new ArrayList<Uri>();
    public static ArrayList<String> path = new ArrayList<String>();

    public static ArrayList<ArrayList<String>> formList = new ArrayList<ArrayList<String>>();
    public static ArrayList<ArrayList<String>> formList1 = new ArrayList<ArrayList<String>>();
    public static ArrayList<String> noneFilterArray = new ArrayList<String>();

    public static boolean isMaxSelect = false;
    public static boolean isMinSelect = false;

    public static boolean isMultiSelect = false;

    public static int i = 0;
    public static int j = 0;
    public static int totalimg;
    public static int positiomn1;

    public static int h;
    public static int w;
    public static int bitmapWidth;
    public static Bitmap bit;
    public static int noofImage;
    public static int position;
    public static int image;

    public static Bitmap b1;
    public static Bitmap b2;


    public static Bitmap b3;
    public static String lastcolorcode = "#FC1919";
    public static String blush_pattern = "xyz";
    public static int se;
    public static Path mPath;
    public static String eyelinePath;
    public static String bucketName;
    public static String[] buckname;
    public static int allPhotosCount;


    public static int[] buckedid;
    View view;

    /**
     * Reads outHeight and outWidth, so the options must come from a decode that filled them, such
     * as a bounds-only pass. Returns 1 unless a side exceeds the request. Otherwise it doubles the
     * factor while both halved sides, divided by it, still exceed the request. Example: 4000x3000
     * asking 1000x750 gives halves 2000x1500. At 1 both exceed, so the factor becomes 2. At 2,
     * 1000 is not above 1000, so it returns 2 and decoding yields 2000x1500.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * With no cursor it falls back to the URI's own path. Otherwise it reads the DATA column of
     * the first row. It returns null when that column is absent or the result has no rows, and
     * closes the cursor before returning.
     */
    public static String getRealPathFromURI(Context context, Uri contentURI) {
        Cursor cursor = context.getContentResolver().query(contentURI, null, null, null, null);
        String result;
        if (cursor == null) {
            result = contentURI.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = idx < 0 || cursor.isAfterLast() ? null : cursor.getString(idx);
            cursor.close();
        }

        return result;
    }
}
