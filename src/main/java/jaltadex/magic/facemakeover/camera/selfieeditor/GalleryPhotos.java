/*
 * Lists the image files that AppUtil.getPicFiles finds under AppMain.appFolderPath in a
 * three-column grid. The list is loaded on a background AsyncTask into the static photoFiles, and
 * the PhotoGridAdapter is created only once that task finishes. The adapter, the click handlers
 * and the delete path all index photoFiles by grid position, so the list order is the grid order.
 * A tap opens ImageViewer, while a long press opens a share/delete menu anchored on the cell.
 * Deleting removes the file and its list entry, refreshes the grid and asks the media store to
 * drop the file. The static instance serves as the Context for intents, dialogs, toasts and the
 * scanner callback.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.AppUtil;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.FrameItem;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.Log;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.SysHelper;

public class GalleryPhotos extends Activity {
	public static String TAG = "GalleryPhotos";
	
	/**
	 * Set in onCreate and never cleared, so it refers to the most recently created screen.
	 */
	public static GalleryPhotos instance = null;
	
	public PhotoGridAdapter adapter = null;
    public GridView gridView;

    public int cellWidth;
    public int cellHeight;
    
    private ProgressDialog progressDialog = null;
    private Dialog dialog = null;
    /**
     * Replaced as a whole in doInBackground and trimmed by delete. Grid positions map straight
     * onto indices in this list.
     */
    public static List<FrameItem> photoFiles = new ArrayList<FrameItem>();
	
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_photos);
		
		instance = this;
		// The loader is re-initialised with the library defaults on each create, before any cell
		// asks it for an image.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

		// The screen width less 60 dp of margin is split three ways, and the height is 4/3 of the
		// width for portrait cells. Example: on a 1080 px screen where dp2Px(60) gives 180, the
		// width is (1080 - 180) / 3 = 300 and the height is 300 * 4 / 3 = 400. Integer division
		// drops any remainder.
		cellWidth = (AppMain.screenWidth - AppUtil.dp2Px(60.0F)) / 3;
		cellHeight = (cellWidth * 4) / 3 ;		
		
		// initLayout must run first so that gridView is set before onPostExecute attaches the
		// adapter to it.
		initLayout();			
		loadGalleryPhotos();
	}
	
	
	private void initLayout() {
		Log.debug(TAG, "## initLayout... "); 
		
		ViewGroup vBack = (ViewGroup) findViewById(R.id.vBack);
		vBack.setOnClickListener(new BackClickListener());
		
		Button btClose = (Button) findViewById(R.id.btClose);
		btClose.setOnClickListener(new CloseClickListener());
		
		gridView = (GridView) findViewById(R.id.gridGallery);
		gridView.setFastScrollEnabled(true);
		gridView.setOnItemClickListener(new ItemClickListener());
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				showItemMenu(view, position);				
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
	}

	
	class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			GalleryPhotos.this.finish();
		}		
	}
	
	class CloseClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			GalleryPhotos.this.finish();
		}		
	}
	
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try 
			{
				// The position is mapped to a path from the current list; any exception, such as a
				// stale index, is swallowed and nothing opens.
				openViewer(position, GalleryPhotos.photoFiles.get(position).getPath());
			} 
			catch (Exception ex) {}
		}		
	}


	/**
	 * Starts ImageViewer in "Gallery" mode, with the position passed as a String extra next to the
	 * file path; failures are silently ignored.
	 */
	public void openViewer(int position, String filePath) {
		try {
			Intent intent = new Intent(GalleryPhotos.instance, ImageViewer.class);
			intent.putExtra("Mode", "Gallery");
			intent.putExtra("Position", String.valueOf(position));
			intent.putExtra("PhotoFile", filePath);
			startActivity(intent);
		} 
		catch (Exception e) {}
	}
	 


	@Override
	protected void onStart() {
		super.onStart();
		Log.debug(TAG, "### onStart().....");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.debug(TAG, "### onPause().....");
	}
	  
    @Override
	protected void onResume() {
    	super.onResume();
        Log.debug(TAG, "### onResume().....");
	} 
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
    	boolean bFlag = false;
    	// The back key finishes and is reported as handled; every other key goes to the default
    	// handling.
    	if(keyCode == KeyEvent.KEYCODE_BACK) {
    		finish();
    		bFlag = true;
    	}
	
    	return bFlag ? bFlag: super.onKeyDown(keyCode, keyEvent);    		
    } 
    
    
    public void loadGalleryPhotos() {
        Log.debug(TAG, "## loadGalleryPhotos().....");
        
        // The Bitmap result type is not used: doInBackground returns null, and only the side
        // effect on photoFiles matters. onPreExecute and onPostExecute run on the UI thread,
        // around the background scan.
        AsyncTask<String, Void, Bitmap> task = new AsyncTask<String, Void, Bitmap>() {			
			@Override
			protected void onPreExecute() {
				showProgress("Loading...   ");
			}
			
			@Override
			protected Bitmap doInBackground(String... params) {				
		        System.gc();
		        photoFiles = AppUtil.getPicFiles(AppMain.appFolderPath);
		        return null;
			}	
			
			@Override
			protected void onPostExecute(Bitmap result) {
				hideProgress();
				
				// This screen is passed twice: as the activity, whose cell size the adapter reads,
				// and as the Context for the layout inflater.
				adapter = new PhotoGridAdapter(GalleryPhotos.this, GalleryPhotos.instance);
		        gridView.setAdapter(adapter);        				
			}
		};
		
		task.execute("");  		
	}
	
    
    
	/**
	 * Holds no copy of the data and reads the static photoFiles on each call, so any change to
	 * that list needs notifyDataSetChanged to redraw the grid.
	 */
	public class PhotoGridAdapter extends BaseAdapter {
		final GalleryPhotos activity;
		private Context context;

		/**
		 * Defaults to false, and while it is false every cell hides its select box.
		 */
		public boolean selectMode = false;	    
	    private LayoutInflater inflater;
		private DisplayImageOptions displayOptions;
		
		public PhotoGridAdapter(GalleryPhotos activity, Context context) {
			super();
			
			this.activity = activity;
			this.context = context;
		    inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		        		
			// Thumbnails are cached in memory but not on disk, and are decoded as RGB_565.
			displayOptions = new DisplayImageOptions.Builder()
			    .cacheInMemory(true)
			    .cacheOnDisk(false)
			    .bitmapConfig(Bitmap.Config.RGB_565)
			    .build();					
		}
		
		@Override
		public int getCount() {
	        return GalleryPhotos.photoFiles.size();
		}
		
		@Override
		public Object getItem(int position) {
			return getPath(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public String getPath(int position) {		
			return GalleryPhotos.photoFiles.get(position).getPath();
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {		
			final ViewHolder holder;		    
		    		    
	        // A new cell is inflated, sized to cellWidth by cellHeight, and its holder is stored
	        // as the tag. Recycled cells fetch that holder back instead of looking up the views
	        // again.
	        if (convertView == null) {
	        	convertView = inflater.inflate(R.layout.gallery_item_shadow, null);            	
	            convertView.setLayoutParams(new AbsListView.LayoutParams(activity.cellWidth, activity.cellHeight));
	            
	            holder = new ViewHolder(activity);	            
	            holder.photoView = (ImageView) convertView.findViewById(R.id.ivPhoto);
	            holder.selectBox = (ImageView) convertView.findViewById(R.id.ivBox);
	            holder.loadingBar = (ProgressBar) convertView.findViewById(R.id.prgBar);
	            	            
	            convertView.setTag(holder);	            
	        } else {	        	
	        	holder = (ViewHolder) convertView.getTag();
	        }
	        
	        holder.photoView.setTag(position);	        
	        if(selectMode)
	        	holder.selectBox.setVisibility(View.VISIBLE);
	        else
	        	holder.selectBox.setVisibility(View.GONE);
	        		
			ImageLoader.getInstance().displayImage("file://" + GalleryPhotos.photoFiles.get(position).getPath(), holder.photoView, displayOptions, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) { 
					super.onLoadingComplete(imageUri, view, loadedImage);
					holder.loadingBar.setVisibility(View.GONE);
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					super.onLoadingCancelled(imageUri, view);
					holder.loadingBar.setVisibility(View.VISIBLE);
					holder.photoView.setImageDrawable(null);
				}
			});
		
			return convertView;
		}
	}

	public class ViewHolder {
    	ImageView photoView;
    	ImageView selectBox;
    	ProgressBar loadingBar;
    	final GalleryPhotos activity;

    	public ViewHolder(GalleryPhotos activity) {
    		this.activity = activity;
    	}
	}

    
    protected void showItemMenu(View btView, final int position) {
    	final Dialog dialog = new Dialog(this, R.style.dialog_style);
		dialog.setContentView(R.layout.menu_share_photo);
		dialog.setCanceledOnTouchOutside(true);

		// The path is fixed when the menu opens; delete instead uses the position, which is read
		// again when it is confirmed.
		final String path = GalleryPhotos.photoFiles.get(position).getPath();
		
		View vDelete = dialog.findViewById(R.id.vDelete);
		vDelete.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				showDeleteDialog(position);
				dialog.dismiss();
			}
		});
		
		View vView = dialog.findViewById(R.id.vView);
		vView.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				openViewer(position, path);
				dialog.dismiss();
			}
		});        	
		
       // The Google+ entry is hidden. The Facebook entry is shown, but it only closes the menu and
       // shows a toast.
       dialog.findViewById(R.id.vGPlus).setVisibility(View.GONE);
       dialog.findViewById(R.id.vFacebook).setVisibility(View.VISIBLE);
       dialog.findViewById(R.id.vFacebook).setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {				
				dialog.dismiss();		
				try {
	                Toast.makeText(GalleryPhotos.instance, "Please login Facebook!", Toast.LENGTH_LONG).show();		
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
       
       View vInsta = dialog.findViewById(R.id.vInsta);
       vInsta.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {				
				dialog.dismiss();
				SysHelper.shareToInstagram(GalleryPhotos.instance, path);
			}
		});       
       
       View vMore = dialog.findViewById(R.id.vMore);
       vMore.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {				
				SysHelper.sharePhotoChooser(GalleryPhotos.instance, path);
				dialog.dismiss();					
			}
		});
        	
		Button btClose = (Button)dialog.findViewById(R.id.btClose);
        btClose.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				dialog.dismiss();					
			}
		});

        // Position the menu at the long-pressed item
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        // The pressed cell's screen coordinates become the window offset, and TOP|LEFT gravity
        // makes x and y count from the top-left corner, so the menu's corner lands on the cell's
        // corner.
        int[] location = new int[2];  
        btView.getLocationOnScreen(location);  
        wmlp.gravity = Gravity.TOP|Gravity.LEFT;
        wmlp.x = location[0];
        wmlp.y = location[1];
		
		dialog.show();		
    }	
    
    
    /**
     * Builds a confirmation dialog from the shared app_dialog layout. Close and Cancel only
     * dismiss it, and the No button is hidden.
     */
    public void showDeleteDialog(final int position) {
    	Log.debug(TAG, "## showDeleteDialog().....");

    	final Dialog dialog = new Dialog(GalleryPhotos.instance, R.style.dialog_style);
		dialog.setContentView(R.layout.app_dialog);
		
        TextView tvTitle = (TextView)dialog.findViewById(R.id.tvTitle);
        tvTitle.setText(" Delete photo?");
        TextView tvMessage = (TextView)dialog.findViewById(R.id.tvMessage);
        tvMessage.setText("Are you sure to delete this photo ?");
        tvMessage.setGravity(Gravity.LEFT);
                
        Button btClose = (Button)dialog.findViewById(R.id.btClose);
        btClose.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				dialog.dismiss();					
			}
		});
                
        Button btOK = (Button)dialog.findViewById(R.id.btOK);
        btOK.setVisibility(View.VISIBLE);        
        btOK.setText("Yes");
        btOK.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				try {										
					//Remove file
					String filePath = GalleryPhotos.photoFiles.get(position).getPath(); 
					new File(filePath).delete();
									
					// Removing by index shifts later entries down by one; the adapter is refreshed
					// right away so the grid matches the list again.
					GalleryPhotos.photoFiles.remove(position);                    
					adapter.notifyDataSetChanged();                    
					removeFromMediaStore(filePath);
					                     
					Toast.makeText(GalleryPhotos.instance, "Deleted", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {}
			}
		});
        
        Button btNo = (Button)dialog.findViewById(R.id.btNo);
        btNo.setVisibility(View.GONE);
               
        Button btCancel = (Button)dialog.findViewById(R.id.btCancel);
        btCancel.setVisibility(View.VISIBLE);
        btCancel.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				dialog.dismiss();					
			}
		});       
        
        dialog.show();
    }
	
    /**
     * On API 14 and up the deleted path is rescanned, and if the scan returns a content URI, that
     * row is deleted through the content resolver. On older versions a MEDIA_MOUNTED broadcast for
     * the file is sent instead. Exceptions are ignored.
     */
    public void removeFromMediaStore(String filePath) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				MediaScannerConnection.scanFile(instance, new String[] { filePath }, null, new MediaScannerConnection.OnScanCompletedListener() {
		            	@Override
		            	public void onScanCompleted(String path, Uri uri) {
	                 		if (uri != null) 
	                 			instance.getContentResolver().delete(uri, null, null);
	            	 	}	
	        	});
	        else  
				this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + filePath)));
		} 
		catch (Exception e){}
	}

	
    public void showProgress(String message) {
    	// A new dialog is created unless one exists and is showing; either way the message is
    	// updated and show is called.
    	if(progressDialog == null || progressDialog.isShowing() == false) {
    		progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(true);			
		}
		
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public void hideProgress() {
		if(progressDialog != null)
			progressDialog.dismiss();
		
		// Clearing the field makes the next showProgress build a fresh dialog.
		progressDialog = null;
	}    
    
}
