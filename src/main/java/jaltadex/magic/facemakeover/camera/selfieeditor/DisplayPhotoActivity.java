/*
 * Shows the device's photo albums in a one-column list and passes the chosen album on to the
 * folder screen. onCreate shows a banner, sets the title font, sets up the image loader the
 * adapter uses and fills the list from MediaGalleryController.photoAlbumsSorted. selectAlbumData
 * stores the choice in static MyUtils fields, opens FolderImageActivity and closes this screen.
 * Back, by button or key, clears the task and restarts AppMain.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.opencvtest.MyApplication;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tech.adapter.view.AlbumListAdapter;

import spring.medial.controler.MediaGalleryController;

public class DisplayPhotoActivity extends Activity {
    TextView titleView;
    ImageLoader imageLoader;
    static int i = 0;
    ImageView backImage;
    AdRequestHandler adhandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_displayphoto);
        adhandler = new AdRequestHandler(this);
        adhandler.show_banner();
        backImage = (ImageView) findViewById(R.id.backImage);
        titleView = (TextView) findViewById(R.id.textView1);

        // The font is read from the app's assets, and creation throws if the file is missing.
        Typeface tf1 = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");
        titleView.setTypeface(tf1);

        initImageLoader();

        // initImageLoader must run first because the adapter is given the loader instance.
        initRecyclerViewAlbum();

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void initRecyclerViewAlbum() {
        GridRecyclerView recyclerViewalbum = (GridRecyclerView) findViewById(R.id.recycler_album);

        recyclerViewalbum.setVisibility(View.VISIBLE);

        // A span count of 1 lays the albums out as a single column.
        GridLayoutManager manager = new GridLayoutManager(MyApplication.getContext(), 1);
        recyclerViewalbum.setLayoutManager(manager);
        AlbumListAdapter listAdapterAlbum = new AlbumListAdapter(this, imageLoader);
        recyclerViewalbum.setAdapter(listAdapterAlbum);

        // Shows whatever photoAlbumsSorted holds at this moment; it must be filled before this
        // screen opens.
        listAdapterAlbum.addAll(MediaGalleryController.photoAlbumsSorted);
    }


    public void selectAlbumData(int pos, String bucketName, int total, String imgpath) {
        Intent intent = new Intent(DisplayPhotoActivity.this, FolderImageActivity.class);
        // The selection is passed through static fields rather than intent extras.
        MyUtils.albumPosition = pos;
        MyUtils.bucketName = bucketName;
        MyUtils.totalimg = total;
        MyUtils.imgPath = imgpath;
        startActivity(intent);

        // Finishing removes this screen from the back stack.
        finish();
    }

    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(400))
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(options)
                .build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(DisplayPhotoActivity.this, AppMain.class);
        // NEW_TASK with CLEAR_TASK empties the current task, so AppMain starts with nothing left
        // beneath it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        finish();
    }

}
