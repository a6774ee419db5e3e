/*
 * Static helpers for the makeup editor: colour palettes, cached scratch bitmaps, a round touch
 * viewer drawn beside the finger, a YCbCr skin-colour test, a curve-file parser, and row-by-row
 * copying of bitmaps to and from NativeFunc slots. init stores the Context, sets viewerSize in
 * pixels and drops the cached mask. The mask and viewer bitmaps are single shared buffers, so
 * every caller gets the same object. nativeInitPhoto sizes the native side and fills slot 0, while
 * nativeSetPhoto and nativeGetPhoto move pixels for a given slot.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.prinotra.android.YouFace.NativeFunc;

import org.json.JSONObject;

import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.AppUtil;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.Log;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.ResMgr;

public class Helpers {
    public static Helpers instance = null;
    public static Context appContext = null;

    /**
     * Side of the square touch viewer in pixels; it stays 100 until init replaces it with
     * AppUtil.dp2Px(100).
     */
    public static int viewerSize = 100;

    public static final int[] lipstickColors =
            new int[]{
                    Color.rgb(252, 25, 25),
                    Color.rgb(230, 0, 43),
                    Color.rgb(225, 27, 88),
                    Color.rgb(227, 28, 120),
                    Color.rgb(212, 66, 89),
                    Color.rgb(239, 165, 178),
                    Color.rgb(172, 82, 118),
                    Color.rgb(191, 50, 100),
                    Color.rgb(221, 54, 97),
                    Color.rgb(255, 81, 81),
                    Color.rgb(255, 53, 154),
                    Color.rgb(121, 21, 85),
                    Color.rgb(142, 18, 86),
                    Color.rgb(176, 10, 116),
                    Color.rgb(103, 35, 34),
                    Color.rgb(175, 0, 12),
                    Color.rgb(148, 0, 2),
                    Color.rgb(171, 69, 83),
                    Color.rgb(227, 33, 83),
                    Color.rgb(227, 93, 106),
                    Color.rgb(201, 130, 118),
                    Color.rgb(210, 153, 133),
                    Color.rgb(219, 172, 152),
                    Color.rgb(238, 193, 173),
            };

    public static final int[] browColors =
            new int[]{
                    Color.rgb(0, 0, 0),
                    Color.rgb(28, 13, 2),
                    Color.rgb(66, 37, 19),
                    Color.rgb(99, 47, 23),
                    Color.rgb(79, 15, 22),
                    Color.rgb(166, 28, 60),
                    Color.rgb(72, 33, 74),

            };

    public static final int[] hairColors =
            new int[]{
                    Color.rgb(50, 50, 50),
                    Color.rgb(44, 34, 43),
                    Color.rgb(113, 99, 90),
                    Color.rgb(183, 166, 158),
                    Color.rgb(220, 208, 186),
                    Color.rgb(229, 200, 168),
                    Color.rgb(184, 151, 120),
                    Color.rgb(165, 107, 70),
                    Color.rgb(181, 82, 57),
                    Color.rgb(141, 74, 67),
                    Color.rgb(145, 85, 61),
                    Color.rgb(83, 61, 50),
                    Color.rgb(59, 48, 36),
                    Color.rgb(85, 72, 56),
                    Color.rgb(78, 67, 63),
                    Color.rgb(80, 68, 68),
                    Color.rgb(106, 78, 66),
                    Color.rgb(167, 133, 106),
                    Color.rgb(151, 121, 97),
                    Color.rgb(147, 100, 69),
            };

    public static final int[] skinColors =
            new int[]{
                    Color.rgb(255, 223, 196),
                    Color.rgb(240, 213, 190),
                    Color.rgb(238, 206, 179),
                    Color.rgb(225, 184, 153),
                    Color.rgb(229, 194, 152),
                    Color.rgb(255, 220, 178),
                    Color.rgb(229, 184, 143),
                    Color.rgb(229, 160, 115),
                    Color.rgb(231, 158, 109),
                    Color.rgb(219, 144, 101),
                    Color.rgb(206, 1, 124),
                    Color.rgb(198, 120, 86),
                    Color.rgb(186, 108, 73),
                    Color.rgb(165, 114, 87),
                    Color.rgb(240, 200, 201),
                    Color.rgb(221, 168, 160),
                    Color.rgb(203, 132, 66),
                    Color.rgb(189, 114, 60),
                    Color.rgb(112, 65, 57),
                    Color.rgb(163, 134, 106),
            };

    /**
     * Hex form of lipstickColors, index for index across all 24 entries; for example "#FC1919" is
     * rgb(252, 25, 25) at index 0.
     */
    public static final String[] ColorString =
            new String[]{
                    "#FC1919",
                    "#E6002B",
                    "#E11B58",
                    "#E31C78",
                    "#D44259",
                    "#EFA5B2",
                    "#AC5276",
                    "#BF3264",
                    "#DD3661",
                    "#FF5151",
                    "#FF359A",
                    "#791555",
                    "#8E1256",
                    "#B00A74",
                    "#672322",
                    "#AF000C",
                    "#940002",
                    "#AB4553",
                    "#E32153",
                    "#E35D6A",
                    "#C98276",
                    "#D29985",
                    "#DBAC98",
                    "#EEC1AD",
            };

    /**
     * Creates one Helpers object on the first call and returns that same object afterwards; every
     * field is static, so the object itself holds no state.
     */
    public static Helpers Instance() {
        if (instance == null) instance = new Helpers();

        return instance;
    }

    public static void init(Context context) {
        appContext = context;

        viewerSize = AppUtil.dp2Px(100);

        // Dropping the cached mask makes the next getBitmapMask allocate a new one; viewerBitmap
        // is left as it is.
        if (maskBitmap != null) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
    }

    private static Bitmap maskBitmap = null;

    /**
     * Returns one shared ALPHA_8 bitmap, reused while w and h match and otherwise recycled and
     * reallocated, so a bitmap handed out earlier becomes unusable once any caller asks for
     * another size. Its pixels are not cleared here.
     */
    public static Bitmap getBitmapMask(int w, int h) {
        if (maskBitmap == null)
            maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
        else if (maskBitmap.getWidth() != w || maskBitmap.getHeight() != h) {
            maskBitmap.recycle();
            maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
        }

        return maskBitmap;
    }

    private static Bitmap viewerBitmap = null;

    /**
     * Follows the same sharing rule as getBitmapMask but uses ARGB_8888; drawViewer erases it
     * before each use.
     */
    public static Bitmap getBitmapViewer(int w, int h) {
        if (viewerBitmap == null) viewerBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        else if (viewerBitmap.getWidth() != w || viewerBitmap.getHeight() != h) {
            viewerBitmap.recycle();
            viewerBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }

        return viewerBitmap;
    }

    /**
     * Draws a circular crop of the photo around the view point (x, y) onto canvas, beside the
     * finger. Any exception, for example from a null mv.bitmap, is printed and the viewer is not
     * drawn.
     */
    public static void drawViewer(MakeupView mv, Canvas canvas, float x, float y) {
        try {
            // Matrix
            Matrix mat = new Matrix();
            // The inverse photo matrix maps view coordinates to bitmap pixels; if the matrix
            // cannot be inverted, invert leaves mat as identity and the view point is used
            // unchanged.
            mv.getPhotoMatrix().invert(mat);

            // pts
            float[] pts = new float[2];
            pts[0] = x;
            pts[1] = y;
            mat.mapPoints(pts);

            // Viewer Bitmap
            int size = viewerSize;
            Bitmap vwb = getBitmapViewer(size, size);
            Canvas cvs2 = new Canvas(vwb);
            // The buffer is shared across frames, so the previous frame's pixels must be cleared
            // before the oval mask is drawn.
            vwb.eraseColor(0);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setFilterBitmap(true);
            paint.setStyle(Paint.Style.FILL);

            RectF rc2 = new RectF(0, 0, vwb.getWidth(), vwb.getHeight());

            // This opaque oval is the alpha mask: with SRC_IN below, photo pixels survive only
            // inside it.
            cvs2.drawOval(rc2, paint);

            int ox = (int) pts[0];
            int oy = (int) pts[1];

            // Half the viewer side is mapped into bitmap units, so the crop appears at the photo's
            // on-screen scale. Example: size 100 with the photo shown at 2x gives sz 25, a
            // 50-pixel square stretched into 100.
            int sz = (int) mat.mapRadius(size / 2);
            Rect rc = new Rect(ox - sz, oy - sz, ox + sz, oy + sz);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            cvs2.drawBitmap(mv.bitmap, rc, rc2, paint);
            paint.setXfermode(null);

            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);

            // Insetting by half the 4-pixel stroke keeps the white ring inside the bitmap instead
            // of clipping it at the edges.
            rc2.inset(2, 2);
            cvs2.drawOval(rc2, paint);

            cvs2.drawCircle(size / 2f, size / 2f, 2, paint);

            // Offsetting by the full size places the viewer above and to the left of the finger:
            // touch (300, 400) with size 100 draws it at (200, 300).
            canvas.drawBitmap(vwb, x - size, y - size, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static int getCursorSize() {
        return AppUtil.dp2Px(40);
    }

    private static Bitmap penCursorBitmap = null;

    public static Bitmap getPenCursor() {
        if (penCursorBitmap == null) {
        }

        return penCursorBitmap;
    }

    private static Bitmap mouseCursorBitmap = null;

    public static Bitmap getMouseCursor() {
        if (mouseCursorBitmap == null) {
        }

        return mouseCursorBitmap;
    }

    private static Bitmap brushCursorBitmap = null;

    public static Bitmap getBrushCursor() {
        if (brushCursorBitmap == null) {
        }

        return mouseCursorBitmap;
    }

    // Skin Color Detect
    public static boolean isSkinColor(int clr) {
        // Converts the colour to YCbCr with the BT.601 studio-range coefficients and accepts it
        // only when Cb lies strictly between 77 and 127 and Cr strictly between 133 and 173.
        // Example: rgb(229, 184, 143) gives Cb about 103.3 and Cr about 150.7, so it counts as
        // skin.
        int r = Color.red(clr);
        int g = Color.green(clr);
        int b = Color.blue(clr);

        double yy = 16 + 0.257 * r + 0.504 * g + 0.098 * b;
        double cb = 128 - 0.148 * r - 0.291 * g + 0.439 * b;
        double cr = 128 + 0.439 * r - 0.368 * g - 0.071 * b;

        if (cb <= 77 || cb >= 127 || cr <= 133 || cr >= 173) return false;

        return true;
    }

    static float[] tmpFloats;

    /**
     * Reads JSON from ResMgr.getDataPath(dir, fileName) whose value, red, green and blue keys hold
     * space-separated numbers, and parses point pairs into a local buffer. Returns true when every
     * step succeeds, and false on any exception such as bad JSON, a non-numeric token or an index
     * past the buffer.
     */
    public static boolean nativeProcCurve(String dir, String fileName) {
        Log.debug("Helpers", "# nativeProcCurve  fileName = " + fileName);

        try {
            JSONObject json = new JSONObject(new String(ResMgr.getDataPath(dir, fileName)));

            // optString yields "" for a missing key, and "".split(" ") gives one empty token, so
            // the loops below skip that channel.
            String name = json.optString("name");
            String values = json.optString("value");
            String rvals = json.optString("red");
            String gvals = json.optString("green");
            String bvals = json.optString("blue");

            //	Parse
            String[] srcStr = values.split(" ");
            String[] rsrcStr = rvals.split(" ");
            String[] gsrcStr = gvals.split(" ");
            String[] bsrcStr = bvals.split(" ");

            //	Curve Power
            int curvePower = 3;
            // Only the first token of each group of four is checked: a positive one sets
            // curvePower to 4 and a negative one stops the scan. So "0 0 0 0 1 1 1 1" gives 4,
            // while "0 0 0 0" keeps 3.
            for (int i = 0; i < srcStr.length - 1; i += 4) {
                float src_l = Float.parseFloat(srcStr[i]);

                if (src_l > 0) {
                    curvePower = 4;
                } else if (src_l < 0) break;
            }

            //	Alloc Buffer
            float[] rawCurve = new float[(rsrcStr.length / 2 + 1) * curvePower];

            // RGB Curve
            int n = 0;

            // The buffer size comes from the red token count as (rsrcStr.length / 2 + 1) *
            // curvePower; for example, 8 red tokens with curvePower 3 give 15 floats. The
            // composite curve is stored only when curvePower is 4.
            if (curvePower == 4) {
                for (int i = 0; i < srcStr.length - 1; i += 4) {
                    rawCurve[n++] = Float.parseFloat(srcStr[i]);
                    rawCurve[n++] = Float.parseFloat(srcStr[i + 1]);
                }
            }

            //	Red Curve
            for (int i = 0; i < rsrcStr.length - 1; i += 4) {
                // Each group of four tokens adds one pair from tokens i and i+1, and tokens i+2
                // and i+3 are skipped, so 8 tokens yield 2 pairs.
                rawCurve[n++] = Float.parseFloat(rsrcStr[i]);
                rawCurve[n++] = Float.parseFloat(rsrcStr[i + 1]);
            }

            //	Green Curve
            for (int i = 0; i < gsrcStr.length - 1; i += 4) {
                rawCurve[n++] = Float.parseFloat(gsrcStr[i]);
                rawCurve[n++] = Float.parseFloat(gsrcStr[i + 1]);
            }

            //	Blue Curve
            for (int i = 0; i < bsrcStr.length - 1; i += 4) {
                rawCurve[n++] = Float.parseFloat(bsrcStr[i]);
                rawCurve[n++] = Float.parseFloat(bsrcStr[i + 1]);
            }

            int rawCount = n / curvePower;

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Passes the bitmap size to NativeFunc.init, then copies the pixels into slot 0 one row at a
     * time through a single width-sized int array rather than a full w*h array. Exceptions are
     * printed and logged, not rethrown.
     */
    public static void nativeInitPhoto(Bitmap bmp) {
        try {
            int wid = bmp.getWidth();
            int hei = bmp.getHeight();

            NativeFunc.init(wid, hei);

            int[] pixels = new int[wid];

            for (int y = 0; y < hei; y++) {
                bmp.getPixels(pixels, 0, wid, 0, y, wid, 1);
                NativeFunc.setRowPixels(0, y, pixels);
            }


            android.util.Log.e("Ave 6 data native mathi", "" + bmp);

        } catch (Exception ex) {
            ex.printStackTrace();
            android.util.Log.e("nathi avata native ", "" + ex.getMessage());
        }
    }

    /**
     * Copies bmp row by row into native slot idx without calling NativeFunc.init first;
     * nativeInitPhoto is the only method here that calls it.
     */
    public static void nativeSetPhoto(Bitmap bmp, int idx) {
        try {
            int wid = bmp.getWidth();
            int hei = bmp.getHeight();

            int[] pixels = new int[wid];

            for (int y = 0; y < hei; y++) {
                bmp.getPixels(pixels, 0, wid, 0, y, wid, 1);
                NativeFunc.setRowPixels(idx, y, pixels);
            }

            android.util.Log.e("nativeSetPhoto na data", "" + bmp);

        } catch (Exception ex) {
            ex.printStackTrace();

            android.util.Log.e("nativeSetPhoo error ", ex.getMessage() + "");
        }
    }

    /**
     * Works in the reverse direction: each row of slot idx is read from NativeFunc and written
     * into bmp. bmp must be mutable, because setPixels throws on an immutable bitmap, and that
     * exception is caught and logged here.
     */
    public static void nativeGetPhoto(Bitmap bmp, int idx) {
        try {
            int wid = bmp.getWidth();
            int hei = bmp.getHeight();

            int[] pixels = new int[wid];

            for (int y = 0; y < hei; y++) {
                NativeFunc.getRowPixels(idx, y, pixels);
                bmp.setPixels(pixels, 0, wid, 0, y, wid, 1);
            }

            android.util.Log.e("nativeGetPhoto na data", "" + bmp);
        } catch (Exception ex) {
            ex.printStackTrace();
            android.util.Log.e("nativeGetPhoto error", "" + bmp);
        }
    }
}
