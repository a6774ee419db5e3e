package jaltadex.magic.facemakeover.camera.selfieeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;
import com.example.opencvtest.VerticalSeekBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BeautyTest {
    static int[] px() {
        Bitmap b = MakeupView.instance.bitmap;
        int[] p = new int[b.getWidth() * b.getHeight()];
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    /** Changed pixels of two 600x800 photos and their box: {count, left, top, right, bottom}. */
    static int[] diff(int[] a, int[] b) {
        // Starts as an empty box where left 600 and top 800 shrink and right and bottom -1 grow;
        // identical photos keep these values.
        int[] r = {0, 600, 800, -1, -1};
        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) {
                // Column and row come from the index into a 600-wide row-major array; for example,
                // 1205 is x 5, y 2.
                int x = i % 600, y = i / 600;
                r[0]++;
                r[1] = Math.min(r[1], x);
                r[2] = Math.min(r[2], y);
                r[3] = Math.max(r[3], x);
                r[4] = Math.max(r[4], y);
            }
        }
        return r;
    }

    static void tap(MakeupStudio s, int id) {
        // A hidden view can still be clicked from code but not on screen, so tapping one fails the
        // test.
        assertTrue("hidden " + s.getResources().getResourceEntryName(id), s.findViewById(id).isShown());
        s.findViewById(id).performClick();
        AppRun.idle();
    }

    /** Touches the editor's vertical strength slider at v and lets go there. */
    static void slide(MakeupStudio s, int v) {
        // Read from the editor's field by name; renaming that field breaks this helper.
        VerticalSeekBar bar = ReflectionHelpers.getField(s, "verticalSeekBar");
        assertTrue(bar.isShown());
        AppRun.idle(); // the screen lays the slider out before a finger reaches it
        // The top of the bar is max. With height 400, max 100 and v 20, y is 400 * 80.5 / 100 =
        // 322; the extra half step aims at the middle of v's slot.
        float y = bar.getHeight() * (bar.getMax() - v + 0.5f) / bar.getMax();
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, y, 0));
        // Confirms the touch landed on exactly v before the photo is read.
        assertEquals(v, bar.getProgress());
        AppRun.idle();
    }

    /** Holds Compare and lets go: the photo so far must show again. */
    static void assertCompareKeeps(MakeupStudio s, int[] photo) {
        EditorTest.touch(s.findViewById(R.id.btCompare), MotionEvent.ACTION_DOWN);
        EditorTest.touch(s.findViewById(R.id.btCompare), MotionEvent.ACTION_UP);
        assertArrayEquals(photo, px());
    }

    /** A finger on the screen over photo pixel (x, y), as the window hands it on. */
    static void touch(MakeupStudio s, int action, float x, float y) {
        float[] p = {x, y};
        // Maps the photo pixel to a view position through the display matrix, then to the window
        // by adding the view's offset.
        MakeupView.instance.getPhotoMatrix().mapPoints(p);
        int[] at = new int[2];
        MakeupView.instance.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        s.dispatchTouchEvent(MotionEvent.obtain(t, t, action, p[0] + at[0], p[1] + at[1], 0));
        AppRun.idle();
    }

    /** The editor on a face photo, with its Beauty tab open. */
    static MakeupStudio editor(String name) throws Exception {
        AppRun.mainMenu();
        MakeupStudio s = AppRun.editor(AppRun.facePhoto(name));
        tap(s, R.id.vMbBeauty);
        return s;
    }

    @Test
    public void smoothingAndLookupFiltersNeedTheGpuSoThePhotoStaysAsItWas() throws Exception {
        MakeupStudio s = editor("smooth.png");
        int[] before = px();
        tap(s, R.id.vBbSkFilter);
        ViewGroup cells = s.findViewById(R.id.vEtItemsBox);
        // Two filter cells, and neither may change the photo here.
        assertEquals(2, cells.getChildCount());
        AppRun.tapCell(s, 0);
        AppRun.tapCell(s, 1);
        assertArrayEquals(before, px());
        // the smoothing slider, shown with Eyes' red eye
        tap(s, R.id.vMbeye);
        tap(s, R.id.vEtredeye);
        SeekBar smooth = s.findViewById(R.id.seek_bar);
        assertTrue(smooth.isShown());
        smooth.setProgress(20);
        AppRun.idle();
        assertArrayEquals(before, px());
    }

    @Test
    public void curveFiltersChangeThePhotoByItemAndStrengthAndCancelRestoresIt() throws Exception {
        MakeupStudio s = editor("curve.png");
        int[] before = px();
        tap(s, R.id.vBbCvFilter);
        AppRun.tapCell(s, 0);
        int[] rosy = px();
        AppRun.tapCell(s, 1);
        int[] teal = px();
        slide(s, 20);
        int[] weak = px();
        assertTrue(diff(before, rosy)[0] > 100000);
        assertTrue(diff(rosy, teal)[0] > 100000);
        assertTrue(diff(teal, weak)[0] > 100000 && diff(before, weak)[0] > 100000);
        tap(s, R.id.btEtCancel);
        assertArrayEquals(before, px());
        // Cancel also leaves a dialog showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void skinToolsChangeTheFaceWhereTheyWork() throws Exception {
        MakeupStudio s = editor("skin.png");
        // smooth and whiten change the skin of the face (oval 150..450 x 200..600)
        int[] last = px();
        tap(s, R.id.vBbFaceSmooth);
        slide(s, 80);
        int[] d = diff(last, px());
        // The diff box must stay within the oval 150..450 x 200..600, widened by 20 px on each
        // side.
        assertTrue(d[0] > 5000 && d[1] >= 130 && d[3] <= 470 && d[2] >= 180 && d[4] <= 620);
        last = px();
        tap(s, R.id.vBbFaceWhiten);
        slide(s, 80);
        d = diff(last, px());
        assertTrue(d[0] > 20000 && d[1] >= 130 && d[3] <= 470 && d[2] >= 180 && d[4] <= 620);
        // the whitening stays on through Compare's release
        assertCompareKeeps(s, px());
        // V-line warps the lower jaw
        last = px();
        tap(s, R.id.vBbFaceVLine);
        slide(s, 80);
        d = diff(last, px());
        // Only rows from 400 down may change, which is the lower half of the 200..600 face.
        assertTrue(d[0] > 2000 && d[2] >= 400);
        // slim pushes the cheek along a drag
        last = px();
        tap(s, R.id.vBbSlim);
        // Drags from x 160 to x 240 on row 450, from the face's left edge inward.
        touch(s, MotionEvent.ACTION_DOWN, 160, 450);
        touch(s, MotionEvent.ACTION_UP, 240, 450);
        d = diff(last, px());
        assertTrue(d[0] > 2000 && d[1] >= 100 && d[3] <= 340);
        // blemish heals a spot at the tap
        last = px();
        tap(s, R.id.vBbBlemish);
        touch(s, MotionEvent.ACTION_DOWN, 240, 450);
        touch(s, MotionEvent.ACTION_UP, 240, 450);
        d = diff(last, px());
        // The change must stay within 60 px of the tap at (240, 450).
        assertTrue(d[0] > 1000 && d[1] >= 180 && d[3] <= 300 && d[2] >= 390 && d[4] <= 510);
        // and the healed photo through Compare's release and a save
        int[] healed = px();
        assertCompareKeeps(s, healed);
        tap(s, R.id.btSave);
        // Saving must not change what is shown.
        assertArrayEquals(healed, px());
    }

    @Test
    public void effectsChangeThePhotoByStrengthAndCancelRestoresIt() throws Exception {
        MakeupStudio s = editor("effect.png");
        // the effect bar is opened by enterEditor(11, -1), which no menu calls
        s.enterEditor(11, -1);
        AppRun.idle();
        int[] before = px(), last = before;
        for (int id : new int[] {R.id.vEtEffBlur, R.id.vEtEffOil, R.id.vEtEffDisplace}) {
            tap(s, id);
            int[] mid = px();
            slide(s, 90);
            int[] strong = px();
            // Each effect must differ both from the untouched photo and from the previous effect's
            // result.
            assertTrue(diff(before, mid)[0] > 2000 && diff(last, mid)[0] > 2000);
            assertTrue(diff(mid, strong)[0] > 2000);
            tap(s, R.id.btSubCancel);
            // Cancel must restore the exact pixels from before the effect.
            assertArrayEquals(before, px());
            last = strong;
        }
    }
}
