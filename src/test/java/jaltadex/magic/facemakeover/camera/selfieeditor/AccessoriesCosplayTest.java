package jaltadex.magic.facemakeover.camera.selfieeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccessoriesCosplayTest {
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
                if (y0 < 0) y0 = i / 600;
                y1 = i / 600;
            }
        }
        return new int[] {n, y0, y1};
    }

    /** Lays the strip out as the screen would and taps the item at pos. */
    static void tapStrip(MakeupStudio s, int pos) {
        RecyclerView rv = s.findViewById(R.id.recyclerview1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 150);
        rv.getChildAt(pos).performClick();
    }

    /** Opens a tool, taps strip item pos, applies it and saves: the saved photo's pixels. */
    static int[] applyAndSave(MakeupStudio s, int tool, int pos, int button) {
        s.findViewById(tool).performClick();
        AppRun.idle();
        tapStrip(s, pos);
        s.findViewById(button).performClick();
        s.findViewById(R.id.btEtDone).performClick();
        return px(BitmapFactory.decodeFile(MakeupStudio.storeFile));
    }

    @Test
    public void accessoriesGoOnThePhotoAtTheirFaceAnchorAndCancelKeepsThePhoto() throws Exception {
        AppRun.mainMenu();
        MakeupStudio s = AppRun.editor(AppRun.facePhoto("acc.png"));
        // tool, then the rows its item must stay within (face box 220..580, eyes at 360)
        int[][] tools = {
                {R.id.vDcHairBand, 150, 520}, {R.id.vDcNeckle, 300, 800}, {R.id.vDcEyeglass, 250, 560},
                {R.id.vDcEarrings, 250, 800}, {R.id.vDcHat, 0, 260}};
        int[] last = px(MakeupView.instance.bitmap);
        for (int[] t : tools) {
            int[] a = applyAndSave(s, t[0], 0, R.id.btSubOK);
            int[] b = applyAndSave(s, t[0], 1, R.id.btSubOK);
            int[] put = rows(last, a), other = rows(a, b);
            assertTrue("item placed", put[0] > 500 && put[1] >= t[1] && put[2] <= t[2]);
            assertTrue("second item differs", other[0] > 500 && other[1] >= t[1] && other[2] <= t[2]);
            last = b;
        }
        // a cancelled choice leaves the saved photo as it was
        assertArrayEquals(last, applyAndSave(s, R.id.vDcEyeglass, 0, R.id.btSubCancel));
    }
}
