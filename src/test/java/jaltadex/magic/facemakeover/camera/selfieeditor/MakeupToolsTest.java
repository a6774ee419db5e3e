/*
 * Robolectric tests of the editor's makeup tools: each opens MakeupStudio on a test face photo,
 * taps the editor's own tabs and strip rows, then renders with AppRun.withMakeup and compares
 * bitmaps pixel by pixel. diff gives the box around the pixels that changed. box builds a region
 * from studio.faceLandmarks, so most assertions check that a tool painted something and stayed
 * inside its feature's landmarks. Most tests call noLook first to take off the starting look, so a
 * later none brings the bare photo back. The last test checks the two colour-circle adapters on
 * their own.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.example.opencvtest.color_adapter;
import com.example.opencvtest.color_adapter_demo;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Lips, teeth, eyes, red eye, brows, blush and hair, tapped through the editor's own views. */
@RunWith(RobolectricTestRunner.class)
public class MakeupToolsTest {
    /**
     * Both fields are set by open. mv is read from the static MakeupView.instance after the editor
     * opens, so it refers to that editor's view.
     */
    private MakeupStudio studio;
    private MakeupView mv;

    /**
     * The main menu is started first, as the other tests do, before the editor is opened on the
     * photo.
     */
    private void open(File photo) throws Exception {
        AppRun.mainMenu();
        studio = AppRun.editor(photo);
        mv = MakeupView.instance;
    }

    /** The Looks strip's none, which takes off the look the editor puts on at start. */
    private void noLook() {
        tap(R.id.noneImage);
    }

    /**
     * Delegates to BeautyTest.tap, so both test classes click views in the same way.
     */
    private void tap(int id) {
        BeautyTest.tap(studio, id);
    }

    /** How many thumbnails the editor's strip lists. */
    private int strip() {
        // Counts the adapter's items, not the rows laid out on screen.
        return ((android.support.v7.widget.RecyclerView) studio.findViewById(R.id.recyclerview1)).getAdapter().getItemCount();
    }

    /** Bounds of the pixels that differ, or null. */
    private static Rect diff(Bitmap a, Bitmap b) {
        // Equal sizes are required because both pixel arrays are walked with one index.
        assertEquals(a.getWidth(), b.getWidth());
        assertEquals(a.getHeight(), b.getHeight());
        int w = a.getWidth(), h = a.getHeight();
        int[] pa = new int[w * h], pb = new int[w * h];
        a.getPixels(pa, 0, w, 0, 0, w, h);
        b.getPixels(pb, 0, w, 0, 0, w, h);
        Rect r = null;
        for (int i = 0; i < pa.length; i++) {
            if (pa[i] != pb[i]) {
                // Turns the flat index back into coordinates: with w = 600, i = 1205 gives x = 5,
                // y = 2.
                int x = i % w, y = i / w;
                // Each changed pixel joins as a 1x1 rect, so right and bottom are exclusive; the
                // result is null when the bitmaps match.
                if (r == null) r = new Rect(x, y, x + 1, y + 1);
                else r.union(x, y, x + 1, y + 1);
            }
        }
        return r;
    }

    /** Photo-space box of landmarks from..to, grown by margin pixels. */
    private Rect box(int from, int to, int margin) {
        // Landmarks are stored flat, with landmark i at lm[2i] (x) and lm[2i+1] (y). The box
        // starts as a point at from and joins every landmark up to to, inclusive.
        float[] lm = studio.faceLandmarks;
        RectF r = new RectF(lm[from * 2], lm[from * 2 + 1], lm[from * 2], lm[from * 2 + 1]);
        for (int i = from; i <= to; i++) r.union(lm[i * 2], lm[i * 2 + 1]);
        Rect out = new Rect();
        // roundOut floors left and top and ceils right and bottom; a negative inset then grows
        // every side by margin. For example, x 250.4..349.6 with margin 1 becomes 249..351.
        r.roundOut(out);
        out.inset(-margin, -margin);
        return out;
    }

    private static Bitmap crop(Bitmap b, Rect r) {
        // The rect must lie inside the bitmap; crops let a comparison ignore changes outside one
        // feature.
        return Bitmap.createBitmap(b, r.left, r.top, r.width(), r.height());
    }

    private static int px(Bitmap b, int x, int y) {
        return b.getPixel(x, y);
    }

    private static void assertInside(Rect outer, Rect changed) {
        // Fails when nothing changed as well as when the change spills outside outer.
        assertNotNull("nothing changed", changed);
        assertTrue(changed + " outside " + outer, outer.contains(changed));
    }

    /** Adapter positions of the strip's shown rows that carry the tapped highlight. */
    private List<Integer> highlighted(RecyclerView strip) {
        // Only rows attached as children are checked, each by comparing its background bitmap with
        // the highlight drawable through sameAs. The casts need every row background to be a
        // BitmapDrawable.
        Bitmap on = ((BitmapDrawable) studio.getDrawable(R.drawable.circle_outlineclick)).getBitmap();
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            View row = strip.getChildAt(i);
            if (((BitmapDrawable) row.getBackground()).getBitmap().sameAs(on)) out.add(strip.getChildAdapterPosition(row));
        }
        return out;
    }

    @Test
    public void lipstickColoursGoInsideTheLipsOnlyAndNoneClearsThem() throws Exception {
        open(AppRun.facePhoto("lips.png"));
        tap(R.id.vMbMouth);
        Bitmap base = AppRun.withMakeup();
        AppRun.tapStrip(studio, 3);
        Bitmap first = AppRun.withMakeup();
        assertInside(box(48, 59, 1), diff(base, first));
        assertTrue(px(base, 300, 500) != px(first, 300, 500));
        AppRun.tapStrip(studio, 5);
        Bitmap other = AppRun.withMakeup();
        assertInside(box(48, 59, 1), diff(base, other));
        assertTrue(px(first, 300, 500) != px(other, 300, 500));
        // the inner mouth is left out
        assertEquals(px(base, 300, 488), px(other, 300, 488));
        // the tapped row's highlight stays with its colour as the screen-wide strip scrolls
        AppRun.tapStrip(studio, 0);
        RecyclerView strip = studio.findViewById(R.id.recyclerview1);
        int w = studio.getResources().getDisplayMetrics().widthPixels;
        // Measures and lays the strip out at screen width and 150 px so that it creates real child
        // rows to scroll.
        strip.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, w, 150);
        // Scrolling 2000 px moves row 0 off screen, so recycled rows now showing other positions
        // must carry no highlight; scrolling back must show it on position 0 only.
        strip.scrollBy(2000, 0);
        assertEquals(Arrays.asList(), highlighted(strip));
        strip.scrollBy(-2000, 0);
        assertEquals(Arrays.asList(0), highlighted(strip));

        // the Mouth tab hides the Color and Texture tabs; none takes the lipstick off
        tap(R.id.noneImage);
        // Both sides are cropped to the lip box, so layers elsewhere on the face do not count.
        assertNull(diff(crop(mv.bitmap, box(48, 59, 1)), crop(AppRun.withMakeup(), box(48, 59, 1))));
    }

    @Test
    public void teethWhiteningBrightensOnlyTheInnerLips() throws Exception {
        open(AppRun.facePhoto("teeth.png"));
        tap(R.id.vMbMouth);
        tap(R.id.vEtTeethWhiten);
        // An immutable copy is taken because the slider changes mv.bitmap itself, which the later
        // diff against mv.bitmap relies on.
        Bitmap before = mv.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        BeautyTest.slide(studio, 90);
        assertInside(box(60, 67, 1), diff(before, mv.bitmap));
        int was = before.getPixel(300, 488), now = mv.bitmap.getPixel(300, 488);
        // light sums the three channels, so the mouth pixel must gain more than 40 in total
        // brightness.
        assertTrue(Integer.toHexString(was) + " " + Integer.toHexString(now), light(now) > light(was) + 40);
        // the whitened teeth stay through Compare's release and a save
        BeautyTest.assertCompareKeeps(studio, BeautyTest.px());
        Bitmap white = mv.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        BeautyTest.tap(studio, R.id.btSave);
        // Saving must leave mv.bitmap exactly as it was after whitening.
        assertNull(diff(white, mv.bitmap));
    }

    @Test
    public void eyeLinerShadowLidLashAndLensesDrawAroundTheEyesAndNoneClearsThem() throws Exception {
        open(AppRun.facePhoto("eyes.png"));
        noLook();
        // Landmarks 17 to 47 grown by 14 px form the one region that every eye layer below must
        // stay inside.
        Rect eyes = box(17, 47, 14);
        // the Makeup tab's strip, and its Color strip, tint the eyes too
        tap(R.id.vMbMakeup);
        AppRun.tapStrip(studio, 2);
        assertInside(eyes, diff(mv.bitmap, AppRun.withMakeup()));
        tap(R.id.color);
        AppRun.tapStrip(studio, 2);
        assertInside(eyes, diff(mv.bitmap, AppRun.withMakeup()));
        tap(R.id.noneImage);
        tap(R.id.vMbeye);
        tap(R.id.vEtEyeline);
        Bitmap base = AppRun.withMakeup();
        tap(R.id.texture);
        AppRun.tapStrip(studio, 0);
        Bitmap liner = AppRun.withMakeup();
        assertInside(eyes, diff(base, liner));
        tap(R.id.color);
        AppRun.tapStrip(studio, 3);
        Bitmap tinted = AppRun.withMakeup();
        assertInside(eyes, diff(base, tinted));
        // The colour pick has to change the liner, not only repeat the texture's result.
        assertTrue(diff(liner, tinted) != null);

        tap(R.id.vEtEyeshadow);
        AppRun.tapStrip(studio, 1);
        Bitmap shadow = AppRun.withMakeup();
        assertInside(eyes, diff(tinted, shadow));
        // lid, lash and lens strips take a colour as soon as they open
        tap(R.id.vEtEyedlid);
        AppRun.tapStrip(studio, 3);
        assertInside(eyes, diff(shadow, AppRun.withMakeup()));
        tap(R.id.texture);
        AppRun.tapStrip(studio, 0);
        Bitmap lid = AppRun.withMakeup();
        assertInside(eyes, diff(shadow, lid));
        tap(R.id.vEtEyelash);
        AppRun.tapStrip(studio, 3);
        assertInside(eyes, diff(lid, AppRun.withMakeup()));
        tap(R.id.texture);
        AppRun.tapStrip(studio, 1);
        Bitmap lash = AppRun.withMakeup();
        assertInside(eyes, diff(lid, lash));

        tap(R.id.vEtEyeball);
        AppRun.tapStrip(studio, 3);
        assertInside(box(36, 47, 1), diff(lash, AppRun.withMakeup()));
        // its Color tab lists each colour once
        tap(R.id.color);
        // The Color strip must hold as many items as there are entries in the lipcolor asset
        // folder.
        assertEquals(studio.getAssets().list("lipcolor").length, strip());
        tap(R.id.texture);
        AppRun.tapStrip(studio, 1);
        assertInside(box(36, 47, 1), diff(lash, AppRun.withMakeup()));

        // After none on the lens tab, the iris pixel is back to mv.bitmap. After none on the
        // shadow and liner tabs as well, the whole eye box must match it.
        tap(R.id.noneImage);
        assertEquals(px(mv.bitmap, 240, 346), px(AppRun.withMakeup(), 240, 346));
        tap(R.id.vEtEyeshadow);
        tap(R.id.noneImage);
        tap(R.id.vEtEyeline);
        tap(R.id.noneImage);
        assertNull(diff(crop(mv.bitmap, eyes), crop(AppRun.withMakeup(), eyes)));
    }

    @Test
    public void redEyeToggleFirstClearsTheLensThenPutsTheContactOn() throws Exception {
        open(AppRun.facePhoto("redeye.png"));
        noLook();
        tap(R.id.vMbeye);
        tap(R.id.vEtredeye);
        tap(R.id.redEyes);
        Bitmap none = AppRun.withMakeup();
        // The first toggle leaves both iris points as in mv.bitmap; the second must change both.
        assertEquals(px(mv.bitmap, 240, 346), px(none, 240, 346));
        assertEquals(px(mv.bitmap, 360, 346), px(none, 360, 346));
        tap(R.id.redEyes);
        Bitmap lens = AppRun.withMakeup();
        assertInside(box(36, 47, 1), diff(none, lens));
        assertTrue(px(none, 240, 346) != px(lens, 240, 346));
        assertTrue(px(none, 360, 346) != px(lens, 360, 346));
    }

    /** The plain face with thick dark brows along the brow landmarks. */
    private static File browPhoto() throws Exception {
        // Draws two three-point strokes, 10 px wide and dark brown, and writes the PNG back over
        // the file so the editor opens the edited image.
        File f = AppRun.facePhoto("brows.png");
        Bitmap b = BitmapFactory.decodeFile(f.getPath()).copy(Bitmap.Config.ARGB_8888, true);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.rgb(50, 30, 20));
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(10);
        Path path = new Path();
        path.moveTo(186, 298);
        path.lineTo(237, 280);
        path.lineTo(285, 292);
        path.moveTo(315, 292);
        path.lineTo(363, 280);
        path.lineTo(414, 298);
        new Canvas(b).drawPath(path, p);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static int light(int c) {
        // Ranges from 0 for black to 765 for white.
        return Color.red(c) + Color.green(c) + Color.blue(c);
    }

    @Test
    public void browPatternAndColourGoOnTheBrowsAndNoneClearsThem() throws Exception {
        open(browPhoto());
        noLook();
        // Landmarks 17 to 26 grown by 30 px, wide enough to take in the thick strokes browPhoto
        // drew.
        Rect brows = box(17, 26, 30);
        tap(R.id.vMbeye);
        tap(R.id.vMkBrow);
        Bitmap base = AppRun.withMakeup();
        tap(R.id.texture);
        AppRun.tapStrip(studio, 0);
        Bitmap first = AppRun.withMakeup();
        assertInside(brows, diff(base, first));
        AppRun.tapStrip(studio, 1);
        Bitmap second = AppRun.withMakeup();
        assertInside(brows, diff(base, second));
        assertTrue(diff(first, second) != null);

        tap(R.id.color);
        AppRun.tapStrip(studio, 2);
        assertInside(brows, diff(second, AppRun.withMakeup()));

        tap(R.id.noneImage);
        // None must bring back the exact base, with both pattern and colour gone.
        assertNull(diff(base, AppRun.withMakeup()));
    }

    @Test
    public void blushGoesOnTheCheeksInTheChosenColourAndPattern() throws Exception {
        open(AppRun.facePhoto("blush.png"));
        noLook();
        tap(R.id.vMbBeauty);
        tap(R.id.vMkBlush);
        Bitmap base = AppRun.withMakeup();
        AppRun.tapStrip(studio, 0);
        Bitmap first = AppRun.withMakeup();
        // Blush must stay inside the landmark 0 to 16 box and change both cheek points, while the
        // two centre points at x = 300 stay as they were.
        assertInside(box(0, 16, 0), diff(base, first));
        assertTrue(px(base, 215, 420) != px(first, 215, 420));
        assertTrue(px(base, 384, 420) != px(first, 384, 420));
        assertEquals(px(base, 300, 412), px(first, 300, 412));
        assertEquals(px(base, 300, 490), px(first, 300, 490));
        AppRun.tapStrip(studio, 4);
        Bitmap second = AppRun.withMakeup();
        assertTrue(px(first, 215, 420) != px(second, 215, 420));

        tap(R.id.texture);
        AppRun.tapStrip(studio, 1);
        Bitmap pattern = AppRun.withMakeup();
        assertInside(box(0, 16, 0), diff(base, pattern));
        assertTrue(diff(second, pattern) != null);

        tap(R.id.noneImage);
        assertNull(diff(base, AppRun.withMakeup()));
    }

    @Test
    public void hairStyleColourAndDragWarpDrawOnTheHairAndNoneClearsIt() throws Exception {
        open(AppRun.facePhoto("hair.png"));
        noLook();
        tap(R.id.vMbHair);
        // its Hair Style tab lists each style once
        tap(R.id.color);
        assertEquals(studio.getAssets().list("hair").length, strip());
        Bitmap base = AppRun.withMakeup();
        AppRun.tapStrip(studio, 0);
        Bitmap brown = AppRun.withMakeup();
        android.graphics.Matrix inv = new android.graphics.Matrix();
        // hairRect is in view coordinates; the inverted photo matrix maps it into photo pixels,
        // the space that the diffs work in.
        ReflectionHelpers.<android.graphics.Matrix>callInstanceMethod(mv, "getPhotoMatrix").invert(inv);
        RectF hr = ReflectionHelpers.getField(mv.hairDeco, "hairRect");
        RectF hp = new RectF(hr);
        inv.mapRect(hp);
        Rect hair = new Rect();
        hp.roundOut(hair);
        hair.inset(-1, -1);
        assertInside(hair, diff(base, brown));
        AppRun.tapStrip(studio, 1);
        Bitmap gold = AppRun.withMakeup();
        assertTrue(diff(brown, gold) != null);

        tap(R.id.vEtHairColor);
        AppRun.tapStrip(studio, 1);
        Bitmap tint1 = AppRun.withMakeup();
        assertInside(hair, diff(gold, tint1));
        tap(R.id.texture);
        AppRun.tapStrip(studio, 2);
        assertInside(hair, diff(tint1, AppRun.withMakeup()));

        // a finger dragged across the hair on the screen warps the hair where it went
        Bitmap hairBefore = mv.hairDeco.getHairBitmap().copy(Bitmap.Config.ARGB_8888, false);
        // The drag starts at the rect's horizontal centre, one fifth of the way down, and moves 20
        // px right and down. Both points go through the same inverse matrix before they are sent
        // as touches.
        float x = hr.centerX(), y = hr.top + hr.height() / 5;
        float[] drag = {x, y, x + 20, y + 20};
        inv.mapPoints(drag);
        BeautyTest.touch(studio, MotionEvent.ACTION_DOWN, drag[0], drag[1]);
        BeautyTest.touch(studio, MotionEvent.ACTION_MOVE, drag[2], drag[3]);
        BeautyTest.touch(studio, MotionEvent.ACTION_UP, drag[2], drag[3]);
        Bitmap hb = mv.hairDeco.getHairBitmap();
        // Maps the start point into hair-bitmap pixels by scaling its offset in the rect. With a
        // rect 200 wide and a bitmap 400 wide, a point 50 from the left gives fx = 100.
        int fx = (int) ((x - hr.left) * hb.getWidth() / hr.width()), fy = (int) ((y - hr.top) * hb.getHeight() / hr.height());
        // A sixth of the shorter side: a 300x240 bitmap gives 40, so changes must fall within an
        // 80x80 square around the start.
        int reach = Math.min(hb.getWidth(), hb.getHeight()) / 6;
        assertInside(new Rect(fx - reach, fy - reach, fx + reach, fy + reach), diff(hairBefore, hb));

        tap(R.id.noneImage);
        assertNull(diff(base, AppRun.withMakeup()));
        // a colour with no style on puts the default style on
        tap(R.id.vEtHairColor);
        AppRun.tapStrip(studio, 1);
        assertNotNull(diff(base, AppRun.withMakeup()));
    }

    @Test
    public void colourCircleRowsKeepTheirOwnColourAndGoWithTheirAdapter() {
        // One adapter takes int colours and the other hex strings; both list red then green.
        BaseAdapter[] adapters = {new color_adapter(AppRun.app(), new int[] {Color.RED, Color.GREEN}),
                new color_adapter_demo(AppRun.app(), new String[] {"#FF0000", "#00FF00"})};
        for (BaseAdapter a : adapters) {
            assertEquals(2, a.getCount());
            ViewGroup first = (ViewGroup) a.getView(0, null, null);
            // Building row 1 after row 0 checks that green does not leak into the first row's
            // background.
            a.getView(1, null, null);
            assertEquals(Color.RED, ((GradientDrawable) first.getChildAt(0).getBackground()).getColor().getDefaultColor());
        }
        // a row whose adapter is gone is not kept
        WeakReference<View> row = new WeakReference<>(new color_adapter(AppRun.app(), new int[] {Color.RED}).getView(0, null, null));
        // System.gc is only a request, so it is called up to five times, stopping once the row is
        // cleared; the row must then be gone with its adapter.
        for (int i = 0; i < 5 && row.get() != null; i++) System.gc();
        assertNull(row.get());
    }
}
