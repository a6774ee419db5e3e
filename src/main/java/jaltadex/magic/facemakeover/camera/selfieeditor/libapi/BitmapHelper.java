/*
 * Decodes photos from files, byte arrays and Uris at reduced size, saves them as PNG, flips them,
 * and looks files up in the media store. The size-bounded decoders make two passes. The first
 * reads only the image bounds, MyUtils.calculateInSampleSize turns those into a shrink factor, and
 * the second decodes the pixels with it. init must run before decodeBitmapFromURI or
 * getAbsolutePathFromUri, which use the stored context.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor.libapi;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jaltadex.magic.facemakeover.camera.selfieeditor.MyUtils;

public class BitmapHelper {
    static private BitmapHelper instance = null;
    /**
     * Set by init and used only by decodeBitmapFromURI and getAbsolutePathFromUri.
     */
    static private Context context = null;

    static public BitmapHelper getInstance() {
        if (instance == null) instance = new BitmapHelper();
        return instance;
    }

    static public void init(Context ctx) {
        context = ctx;
    }

    /**
     * Shrinks each side by the given factor, so sample 4 turns a 4000x3000 file into about
     * 1000x750. The result is not mutable.
     */
    static public Bitmap decodeBitmapFromFile(String path, int sample) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    // The decoders below shrink by a power of two until the image nears maxW x maxH.
    static public Bitmap decodeBitmapFromFile(String path, int maxW, int maxH) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds, only outWidth and outHeight are filled in and no pixels are
        // allocated, so this pass is cheap.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inSampleSize = MyUtils.calculateInSampleSize(opts, maxW, maxH);
        opts.inJustDecodeBounds = false;
        // Mutable so callers can change pixels in place, as flipH requires.
        opts.inMutable = true;
        return BitmapFactory.decodeFile(path, opts);
    }

    static public Bitmap decodeBitmapFromData(byte[] data, int maxW, int maxH) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        opts.inSampleSize = MyUtils.calculateInSampleSize(opts, maxW, maxH);
        opts.inJustDecodeBounds = false;
        // Unlike the file and Uri decoders, this leaves inMutable unset, so the result cannot be
        // changed in place.
        return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
    }

    static public Bitmap decodeBitmapFromURI(Uri uri, int maxW, int maxH) {
        Bitmap bitmap = null;
        // The photo picker hands over a bare file path parsed as a Uri.
        if (uri.getScheme() == null) uri = Uri.fromFile(new File(uri.getPath()));
        try {
            ContentResolver cr = context.getContentResolver();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // A stream cannot be rewound after the bounds pass, so the Uri is opened once here for
            // the size and again for the pixels.
            InputStream is = cr.openInputStream(uri);
            BitmapFactory.decodeStream(is, null, opts);
            is.close();
            opts.inSampleSize = MyUtils.calculateInSampleSize(opts, maxW, maxH);
            opts.inJustDecodeBounds = false;
            opts.inMutable = true;
            is = cr.openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(is, null, opts);
            is.close();
        } catch (Exception e) {
            // Any failure is printed and null is returned, whether the file is missing, the Uri
            // cannot be read or init has not run.
            e.printStackTrace();
        }
        return bitmap;
    }

    static public void saveBitmapPNG(Bitmap bitmap, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality 100 is ignored. An IOException from opening the path
            // reaches the caller, and try-with-resources closes the file either way.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // Mode 1 mirrors left to right, any other mode top to bottom.
    static public Bitmap getFlipBitmap(Bitmap src, int mode) {
        Matrix m = new Matrix();
        // preScale(-1, 1) negates x and (1, -1) negates y. createBitmap draws the result into a
        // new bitmap with filtering and leaves src unchanged.
        m.preScale(mode == 1 ? -1 : 1, mode == 1 ? 1 : -1);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
    }

    // Mirrors a mutable bitmap in place, row by row.
    static public void flipH(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int[] row = new int[w];
        for (int y = 0; y < bitmap.getHeight(); y++) {
            bitmap.getPixels(row, 0, w, 0, y, w, 1);
            // Swaps pixels from both ends toward the middle, so an odd width keeps its centre
            // pixel; w = 5 swaps 0 with 4 and 1 with 3.
            for (int l = 0, r = w - 1; l < r; l++, r--) {
                int t = row[l];
                row[l] = row[r];
                row[r] = t;
            }
            bitmap.setPixels(row, 0, w, 0, y, w, 1);
        }
    }

    static public boolean isExistContentUri(Context ctx, File file) {
        // Looks for an image row whose DATA column equals the file's absolute path. A null cursor
        // counts as not found.
        Cursor cursor = ctx.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{file.getAbsolutePath()}, null);
        if (cursor == null) return false;
        boolean exist = cursor.getCount() > 0;
        cursor.close();
        return exist;
    }

    static public String getAbsolutePathFromUri(Uri uri) {
        return MyUtils.getRealPathFromURI(context, uri);
    }
}
