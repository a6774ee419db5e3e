/*
 * Opens, sizes and releases an Android camera through the legacy Camera API and hands it to a
 * TexImage for drawing. The constructor picks the first front-facing camera id, falling back to id
 * 0. startCamera opens that id, sets the display orientation from getCameraAngle, chooses preview
 * and picture sizes in configureCameraSize, then starts the preview on texImage before the
 * camera's own startPreview. releaseCamera stops the texImage preview and releases the camera, and
 * switchCamera wraps a cameraId step between the two. The supported-size lists are loaded only by
 * configureCameraSize and read by the two determine methods, so those depend on it running first.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;

import com.cyrivel.TexImage;

import java.util.List;

import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.Log;

public class CameraHelper
{
    /**
     * Null until startCamera opens a camera and set back to null after a successful release; other
     * classes reach it directly to take pictures.
     */
    public Camera camera = null;
    /**
     * Index given to Camera.open and Camera.getCameraInfo; switchCamera keeps it between 0 and
     * getCameraCount() - 1.
     */
    public int cameraId = 0;
    /**
     * Chosen by configureCameraSize and applied to the camera parameters there.
     */
    public Camera.Size previewSize;
    public Camera.Size pictureSize;

    private Activity activity = null;
    /**
     * Filled by configureCameraSize; until then both are null, and the determine methods' loops
     * throw inside their try blocks and return null.
     */
    private List<Camera.Size> supportedPreviewSizes;
    private List<Camera.Size> supportedPictureSizes;

    private TexImage texImage = null;

    public CameraHelper(Activity activity, TexImage texImage) {
        this.activity = activity;

        this.texImage = texImage;
        this.cameraId = 0;

        // Try to set front camera as a default.
        try {
            // One CameraInfo is reused for every index, and the break keeps the first front
            // camera: with camera 0 facing back and camera 1 facing front, cameraId becomes 1;
            // with no front camera it stays 0.
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int cameraNumber = Camera.getNumberOfCameras();
            for (int i = 0; i < cameraNumber; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    this.cameraId = i;
                    break;
                }
            }
        }catch (Exception ex) {
            // Any failure while probing cameras leaves the default id 0.
            this.cameraId = 0;
            ex.printStackTrace();
        }

    }

    public static boolean hasFrontCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static boolean hasBackCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public static boolean hasCamera(int facing) {
        // True when at least one camera reports the given facing.
        return getCameraTypeId(facing) != -1;
    }

    /**
     * Returns the index of the first camera with the given facing, or -1; with zero cameras the
     * loop never runs and -1 comes back.
     */
    private static int getCameraTypeId(int facing) {
        int cameraCount = Camera.getNumberOfCameras();
        int cameraTypeID = -1;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for(int camIdx = 0; camIdx < cameraCount; camIdx++){
            Camera.getCameraInfo(camIdx, cameraInfo);
            if(cameraInfo.facing == facing){
                cameraTypeID = camIdx;
                break;
            }
        }
        return cameraTypeID;
    }

    public void startCamera(){
        Log.debug("CameraHelper", "## setUpCamera... mCameraId = " + cameraId);
        try {
            // Camera.open(int) exists from GINGERBREAD on; older platforms open their default
            // camera and cameraId is not used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                camera = Camera.open(this.cameraId);
            } else {
                camera = Camera.open();
            }

            // Set Camera Display Orientation.
            int orientation = getCameraAngle();
            // The same angle goes to texImage below, so the camera display and the texture use one
            // rotation.
            camera.setDisplayOrientation(orientation);

            // Preview and picture sizes are applied here, before either startPreview call below.
            configureCameraSize();

            // True only for a front-facing camera; passed to texImage as its third argument.
            boolean flipH = this.isFrontCamera();
            Log.debug("CameraHelper", " Orientation = "+orientation+", flipH = "+flipH);

            texImage.startPreview(camera, orientation, flipH, false);
            camera.startPreview();
        }catch (Exception ex) {
            // Any failure, such as the camera being unavailable, is only printed; camera may then
            // be null or open without a running preview.
            ex.printStackTrace();
        }
    } // End of startCamera()

    public void releaseCamera() {
        Log.debug("CameraHelper", "## releaseCamera...");
        // texImage stops using the camera before it is released; if camera is already null, the
        // release call throws inside the try and is only printed.
        texImage.stopPreview(camera);
        try{
            camera.release();
            camera = null;
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean isPortrait() {
        return (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    public void switchCamera() {
        releaseCamera();
        // Steps through ids in a cycle: with two cameras, 1 becomes 0 and 0 becomes 1.
        cameraId = (cameraId+1)%this.getCameraCount();
        startCamera();
    }

    /**
     * Returns false before GINGERBREAD, for a back camera, or when reading the camera info fails.
     */
    public boolean isFrontCamera(){
        boolean isFront = false;
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                Camera.CameraInfo camInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, camInfo);
                if(camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
                    isFront = true;
                }
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        return isFront;
    }

    /**
     * Returns the count used by switchCamera to wrap cameraId.
     */
    public int getCameraCount() {
        int cameraCount = 0;
        // Before GINGERBREAD a platform can only say whether any camera exists, so the count
        // is 0 or 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            cameraCount = Camera.getNumberOfCameras();
        }else {
            cameraCount = hasSystemCameraFeature()?1:0;
        }
        return cameraCount;
    }

    private boolean hasSystemCameraFeature(){
        return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Combines the display rotation with the camera's sensor orientation into the angle for
     * setDisplayOrientation. A front camera adds the two, a back camera subtracts, and adding 360
     * before the modulo keeps the result non-negative because Java's % keeps the sign of the
     * dividend. For example, a front sensor at 270 with the display at 90 gives (270 + 90) % 360 =
     * 0, and a back sensor at 90 with the display at 0 gives 90. Before GINGERBREAD a sensor
     * orientation of 90 is assumed, so a display at 270 gives (90 - 270 + 360) % 360 = 180.
     */
    public int getCameraAngle() {
        int result = 0;
        try {
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_0: degrees = 0; break;
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                Camera.CameraInfo info =
                        new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);

                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    result = (info.orientation + degrees) % 360;
                } else {  // back-facing
                    result = (info.orientation - degrees + 360) % 360;
                }
            } else {
                result = (90 - degrees + 360) % 360;
            }

            try {
                // The on-screen message has its own try, so a failure there cannot reset the
                // computed angle.
                if(AppMain.isGold()==false) {
                    Log.showMsg(String.format("Surface.ROTATION=%d, Camera angle=%d", degrees, result));
                }
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            // Any failure reading the display or camera info yields an angle of 0.
            result = 0;
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Reads the camera's parameters, stores the supported-size lists, chooses a preview size from
     * AppMain's screen dimensions and a picture size from that preview, then writes both back. It
     * needs an open camera, so startCamera calls it right after Camera.open.
     */
    protected void configureCameraSize()
    {
        Log.debug("CameraHelper", "## configureCameraSize...");
        try {
            Camera.Parameters parameters = camera.getParameters();
            supportedPreviewSizes = parameters.getSupportedPreviewSizes();
            supportedPictureSizes = parameters.getSupportedPictureSizes();

            if(AppMain.isGold()==false) {
                // FOR-TEST: Dump camera support preview-size and picture-size.
                Log.debug("CameraHelper", "* List of all supported preview sizes");
                for (Camera.Size size : supportedPreviewSizes) {
                    Log.debug("CameraHelper", "  W: " + size.width + ", H: " + size.height);
                }
                Log.debug("CameraHelper", "* List of all supported picture sizes");
                for (Camera.Size size : supportedPictureSizes) {
                    Log.debug("CameraHelper", "  W: " + size.width + ", H: " + size.height);
                }
            }

            // Determine preview size.
            previewSize = this.determinePreviewSize(AppMain.screenWidth, AppMain.screenHeight);
            // When no preview size was found, the first preview size and the last picture size in
            // the camera's list order are used.
            if(previewSize!=null) {
                pictureSize = this.determinePictureSize(previewSize);
            }else {
                Log.debug("CameraHelper", "No detected Preview/Picture size!!! Set the first one!");
                previewSize = supportedPreviewSizes.get(0);
                pictureSize = supportedPictureSizes.get(supportedPictureSizes.size()-1);
            }

            if(AppMain.isGold()==false) {
                Log.debug("CameraHelper", "Selected Preview size - W: " + previewSize.width + ", H: " + previewSize.height);
                Log.debug("CameraHelper", "Selected Picture size - W: " + pictureSize.width + ", H: " + pictureSize.height);

                Log.showMsg("Preview size - W: " + previewSize.width + ", H: " + previewSize.height);
            }

            parameters.setPreviewSize(previewSize.width, previewSize.height);
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
            // Continuous-picture focus is set only when the camera lists it; otherwise the focus
            // mode is left unchanged.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            // None of the changes above reach the camera until this call; if it throws, the
            // exception is only printed and the camera keeps its earlier parameters.
            camera.setParameters(parameters);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    } // End of configureCameraSize()


    /**
     * Compares the screen's tall-over-short ratio with each camera size's width over height. In
     * landscape the screen dimensions are swapped first, so the ratio comes out the same in either
     * orientation. The first size is always taken. A later size replaces it only when its ratio is
     * closer and its width reaches the screen's long side or its height reaches the short side.
     * For a 1080x1920 screen, the ratio is 1920 / 1080 ≈ 1.778, so a 1920x1080 size matches
     * exactly. Returns null for an empty list or on any exception.
     */
    protected Camera.Size determinePreviewSize(int width, int height)
    {
        Log.debug("CameraHelper", "## determinePreviewSize...");
        Camera.Size result=null;
        try {
            // Consider only portrait mode.

            boolean isPortrait = isPortrait();
            if(isPortrait==false) {
                int w = width;
                width=height;
                height=w;
            }
            float aspectRatio = (float)height/(float)width;
            float minDiff = Float.MAX_VALUE;

            Log.debug("CameraHelper", " Aspect-ratio = "+aspectRatio+". Portrait = "+isPortrait);

            for (Camera.Size size : supportedPreviewSizes) {
                float ratio = (float)size.width/((float)size.height);
                float diff = Math.abs(aspectRatio-ratio);
                if(result==null || diff < minDiff) {
                    if(result==null) {
                        result=size;
                        minDiff = diff;
                    }else {
                        // A closer ratio alone is not enough: on a 1080x1920 screen a 1280x720
                        // size, ratio 1.778, fails both tests (1280 < 1920, 720 < 1080) and does
                        // not replace the current choice.
                        if(size.width >= height || size.height >= width) {
                            result=size;
                            minDiff = diff;
                        }
                    }
                }
            } // End of for-loop.
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return result;
    } // End of determinePreviewSize()


    // Try to get picture size that is same as the preview-size.
    // Otherwise, choose a new picture-size.
    protected Camera.Size determinePictureSize(Camera.Size previewSize) {
        Log.debug("CameraHelper", "## determinePictureSize...");
        Camera.Size result=null;

        try {
            // First, try to get same size as preview.
            for (Camera.Size size : supportedPictureSizes) {
                // Camera.Size.equals compares width and height, so any supported picture size with
                // the preview's dimensions is returned at once.
                if (size.equals(previewSize)) {
                    return size;
                }
            } // End of for-loop.
            Log.debug("CameraHelper", " - Same picture size not found!!!");

            // If not same size as preview, find similar picture size as preview.
            float aspectRatio = (float) previewSize.width / (float) previewSize.height;
            float minDiff = Float.MAX_VALUE;

            for (Camera.Size size : supportedPictureSizes) {
                float ratio = (float) size.width / ((float) size.height);
                float diff = Math.abs(aspectRatio - ratio);
                if (result == null || diff < minDiff) {
                    if (result == null) {
                        result = size;
                        minDiff = diff;
                    } else {
                        if (size.width >= previewSize.width || size.height >= previewSize.height) {
                            result = size;
                            minDiff = diff;
                        }
                    }
                }
            } // End of for-loop.
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    } // End of determinePictureSize()


}
