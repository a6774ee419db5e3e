/*
 * Drives the app's three photo sources under Robolectric and checks the bitmap that reaches the
 * editor: an album pick, a camera shot, and the camera's gallery button. Two content providers
 * defined here act as the device's media index and a document picker. Helpers draw the face photo
 * with a coloured corner marker, save it and register it in the index, so one sampled pixel shows
 * which photo arrived and how it was turned or mirrored. Each test walks the activities in the
 * order a user would, bringing up each next activity with AppRun.next and calling AppRun.idle
 * after each step. The editor's bitmap is read through MakeupView's static instance, and the
 * picked photo through a static field of MyUtils.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import spring.medial.controler.MediaGalleryController;

/** Jobs 4 and 5: a photo reaches the editor from the albums, the in-app camera and its gallery button. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSourceTest {
    /**
     * Every column the media index knows; a query with no projection gets all of them, and a
     * column a row never received, such as ORIENTATION, comes back null.
     */
    private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.ORIENTATION};

    /** The device's media index: rows inserted through the ContentResolver, queried by bucket name. */
    public static class MediaIndex extends ContentProvider {
        /**
         * The query ignores its order argument and returns rows in insertion order, so the test
         * inserts them newest first.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ids are 1-based positions: the first insert gets _ID 1 and a Uri ending in /1. The
            // caller's ContentValues object is kept and changed in place.
            values.put(MediaStore.Images.Media._ID, rows.size() + 1);
            rows.add(values);
            return Uri.withAppendedPath(uri, "" + rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection != null ? projection : COLUMNS);
            for (ContentValues row : rows) {
                // The selection text is ignored: with no arguments every row matches, otherwise
                // only rows whose bucket name equals the first argument.
                if (args == null || args[0].equals(row.getAsString(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))) {
                    // Each cell is filled by name from the row, in the cursor's column order.
                    Object[] values = new Object[c.getColumnCount()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = row.get(c.getColumnName(i));
                    }
                    c.addRow(values);
                }
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** A document picker's provider: it serves the photo and its name, but no file path column. */
    public static class Documents extends MediaIndex {
        /**
         * Shared by every instance and read by both query and openFile, so it must be set before
         * either runs.
         */
        static File photo;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever the Uri or projection, one row holding only the file's name, so the cursor
            // gives the app no path.
            MatrixCursor c = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
            c.addRow(new Object[] {photo.getName()});
            return c;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Any Uri opens the same file read-only; this stream is the only way the app can reach
            // the pixels.
            return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    /** The face photo at w x h with a marker colour in its top-left tenth. */
    private static Bitmap face(int w, int h, int marker) throws Exception {
        Bitmap src = BitmapFactory.decodeFile(AppRun.facePhoto("face.png").getPath());
        // Copied as a mutable ARGB_8888 bitmap because a Canvas can draw only on a mutable bitmap.
        Bitmap b = Bitmap.createScaledBitmap(src, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        // At 600x800 the marker covers x 0 to 59 and y 0 to 79, which is where the tests sample.
        new Canvas(b).drawRect(0, 0, w / 10f, h / 10f, paint(marker));
        return b;
    }

    private static android.graphics.Paint paint(int colour) {
        android.graphics.Paint p = new android.graphics.Paint();
        p.setColor(colour);
        return p;
    }

    private static File save(Bitmap b, File f) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The extension picks JPEG or PNG; PNG is lossless and ignores the quality of 95,
            // while a .jpg shifts colours slightly, which near() allows for.
            b.compress(f.getName().endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 95, out);
        }
        return f;
    }

    private static void addToMediaStore(File f, int bucketId, String bucket, long taken) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.BUCKET_ID, bucketId);
        v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        // A null file stores an empty DATA path, giving a bucket row with no photo file behind it.
        v.put(MediaStore.Images.Media.DATA, f == null ? "" : f.getAbsolutePath());
        v.put(MediaStore.Images.Media.DATE_TAKEN, taken);
        // Goes through the app's ContentResolver, so the row lands in whichever provider the test
        // registered for MediaStore.AUTHORITY.
        AppRun.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    /** True when the colour is near the given one (JPEG and scaling blur it a little). */
    private static boolean near(int c, int want) {
        // Each of red, green and blue must differ by less than 40 out of 255; alpha is not
        // compared.
        return Math.abs(Color.red(c) - Color.red(want)) < 40 && Math.abs(Color.green(c) - Color.green(want)) < 40
                && Math.abs(Color.blue(c) - Color.blue(want)) < 40;
    }

    private static Bitmap editorPhoto() {
        return MakeupView.instance.getBitmap();
    }

    @Test
    public void pickedAlbumPhotoOpensInTheEditorSizeBounded() throws Exception {
        // Registers MediaIndex for the media authority, so the app's queries of the external
        // images Uri are answered by it.
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File holiday = new File(Environment.getExternalStorageDirectory(), "Pictures/Holiday");
        // Newest first, as the app asks for; the big photo is 2600x3200.
        addToMediaStore(save(face(600, 800, Color.GREEN), new File(camera, "a.png")), 7, "Camera", 300);
        addToMediaStore(save(face(2600, 3200, Color.RED), new File(camera, "big.jpg")), 7, "Camera", 200);
        // Taken times fall 300, 200, 150, 100, so the rows are newest first; the Empty bucket has
        // no file.
        addToMediaStore(null, 9, "Empty", 150);
        addToMediaStore(save(face(600, 800, Color.YELLOW), new File(holiday, "c.png")), 8, "Holiday", 100);
        // The wait below expects three more photos, not four, because the Empty row has no file.
        int before = MyUtils.allPhotosCount;
        AppMain main = AppRun.mainMenu();
        // loadMedia reads the index on its own thread, then posts to the main thread.
        for (int i = 0; i < 200 && MyUtils.allPhotosCount < before + 3; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(50);
        AppRun.idle();

        main.findViewById(R.id.ivPhotoMakeup).performClick();
        // The albums screen is started for a result with request code 12.
        assertEquals(12, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        DisplayPhotoActivity albums = AppRun.next(main, DisplayPhotoActivity.class);
        AppRun.idle();
        RecyclerView albumList = albums.findViewById(R.id.recycler_album);
        // "All Photos", the camera folder, then the others; a bucket with no photo file is no album.
        assertEquals(3, albumList.getAdapter().getItemCount());
        assertEquals("Camera", ((TextView) albumList.getChildAt(1).findViewById(R.id.tv_bucketname)).getText().toString());
        // tv_imae shows the album's photo count: two files in the Camera bucket.
        assertEquals("2", ((TextView) albumList.getChildAt(1).findViewById(R.id.tv_imae)).getText().toString());
        assertEquals("Holiday", ((TextView) albumList.getChildAt(2).findViewById(R.id.tv_bucketname)).getText().toString());
        // Tapping the Camera row, child 1, opens its photos and finishes the albums screen.
        albumList.getChildAt(1).findViewById(R.id.linear).performClick();

        FolderImageActivity photos = AppRun.next(albums, FolderImageActivity.class);
        assertTrue(albums.isFinishing());
        AppRun.idle();
        RecyclerView grid = photos.findViewById(R.id.recycler_album);
        assertEquals(2, grid.getAdapter().getItemCount());
        // a tap on the photo, at the cell's centre
        View cell = grid.getChildAt(1);
        // Child 1 is big.jpg, the second-newest Camera photo; a.png, taken later, is child 0.
        float cx = cell.getX() + cell.getWidth() / 2f, cy = cell.getY() + cell.getHeight() / 2f;
        // A raw down then up at the same point, rather than performClick, so the tap goes through
        // the grid's own touch handling.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx, cy, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cx, cy, 0));
        AppRun.idle();

        // The picked file's absolute path, not a content Uri, is what MyUtils holds.
        assertEquals(new File(camera, "big.jpg").getAbsolutePath(), MyUtils.selected_uri_path.toString());
        Intent sent = shadowOf(photos).peekNextStartedActivity();
        assertEquals("PH_MAKEUP", sent.getStringExtra("CoMode"));
        AppRun.next(photos, MakeupStudio.class);
        AppRun.idle();
        Bitmap shown = editorPhoto();
        // Decoded at half size: the power of two that keeps both sides above 1200x1500.
        assertEquals(1300, shown.getWidth());
        assertEquals(1600, shown.getHeight());
        // At this size the red marker spans the top-left 130x160, so (4, 4) inside it shows the
        // big photo was opened, not a.png.
        assertTrue(near(shown.getPixel(4, 4), Color.RED));
    }

    private static byte[] jpeg(Bitmap b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /** The upright photo turned as a sensor mounted at the given angle delivers it. */
    private static byte[] sensorJpeg(Bitmap upright, int degrees) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        // A 90 or -90 turn swaps the sides, so a 600x800 upright photo becomes 800x600 in the
        // JPEG.
        return jpeg(Bitmap.createBitmap(upright, 0, 0, upright.getWidth(), upright.getHeight(), m, true));
    }

    private static CameraMain camera(Intent intent) {
        // Starts a fresh CameraMain with the given intent, as another visit to the camera would.
        return AppRun.start(CameraMain.class, intent).get();
    }

    /** What the camera hands the callback that takePicture registers, once the shutter fires. */
    private static void shoot(CameraMain cam, byte[] jpeg) {
        // Calls the callback directly with a null Camera, because Robolectric's camera delivers no
        // picture bytes.
        cam.new PictureSaveCallback(cam).onPictureTaken(jpeg, null);
        AppRun.idle();
    }

    @Test
    public void selfieIsSavedMirroredAndOpensInTheEditor() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera 0 is the back camera and camera 1 the front one; the app is expected to open the
        // front one first.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        Bitmap upright = face(600, 800, Color.GREEN);
        AppMain main = AppRun.mainMenu();
        main.findViewById(R.id.ivSelfieMakeup).performClick();
        Intent camIntent = shadowOf(main).peekNextStartedActivity();
        assertEquals("PH_MAKEUP", camIntent.getStringExtra("CoMode"));
        CameraMain cam = AppRun.next(main, CameraMain.class);
        // Every shot is written to this one file, so the back-camera shot below overwrites the
        // selfie.
        File saved = new File(cam.getFilesDir(), "PicCam");

        // The front camera opens first; its sensor is turned the other way and the photo is
        // mirrored, so the marker ends at the top right.
        shoot(cam, sensorJpeg(upright, 90));
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // The 90 degree sensor turn is undone: the saved file is upright 600x800 again.
        assertEquals(600, png.getWidth());
        assertEquals(800, png.getHeight());
        // Mirroring moves the marker to x 540 to 599, so (595, 5) is green and (5, 5) is not.
        assertTrue(near(png.getPixel(595, 5), Color.GREEN));
        assertTrue(!near(png.getPixel(5, 5), Color.GREEN));
        Intent toEditor = shadowOf(cam).peekNextStartedActivity();
        // The camera hands the editor a path extra with mode INTERNAL, then finishes itself.
        assertEquals("INTERNAL", toEditor.getStringExtra("CoMode"));
        assertEquals(saved.getAbsolutePath(), toEditor.getStringExtra("PhotoFile"));
        assertTrue(cam.isFinishing());
        AppRun.next(cam, MakeupStudio.class);
        AppRun.idle();
        // The editor turns that path into a file Uri in MyUtils' field.
        assertEquals(Uri.fromFile(saved), MyUtils.selected_uri_path);
        assertEquals(600, editorPhoto().getWidth());
        assertTrue(near(editorPhoto().getPixel(595, 5), Color.GREEN));

        // The back camera (switch) keeps the photo unmirrored.
        cam = camera(camIntent);
        // The switch moves to the back camera before the shot; its -90 turn is undone without
        // mirroring, so the marker stays top left.
        cam.findViewById(R.id.btSwitch).performClick();
        shoot(cam, sensorJpeg(upright, -90));
        assertEquals(saved.getAbsolutePath(), shadowOf(cam).getNextStartedActivity().getStringExtra("PhotoFile"));
        png = BitmapFactory.decodeFile(saved.getPath());
        assertTrue(near(png.getPixel(5, 5), Color.GREEN));
        assertTrue(!near(png.getPixel(595, 5), Color.GREEN));

        // The shutter with no picture data (what Robolectric's camera gives) opens no editor.
        cam = camera(camIntent);
        // Here the real shutter path runs, and Robolectric supplies no JPEG.
        cam.findViewById(R.id.btCapture).performClick();
        AppRun.idle();
        // No editor is started, yet the camera still finishes.
        assertNull(shadowOf(cam).getNextStartedActivity());
        assertTrue(cam.isFinishing());
    }

    @Test
    public void cameraGalleryButtonOpensThePickedPhoto() throws Exception {
        File picked = save(face(600, 800, Color.BLUE), new File(AppRun.app().getCacheDir(), "picked.png"));
        AppRun.mainMenu();
        Intent intent = new Intent(AppRun.app(), CameraMain.class).putExtra("CoMode", "PH_MAKEUP");
        CameraMain cam = camera(intent);

        cam.findViewById(R.id.btGallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(cam).getNextStartedActivityForResult();
        // The gallery button asks the system document picker for any image, with request code
        // 3001.
        assertEquals(3001, pick.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // A cancelled pick opens nothing.
        shadowOf(cam).clearNextStartedActivities();
        shadowOf(cam).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(cam).getNextStartedActivity());

        // A file Uri result goes to the editor as the intent's data with mode CAM_MAKEUP, not as a
        // path extra.
        shadowOf(cam).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent sent = shadowOf(cam).peekNextStartedActivity();
        assertEquals("CAM_MAKEUP", sent.getStringExtra("CoMode"));
        assertEquals(Uri.fromFile(picked), sent.getData());
        AppRun.next(cam, MakeupStudio.class);
        AppRun.idle();
        assertEquals(600, editorPhoto().getWidth());
        assertTrue(near(editorPhoto().getPixel(4, 4), Color.BLUE));

        // The picker's document Uri, whose provider gives no file path, opens the photo too.
        Documents.photo = save(face(600, 800, Color.YELLOW), new File(AppRun.app().getCacheDir(), "doc.png"));
        // Registered under the system documents authority, so the document Uri below is answered
        // by Documents, which serves the same file whatever the Uri.
        Robolectric.setupContentProvider(Documents.class, "com.android.providers.media.documents");
        cam = camera(intent);
        cam.findViewById(R.id.btGallery).performClick();
        shadowOf(cam).receiveResult(shadowOf(cam).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.providers.media.documents/document/image%3A7")));
        MakeupStudio studio = AppRun.next(cam, MakeupStudio.class);
        AppRun.idle();
        // The editor stays open and shows the yellow marker, so the photo was read through
        // openFile although the cursor gave no path.
        assertFalse(studio.isFinishing());
        assertTrue(near(editorPhoto().getPixel(4, 4), Color.YELLOW));
    }
}
