/*
 * Robolectric tests of the makeup editor screen. Each test opens the editor through
 * LooksTest.editor, then drives its buttons, sliders, touch handlers and dialogs. It proves which
 * regions a step altered by counting changed pixels between bitmap snapshots with
 * LooksTest.changed. The helpers here draw a view into a bitmap, send a touch and let the main
 * looper run, and find the app_dialog by its btNo button. Tests read or change static state shared
 * with the app: MakeupView.instance, AppMain.appFolderPath, MyUtils.formList and the native side.
 * The save test puts the folder path back at its end.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.example.opencvtest.VerticalSeekBar;
import com.prinotra.android.YouFace.NativeFunc;
import java.io.File;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Decodes the unedited face.png from the app's cache folder, the baseline that the edited
     * bitmaps are measured against.
     */
    static Bitmap photo() {
        return BitmapFactory.decodeFile(new File(AppRun.app().getCacheDir(), "face.png").getPath());
    }

    /**
     * Counts changed pixels over the full area of a, from (0,0) to its width and height; a result
     * of 0 means the two images match everywhere.
     */
    static int all(Bitmap a, Bitmap b) {
        return LooksTest.changed(a, b, 0, 0, a.getWidth(), a.getHeight());
    }

    /** The editor's photo area as the screen draws it. */
    static Bitmap screen(View v) {
        // Sized to the view's current layout, so the view must already be laid out, since a zero
        // width or height makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    static void touch(View v, int action) {
        // A one-pointer event at (1,1) with no meta state; the idle that follows lets work posted
        // by the handler run before the test reads the screen.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        AppRun.idle();
    }

    /** The dialog on top, if it is the app_dialog (save changes / error). */
    static Dialog appDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when nothing is showing or the top dialog has no btNo, so a test that
        // expects the save or error dialog fails on the null instead of pressing another dialog's
        // buttons.
        return d != null && d.isShowing() && d.findViewById(R.id.btNo) != null ? d : null;
    }

    @Test
    public void openedPhotoShowsWithLandmarksOnTheFaceAndTheFirstLookOnIt() throws Exception {
        MakeupStudio s = LooksTest.editor(true);
        MakeupView v = MakeupView.instance;
        // The drawable shown must wrap the very bitmap object the view edits.
        assertSame(v.bitmap, ((BitmapDrawable) v.getDrawable()).getBitmap());
        assertEquals(600, v.bitmap.getWidth());
        assertEquals(800, v.bitmap.getHeight());
        float[] lm = s.faceLandmarks;
        // face box (68, 69), mouth corners (48, 54) and chin (8) lie on the photo's face
        assertTrue(lm[136] >= 0 && lm[137] >= 0 && lm[138] <= 600 && lm[139] <= 800 && lm[136] < lm[138]);
        // Landmarks are x,y pairs, so point k sits at indices 2k and 2k+1: 96 and 108 are the x of
        // points 48 and 54, 97 is the y of point 48, and 17 is the y of point 8, which must lie
        // below the mouth corner.
        assertTrue(lm[96] > 200 && lm[108] < 400 && lm[97] > 400 && lm[97] < 550 && lm[17] > lm[97]);
        // filter.json's first look: teeth inside the lips whitened, cheeks and eyes painted
        Bitmap orig = photo();
        // The mouth box (230,440)-(370,540) must differ in more than 100 pixels while the top 200
        // rows stay identical, so the look stays on the face.
        assertTrue(LooksTest.changed(orig, v.bitmap, 230, 440, 370, 540) > 100);
        assertEquals(0, LooksTest.changed(orig, v.bitmap, 0, 0, 600, 200));
        // The wider band from 150 to 450 across and 250 to 440 down is checked on
        // AppRun.withMakeup rather than v.bitmap, and it needs more than 1000 changed pixels.
        assertTrue(LooksTest.changed(orig, AppRun.withMakeup(), 150, 250, 450, 440) > 1000);
    }

    @Test
    public void toolApplyCancelSlidersCompareAndDetails() throws Exception {
        MakeupStudio s = LooksTest.editor(true);
        MakeupView v = MakeupView.instance;
        // Snapshot copy, because the editor keeps drawing into v.bitmap and later steps compare
        // against this state.
        Bitmap look = v.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        s.findViewById(R.id.vMbMouth).performClick();
        s.findViewById(R.id.vEtTeethWhiten).performClick();
        // the vertical slider in vEtRightBar, dragged near its top: teeth whitened, value shown
        VerticalSeekBar vs = ReflectionHelpers.getField(s, "verticalSeekBar");
        assertSame(s.findViewById(R.id.vEtRightBar), vs.getParent());
        AppRun.idle(); // laid out, so a tenth of its height is near the top
        // On this vertical bar the top end is the high value, so a touch a tenth of the way down
        // should give about 90; the check below allows 85 and up.
        float y = vs.getHeight() / 10f;
        assertTrue(y > 0);
        vs.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        // The tvShowVal label must follow the progress during the drag, before ACTION_UP arrives.
        assertEquals(String.valueOf(vs.getProgress()), ((TextView) s.findViewById(R.id.tvShowVal)).getText().toString());
        assertTrue(vs.getProgress() >= 85);
        vs.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, y, 0));
        Bitmap white = v.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        assertTrue(LooksTest.changed(look, white, 230, 440, 370, 540) > 100);
        // Rows above 440 stay identical, so the whitening touches only the mouth area.
        assertEquals(0, LooksTest.changed(look, white, 0, 0, 600, 440));
        // a lower strength redoes the whitening from the teeth as they were
        BeautyTest.slide(s, 20);
        Bitmap weak = v.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        // Differing from both the strong whitening and the untouched look shows that 20 is neither
        // a no-op nor a copy of the earlier result.
        assertTrue(LooksTest.changed(white, weak, 230, 440, 370, 540) > 100);
        assertTrue(LooksTest.changed(look, weak, 230, 440, 370, 540) > 100);
        // the editor's X keeps the photo so far and asks about saving
        s.findViewById(R.id.btEtCancel).performClick();
        // Cancelling the tool keeps the weaker whitening, pixel for pixel.
        assertEquals(0, all(weak, v.bitmap));
        Dialog save = appDialog();
        // btCancel closes only the dialog, and the activity stays open.
        save.findViewById(R.id.btCancel).performClick();
        assertFalse(save.isShowing());
        assertFalse(s.isFinishing());

        // hold-to-compare: down shows the photo without the makeup, up shows the edit again
        View compare = s.findViewById(R.id.btCompare);
        // Uses a drawn screenshot rather than v.bitmap, because comparing changes what is drawn
        // while v.bitmap keeps the edit.
        Bitmap edit = screen(v);
        touch(compare, MotionEvent.ACTION_DOWN);
        Bitmap before = screen(v);
        // More than 500 changed pixels counts as a visible swap; the same threshold checks the
        // return on ACTION_UP.
        assertTrue(all(edit, before) > 500);
        assertEquals(View.VISIBLE, s.findViewById(R.id.tvCompare).getVisibility());
        touch(compare, MotionEvent.ACTION_UP);
        assertTrue(all(before, screen(v)) > 500);
        assertEquals(View.GONE, s.findViewById(R.id.tvCompare).getVisibility());
        // The tool panel's own compare button is held the same way.
        View etCompare = s.findViewById(R.id.btEtCompare);
        touch(etCompare, MotionEvent.ACTION_DOWN);
        Bitmap down = screen(v);
        assertTrue(all(edit, down) > 500);
        touch(etCompare, MotionEvent.ACTION_UP);
        assertTrue(all(down, screen(v)) > 500);

        s.findViewById(R.id.btDetails).performClick();
        AppRun.idle();
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details.isShowing());
        assertNotNull(details.findViewById(R.id.btLips));
        assertNotNull(((ImageView) details.findViewById(R.id.ivLips)).getDrawable());
        // its eyelash, eyelid and eyeball editors open on a colour strip that colours the eyes
        for (int id : new int[] {R.id.btEyelash, R.id.btEyelid, R.id.btEyeball}) {
            // A button in the details dialog may close it, so the loop reopens the dialog before
            // each id.
            if (!details.isShowing()) {
                s.findViewById(R.id.btDetails).performClick();
                AppRun.idle();
                details = ShadowDialog.getLatestDialog();
            }
            details.findViewById(id).performClick();
            AppRun.idle();
            Bitmap eyes = AppRun.withMakeup();
            // Taps entry 3 of the colour strip; any change in the eye band passes.
            AppRun.tapStrip(s, 3);
            assertTrue(LooksTest.changed(eyes, AppRun.withMakeup(), 150, 250, 450, 440) > 0);
        }
    }

    @Test
    public void saveWritesTheEditedPngToTheSaveFolderAndAsksForAMediaScan() throws Exception {
        MakeupStudio s = LooksTest.editor(true);
        Bitmap edited = AppRun.withMakeup();
        s.findViewById(R.id.btSave).performClick();
        AppRun.idle();
        // lastFilePath names the file just written, and its folder must be appFolderPath.
        File png = new File(s.lastFilePath);
        assertEquals(new File(AppMain.appFolderPath), png.getParentFile());
        // The name is IFace_ followed by exactly 12 digits and .png.
        assertTrue(png.getName().matches("IFace_\\d{12}\\.png"));
        Bitmap saved = BitmapFactory.decodeFile(png.getPath());
        // PNG is lossless, so the file must match the on-screen composite with zero changed
        // pixels.
        assertEquals(0, all(edited, saved));
        assertTrue(LooksTest.changed(photo(), saved, 150, 250, 450, 550) > 1000);
        // Robolectric's shadow records each path handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(png.getPath()));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Your photo was saved.", ((TextView) done.findViewById(R.id.tvMessage)).getText().toString());
        assertEquals(View.VISIBLE, s.findViewById(R.id.saveLayout).getVisibility());

        // a folder that can't be written: no file, no "saved" message
        done.dismiss();
        String folder = AppMain.appFolderPath;
        // Points at a subfolder of the cache that this test never creates, so writing the PNG
        // there fails.
        AppMain.appFolderPath = new File(AppRun.app().getCacheDir(), "gone").getPath() + "/";
        s.findViewById(R.id.btSave).performClick();
        AppRun.idle();
        // The earlier save's file still exists, so this check also shows that lastFilePath now
        // names the failed target.
        assertFalse(new File(s.lastFilePath).exists());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Restores the shared static so that other tests write to the usual folder.
        AppMain.appFolderPath = folder;
    }

    @Test
    public void shareSendsTheSavedPhotoAndDoneOpensTheShareScreen() throws Exception {
        MakeupStudio s = LooksTest.editor(true);
        // Share writes the photo first, so the file exists by the time the chooser starts.
        s.findViewById(R.id.btShare).performClick();
        AppRun.idle();
        Uri file = Uri.fromFile(new File(s.lastFilePath));
        assertTrue(new File(s.lastFilePath).exists());
        assertSent(shadowOf(s).getNextStartedActivity(), file);
        // the share panel that a save shows: more (chooser) and Instagram, a toast when Instagram isn't there
        s.findViewById(R.id.btSave).performClick();
        AppRun.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btAct1).performClick();
        assertTrue(s.findViewById(R.id.btSvShmore).isShown());
        s.findViewById(R.id.btSvShmore).performClick();
        assertSent(shadowOf(s).getNextStartedActivity(), file);
        // With checkActivities(true), Robolectric makes startActivity throw when no activity
        // matches the intent, as on a phone without Instagram; false turns the check off again so
        // the second tap goes through.
        shadowOf(AppRun.app()).checkActivities(true);
        s.findViewById(R.id.btSvInsta).performClick();
        shadowOf(AppRun.app()).checkActivities(false);
        assertEquals("Instagram is not installed", ShadowToast.getTextOfLatestToast());
        s.findViewById(R.id.btSvInsta).performClick();
        assertInstagram(shadowOf(s).getNextStartedActivity(), file);

        // Done saves and opens the share screen with the saved photo
        s.findViewById(R.id.btEtDone).performClick();
        AppRun.idle();
        assertTrue(s.isFinishing());
        ShareActivity share = AppRun.next(s, ShareActivity.class);
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.ivPhoto)).getDrawable()).getBitmap();
        // The share screen shows the bitmap decoded from MakeupStudio.storeFile.
        assertEquals(0, all(BitmapFactory.decodeFile(MakeupStudio.storeFile), shown));
        share.findViewById(R.id.btShare).performClick();
        assertSent(shadowOf(share).getNextStartedActivity(), file);
        share.findViewById(R.id.btInstagram).performClick();
        assertInstagram(shadowOf(share).getNextStartedActivity(), file);
        share.findViewById(R.id.btHome).performClick();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(AppMain.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP takes the user back to an existing AppMain and clears the
        // screens above it, rather than stacking a new one.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /**
     * Checks for a chooser that wraps an ACTION_SEND whose EXTRA_STREAM is the given file Uri.
     */
    static void assertSent(Intent chooser, Uri file) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(file, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * The Instagram share goes straight to that package, with no chooser around it.
     */
    static void assertInstagram(Intent sent, Uri file) {
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.instagram.android", sent.getPackage());
        assertEquals(file, sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backAsksToSaveChanges() throws Exception {
        MakeupStudio s = LooksTest.editor(true);
        s.onBackPressed();
        Dialog ask = appDialog();
        assertEquals("Save change?", ((TextView) ask.findViewById(R.id.tvTitle)).getText().toString());
        ask.findViewById(R.id.btCancel).performClick();
        assertFalse(ask.isShowing());
        assertFalse(s.isFinishing());
        // the top bar's back asks too once a look is on the photo; Yes saves and opens ShareActivity
        s.findViewById(R.id.vBack1).performClick();
        appDialog().findViewById(R.id.btOK).performClick();
        AppRun.idle();
        assertTrue(new File(s.lastFilePath).exists());
        assertEquals(ShareActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertTrue(s.isFinishing());
        // No leaves without saving
        MakeupStudio other = AppRun.editor(AppRun.facePhoto("face.png"));
        other.onBackPressed();
        appDialog().findViewById(R.id.btNo).performClick();
        assertTrue(other.isFinishing());
        assertNull(other.lastFilePath);
    }

    @Test
    public void noFaceFoundShowsTheNoFacesErrorAndAnEmptyLookListStopsTheEditor() throws Exception {
        MakeupStudio s = LooksTest.editor(true);
        // Cloned, so the comparison below does not read the same array that detection may write
        // into.
        float[] before = s.faceLandmarks.clone();
        // a photo with no face (native side holding no photo, as after AppMain.exitApp) finds
        // none: the error dialog (app_dialog, Re-Select / Home) says so
        NativeFunc.exit();
        s.detectFaceLandmarks();
        AppRun.idle();
        assertEquals(s.getString(R.string.detect_no_faces),
                ((TextView) appDialog().findViewById(R.id.tvMessage)).getText().toString());
        // A failed detection leaves the earlier landmarks as they were.
        assertTrue(java.util.Arrays.equals(before, s.faceLandmarks));
        assertFalse(s.isFinishing());
        // filter.json read into no rows: the first look after detection has nothing to read
        MyUtils.formList.clear();
        // With formList empty, starting an editor reads past the end of the list and creation
        // throws.
        assertThrows(IndexOutOfBoundsException.class, () -> AppRun.editor(AppRun.facePhoto("face.png")));
    }

    /** Grey 100 and red 200 through a tone matrix: r, g, b of each. */
    static float[] tone(ColorMatrix m) {
        // Row i of the 4x5 matrix is a[5i..5i+4]: columns 0 to 2 weigh r, g and b, and column 4
        // adds an offset. Grey (100,100,100) gives the weight sum times 100 plus the offset, and
        // red (200,0,0) gives a[5i]*200 plus the offset. Alpha is ignored.
        float[] a = m.getArray(), out = new float[6];
        for (int i = 0; i < 3; i++) {
            out[i] = (a[5 * i] + a[5 * i + 1] + a[5 * i + 2]) * 100 + a[5 * i + 4];
            out[3 + i] = a[5 * i] * 200 + a[5 * i + 4];
        }
        return out;
    }

    @Test
    public void toneSettersKeepGreyGreyAndHueTurnsRedTowardGreen() {
        MakeupView v = new MakeupView(AppRun.app());
        v.setBrightness(20);
        // Brightness 20 keeps unit weights and adds 20 to each channel: grey becomes 120 and red
        // becomes 220, 20, 20.
        assertArrayEquals(new float[] {120, 120, 120, 220, 20, 20}, tone(v.getToneColor()), 0.01f);
        v.setBrightness(0);
        v.setHueColor(90);
        MCropView c = new MCropView(AppRun.app());
        c.setHueColor(90);
        // MakeupView and MCropView are held to the same bounds.
        for (ColorMatrix m : new ColorMatrix[] {v.getToneColor(), c.getToneColor()}) {
            float[] t = tone(m);
            assertArrayEquals(new float[] {100, 100, 100}, Arrays.copyOf(t, 3), 0.5f);
            // Grey staying at 100 within 0.5 means each row's weights sum to about 1. Red ends
            // with r below 1, g above 50 and b negative, since the raw matrix output is not
            // clamped.
            assertTrue(t[3] < 1 && t[4] > 50 && t[5] < 0);
        }
    }

    @Test
    public void cropViewStartsInsetByASixthKeepsItThroughZoomAndClears() {
        MCropView c = new MCropView(AppRun.app());
        // Laid out at the bitmap's own size, so the bounds start equal to the view.
        c.layout(0, 0, 600, 900);
        c.loadBitmap(Bitmap.createBitmap(600, 900, Bitmap.Config.ARGB_8888));
        assertEquals(new Rect(0, 0, 600, 900), c.getBoundsRect());
        // Inset by a sixth on each side: 600/6 = 100 and 900/6 = 150, giving (100,150)-(500,750).
        assertEquals(new Rect(100, 150, 500, 750), c.getCropRect());
        c.setZoomVal(200);
        assertEquals(200, c.getZoomVal());
        // Zoom 200 doubles the image about its centre: 1200 wide around x 300 spans -300 to 900,
        // and 1800 high around y 450 spans -450 to 1350. The crop rect keeps its view position.
        assertEquals(new Rect(-300, -450, 900, 1350), c.getBoundsRect());
        assertEquals(new Rect(100, 150, 500, 750), c.getCropRect());
        c.setBitmap(null, true);
        assertNull(c.getBitmap());
    }
}
