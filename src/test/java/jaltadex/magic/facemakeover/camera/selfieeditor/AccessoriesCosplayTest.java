package jaltadex.magic.facemakeover.camera.selfieeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.ViewGroup;
import java.io.File;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccessoriesCosplayTest {
    /**
     * Pixels row by row, at index y * width + x.
     */
    static int[] px(Bitmap b) {
        int[] p = new int[b.getWidth() * b.getHeight()];
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    /** Rows [first, last] where the two 600-wide photos differ, and how many pixels do. */
    static int[] rows(int[] a, int[] b) {
        int n = 0, y0 = -1, y1 = -1;
        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) {
                n++;
                // Row is index / 600, so this only holds for 600-wide photos; first and last stay
                // -1 when nothing differs.
                if (y0 < 0) y0 = i / 600;
                y1 = i / 600;
            }
        }
        return new int[] {n, y0, y1};
    }

    static int[] save(MakeupStudio s) {
        // The Done button saves; the test then reads back the file the editor wrote.
        BeautyTest.tap(s, R.id.btEtDone);
        return px(BitmapFactory.decodeFile(MakeupStudio.storeFile));
    }

    /** Opens a tool, taps strip item pos, applies it and saves: the saved photo's pixels. */
    static int[] applyAndSave(MakeupStudio s, int tool, int pos, int button) {
        BeautyTest.tap(s, tool);
        AppRun.tapStrip(s, pos);
        BeautyTest.tap(s, button);
        return save(s);
    }

    @Test
    public void accessoriesGoOnThePhotoAtTheirFaceAnchorAndCancelKeepsThePhoto() throws Exception {
        AppRun.mainMenu();
        MakeupStudio s = AppRun.editor(AppRun.facePhoto("acc.png"));
        // tool, then the rows its item must stay within (face box 220..580, eyes at 360)
        int[][] tools = {
                {R.id.vDcHairBand, 100, 260}, {R.id.vDcNeckle, 500, 800}, {R.id.vDcEyeglass, 300, 400},
                {R.id.vDcEarrings, 300, 480}, {R.id.vDcHat, 0, 260}};
        // The first save is the untouched photo that later changes are measured against.
        int[] first = save(s);
        // the Accessories tab opens the tools' panel and a strip of hairbands
        int[] last = applyAndSave(s, R.id.vMbAcce, 1, R.id.btSubOK), band = rows(first, last);
        assertTrue("tab's hairband", band[0] > 500 && band[1] >= 100 && band[2] <= 260);
        for (int[] t : tools) {
            // Item 0 and then item 1, so the second replaces the first; comparing a with b checks
            // that the items draw differently.
            int[] a = applyAndSave(s, t[0], 0, R.id.btSubOK);
            int[] b = applyAndSave(s, t[0], 1, R.id.btSubOK);
            int[] put = rows(last, a), other = rows(a, b);
            // Each placement must change over 500 pixels, all within the tool's row band.
            assertTrue("item placed", put[0] > 500 && put[1] >= t[1] && put[2] <= t[2]);
            assertTrue("second item differs", other[0] > 500 && other[1] >= t[1] && other[2] <= t[2]);
            // The next tool is measured from the photo with this one left on.
            last = b;
        }
        // a cancelled choice leaves the saved photo as it was
        assertArrayEquals(last, applyAndSave(s, R.id.vDcEyeglass, 0, R.id.btSubCancel));
    }

    /** The box {left, top, right, bottom} of the pixels that differ. */
    static int[] box(int[] a, int[] b) {
        // Drops the count from diff's {count, left, top, right, bottom}.
        return Arrays.copyOfRange(BeautyTest.diff(a, b), 1, 5);
    }

    /** Fingers down at x0,y0[,x1,y1] on the editor's window, as the screen hands them on. */
    static void fingers(MakeupStudio s, int action, float... xy) {
        // xy holds x,y pairs, one per finger; pointer ids follow their order.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // Sent through the Activity so the editor's own touch routing runs, as it would with a
        // real screen.
        s.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, p, c, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
        AppRun.idle();
    }

    /** Two fingers on the photo spread from 100 to 200 px apart: the photo zooms in twofold. */
    static void pinch(MakeupStudio s) {
        int[] at = new int[2];
        MakeupView.instance.getLocationInWindow(at);
        // The centre of MakeupView in window coordinates, where both fingers start.
        float x = at[0] + MakeupView.instance.getWidth() / 2f, y = at[1] + MakeupView.instance.getHeight() / 2f;
        // Puts pointer index 1 into the action, marking the second finger going down or up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        fingers(s, MotionEvent.ACTION_DOWN, x, y);
        fingers(s, MotionEvent.ACTION_POINTER_DOWN | second, x, y, x + 100, y);
        fingers(s, MotionEvent.ACTION_MOVE, x, y, x + 200, y);
        fingers(s, MotionEvent.ACTION_POINTER_UP | second, x, y, x + 200, y);
        fingers(s, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void hairbandAndNecklaceSitCentredAndAHatKeepsItsPlaceThroughAZoom() throws Exception {
        AppRun.mainMenu();
        MakeupStudio s = AppRun.editor(AppRun.facePhoto("centre.png"));
        // band is the Accessories tab's hairband, strip item 1.
        int[] base = save(s), band = applyAndSave(s, R.id.vMbAcce, 1, R.id.btSubOK);
        int[] neck = applyAndSave(s, R.id.vDcNeckle, 0, R.id.btSubOK);
        int[] b = BeautyTest.diff(base, band), n = BeautyTest.diff(band, neck);
        // the face spans columns 150..450: the band is about as wide, the necklace centred below it
        assertTrue(Arrays.toString(b), Math.abs(b[3] - b[1] - 300) < 25);
        // Centred on column 300 means left + right is 600.
        assertTrue(Arrays.toString(n), Math.abs(n[1] + n[3] - 600) < 20);
        // hat is the hat's box, measured from the photo just before it went on.
        int[] hat = box(neck, applyAndSave(s, R.id.vDcHat, 0, R.id.btSubOK));
        pinch(s);
        // another hat goes where the first one was
        assertArrayEquals(hat, box(neck, applyAndSave(s, R.id.vDcHat, 1, R.id.btSubOK)));
    }

    @Test
    public void facePaintPutOnAfterAZoomLandsWhereItDoesWithout() throws Exception {
        AppRun.mainMenu();
        MakeupStudio s = AppRun.editor(AppRun.facePhoto("zoom.png"));
        int[] base = save(s);
        BeautyTest.tap(s, R.id.vMbBeauty);
        // at is where the paint lands without a zoom.
        int[] at = box(base, paint(s, 0, 0));
        // none and ✓ take the paint off; after a zoom the same paint goes on again
        BeautyTest.tap(s, R.id.vEtCospHallo);
        BeautyTest.tap(s, R.id.noneImage);
        BeautyTest.tap(s, R.id.btSubOK);
        // None followed by ✓ must restore the exact saved pixels.
        assertArrayEquals(base, save(s));
        pinch(s);
        // The box must match exactly, so a zoom must not shift where the paint is placed.
        assertArrayEquals(at, box(base, paint(s, 0, 0)));
    }

    /** Face paint item pos, or face paint's ✓ then a cosplay part's cell pos (its bar opens). */
    static int[] paint(MakeupStudio s, int part, int pos) {
        BeautyTest.tap(s, R.id.vEtCospHallo);
        if (part == 0) AppRun.tapStrip(s, pos);
        BeautyTest.tap(s, R.id.btSubOK);
        if (part != 0) {
            BeautyTest.tap(s, part);
            AppRun.tapCell(s, pos);
            BeautyTest.tap(s, R.id.btSubOK);
        }
        return save(s);
    }

    @Test
    public void facePaintAndCosplayPartsGoOnTheFace() throws Exception {
        AppRun.mainMenu();
        MakeupStudio s = AppRun.editor(AppRun.facePhoto("paint.png"));
        int[] last = save(s);
        BeautyTest.tap(s, R.id.vMbBeauty); // face paint is in the Beauty tab
        // the part's current item starts selected, so item 1 is tapped before item 0
        for (int part : new int[] {0, R.id.vEtCospEyes, R.id.vEtCospLips, R.id.vEtCospDraw}) {
            int[] a = paint(s, part, 1), b = paint(s, part, 0);
            int[] put = rows(last, a), other = rows(a, b);
            // Over 300 pixels must change, within rows 200..600, which is the face oval's height.
            assertTrue("item painted", put[0] > 300 && put[1] >= 200 && put[2] <= 600);
            assertTrue("second item differs", other[0] > 300 && other[1] >= 200 && other[2] <= 600);
            last = b;
            if (part == 0) { // face paint's ✓ with no new item keeps the paint
                BeautyTest.tap(s, R.id.vEtCospHallo);
                BeautyTest.tap(s, R.id.btSubOK);
                assertArrayEquals(last, save(s));
            }
        }
    }

    @Test
    public void cosplayLooksRecolourThePhotoAndNoneGivesItBack() throws Exception {
        AppRun.mainMenu();
        File photo = AppRun.facePhoto("look.png");
        // Sets the photo directly, as the picker would, so the editor can open in PH_COSPLAY mode.
        MyUtils.selected_uri_path = Uri.parse(photo.getAbsolutePath());
        Intent intent = new Intent(AppRun.app(), MakeupStudio.class);
        intent.putExtra("CoMode", "PH_COSPLAY");
        MakeupStudio s = AppRun.start(MakeupStudio.class, intent).get();
        AppRun.idle();
        // The file as decoded, for comparison with the editor's working bitmap.
        int[] original = px(BitmapFactory.decodeFile(photo.getPath()));
        // the cosplay look bar is built by setFirstFilter(0), which no menu calls
        s.setFirstFilter(0);
        AppRun.idle();
        int[] carnival = px(MakeupView.instance.bitmap);
        ViewGroup looks = s.findViewById(R.id.vDecoBox);
        looks.getChildAt(2).performClick();
        AppRun.idle();
        int[] gothic = px(MakeupView.instance.bitmap);
        // Over 100000 of the 480000 pixels must change, so a look recolours the whole photo rather
        // than a patch.
        assertTrue(rows(original, carnival)[0] > 100000);
        assertTrue(rows(carnival, gothic)[0] > 100000);
        // Child 0 is none; it must restore the exact original pixels.
        looks.getChildAt(0).performClick();
        AppRun.idle();
        assertArrayEquals(original, px(MakeupView.instance.bitmap));
    }
}
