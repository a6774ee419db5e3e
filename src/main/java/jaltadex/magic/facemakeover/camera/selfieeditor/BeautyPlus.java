/*
 * Applies beauty adjustments to a MakeupView's bitmap using numbered native photo slots and a
 * native strength filter. selectMode sets the active mode and a default intensity, and
 * setIntensity or applyPreset then rerun applyEffect. applyEffect works on a background AsyncTask
 * behind a loading dialog, then copies slot 3 into the view bitmap and redraws. Mode 2 runs a
 * lookup PNG through an offscreen render, mode 3 feeds a JSON tone curve to the native curve
 * filter, and mode 1 uses only the strength filter. commit ends the mode, reading slot 1 back on
 * cancel and writing the bitmap to slot 2 on commit.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.util.Log;

import com.cyrivel.LookupFilter;
import com.cyrivel.CyriVel;
import com.cyrivel.PixelBuffer;
import com.cyrivel.TexRenderer;
import com.prinotra.android.YouFace.NativeFunc;

import org.json.JSONObject;

import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.ResMgr;

public class BeautyPlus {
    /**
     * Shared by every instance; each getLookupFilter call recycles the previous lookup bitmap
     * before loading the next, so only one is held at a time.
     */
    private static Bitmap lookupBitmap = null;
    private MakeupView makeupView;
    private int mode = -1;
    private int mode2 = -1;
    /**
     * Read as a percentage and scaled by 255/100 in applyEffect.
     */
    private int intensity = 200;
    private PointF point = new PointF();
    private int step = 0;
    private Dialog loadingDialog = null;

    public BeautyPlus(MakeupView makeupView) {
        this.makeupView = makeupView;
        reset();
    }

    public void reset() {
        this.step = 0;
    }

    /**
     * The returned Point carries the new default intensity in x, and y stays 0. Only mode 1
     * filters at once; other modes wait for a preset or an intensity change.
     */
    public Point selectMode(int mode) {
        Point pos = new Point();
        this.mode = mode;
        this.mode2 = -1;
        if (this.mode == 1) {
            this.intensity = 30;
            applyEffect(null);
        } else {
            this.intensity = 50;
        }
        pos.x = this.intensity;
        return pos;
    }

    public void resetMode() {
        try {
            this.mode = -1;
            this.step = 0;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * An active mode is finished before the bitmap is written to slot 2, so a cancelled preview is
     * never stored. Exceptions are printed and swallowed.
     */
    public void commit(boolean isCommit) {
        try {
            if (this.mode != -1) {
                finishMode(isCommit);
            }
            if (isCommit) {
                Helpers.nativeSetPhoto(this.makeupView.bitmap, 2);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * On cancel, slot 1 is read back into the view bitmap, which drops the preview. Clearing the
     * mode stops later setIntensity calls from filtering again.
     */
    public void finishMode(boolean isCommit) {
        if (!isCommit) {
            Helpers.nativeGetPhoto(this.makeupView.bitmap, 1);
        }
        this.mode = -1;
        this.makeupView.invalidate();
    }

    public void applyPreset(MakeupStudio.MakeupItem item) {
        applyEffect(item);
    }

    public void setIntensity(int modeIndex, int intensity) {
        // Only the second value is kept, and the first argument is ignored.
        this.intensity = intensity;
        // Modes 1, 2 and 3 rerun only the strength filter, because the item is null and no lookup
        // or curve is reloaded; any other mode just redraws.
        if (this.mode == 1) {
            applyEffect(null);
        } else if (this.mode == 2 || this.mode == 3) {
            applyEffect(null);
        }
        this.makeupView.invalidate();
    }

    public void applyEffect(final MakeupStudio.MakeupItem item) {
        new AsyncTask<Void, Void, Boolean>() {
            // onPreExecute and onPostExecute run on the UI thread around doInBackground, so the
            // dialog covers the whole background run.
            protected void onPreExecute() {
                super.onPreExecute();
                BeautyPlus.this.showLoading("Loading");
            }

            protected Boolean doInBackground(Void... arguments) {
                try {
                    // For example, intensity 30 gives 76 and intensity 50 gives 127, since the
                    // cast truncates 76.5 and 127.5.
                    int strength = (int) ((BeautyPlus.this.intensity / 100.0d) * 255.0d);
                    if (BeautyPlus.this.mode == 2) {
                        if (item != null) {
                            CyriVel lookupFilter = BeautyPlus.getLookupFilter(String.format("beauty_cyrivel/%s.png", item.type));
                            if (lookupFilter != null) {
                                // Slot 1 is loaded before the lookup is applied, so each preset
                                // starts from that photo instead of stacking on the previous
                                // result.
                                Helpers.nativeGetPhoto(BeautyPlus.this.makeupView.bitmap, 1);
                                BeautyPlus.applyFilterOnImage(lookupFilter, BeautyPlus.this.makeupView.bitmap);
                                Helpers.nativeSetPhoto(BeautyPlus.this.makeupView.bitmap, 3);
                            }
                        }
                        NativeFunc.procImageFilter(1, 0, strength);
                    } else if (BeautyPlus.this.mode == 3) {
                        if (item != null) {
                            // The curve is applied at full strength 255; the slider strength
                            // follows through procImageFilter.
                            BeautyPlus.nativeCurveFilter("beauty_curves/" + item.type, 255);
                        }
                        NativeFunc.procImageFilter(1, 0, strength);
                    } else if (BeautyPlus.this.mode == 1) {
                        NativeFunc.procImageFilter(1, 0, strength);
                    }
                    // Runs in every mode: slot 3, the filtered photo, is copied back into the view
                    // bitmap.
                    Helpers.nativeGetPhoto(BeautyPlus.this.makeupView.bitmap, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error in m8952b::", "" + e.getMessage());
                }
                // True is returned even after an exception, and onPostExecute does not use the
                // value.
                return Boolean.valueOf(true);
            }

            protected void onPostExecute(Boolean bool) {
                super.onPostExecute(bool);
                BeautyPlus.this.hideLoading();
                BeautyPlus.this.makeupView.invalidate();
            }
        }.execute(new Void[0]);
    }

    /**
     * Renders the bitmap through the filter into an offscreen buffer of the same size and copies
     * the result back into that bitmap. Both renderer and buffer are released after the copy. Any
     * Throwable, native errors included, yields false.
     */
    public static boolean applyFilterOnImage(CyriVel filter, Bitmap bitmap) {
        boolean applied = false;
        try {
            Log.e("bitmap of filter:", "" + bitmap);
            TexRenderer texrenderer = new TexRenderer();
            texrenderer.setBitmap(bitmap, false);
            texrenderer.setFilter(filter);
            PixelBuffer texrendertarget = new PixelBuffer(bitmap.getWidth(), bitmap.getHeight());
            texrendertarget.setRenderer(texrenderer);
            texrendertarget.copyToBitmap(bitmap);
            texrenderer.release();
            texrendertarget.release();
            applied = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return applied;
    }

    public static CyriVel getLookupFilter(String lookupTex) {
        CyriVel newLookupFilter = null;
        try {
            if (lookupBitmap != null) {
                lookupBitmap.recycle();
            }
            lookupBitmap = ResMgr.getBitmapPath(lookupTex, 1);
            newLookupFilter = new LookupFilter(lookupBitmap, 1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newLookupFilter;
    }

    /**
     * Same as the one-argument form, which fixes the lookup strength at 1.0.
     */
    public static CyriVel getLookupFilter(String lookupTex, float intensity) {
        CyriVel newLookupFilter = null;
        try {
            if (lookupBitmap != null) {
                lookupBitmap.recycle();
            }
            lookupBitmap = ResMgr.getBitmapPath(lookupTex, 1);
            newLookupFilter = new LookupFilter(lookupBitmap, intensity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newLookupFilter;
    }

    /**
     * Reads a JSON file whose "value", "red", "green" and "blue" strings hold space-separated
     * numbers taken in groups of four, the first two of each group being an x,y point. For
     * example, "0 0 0 0 255 255 0 0" gives the points (0,0) and (255,255). A missing key splits to
     * one empty token, so its loop adds nothing. Any parse or index error returns false.
     */
    public static boolean nativeCurveFilter(String filename, int intensity) {
        boolean ok = true;
        try {
            JSONObject jsonObject = new JSONObject(new String(ResMgr.getDataPath(filename)));
            jsonObject.optString("name");
            String strValues = jsonObject.optString("value");
            String strRed = jsonObject.optString("red");
            String strGreen = jsonObject.optString("green");
            String strBlue = jsonObject.optString("blue");
            String[] ct = strValues.split(" ");
            String[] rs = strRed.split(" ");
            String[] gs = strGreen.split(" ");
            String[] bs = strBlue.split(" ");
            // The combined "value" curve counts as a fourth channel once it holds a positive point
            int nColors = 3;
            // The loop stops at length - 1 so that i + 1 always exists. A negative x ends the
            // scan; a positive x before it switches to four channels.
            for (int i = 0; i < ct.length - 1; i += 4) {
                float lx = Float.parseFloat(ct[i]);
                if (lx > 0.0f) {
                    nColors = 4;
                } else if (lx < 0.0f) {
                    break;
                }
            }
            // The size comes from the red token count: 8 red tokens give 5 floats per channel, or
            // 15 in total for three channels. A longer green, blue or value curve overruns it and
            // lands in the catch.
            float[] pts = new float[(((rs.length / 2) + 1) * nColors)];
            int ptIdx = 0;
            int i;
            if (nColors == 4) {
                for (i = 0; i < ct.length - 1; i += 4) {
                    pts[ptIdx++] = Float.parseFloat(ct[i]);
                    pts[ptIdx++] = Float.parseFloat(ct[i + 1]);
                }
            }
            for (i = 0; i < rs.length - 1; i += 4) {
                pts[ptIdx++] = Float.parseFloat(rs[i]);
                pts[ptIdx++] = Float.parseFloat(rs[i + 1]);
            }
            for (i = 0; i < gs.length - 1; i += 4) {
                pts[ptIdx++] = Float.parseFloat(gs[i]);
                pts[ptIdx++] = Float.parseFloat(gs[i + 1]);
            }
            for (i = 0; i < bs.length - 1; i += 4) {
                pts[ptIdx++] = Float.parseFloat(bs[i]);
                pts[ptIdx++] = Float.parseFloat(bs[i + 1]);
            }
            // Points are packed value (if present), red, green, blue. ptIdx / nColors is the float
            // count per channel, e.g. 12 floats over 3 channels gives 4.
            NativeFunc.procCurveFilter(pts, nColors, ptIdx / nColors, intensity);
        } catch (Exception e) {
            e.printStackTrace();
            ok = false;
            Log.e("CurveFilter Eroor:", "" + e.getMessage());
        }
        return ok;
    }

    /**
     * The dialog is built once on the view's context and then reused; being non-cancelable, it
     * can't be dismissed while the background work runs.
     */
    public void showLoading(String loadingText) {
        if (this.loadingDialog == null) {
            this.loadingDialog = new Dialog(this.makeupView.context);
            this.loadingDialog.setContentView(R.layout.loading_dialog);
            this.loadingDialog.setCancelable(false);
        }
        this.loadingDialog.show();
    }

    public void hideLoading() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }
}
