/*
 * Robolectric tests of the two saved-photo galleries and of FrameItem ordering: MyGallaryPhoto
 * with its PageViewr pager, and GalleryPhotos with its ImageViewer and long-press menu. Each
 * gallery test begins with savedPhotos, which empties the save folder and writes the face photo at
 * two widths, so a decoded width tells which file a screen holds. The tests click grid cells and
 * menu items and follow each started intent into the next activity. They check that each share
 * sends an image and that each delete removes the file and shrinks the grid down to zero.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.FrameItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 20 and 21: the saved photos' grids, their pager and viewer, delete and share. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /** The save folder holding just two face photos, 600 and 300 pixels wide. */
    private static void savedPhotos() throws Exception {
        // mkdirs first, since listFiles returns null for a folder that does not exist.
        File folder = new File(AppMain.appFolderPath);
        folder.mkdirs();
        for (File f : folder.listFiles()) {
            f.delete();
        }
        Bitmap face = BitmapFactory.decodeFile(AppRun.facePhoto("face.png").getPath());
        // Heights are w*4/3, giving 600x800 and 300x400, so width alone tells the two files apart.
        for (int w : new int[] {600, 300}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, "IFace_" + w + ".png"))) {
                Bitmap.createScaledBitmap(face, w, w * 4 / 3, true).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /**
     * Decoded width: 600 or 300 identifies which saved photo a path holds.
     */
    private static int width(String path) {
        return BitmapFactory.decodeFile(path).getWidth();
    }

    /** The chooser sent, checked to carry an image to send. */
    private static Intent sentImage(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        return send;
    }

    @Test
    public void myGalleryPagerSharesAndDeletesToTheLastPhoto() throws Exception {
        savedPhotos();
        AppMain main = AppRun.mainMenu();
        main.findViewById(R.id.ivGallery).performClick();
        // peek leaves the intent queued, so the next line can still start the gallery from it.
        assertEquals("Start", shadowOf(main).peekNextStartedActivity().getStringExtra("Mode"));
        MyGallaryPhoto gallery = AppRun.next(main, MyGallaryPhoto.class);
        GridView grid = gallery.findViewById(R.id.gridPhotos);
        assertEquals(2, grid.getCount());
        // Kept before the pager deletes it, to check the file afterwards.
        File second = MyGallaryPhoto.listFile[1];
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // The tapped position travels as the int extra id, and the pager opens on that page.
        assertEquals(1, shadowOf(gallery).peekNextStartedActivity().getIntExtra("id", -1));
        PageViewr pager = AppRun.next(gallery, PageViewr.class);
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());

        pager.findViewById(R.id.viewpagerbackimageView11).performClick();
        sentImage(shadowOf(pager).getNextStartedActivity());

        // Delete removes the current page's file and returns to a gallery rebuilt with one cell.
        pager.findViewById(R.id.deleteImageview).performClick();
        assertFalse(second.exists());
        gallery = AppRun.next(pager, MyGallaryPhoto.class);
        grid = gallery.findViewById(R.id.gridPhotos);
        assertEquals(1, grid.getCount());

        // Deleting the last photo leaves an empty grid.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        pager = AppRun.next(gallery, PageViewr.class);
        pager.findViewById(R.id.deleteImageview).performClick();
        gallery = AppRun.next(pager, MyGallaryPhoto.class);
        assertEquals(0, ((GridView) gallery.findViewById(R.id.gridPhotos)).getCount());
        // The folder itself ends empty, not only the grid.
        assertEquals(0, new File(AppMain.appFolderPath).listFiles().length);
    }

    /** The item's long-press menu, as a long press on that cell opens it. */
    private static Dialog menu(GridView grid, int position) {
        // Calls the long-click listener directly, with the position also passed as the row id.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, position);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void galleryPhotosViewerMenuSharesAndDeletes() throws Exception {
        savedPhotos();
        AppRun.mainMenu();
        GalleryPhotos gallery = AppRun.start(GalleryPhotos.class, new Intent(AppRun.app(), GalleryPhotos.class)).get();
        AppRun.idle();
        GridView grid = gallery.findViewById(R.id.gridGallery);
        assertEquals(2, grid.getCount());
        String first = GalleryPhotos.photoFiles.get(0).getPath();
        String second = GalleryPhotos.photoFiles.get(1).getPath();

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent view = shadowOf(gallery).getNextStartedActivity();
        assertEquals("Gallery", view.getStringExtra("Mode"));
        // Here the position travels as the String "1", not as an int.
        assertEquals("1", view.getStringExtra("Position"));
        assertEquals(second, view.getStringExtra("PhotoFile"));
        ImageViewer viewer = AppRun.start(ImageViewer.class, view).get();
        // Width shows which file is on screen: the second photo first, then the first after Prev.
        assertEquals(width(second), viewer.currentPhotoView.bitmap.getWidth());
        viewer.prevButton.performClick();
        assertEquals(width(first), viewer.currentPhotoView.bitmap.getWidth());
        // a tap that drifts 3px to the left stays on the photo; Next shows Prev again, and Prev Next
        viewer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 600, 0));
        viewer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 397, 600, 0));
        assertEquals(width(first), viewer.currentPhotoView.bitmap.getWidth());
        viewer.nextButton.performClick();
        assertEquals(View.VISIBLE, viewer.prevButton.getVisibility());
        viewer.prevButton.performClick();
        assertEquals(View.VISIBLE, viewer.nextButton.getVisibility());

        menu(grid, 0).findViewById(R.id.vView).performClick();
        assertEquals(first, shadowOf(gallery).getNextStartedActivity().getStringExtra("PhotoFile"));
        menu(grid, 0).findViewById(R.id.vMore).performClick();
        assertEquals(Uri.fromFile(new File(first)), sentImage(shadowOf(gallery).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM));
        menu(grid, 0).findViewById(R.id.vInsta).performClick();
        assertEquals("com.instagram.android", shadowOf(gallery).getNextStartedActivity().getPackage());

        // Delete asks first; OK removes the file, shows the Deleted toast and shrinks the same
        // adapter in place.
        menu(grid, 1).findViewById(R.id.vDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btOK).performClick();
        assertFalse(new File(second).exists());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, grid.getAdapter().getCount());
        // The last photo too.
        menu(grid, 0).findViewById(R.id.vDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btOK).performClick();
        assertFalse(new File(first).exists());
        // The shared static list empties along with the adapter.
        assertTrue(GalleryPhotos.photoFiles.isEmpty());
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void framesWithATimeSortNewestFirstAndAheadOfUntimedOnesByTitle() {
        // c has a time of 5000, while b and a have none (0).
        FrameItem c = new FrameItem("c.png", 5000), b = new FrameItem("b.png", 0), a = new FrameItem("a.png", 0);
        c.title = "c";
        b.title = "b";
        a.title = "a";
        List<FrameItem> frames = new ArrayList<>(Arrays.asList(c, b, a));
        Collections.sort(frames);
        // The timed c leads, and the two untimed frames fall back to title order, a before b,
        // although b was added first.
        assertEquals(Arrays.asList(c, a, b), frames);
    }
}
