/*
 * Shows photos full screen, either a single file or one entry of the shared `GalleryPhotos` list,
 * which can be stepped through with prev/next buttons or horizontal swipes. `position` is the
 * state that the button listeners, the swipe detection and `showPhoto` share. Each photo gets a
 * new `PhotoView` stacked in `photoLayout`. On a switch, views already `GONE` are dropped and
 * their bitmaps recycled, the visible one fades out and the new one flies in. Each touch first
 * goes through swipe detection in `onTouchEvent`, then to the current view's `handleTouch` for
 * dragging and pinch zoom.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.AppUtil;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.BitmapHelper;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.FrameItem;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.Log;

public class ImageViewer extends Activity 
{
	public static String TAG = "ImageViewer";
	/**
	 * Assigned in `onCreate` and passed to each `PhotoView` as its owner.
	 */
	public static ImageViewer instance = null;
	public ViewGroup photoLayout;
	public ImageButton prevButton;
	public ImageButton nextButton;
	public	List<PhotoView> photoViews = new ArrayList<PhotoView>();
	public PhotoView currentPhotoView;
	public boolean galleryMode = false;
	public List<FrameItem> galleryPhotos = null;
	public int position = -1;	// current image position in gallery
	/**
	 * -1 means no gesture in progress, and 0 means a second finger landed. The `> 0` check on
	 * release treats both as "no swipe", as it does a press at x=0.
	 */
	public int touchDownX = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_viewer);
		
		instance = this;
		initViews();

		try 
		{
			Bundle extras = getIntent().getExtras();
			// Any failure in this block, such as missing extras, a missing Mode or a non-numeric
			// Position, closes the activity through the catch.
			String photoFile = (String)extras.get("PhotoFile");
			String strMode = (String)extras.get("Mode");
			
			if( strMode.equals("Gallery") )
			{
				galleryMode = true;
				position = Integer.parseInt( (String)extras.get("Position") );
				// This is the shared static list, not a copy, and `position` indexes into it.
				galleryPhotos = GalleryPhotos.photoFiles;
			}
			else
			{
				prevButton.setVisibility(View.GONE);
				nextButton.setVisibility(View.GONE);
			}
			// Mode 0 skips cleanup and animation and does not adjust the buttons for `position`,
			// so at the first or last photo both buttons keep the visibility the layout gives
			// them.
			showPhoto(photoFile, 0);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			finish();
		}
	}
	
	public void initViews()
	{
		photoLayout = (ViewGroup)findViewById(R.id.photoLayout);
		
		prevButton = (ImageButton)findViewById(R.id.btImgPrev);
		prevButton.setOnClickListener(new PrevClickListener());
		
		nextButton = (ImageButton)findViewById(R.id.btImgNext);
		nextButton.setOnClickListener(new NextClickListener());
	}
	
	/**
	 * mode: 0-Init, 1-NextImage, 2-PrevImage
	 */
	public void showPhoto(String photoFile, int mode)
	{
		// when switching images, drop the hidden photo views and fade out the current one
		if( mode != 0 )
		{
			// Removes views whose visibility is `GONE`; `idx` only moves past views that are still
			// shown. If the list runs out while more than one view is still visible, `get` throws,
			// the catch returns, and the new photo is not shown.
			int idx = 0;
			
			while(photoViews.size() > 1)
			{
				try
				{
					PhotoView pv = photoViews.get(idx);
					if( pv.getVisibility() == View.GONE )
					{
						photoViews.remove(idx);
						
						photoLayout.removeView(pv);
						
						// Recycling frees the pixel memory now rather than waiting for the view to
						// be collected.
						if( !pv.bitmap.isRecycled() )
							pv.bitmap.recycle();
						pv.bitmap = null;
					}
					else
						idx++;
				}
				catch (Exception e) 
				{
					e.printStackTrace();
					return;
				}
			}
			
			// The faded view stays in `photoViews`. A later switch removes it only if its
			// visibility is `GONE` by then.
			if( currentPhotoView != null && currentPhotoView.getVisibility() == View.VISIBLE )
				AnimLib.fadeOut(currentPhotoView, 500);
		}
		
		Bitmap bitmap = BitmapHelper.decodeBitmapFromFile(photoFile, 1);
		// A file that fails to decode closes the whole viewer, even partway through a gallery.
		if( bitmap == null )
		{
			finish();
		}
		else
		{
			Log.showMsg(String.format("Image W=%d, H=%d", bitmap.getWidth(), bitmap.getHeight()));
			currentPhotoView = new PhotoView(this, instance, bitmap);
			photoLayout.addView(currentPhotoView, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, 
					RelativeLayout.LayoutParams.FILL_PARENT));
			// The new view is added last, on top of any view still fading out.
			photoViews.add(currentPhotoView);
			
			if( mode == 1 )	// next
			{
				AnimLib.flyIn(currentPhotoView, 300, AnimLib.Direction.RIGHT);
				
				// Going forward can hide Next at the last photo and always reveals Prev; going
				// back can hide Prev at the first photo and always reveals Next.
				if( position >= galleryPhotos.size() - 1 )
					nextButton.setVisibility(View.GONE);
				// Example with 5 photos: moving forward to position 4 hides Next, and any position
				// above 0 shows Prev.
				if( position > 0 )
					prevButton.setVisibility(View.VISIBLE);
			}
			else if( mode == 2 )	// prev
			{
				AnimLib.flyIn(currentPhotoView, 300, AnimLib.Direction.LEFT);
			
				if( position <= 0 )
					prevButton.setVisibility(View.GONE);
				if( position < galleryPhotos.size() - 1 )
					nextButton.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	// Button Click Handlers
	class PrevClickListener implements View.OnClickListener
	{
		public void onClick(View v) 
		{
			if( position > 0 )
			{
				// `position` is updated before `showPhoto` because that method reads it to set the
				// button visibility.
				position = position - 1;
				String photoFile = galleryPhotos.get(position).getPath();
				showPhoto(photoFile, 2);	// prev
			}
		}
	}
	
	class NextClickListener implements View.OnClickListener
	{
		public void onClick(View v) 
		{
			if( position < galleryPhotos.size() - 1 )
			{
				position = position + 1;
				String photoFile = galleryPhotos.get(position).getPath();
				showPhoto(photoFile, 1);	// next
			}
		}
	}
	
	@Override
	protected void onPause()
    {
		super.onPause();
		Log.debug(TAG, "### onPause().....");
    }
	
	@Override
	protected void onResume()
    {
		super.onResume();
		Log.debug(TAG, "### onResume().....");
    }
	
	@Override
	protected void onDestroy()
	{
		try 
		{
			photoLayout.removeAllViews();
			
			// Everything runs inside one try, so an exception partway through skips the remaining
			// bitmaps, but `super.onDestroy` still runs.
			for(int i=0; i<photoViews.size(); i++)
			{
				PhotoView pv = photoViews.get(i);
				if( !pv.bitmap.isRecycled() )
					pv.bitmap.recycle();
				pv.bitmap = null;
			}
			photoViews.clear();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		super.onDestroy();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean bCalled = true;
        switch (keyCode) 
        {
        case KeyEvent.KEYCODE_BACK:
            // Back closes the viewer and returns true, so the event is consumed here.
            finish();
            break;
        default:
        	bCalled = super.onKeyDown(keyCode, event);
            break;
        }
        return bCalled;
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{		
		if( galleryMode )
		{
			// `ACTION_MASK` strips the pointer-index bits, so second-finger events match their
			// cases.
			switch (event.getAction() & MotionEvent.ACTION_MASK) 
	        {
		        case MotionEvent.ACTION_DOWN:
		        {
		        	touchDownX = (int)event.getX();
		        	break;
		        }
	
		        case MotionEvent.ACTION_POINTER_DOWN:
		        {
		        	// A second finger cancels the swipe so that a pinch is not read as a page
		        	// turn.
		        	touchDownX = 0;
		        	break;
		        }
	       
	        	case MotionEvent.ACTION_UP:
	        	{
	        		// Example: down at x=400 and up at x=200 gives diff 200 > 150, so next. Down
	        		// at 100 and up at 300 gives 300 - 100 = 200 > 150, so previous.
	        		if( touchDownX > 0 )
		        	{
		        		int oldPos = position;
		        		int x = (int)event.getX();
		        		int diff = touchDownX - x;
		        		// A move of more than 150px to the left counts as "next", and to the
		        		// right as "previous"; smaller moves are taps.
		        		if( diff > 150 )
		        		{
		        			if( position < galleryPhotos.size() - 1 )
		        				position = position + 1;
		        		}
		        		else if( x - touchDownX > 150)
		        		{
		        			if( position > 0 )
		        				position = position - 1;
		        		}
		        		
		        		// At either end of the list `position` does not change, so the release
		        		// falls through to the photo view like a tap.
		        		if( oldPos != position )
		        		{
		        			String photoFile = galleryPhotos.get(position).getPath();
		        			int mode = position > oldPos ? 1 : 2;
		        			showPhoto(photoFile, mode);
		        			// A successful swipe returns here, so this release never reaches any
		        			// `PhotoView`.
		        			return true;
		        		}
		        	}
	        		touchDownX = -1;
	        		break;
	        	}
	        } // end switch
		}
		
		// Every other event, swipe start included, also drives the current view's drag and zoom.
		currentPhotoView.handleTouch(event);
		
		return super.onTouchEvent(event);
	}
	

	// PhotoView
	class PhotoView extends ImageView
	{
		public Context context = null;
		public Bitmap bitmap = null;
 
		// These matrices will be used to move and zoom image
		private Matrix matrix = new Matrix();
		private Matrix savedMatrix = new Matrix();
	 
		// We can be in one of these 3 states
		private static final int NONE = 0;
		private static final int DRAG = 1;
		private static final int ZOOM = 2;
		/**
		 * Set to `DRAG` by the first finger and to `ZOOM` by a second finger far enough away;
		 * cleared when any finger lifts.
		 */
		private int touchMode = NONE;
		 
		// Point and Scale
		private PointF lastTouchPoint = new PointF();	/** Last touch point */
		private PointF midPoint = new PointF();			/** Mid point between the first and second touches */
		private float oldDist = 1f;						/** Distance between the first and second touches */
		private float oldRotation = 0;
		
		public PhotoView(Context context, Context owner, Bitmap bitmap)
		{
			super(context);
			this.context = context;
			displayBitmap(bitmap);
		}
		
		public void displayBitmap(Bitmap bitmap)
		{
			this.bitmap = bitmap;
			
			setScaleType(ImageView.ScaleType.MATRIX);
			setImageBitmap(this.bitmap);
			
			int screenWidth = AppMain.screenWidth;
			int screenHeight = AppMain.screenHeight;
			// initial image to center on screen
			matrix.postTranslate(screenWidth/2 - bitmap.getWidth()/2,
					screenHeight/2 - bitmap.getHeight()/2);
			// Only the width is checked, so a narrow, tall image is never scaled down.
			if( bitmap.getWidth() > screenWidth )
			{
				float scale = (float)screenWidth/bitmap.getWidth();
				matrix.postScale(scale, scale, screenWidth/2, screenHeight/2);
			}
			setImageMatrix(matrix);
		}
		
		public void handleTouch(MotionEvent event)
		{
			switch (event.getAction() & MotionEvent.ACTION_MASK) 
	        {
		        case MotionEvent.ACTION_DOWN:
		        {
		        	// Moves are applied to this snapshot, so each `ACTION_MOVE` reflects the whole
		        	// gesture so far rather than adding to the previous step.
		        	savedMatrix.set(matrix);
		        	lastTouchPoint.set(event.getX(), event.getY());
		        	touchMode = DRAG;
		        	break;
		        }
	
		        case MotionEvent.ACTION_POINTER_DOWN:
		        {
		        	oldDist = AppUtil.spacing(event);
		        	
		        	// distance between two touches > 10
		        	if (oldDist > 10f)
		        	{
		        		savedMatrix.set(matrix);
		        		computeMidPoint(midPoint, event);
		        		touchMode = ZOOM;	// zoom image
		        	}
		        	oldRotation = AppUtil.rotation(event);
		        	break;
		        }
	       
	        	case MotionEvent.ACTION_UP:
	        	case MotionEvent.ACTION_POINTER_UP:
	        	{
	        		// Lifting any finger ends the gesture, so a remaining finger does nothing
	        		// until a new `ACTION_DOWN`.
	        		touchMode = NONE;
	        		break;
	        	}
	       
	        	case MotionEvent.ACTION_MOVE:
	        	{
	        		if (touchMode == DRAG)	//Move Mode
		            {
	        			matrix.set(savedMatrix);
	        			float dx = event.getX() - lastTouchPoint.x;
	        			float dy = event.getY() - lastTouchPoint.y;
		            }
		            else if (touchMode == ZOOM)	//Zoom
		            {
		            	float newDist = AppUtil.spacing(event);
		            
		            	if (newDist > 10f)
		            	{
		            		// The matrix restarts from the snapshot taken when the second finger
		            		// landed, then applies the shift since the first finger landed and the
		            		// scale `newDist`/`oldDist` about the fixed midpoint. For example,
		            		// 200px growing to 300px scales by 1.5.
		            		matrix.set(savedMatrix);
		            		
		            		float dx = event.getX() - lastTouchPoint.x;	//x moving
		            		float dy = event.getY() - lastTouchPoint.y;	//y moving
		            		matrix.postTranslate(dx, dy);
		            		
		            		float scale = newDist/oldDist;
		            		matrix.postScale(scale, scale, midPoint.x, midPoint.y);	// scaling
		            	
		            		setImageMatrix(matrix);
		            	}
		            }
	        		
	        		// Redraws the parent layout on every move in any mode.
	        		photoLayout.invalidate();
	        		break;
	        	}
	        } // end switch
		}
		
		// Computes the midpoint of the first two touches
		private void computeMidPoint(PointF point, MotionEvent event)
		{
			// Only pointers 0 and 1 are used; any further fingers are ignored.
			float x = event.getX(0) + event.getX(1);
			float y = event.getY(0) + event.getY(1);
			point.set(x/2, y/2);
		}
	}
}
