package jaltadex.magic.facemakeover.camera.selfieeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.example.opencvtest.VerticalSeekBar;
import com.prinotra.android.YouFace.NativeFunc;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    static Bitmap photo() {
        return BitmapFactory.decodeFile(new File(AppRun.app().getCacheDir(), "face.png").getPath());
    }

    static int all(Bitmap a, Bitmap b) {
        return LooksTest.changed(a, b, 0, 0, a.getWidth(), a.getHeight());
    }

    /** The editor's photo area as the screen draws it. */
    static Bitmap screen(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    static void touch(View v, int action) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        AppRun.idle();
    }

    /** The dialog on top, if it is the app_dialog (save changes / error). */
    static Dialog appDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.btNo) != null ? d : null;
    }

    @Test
    public void openedPhotoShowsWithLandmarksOnTheFaceAndTheFirstLookOnIt() throws Exception {
        MakeupStudio s = LooksTest.editor(true);
        MakeupView v = MakeupView.instance;
        assertSame(v.bitmap, ((BitmapDrawable) v.getDrawable()).getBitmap());
        assertEquals(600, v.bitmap.getWidth());
        assertEquals(800, v.bitmap.getHeight());
        float[] lm = s.faceLandmarks;
        // face box (68, 69), mouth corners (48, 54) and chin (8) lie on the photo's face
        assertTrue(lm[136] >= 0 && lm[137] >= 0 && lm[138] <= 600 && lm[139] <= 800 && lm[136] < lm[138]);
        assertTrue(lm[96] > 200 && lm[108] < 400 && lm[97] > 400 && lm[97] < 550 && lm[17] > lm[97]);
        // filter.json's first look: teeth inside the lips whitened, cheeks and eyes painted
        Bitmap orig = photo();
        assertTrue(LooksTest.changed(orig, v.bitmap, 230, 440, 370, 540) > 100);
        assertEquals(0, LooksTest.changed(orig, v.bitmap, 0, 0, 600, 200));
        assertTrue(LooksTest.changed(orig, LooksTest.shown(), 150, 250, 450, 440) > 1000);
    }

    @Test
    public void toolApplyCancelSlidersCompareAndDetails() throws Exception {
        MakeupStudio s = LooksTest.editor(true);
        MakeupView v = MakeupView.instance;
        Bitmap look = v.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        // the committed photo (native slot 1) that a cancel goes back to
        Bitmap committed = look.copy(Bitmap.Config.ARGB_8888, true);
        Helpers.nativeGetPhoto(committed, 1);
        s.findViewById(R.id.vMbMouth).performClick();
        s.findViewById(R.id.vEtTeethWhiten).performClick();
        // the vertical slider in vEtRightBar, dragged to 90: teeth whitened, its value shown
        VerticalSeekBar vs = ReflectionHelpers.getField(s, "verticalSeekBar");
        assertSame(s.findViewById(R.id.vEtRightBar), vs.getParent());
        SliderControl.SliderListener drag = ReflectionHelpers.getField(vs, "listener");
        drag.onProgressChanged(90);
        assertEquals("90", ((TextView) s.findViewById(R.id.tvShowVal)).getText().toString());
        drag.onStopTracking(90);
        Bitmap white = v.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        assertTrue(LooksTest.changed(look, white, 230, 440, 370, 540) > 100);
        assertEquals(0, LooksTest.changed(look, white, 0, 0, 600, 440));
        // the bar slider sbEtVal sets another strength
        SeekBar sb = s.findViewById(R.id.sbEtVal);
        sb.setProgress(20);
        shadowOf(sb).getOnSeekBarChangeListener().onStopTrackingTouch(sb);
        assertTrue(LooksTest.changed(white, v.bitmap, 230, 440, 370, 540) > 100);
        // cancel puts back the committed photo and asks about saving
        s.findViewById(R.id.btEtCancel).performClick();
        assertEquals(0, all(committed, v.bitmap));
        Dialog save = appDialog();
        save.findViewById(R.id.btCancel).performClick();
        assertFalse(save.isShowing());
        assertFalse(s.isFinishing());

        // hold-to-compare: down shows the photo without the makeup, up shows the edit again
        View compare = s.findViewById(R.id.btCompare);
        Bitmap edit = screen(v);
        touch(compare, MotionEvent.ACTION_DOWN);
        Bitmap before = screen(v);
        assertTrue(all(edit, before) > 500);
        assertEquals(View.VISIBLE, s.findViewById(R.id.tvCompare).getVisibility());
        touch(compare, MotionEvent.ACTION_UP);
        assertTrue(all(before, screen(v)) > 500);
        assertEquals(View.GONE, s.findViewById(R.id.tvCompare).getVisibility());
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
    }
}
