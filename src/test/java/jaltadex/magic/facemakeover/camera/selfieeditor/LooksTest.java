package jaltadex.magic.facemakeover.camera.selfieeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import com.example.opencvtest.GogglesAdapter;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LooksTest {
    /** Pixels that differ between two photos inside the box. */
    static int changed(Bitmap a, Bitmap b, int x0, int y0, int x1, int y1) {
        int n = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                if (a.getPixel(x, y) != b.getPixel(x, y)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The editor on a face photo, opened from the main menu with filter.json and filter1.json read. */
    static MakeupStudio editor(boolean rated) throws Exception {
        // These lists are static and outlive a single test, so they are emptied first. The main
        // menu's read then leaves one copy of each file's rows instead of adding them again.
        MyUtils.formList.clear();
        MyUtils.formList1.clear();
        MyUtils.noneFilterArray.clear();
        AppRun.mainMenu();
        // Written with commit() before the editor opens, so the stored rated state is already on
        // disk when the editor starts.
        PreferenceManager.getDefaultSharedPreferences(AppRun.app()).edit().putBoolean("rateUspopup", rated).commit();
        MakeupStudio s = AppRun.editor(AppRun.facePhoto("face.png"));
        AppRun.idle(); // the first look's last step
        return s;
    }

    static GogglesAdapter.OnItemClickListener strip(MakeupStudio s) {
        RecyclerView strip = s.findViewById(R.id.recyclerview1);
        // The handler is taken from the adapter's private field. That lets a test call it with any
        // position, even one that is not laid out on screen.
        return ReflectionHelpers.getField(strip.getAdapter(), "listener");
    }

    /** The rate dialog (whatsapp_cam_first) is the dialog on top. */
    static Dialog gate() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing dialog that holds btnedit counts. An older or dismissed dialog returns
        // null.
        return d != null && d.isShowing() && d.findViewById(R.id.btnedit) != null ? d : null;
    }

    @Test
    public void naturalAndCostumeLooksPaintTheFaceAndNoneTakesTheMakeupOff() throws Exception {
        MakeupStudio s = editor(false);
        Bitmap orig = BitmapFactory.decodeFile(new File(AppRun.app().getCacheDir(), "face.png").getPath());
        Bitmap first = AppRun.withMakeup();

        s.findViewById(R.id.vMbLooks).performClick();
        // Eight Natural looks. The gate sits on the last one, position 7.
        assertEquals(8, ((RecyclerView) s.findViewById(R.id.recyclerview1)).getAdapter().getItemCount());
        AppRun.tapStrip(s, 3);
        Bitmap natural = AppRun.withMakeup();
        assertTrue(changed(orig, natural, 230, 440, 370, 540) > 100);
        // Daylight's eyeshadow (Teal.png) tints the lids teal
        int teal = 0;
        for (int y = 300; y < 380; y++) {
            for (int x = 200; x < 400; x++) {
                int c = natural.getPixel(x, y);
                // A pixel counts as teal only when green beats red by more than 20.
                teal += Color.green(c) > Color.red(c) + 20 ? 1 : 0;
            }
        }
        assertTrue("teal px " + teal, teal > 100);
        // Compared with the first look, not the photo. This shows the tap swapped the look, not
        // just that some makeup is on.
        assertTrue(changed(first, natural, 150, 250, 450, 550) > 100);

        s.findViewById(R.id.texture).performClick();
        // Seven Costume looks. The gate sits on the last one, position 6.
        assertEquals(7, ((RecyclerView) s.findViewById(R.id.recyclerview1)).getAdapter().getItemCount());
        AppRun.tapStrip(s, 0);
        Bitmap costume = AppRun.withMakeup();
        assertTrue(changed(orig, costume, 230, 440, 370, 540) > 100);
        assertTrue(changed(natural, costume, 150, 250, 450, 550) > 100);
        AppRun.tapStrip(s, 1);
        assertTrue(changed(costume, AppRun.withMakeup(), 150, 250, 450, 550) > 100);

        s.findViewById(R.id.noneImage).performClick();
        AppRun.idle();
        // noneFilterArray is read with filter.json's row layout and stops at its eyeline value,
        // so the eye layers stay; lips and cheeks go back to the photo.
        Bitmap none = AppRun.withMakeup();
        assertEquals(0, changed(orig, none, 150, 400, 450, 600));
        // its lens has no texture, so no lens is drawn on the irises
        assertEquals(orig.getPixel(240, 346), none.getPixel(240, 346));
        // and a lipstick colour picked next shows
        s.findViewById(R.id.vMbMouth).performClick();
        AppRun.tapStrip(s, 3);
        assertTrue(changed(orig, AppRun.withMakeup(), 230, 440, 370, 540) > 100);
    }

    @Test
    public void unratedLooksFromTheGatePositionAskForARatingInstead() throws Exception {
        MakeupStudio s = editor(false);
        // the gate opens at Natural position 7 and Costume 6; the strip's handler is called with
        // that position as the adapter would.
        s.findViewById(R.id.vMbLooks).performClick();
        AppRun.tapStrip(s, 1);
        Bitmap before = AppRun.withMakeup();

        strip(s).onItemClick(7);
        AppRun.idle();
        Dialog gate = gate();
        assertNotNull(gate);
        // The whole 600×800 area is unchanged, so a gated look is not put on while the dialog
        // asks.
        assertEquals(0, changed(before, AppRun.withMakeup(), 0, 0, 600, 800));
        gate.findViewById(R.id.btncancel).performClick();
        assertFalse(gate.isShowing());
        // Cancel still counts as rated, both in the static flag and in the stored preference. So
        // the next tap on position 7 goes straight through.
        assertTrue(MakeupStudio.rateUspopup);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(AppRun.app()).getBoolean("rateUspopup", false));
        strip(s).onItemClick(7);
        AppRun.idle();
        assertNull(gate());
        assertTrue(changed(before, AppRun.withMakeup(), 150, 250, 450, 550) > 100);

        // Costume: the gate starts at 6; "rate" opens the store page.
        MakeupStudio.rateUspopup = false;
        s.findViewById(R.id.texture).performClick();
        // Position 5 is below the gate, so it opens no dialog.
        strip(s).onItemClick(5);
        AppRun.idle();
        assertNull(gate());
        strip(s).onItemClick(6);
        AppRun.idle();
        Dialog costumeGate = gate();
        assertNotNull(costumeGate);
        costumeGate.findViewById(R.id.btnedit).performClick();
        Intent market = shadowOf(s).getNextStartedActivity();
        assertEquals("market://details?id=" + s.getPackageName(), market.getDataString());
        assertTrue(MakeupStudio.rateUspopup);
        assertFalse(costumeGate.isShowing());
    }
}
