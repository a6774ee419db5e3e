/*
 * Shows the photos of one album in a three-column grid, with the album's cover image, name, photo
 * count and a selected count. All of these come from static state filled elsewhere:
 * MediaGalleryController.photoAlbumsSorted and the MyUtils fields. onCreate sets up the screen
 * inside one try block, and initImageLoader must run before the adapter is built because the
 * adapter receives the imageLoader field. Going back, by the back key or by backImageF, starts
 * DisplayPhotoActivity with task-clearing flags and finishes this screen instead of popping the
 * stack.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.opencvtest.MyApplication;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tech.adapter.view.CircularImageView;
import com.tech.adapter.view.PhotoListAdapter;

import spring.medial.controler.MediaGalleryController;

public class FolderImageActivity extends Activity
{
	AdRequestHandler adhandler;

	TextView bucketNameView;
	/**
	 * Being static, it can be reached without a reference to this activity, and it points at the
	 * view of the instance whose onCreate ran last.
	 */
	public static TextView selectedIm;
	RecyclerView recyclerView;
	CircularImageView coverPho;
	TextView titleView;
	TextView totalImgView;
	Context context;
	PhotoListAdapter listAdapter;
	ImageLoader imageLoader;
	ImageView backImageF;
	ImageView grid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_folder_image);
		try {
			// A banner is requested and shown first, so an exception later in this block does not
			// stop it.
			adhandler = new AdRequestHandler(FolderImageActivity.this);
			adhandler.show_banner();
			titleView = (TextView)findViewById(R.id.textView1);

			// The custom font is applied only to the title view.
			Typeface face = Typeface.createFromAsset(getAssets(),"AvenirLTStd-Medium.otf");
			titleView.setTypeface(face);
			// This must come before the PhotoListAdapter is built below, because until it runs the
			// imageLoader field is null.
			initImageLoader();
			recyclerView = (RecyclerView)findViewById(R.id.recycler_album);
			coverPho = (CircularImageView)findViewById(R.id.cover);
			backImageF = (ImageView)findViewById(R.id.backImageF);
			backImageF.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

			// The grid uses three columns and is built with the application context rather than
			// this activity.
			GridLayoutManager layoutManager = new GridLayoutManager(MyApplication.getContext(),3);
			recyclerView.setLayoutManager(layoutManager);

			listAdapter = new PhotoListAdapter(FolderImageActivity.this,imageLoader);
			recyclerView.setAdapter(listAdapter);
			// Shows the photos of the album at MyUtils.albumPosition in
			// MediaGalleryController.photoAlbumsSorted; an index out of range throws and is
			// swallowed by the catch below, leaving the rest of the screen unset.
			listAdapter.addAll(MediaGalleryController.photoAlbumsSorted.get(MyUtils.albumPosition).photos);
			totalImgView = (TextView)findViewById(R.id.totalImg);
			selectedIm = (TextView)findViewById(R.id.selectimg);
			bucketNameView = (TextView)findViewById(R.id.backFolder);
			bucketNameView.setText(MyUtils.bucketName);
			// The count source depends on the folder label: the "All Photos" bucket shows
			// MyUtils.allPhotosCount, any other bucket MyUtils.totalimg.
			if("All Photos".equals(bucketNameView.getText().toString()))
			{
				totalImgView.setText(MyUtils.allPhotosCount + " Picture(s)");
			}
			else
			{
				totalImgView.setText(MyUtils.totalimg + " Picture(s)");
			}



			// The cover image URI comes from MyUtils.imgPath and passes through Uri.parse before
			// being handed to the loader as a string.
			Uri uri = Uri.parse(MyUtils.imgPath);
			String imageUri = uri.toString();

			// These options apply to the cover only: a transparent placeholder while loading,
			// memory and disk caching, EXIF rotation honoured, and RGB_565, which stores 2 bytes
			// per pixel instead of the 4 of ARGB_8888.
			DisplayImageOptions imgoptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(android.R.color.transparent)
                    .cacheInMemory(true).cacheOnDisc(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

			// getInstance is reached through the field but returns the same singleton that
			// initImageLoader configured.
			imageLoader.getInstance().displayImage(imageUri,coverPho,imgoptions, new SimpleImageLoadingListener());

			// Appending "" makes this a CharSequence; passing an int to setText would be treated
			// as a string resource id.
			selectedIm.setText(MyUtils.selected+"");
		} catch (Exception e) {
			e.printStackTrace();
		}


	}
	/**
	 * Configures the global ImageLoader singleton with a weak-reference memory cache and default
	 * options of memory and disk caching, RGB_565, and a 400 ms fade-in, then stores the singleton
	 * in the imageLoader field.
	 */
	private void initImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(400))
				.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.memoryCache(new WeakMemoryCache())
				.defaultDisplayImageOptions(options)
				.build();

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}
	@Override
	public void onBackPressed() {

		// The flags clear the activities above an existing DisplayPhotoActivity; finish then
		// removes this screen even if it was not cleared.
		Intent intent = new Intent(getApplicationContext(), DisplayPhotoActivity.class);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);

		finish();


	}
}
