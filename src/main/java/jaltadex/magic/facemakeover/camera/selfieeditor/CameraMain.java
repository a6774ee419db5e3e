/*
 * Shows a live camera preview and turns either a new photo or a gallery pick into a launch of
 * MakeupStudio. A GLSurfaceView drawn by TexImage holds the preview, and CameraHelper opens the
 * camera in onResume and releases it in onPause. The capture button or either volume key takes a
 * JPEG, which an AsyncTask decodes, rotates, saves as PNG to a fixed file and passes by path to
 * MakeupStudio. The gallery button opens a picker, and the chosen URI is handed to MakeupStudio in
 * onActivityResult. The static instance set in onCreate serves as the Context for views, listeners
 * and editor intents, and the activity finishes after either hand-off.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyrivel.TexImage;

import java.io.File;

import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.AppUtil;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.BitmapHelper;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.Log;

public class CameraMain extends Activity
{
    /**
     * Set on every onCreate; listeners, helpers and editor intents use it as their Context.
     */
    public static CameraMain instance=null;
    public final String tag = "CameraMain";
    /**
     * Matched in onActivityResult to recognize the picker's answer.
     */
    public final int galleryRequestCode = 3001;

    private ViewGroup cameraLayout;
    private GLSurfaceView glSurfaceView;
    private TexImage texImage;
    private TextView messageView;
    private CameraHelper cameraHelper;

    private String picturePath = null;
    private int pendingCode = -1;

    private ProgressDialog progressDialog = null;
    private Dialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.camera_main);

        instance=this;
        // Every capture is saved to this one path inside the app's private files directory.
        picturePath = getFilesDir().getAbsolutePath()+"/PicCam";
        AppUtil.changeAppBrightness(instance, 0.6f);

        this.initViews();
    }

    public void initViews()
    {
        messageView = (TextView)findViewById(R.id.tvMessage);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The surface view is attached to texImage, and the same texImage goes to CameraHelper so
        // startCamera can hand it the camera.
        texImage = new TexImage(instance);
        glSurfaceView = new GLSurfaceView(instance);
        texImage.setSurfaceView(glSurfaceView);

        cameraLayout = (ViewGroup)findViewById(R.id.cameraLayout);
        cameraLayout.addView(glSurfaceView, params);

        // Only chooses the camera id here; the camera is opened later in onResume.
        cameraHelper = new CameraHelper(instance, texImage);

        View button = findViewById(R.id.btSwitch);
        ((ImageButton)button).setOnClickListener(new SwitchCameraClickListener(instance));

        button = findViewById(R.id.btGallery);
        ((ImageButton)button).setOnClickListener(new GalleryClickListener(instance));

        button = findViewById(R.id.btCapture);
        ((ImageButton)button).setOnClickListener(new CaptureClickListener(instance));
    }

    class SwitchCameraClickListener implements View.OnClickListener {
        final CameraMain owner;
        SwitchCameraClickListener(CameraMain context){
            owner = context;
        }
        @Override
        public void onClick(View v) {
            owner.cameraHelper.switchCamera();
        }
    } // End of SwitchCameraClickListener

    class GalleryClickListener implements View.OnClickListener {
        final CameraMain owner;
        GalleryClickListener(CameraMain context){
            owner = context;
        }
        @Override
        public void onClick(View v) {
            owner.openGallery(owner.galleryRequestCode);
        }
    } // End of GalleryClickListener

    /**
     * Open Gallery activity with specific request code.
     * @param requestCode
     */
    public void openGallery(int requestCode) {
        // Any failure to launch the picker is only printed and the activity stays on the camera.
        try {
            // ACTION_OPEN_DOCUMENT appears in KITKAT; older releases use the MediaStore pick
            // intent.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Limits the picker to openable image documents; its answer comes back through
                // onActivityResult with requestCode.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, requestCode);
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, requestCode);
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    class CaptureClickListener implements View.OnClickListener {
        final CameraMain owner;
        CaptureClickListener(CameraMain context){
            owner = context;
        }

        @Override
        public void onClick(View v) {
            owner.takePicture();
        }
    } // End of CaptureClickListener

    class ShutterCallbackNoop implements Camera.ShutterCallback {
        final CameraMain owner;
        ShutterCallbackNoop(CameraMain context){
            owner = context;
        }
        @Override
        public void onShutter(){
            // Do nothing.
        }
    } // End of ShutterCallbackNoop

    /**
     * The raw callback is null, so only the JPEG data reaches PictureSaveCallback. If no camera is
     * open, the call throws and is only printed.
     */
    public void takePicture() {
        try {
            // Take a picture.
            cameraHelper.camera.takePicture(new ShutterCallbackNoop(instance),
                    null, new PictureSaveCallback(instance));
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    class PictureSaveCallback implements Camera.PictureCallback
    {
        final CameraMain owner;

        PictureSaveCallback(CameraMain context){
            owner = context;
        }

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // The camera facing is read when the JPEG arrives, and it decides the rotation and
            // flip used when saving.
            owner.processCapturedImage(owner.picturePath, data, owner.cameraHelper.isFrontCamera());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.debug(tag, "# onActivityResult");

        // Cancelled picks and other request codes skip the hand-off and only reach the superclass.
        if (requestCode == galleryRequestCode && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();

            Intent editorIntent = new Intent(instance, MakeupStudio.class);
            editorIntent.putExtra("CoMode", "CAM_MAKEUP");
            editorIntent.setData(uri);
            // The camera activity ends once the chosen image is passed to the editor.
            startActivity(editorIntent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    } // End of onActivityResult()

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Both volume keys are consumed for up and down events, but only ACTION_DOWN triggers a
        // capture, so each auto-repeat down event while a key is held triggers another capture.
        boolean result = true;
        try {
            int action = event.getAction();
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP: {
                    if (action == KeyEvent.ACTION_DOWN) {
                        takePicture();
                    }
                    return result;
                }
                case KeyEvent.KEYCODE_VOLUME_DOWN: {
                    if (action == KeyEvent.ACTION_DOWN) {
                        takePicture();
                    }
                    return result;
                }
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // All other keys, and any key whose handling threw, go through normal dispatch.
        result = super.dispatchKeyEvent(event);
        return result;
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Freeing the camera on every pause pairs with reopening it in onResume.
        cameraHelper.releaseCamera();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        cameraHelper.startCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean result=true;
        switch (keyCode){
            // Back ends the activity at once and reports the key as handled.
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * On the UI thread, asks the media scanner to index the file. When externalExposed is true and
     * no content URI exists yet for the file, it also inserts the image into MediaStore so other
     * apps can see it. Failures are only printed.
     */
    private void scanMediaFile(final String path, final boolean externalExposed)
    {
        instance.runOnUiThread(new Runnable() {
            CameraMain owner = CameraMain.this;
            @Override
            public void run() {
                try {
                    MediaScannerConnection.scanFile(owner.getApplicationContext(),
                            new String[]{path}, null, null);

                    // Support to expose to other APPs.
                    if (externalExposed == true && BitmapHelper.isExistContentUri(instance, new File(path)) == false) {
                        MediaStore.Images.Media.insertImage(owner.getContentResolver(), path, "", "");
                    }
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on the AsyncTask's background thread. It decodes the JPEG through BitmapHelper with
     * 1200 and 1500 as arguments and rotates it 90 degrees, or -90 for a front camera, which is
     * then also flipped horizontally. The result is written as a PNG to path. Returns false on any
     * exception, and true otherwise.
     */
    public boolean saveCameraImage(String path, byte[] data, boolean flipH)
    {
        boolean result = false;

        try{
            // Convert to rotated bitmap.
            Bitmap bitmap = BitmapHelper.decodeBitmapFromData(data, 1200, 1500);
            Matrix matrix = new Matrix();
            if(flipH==true) {
                matrix.postRotate(-90);
            }else {
                matrix.postRotate(90);
            }
            // The rotated copy is made with filtering on, after which the decoded original is
            // recycled to free its memory before the save.
            Bitmap rotatedImage = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();

            if(flipH==true){
                BitmapHelper.flipH(rotatedImage);
            }

            // Save the rotated image.
            BitmapHelper.saveBitmapPNG(rotatedImage, path);
            rotatedImage.recycle();
            System.gc();

            result=true;
        }catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    } // End of saveCameraImage()

    /**
     * Process the captured image data.
     * @param path
     * @param data
     */
    public void processCapturedImage(final String path, final byte[] data, final boolean flipH) {
        Log.debug(tag, "# procSaveCameraImage...");
        // onPreExecute shows the progress dialog on the UI thread, doInBackground saves the image
        // off it, and onPostExecute hides the dialog and opens the editor with the saved path only
        // when saving succeeded.
        AsyncTask<Void, Void, Boolean> procTask = new AsyncTask<Void, Void, Boolean>() {
            CameraMain owner = CameraMain.this;
            protected Boolean doInBackground(Void... args) {
                return owner.saveCameraImage(path, data, flipH);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                owner.hideProgress();
                if(result == true) {
                    Intent editorIntent = new Intent(instance, MakeupStudio.class);
                    editorIntent.putExtra("CoMode", "INTERNAL");
                    editorIntent.putExtra("PhotoFile", path);
                    owner.startActivity(editorIntent);
                }
                // The camera activity finishes whether or not the save succeeded.
                owner.finish();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                owner.showProgress("Loading...  ");
            }
        };
        procTask.execute();
    } // End of processCapturedImage()

    public void showProgress(String message){
        // A new dialog is built only when none is showing; a dialog already on screen just gets
        // the new message.
        if(progressDialog == null || progressDialog.isShowing()==false) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void hideProgress(){
        if(progressDialog != null)
            progressDialog.dismiss();
        // Cleared so the next showProgress builds a fresh dialog.
        progressDialog = null;
    }
}
