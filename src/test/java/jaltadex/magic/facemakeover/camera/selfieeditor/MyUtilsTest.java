/*
 * Checks two helpers with plain inputs and no device state: the sample size MyUtils picks when
 * decoding a photo of a given size for a requested size, and AppUtil's stream reading and
 * point-to-line distance.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import static org.junit.Assert.assertEquals;

import android.graphics.BitmapFactory;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.AppUtil;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyUtilsTest {
    /**
     * Fills in only the two size fields, as a bounds-only decode would, so the result depends on
     * these four numbers alone.
     */
    private static int sample(int w, int h, int reqW, int reqH) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.outWidth = w;
        o.outHeight = h;
        return MyUtils.calculateInSampleSize(o, reqW, reqH);
    }

    @Test
    public void sampleSizeIsThePowerOfTwoThatKeepsBothSidesAboveTheRequest() {
        assertEquals(1, sample(800, 600, 1200, 1500));
        assertEquals(1, sample(2000, 2000, 1200, 1500));
        // Halving 4000x3000 once gives 2000x1500, both above 1000x700; halving again gives
        // 1000x750, whose width only equals 1000, so 2 is expected.
        assertEquals(2, sample(4000, 3000, 1000, 700));
        assertEquals(8, sample(4000, 4000, 400, 400));
    }

    @Test
    public void appUtilReadsAStreamWholeAndMeasuresAPointsDistanceFromALine() {
        // a stream whose second chunk comes after the first line is read
        InputStream chunks = new SequenceInputStream(new ByteArrayInputStream("a\n".getBytes()), new ByteArrayInputStream("b\n".getBytes()));
        // The two chunks "a\n" and "b\n" come back as "ab", so line breaks are dropped and the
        // read continues past the first chunk.
        assertEquals("ab", AppUtil.streamToString(chunks));
        // (3, 5) is 3 from the line through (0, 0) and (0, 10)
        assertEquals(3f, AppUtil.distancing(3, 5, 0, 0, 0, 10), 1e-6f);
    }
}
