/*
 * Declares the Java side of a native image-editing library as static native methods, so every call
 * runs code outside the JVM and the Java class holds no state of its own. Image data crosses the
 * boundary as int pixel arrays, byte masks and float key-point arrays, passed with explicit
 * widths, heights, lengths or counts. Calls are grouped around an init/exit lifecycle, row-by-row
 * pixel transfer, undo/redo buffers, editor start/end notifications and several filter entry
 * points. Invoking any method before the library holding its implementation is loaded fails with
 * UnsatisfiedLinkError.
 */
package com.prinotra.android.YouFace;

public class NativeFunc {

    /**
     * Takes the working image size up front; later pixel-array calls still pass their own width
     * and height.
     */
    public static native int init(int width, int height);
    public static native void setCacheFolder(String cache_folder);
    public static native int exit();
    public static native String getLastMessage();
    public static native void setDebugMode(int mode);
    /**
     * Moves one row of pixels at a time, addressed by a slot number and row index y, so a full
     * image takes one call per row.
     */
    public static native void setRowPixels(int slot, int y, int[] pixels);
    public static native void getRowPixels(int slot, int y, int[] pixels);
    /**
     * Undo and redo calls each take a whole pixel array with its dimensions and return an int
     * status.
     */
    public static native int addUndo(int[] pixels, int width, int height);
    public static native int getUndo(int[] pixels, int width, int height);
    public static native int addRedo(int[] pixels, int width, int height);
    public static native int getRedo(int[] pixels, int width, int height);
    public static native int hasUndo();
    public static native int hasRedo();
    public static native int clearUndo();
    public static native void onStartEditor(int mode);
    public static native void onEndEditor(int commit);
    public static native void onEndSubMode(int commit);

    public static native int facialDetect(float[] keys, int count);
    public static native void setFaceMaskType(int[] faceMask, byte[] maskRef, int len);

    public static native int procFaceSkin(int[] pixels, byte[] psMask, int width, int height, int type);
    public static native int  procSkinRetouch(int blurRadius, int redWeight);
    public static native void procTeethWhiten(int[] psMask, byte[] pTeethMask, int len);
    public static native void imageSkinColorFilter(int[] pixels,int width,int height);
    public static native void procHealColor(int[] healArea,int width, int height,int left, int top, int rectWidth, int rectHeight);
    public static native int  procImageHeal(int x, int y, int radius, int strength, int smoothSize, int grainy, byte[] CloneNew);

    public static native void procEyeReShape(int width, int height, int eyeR, int srcold, int srcoprew);
    public static native void procEyeBigTB(int[] eyeMap, int width, int height);
    public static native void procEyeBigWide(float[] keyDst, int width, int height, int value);

    /**
     * The float array is described by the channel count and the number of floats per channel
     * passed with it.
     */
    public static native int  procCurveFilter(float[] curvePt, int channels, int floatsPerChannel, int intensity);
    public static native void sobelFilter(int[] sobelInfo, int width, int height, double RangeX, double RangeY);

    public static native void imageWarpFilter(int[] pixels, int width, int height, int[] point1, int[] point2, int n);
    public static native void  imageSlimFilter(int[] warpArea,int width,int height, int[] opArea);

    public static native int  procImageFilter(int filter, int type, int strength);

    public static native int procImageSlim(int strength, int image_width, int image_height, int slim_width, int slim_height);
}
