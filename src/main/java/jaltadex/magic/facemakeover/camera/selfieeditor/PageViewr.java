/*
 * Shows the image files in MyGallaryPhoto.listFile in a ViewPager, starting at the index passed in
 * the "id" extra. A delete button removes the file of the current page and returns to
 * MyGallaryPhoto. Its listener is first bound to the start index and replaced on each page change.
 * The back icon and the back key both start MyGallaryPhoto and finish this activity. Sharing
 * snapshots the shareLayout view, trims its transparent border, stores it as a JPEG in the
 * MediaStore and offers that URI to a share chooser.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PageViewr extends Activity {

    ViewPager viewpager;
    Context context;
    int index;
    List<ImageView> images;
    ImageView imageView;
    TextView id1;


    int startPosition;

    // these matrices will be used to move and zoom image
    Matrix savedMatrix = new Matrix();
    int displayIndex;
    int displayPosition;

    static final int NONE = 5;
    static final int DRAG = 6;
    static final int ZOOM = 7;


    // we can be in one of these 3 states

    int mode = DRAG;
    float[] lastEvent = null;
    PointF start = new PointF();

    Bitmap icon;
    PointF mid = new PointF();
    float spacing = 0f;
    int counter = ImagePagerAdapter.lastPosition;
    LinearLayout shareLayout;
    int itemId;
    String text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_viewr);

        shareLayout = (LinearLayout) findViewById(R.id.shre);
        // Expects extras carrying an int under "id". That value is both the first page shown and
        // the index the first delete listener uses.
        startPosition = getIntent().getExtras().getInt("id");


        new ImageAdapter(this);

        images = new ArrayList<ImageView>(
        );

        //access all file from folder
        List<File> files = new ArrayList<File>(Arrays.asList(MyGallaryPhoto.listFile));
        ImagePagerAdapter pageradapter = new ImagePagerAdapter(files, getApplicationContext());

        viewpager = findViewById(R.id.pager);
        viewpager.setAdapter(pageradapter);
        viewpager.setCurrentItem(startPosition);//with the position
        ImageView delete = findViewById(R.id.deleteImageview);

        delete.setOnClickListener(new View.OnClickListener() {

            // The file is resolved once, from startPosition, when the listener is created. This
            // listener applies until the first page change replaces it.
            File fdelete = new File(MyGallaryPhoto.listFile[startPosition].toString());

            @Override
            public void onClick(View view) {
                if (fdelete.exists()) {
                    fdelete.delete();
                    // The broadcast asks the media scanner to rescan the deleted path so the media
                    // index drops it.
                    Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent1.setData(Uri.fromFile(fdelete));
                    sendBroadcast(intent1);

                    Intent backIntent = new Intent(PageViewr.this, MyGallaryPhoto.class);
                    startActivity(backIntent);
                    finish();
                }
            }
        });


        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                ImageView delete = findViewById(R.id.deleteImageview);

                delete.setOnClickListener(new View.OnClickListener() {

                    // Bound to the newly selected page. Each page change creates a new listener,
                    // so after any swipe the button targets the visible page.
                    File fdelete = new File(MyGallaryPhoto.listFile[position].toString());

                    @SuppressLint("ShowToast")
                    @Override
                    public void onClick(View view) {
                        if (fdelete.exists()) {
                            fdelete.delete();
                
                            Intent backIntent = new Intent(PageViewr.this, MyGallaryPhoto.class);
                            startActivity(backIntent);
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "file not Deleted ", Toast.LENGTH_LONG).show();
                        }
                    }
                });


            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        ImageView backImageView = findViewById(R.id.backpressedd111);
        backImageView.setOnClickListener(new View.OnClickListener() {//back Images
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(), MyGallaryPhoto.class);
                startActivity(intent);
                finish();
            }
        });

        ImageView shareImageView = findViewById(R.id.viewpagerbackimageView11);
        shareImageView.setOnClickListener(new View.OnClickListener() {//share images
            @Override
            public void onClick(View view) {
                share();

            }
        });


    }



    /**
     * Deletes the external Files table row whose DATA column matches the file's canonical path,
     * using the absolute path when canonicalization throws. If nothing was deleted and the
     * absolute path differs, it retries with the absolute path, covering rows stored under either
     * form. Any exception is swallowed, so callers get no signal of failure.
     */
    @SuppressLint("NewApi")
    public static void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        try {
            String canonicalPath;
            try {
                canonicalPath = file.getCanonicalPath();
            } catch (IOException e) {
                canonicalPath = file.getAbsolutePath();
            }
            final Uri uri = MediaStore.Files.getContentUri("external");
            final int result = contentResolver.delete(uri,
                    MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
            if (result == 0) {
                final String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(canonicalPath)) {
                    contentResolver.delete(uri,
                            MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
        Intent intent = new Intent(getApplicationContext(), MyGallaryPhoto.class);
        startActivity(intent);
        finish();
        return;
    }

    private void share() {
        shareLayout.setDrawingCacheEnabled(true);
        // if the shareLayout stage is drawn then build drawing cache of that view
        shareLayout.buildDrawingCache(true);
        // store that cached view 's bitmap in that variable
        icon = Bitmap.createBitmap(shareLayout.getDrawingCache());
        // createBitmap above copies the cache, which matters because disabling the cache at the
        // end releases it. The copy is then trimmed to its non-transparent bounds.
        icon = CropBitmapTransparency(icon);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");


        // A new MediaStore image row is inserted first. This gives a content URI that the JPEG is
        // written into and that the share intent passes as EXTRA_STREAM.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "title");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        try {
            // write the bitmap into the new media entry
            OutputStream outstream;
            outstream = getContentResolver().openOutputStream(uri);
            // Quality 100 is the highest JPEG setting. Any failure opening or writing the stream
            // is printed, and the share still proceeds with the inserted URI.
            icon.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
            outstream.close();


        } catch (Exception e) {
            System.err.println(e.toString());

        }

        share.putExtra(Intent.EXTRA_STREAM, uri);
        // launch activity to show the share options to user
        startActivity(Intent.createChooser(share, "Share Image"));

        // make sure that cache is disable
        // so that whenever share is roped new bitmap
        // can be taken

        shareLayout.setDrawingCacheEnabled(false);
    }

    /**
     * Finds the bounding box of pixels with nonzero alpha by scanning every pixel, then copies
     * that region. Minimums start at the size and maximums at -1, so with no visible pixel the
     * maximum stays below the minimum and null is returned. Example: in a 10x10 bitmap whose only
     * visible pixels are (2,3) and (5,7), the box is x 2..5 and y 3..7, giving a 4x5 bitmap from
     * (2,3).
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // Alpha is the top byte of the ARGB int. The mask is needed because >>
                // sign-extends, so alpha 200 would otherwise come out negative.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0) {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        if ((maxX < minX) || (maxY < minY))
            return null;

        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);

    }

}
