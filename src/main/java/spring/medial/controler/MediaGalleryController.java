/*
 * Reads every external image row from the MediaStore on a low-priority background thread, newest
 * first by date taken, and groups the rows into albums keyed by bucket id. Results go into the
 * static photoAlbumsSorted list: an "All Photos" album at index 0, the first album found under
 * DCIM/Camera at index 1, and every other bucket after them in order of first appearance. When the
 * scan ends, a Runnable posted to the main handler calls didMediaLoaded on the one registered
 * listener. The list is cleared and refilled on the worker thread, so readers should wait for that
 * callback.
 */
package spring.medial.controler;

import android.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.example.opencvtest.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

import jaltadex.magic.facemakeover.camera.selfieeditor.DisplayPhotoActivity;
import jaltadex.magic.facemakeover.camera.selfieeditor.MyUtils;

/**
 * MediaGallery Controller.
 * procced loaded photos from galary.
 */
public class MediaGalleryController {

    Context context;
    DisplayPhotoActivity p1 = new DisplayPhotoActivity();
    ArrayList<R.integer> j = new ArrayList<R.integer>();

    public static PhotoEntry selectedPhotos = null;

    /**
     * Each column is later looked up by name, so their order here does not matter.
     */
    private static final String[] projectionPhotos = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.ORIENTATION
    };

    /**
     * Holds a single listener; registering another replaces it.
     */
    static NotificationCenter listener = null;

    public static void addListener(NotificationCenter listenerView) {

        listener = listenerView;
    }

    /**
     * Clears whichever listener is registered, without checking who calls.
     */
    public static void removeListener() {

        listener = null;
    }

    /**
     * Static and shared by all instances; a new load clears it before refilling it.
     */
    public static ArrayList<AlbumEntry> photoAlbumsSorted = new ArrayList<MediaGalleryController.AlbumEntry>();

    /*
     Load  Photos from  Galery .
    */
    public void loadGalleryPhotosAlbums(Context context) {

        this.context = context;
        Thread thread = new Thread(new Runnable() {

            @SuppressLint({"NewApi", "ShowToast"})
            @Override
            public void run() {

                // Remains null until a new bucket's first photo is found under the camera folder,
                // so only one bucket is placed at index 1.
                Integer cameraAlbumId = null;
                HashMap<Integer, AlbumEntry> albums = new HashMap<Integer, AlbumEntry>();
                // The trailing slash makes the prefix test match files inside that directory only:
                // ".../DCIM/Camera/IMG_1.jpg" matches, ".../DCIM/Camera2/a.jpg" does not.
                String cameraFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera/";
                AlbumEntry allPhotosAlbum = null;
                Cursor cursor = null;
                photoAlbumsSorted.clear();
                try {
                    albums.clear();
                    // Sorting newest first means each album's first photo, used as its cover, is
                    // its newest, and its photos list stays in that order.
                    cursor = MediaStore.Images.Media.query(MyApplication.getContext().getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projectionPhotos, null, null, "datetaken DESC");
                    if (cursor != null) {
                        int imageIdColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                        int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                        int bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                        int pathColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        int dateColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);

                        while (cursor.moveToNext()) {

                            int imageId = cursor.getInt(imageIdColumn);
                            int bucketId = cursor.getInt(bucketIdColumn);
                            String bucketName = cursor.getString(bucketNameColumn);
                            String path = cursor.getString(pathColumn);
                            long dateTaken = cursor.getLong(dateColumn);
                            // Given as photoCount to every album built below; the number of photos
                            // an album holds is the size of its photos list.
                            int code = 11111;
                            // Rows without a file path join no album and are not counted.
                            if (path == null || path.length() == 0) {

                                continue;
                            }
                            // Builds a content URI from the row id, e.g. id 42 gives the external
                            // images URI followed by "/42"; its string is stored as the thumb
                            // path.
                            Uri uri = Uri.withAppendedPath(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, getImageId(cursor));
                            String thumbUrl = uri.toString();
                            PhotoEntry photoEntry = new PhotoEntry(bucketId, imageId, dateTaken, path, 0, false, "" + thumbUrl);
                            // Created on the first valid row, so with no usable images the list
                            // stays empty; bucket id 0 marks it.
                            if (allPhotosAlbum == null) {

                                allPhotosAlbum = new AlbumEntry(0, "All Photos", photoEntry, false, code);
                                photoAlbumsSorted.add(0, allPhotosAlbum);
                            }
                            if (allPhotosAlbum != null) {

                                allPhotosAlbum.addPhoto(photoEntry);
                            }
                            AlbumEntry albumEntry = albums.get(bucketId);
                            if (albumEntry == null) {

                                albumEntry = new AlbumEntry(bucketId, bucketName, photoEntry, false, code);
                                albums.put(bucketId, albumEntry);

                                // Index 1 is valid because "All Photos" already sits at 0. If a
                                // Screenshots bucket appears before a Camera bucket, the list
                                // becomes [All Photos, Camera, Screenshots].
                                if (cameraAlbumId == null && cameraFolder != null && path != null && path.startsWith(cameraFolder)) {

                                    photoAlbumsSorted.add(1, albumEntry);
                                    cameraAlbumId = bucketId;
                                } else {

                                    photoAlbumsSorted.add(albumEntry);
                                }
                            }
                            // add loaded photos
                            albumEntry.addPhoto(photoEntry);
                            // Not reset here, so repeated loads add to the previous total.
                            ++MyUtils.allPhotosCount;
                        }
                    }
                } catch (Throwable e) {

                    // Any failure keeps the albums built so far and still reaches the notification
                    // below.
                    Log.e("tmessages", "" + e);
                } finally {

                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                        }
                    }
                }
                // notify main thred
                AndroidUtilites.runOnUIThread(new Runnable() {

                    @Override
                    public void run() {

                        // The listener is read when this runs on the main thread, so one removed
                        // earlier receives nothing.
                        if (listener != null) {

                            listener.didMediaLoaded();
                        }
                    }
                });
            }
        });
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    /**
     * Throws IllegalArgumentException if _ID is absent; inside the loader the outer catch handles
     * it.
     */
    private static String getImageId(Cursor cursor) {
        final int idx = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
        long id = cursor.getLong(idx);
        return "" + (id);
    }

    //PhotoEntry
    public static class PhotoEntry {

        public int bucketId;
        public int imageId;
        public long dateTaken;
        public String path;
        /**
         * Holds the content URI string built by the loader, not a file path.
         */
        public String thumbPath;
        public int orientation;
        public boolean isVideo;
        /**
         * False until setSelected is called.
         */
        private boolean isSelected;

        public PhotoEntry(int bucketId, int imageId, long dateTaken, String path, int orientation, boolean isVideo, String thumbpath) {

            this.bucketId = bucketId;
            this.imageId = imageId;
            this.dateTaken = dateTaken;
            this.path = path;
            this.orientation = orientation;
            this.isVideo = isVideo;
            this.thumbPath = thumbpath;
        }

        public boolean isSelected() {

            return isSelected;
        }

        public void setSelected(boolean isSelected) {

            this.isSelected = isSelected;
        }
    }

    //AlbumEntry
    public static class AlbumEntry {

        public int bucketId;
        public String bucketName;
        public PhotoEntry coverPhoto;
        public ArrayList<PhotoEntry> photos = new ArrayList<PhotoEntry>();
        /**
         * Kept in step with photos by addPhoto; a repeated imageId overwrites the map entry while
         * the list keeps both.
         */
        public HashMap<Integer, PhotoEntry> photosByIds = new HashMap<Integer, PhotoEntry>();
        public boolean isVideo = false;
        /**
         * Only set by the constructor or setPhotoCount; addPhoto leaves it unchanged.
         */
        public int photoCount;

        public int getPhotoCount() {

            return photoCount;
        }

        public void setPhotoCount(int photoCount) {

            this.photoCount = photoCount;
        }

        /**
         * Leaves the cover photo null and the name unset.
         */
        public AlbumEntry() {
        }

        public AlbumEntry(int bucketId, String bucketName, PhotoEntry coverPhoto, boolean isVideo, int photoCount) {
            
            this.bucketId = bucketId;
            this.bucketName = bucketName;
            this.coverPhoto = coverPhoto;
            this.isVideo = isVideo;
            this.photoCount = photoCount;
        }

        public void addPhoto(PhotoEntry photoEntry) {

            photos.add(photoEntry);
            photosByIds.put(photoEntry.imageId, photoEntry);
        }
    }
}
