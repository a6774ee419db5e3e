package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.example.opencvtest.VerticalSeekBar;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.AppUtil;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.BitmapHelper;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.SysHelper;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.UriToUrl;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.util;

public class MakeupStudio extends Activity {

    public static MakeupStudio instance = null;

    private List<MakeupItem> items;
    private TextView titleText;

    private ViewGroup groupOptionS;
    private ViewGroup groupSkin, barLayout;
    private VerticalSeekBar verticalSeekBar;

    private MakeupView makeupviewobg;
    private ViewGroup selectedItem;
    private Button applyButton;
    private ImageButton buttonUndo, buttonRedo;
    public ViewGroup adLayout;

    private Bitmap photoBitmap;
    private boolean applied;
    public static boolean externalSource = true;

    public String lastFilePath, lastTag;
    public static String storeFile;

    /**
     * Item shown in the makeup option bar
     */
    class MakeupItem {
        public Bitmap bitmap;
        public String blush_pattern;
        public String colorCode;
        public int index;
        public int colorValue;
        public String type;
        public boolean selected;
        public String name;
        public Bitmap thumbnail;

        MakeupItem(MakeupStudio studio) {}
    }

    /**
     * Show cosplay dialog
     */
    public void showCosplayDialog() {
        try {
            final Dialog dlog = new Dialog(this, R.style.dialog_style);
            dlog.setContentView(R.layout.cosplay_details_dialog);
            dlog.setCanceledOnTouchOutside(true);

            ImageView imgPhoto = (ImageView) dlog.findViewById(R.id.ivThumb);
            imgPhoto.setImageBitmap(photoBitmap);

            ImageButton btClose = (ImageButton) dlog.findViewById(R.id.btClose);
            btClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlog.dismiss();
                }
            });

            ImageView ivCosEyes = (ImageView) dlog.findViewById(R.id.ivCosEyes);
            // Each preview image is read from the view's current decorations at the time the
            // dialog opens, so the dialog does not update while it is open.
            ivCosEyes.setImageBitmap(makeupviewobg.cosplayDeco.getEyesBitmap());
            Button btCosEyes = (Button) dlog.findViewById(R.id.btCosEyes);
            btCosEyes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlog.dismiss();
                    selectCosplayItem(10, 1);
                }
            });
            ImageView ivCosLips = (ImageView) dlog.findViewById(R.id.ivCosLips);
            ivCosLips.setImageBitmap(makeupviewobg.cosplayDeco.getLipsBitmap());
            Button btCosLips = (Button) dlog.findViewById(R.id.btCosLips);
            btCosLips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlog.dismiss();
                    selectCosplayItem(10, 2);
                }
            });
            ImageView ivCosDaw = (ImageView) dlog.findViewById(R.id.ivCosDaw);
            ivCosDaw.setImageBitmap(makeupviewobg.cosplayDeco.getDawBitmap());
            Button btCosDaw = (Button) dlog.findViewById(R.id.btCosDaw);
            btCosDaw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlog.dismiss();
                    selectCosplayItem(10, 3);
                }
            });

            ImageView ivCosHair = (ImageView) dlog.findViewById(R.id.ivCosHair);
            ivCosHair.setImageBitmap(makeupviewobg.hairDeco.getHairBitmap());
            Button btCosHair = (Button) dlog.findViewById(R.id.btCosHair);
            btCosHair.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlog.dismiss();
                    // Hair uses item 4 with -1 as its second argument, while the other cosplay
                    // buttons use item 10 with 1 to 4.
                    selectCosplayItem(4, -1);
                }
            });

            ImageView ivCosHallo = (ImageView) dlog.findViewById(R.id.ivCosHallo);
            ivCosHallo.setImageBitmap(makeupviewobg.cosplayDeco.getHalloBitmap());
            Button btCosHallo = (Button) dlog.findViewById(R.id.btCosHallo);
            btCosHallo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlog.dismiss();
                    selectCosplayItem(10, 4);
                }
            });
            dlog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show error dialog
     *
     * @param errorMsg message to display
     */
    public void showErrorDialog(String errorMsg) {
        final Dialog dlog = new Dialog(this, R.style.dialog_style);
        dlog.setContentView(R.layout.app_dialog);
        // The dialog cannot be dismissed by an outside touch or the back key, so the user must
        // pick Re-Select or Home.
        dlog.setCanceledOnTouchOutside(false); // Disable outside touch
        dlog.setCancelable(false);

        TextView tvTitle = (TextView) dlog.findViewById(R.id.tvTitle);
        tvTitle.setText(AppUtil.getStringRS(R.string.app_header));
        ImageView imgAppLogo = (ImageView) dlog.findViewById(R.id.ivIcon);
        imgAppLogo.setImageResource(R.drawable.app_icon);

        TextView tvMessage = (TextView) dlog.findViewById(R.id.tvMessage);
        tvMessage.setText(errorMsg);

        Button btClose = (Button) dlog.findViewById(R.id.btClose);
        btClose.setVisibility(View.GONE);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlog.dismiss();
            }
        });

        Button btOK = (Button) dlog.findViewById(R.id.btOK);
        btOK.setText("Re-Select");
        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlog.dismiss();
                // Re-Select passes request code 5001 to saveSelectedImage to start picking again.
                saveSelectedImage(5001);
            }
        });

        Button btNo = (Button) dlog.findViewById(R.id.btNo);
        btNo.setText("Home");
        btNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlog.dismiss();
                finish();
            }
        });

        Button btCancel = (Button) dlog.findViewById(R.id.btCancel);
        btCancel.setVisibility(View.GONE);

        dlog.show();
    }

    /**
     * Show save dialog
     */
    public void showSaveDialog() {
        final Dialog dlog = new Dialog(this, R.style.dialog_style);
        dlog.setContentView(R.layout.app_dialog);
        dlog.setCanceledOnTouchOutside(false);

        TextView tvTitle = (TextView) dlog.findViewById(R.id.tvTitle);
        tvTitle.setText("Save change?");
        ImageView imgAppLogo = (ImageView) dlog.findViewById(R.id.ivIcon);
        imgAppLogo.setImageResource(R.drawable.icon_save);

        TextView tvMessage = (TextView) dlog.findViewById(R.id.tvMessage);
        tvMessage.setText(" Do you want to save the changes? ");

        Button btClose = (Button) dlog.findViewById(R.id.btClose);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlog.dismiss();
            }
        });

        Button btOK = (Button) dlog.findViewById(R.id.btOK);
        btOK.setText("Yes");
        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlog.dismiss();
                // util.setfilter is set the same way on both the Yes and No paths before leaving.
                util.setfilter = true;
                savePhoto(2);
            }
        });

        Button btNo = (Button) dlog.findViewById(R.id.btNo);
        btNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlog.dismiss();
                util.setfilter = true;
                // Declining the save finishes the activity and also kills the whole app process,
                // not just this screen.
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        Button btCancel = (Button) dlog.findViewById(R.id.btCancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlog.dismiss();
            }
        });
        // Show dialog
        dlog.show();
    }

    /**
     * Saves the edited photo on a background thread and then runs the follow-up chosen by action.
     * The progress indicator is shown before the work starts and hidden when it ends.
     */
    public void savePhoto(final int action) {
        jaltadex.magic.facemakeover.camera.selfieeditor.libapi.Log.debug("MakeupStudio", "# procSaveSharePhoto... ");
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                MakeupStudio.this.showProgress("Loading");
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return saveInBackground(params);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                onSaveFinished(success);
            }

            protected Boolean saveInBackground(Void... params) {
                Boolean success = false;
                try {

                    // lastTag is kept across saves, so saving again from this screen overwrites
                    // the same file instead of creating a new one; a fresh timestamped name is
                    // made only on the first save.
                    if (lastTag == null) {
                        // The pattern puts the ".png" extension inside quotes so the formatter
                        // copies it literally, giving names like "IFace_" plus twelve digits plus
                        // ".png". The "hh" field is a 12-hour clock, so a morning and an evening
                        // save in the same minute and second give the same name.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddhhmmss'.png'");
                        String name = "IFace_" + sdf.format(new Date());
                        lastTag = name;
                    }
                    lastFilePath = AppMain.appFolderPath + lastTag;
                    storeFile = lastFilePath;

                    // Effects must be applied to the view's bitmap before it is written out,
                    // otherwise the PNG would hold the photo without the current makeup.
                    makeupviewobg.applyEffectsToBitmap();
                    BitmapHelper.saveBitmapPNG(makeupviewobg.bitmap, lastFilePath);
                    // This runs only after the file is written, so the saved PNG is unaffected by
                    // whatever it draws.
                    renderFaceCircle(true);

                    // The native side is given the same bitmap that was just saved, so it holds
                    // the edited result and not the original photo.
                    Helpers.nativeGetPhoto(makeupviewobg.bitmap, 1);

                    success = true;

                } catch (Exception ex) {
                    ex.printStackTrace();
                    success = false;
                }
                return success;
            }

            // This runs on the UI thread. On failure it only hides the progress, so the user stays
            // on the editor with no message.
            protected void onSaveFinished(Boolean success) {
                super.onPostExecute(success);
                MakeupStudio.this.hideProgress();

                if (success) {
                    // Save to Media library
                    saveImageToGallery(lastFilePath, false);
                    // Clearing the flag marks the current edits as saved.
                    applied = false;
                    makeupviewobg.invalidate();
                    // action selects the follow-up: 0 shows the saved dialog, 1 opens the share
                    // chooser, 2 opens ShareActivity and closes this screen. Any other value only
                    // saves.
                    if (action == 0) {
                        showSavedDialog();
                    } else if (action == 1) {
                        SysHelper.sharePhotoChooser(instance, lastFilePath);
                    } else if (action == 2) {
                        Toast.makeText(instance, "Saved Successfully", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(getApplicationContext(), ShareActivity.class);
                        startActivity(i);
                        finish();
                    }
                }
            }

        }.execute();
    }

    /**
     * Show image saved dialog
     */
    public void showSavedDialog() {
        try {
            TextView tvFile = (TextView) findViewById(R.id.tvSvFile);
            TextView tvFolder = (TextView) findViewById(R.id.tvSvFolder);
            tvFolder.setText("Saved in: " + AppMain.appFolderPath);
            tvFile.setText("File: " + lastTag);

            // The ad area is made visible on the editor screen itself, and not inside the dialog.
            adLayout.setVisibility(View.VISIBLE);

            final Dialog dlog = new Dialog(this, R.style.dialog_style);
            dlog.setContentView(R.layout.app_dialog_ads);

            ImageView imgLogo = (ImageView) dlog.findViewById(R.id.ivLogo);
            imgLogo.setVisibility(View.VISIBLE);
            imgLogo.setImageBitmap(photoBitmap);

            TextView tvMessage = (TextView) dlog.findViewById(R.id.tvMessage);
            tvMessage.setText("Your photo was saved.");

            Button btAct1 = (Button) dlog.findViewById(R.id.btAct1);
            btAct1.setText("Done");
            btAct1.setVisibility(View.VISIBLE);
            btAct1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlog.dismiss();
                }
            });
            // Show dialog
            dlog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rotates around the origin with bilinear filtering. Bitmap.createBitmap sizes the result to
     * the rotated bounds, so a 90 degree turn of a 1200x1500 image gives 1500x1200. The source
     * bitmap is not recycled.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public void loadImage(final String path, final Uri uri) {


        Log.e("MakeupStudio", "# String path  fileURI = " + path);
        Log.e("MakeupStudio", "# Uri path  fileURI = " + uri);

        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // The path string "EXTERNAL" is a marker and not a file. It clears the static
                // externalSource flag, which is never set back to true here, so it stays false for
                // later loads in the same process.
                if (path != null && path.equals("EXTERNAL")) {
                    externalSource = false;
                }
                MakeupStudio.this.showProgress("Loading...  ");
            }

            @Override
            protected Bitmap doInBackground(Void params[]) {
                return decodeInBackground(params);
            }

            @Override
            protected void onPostExecute(Bitmap bmpPhoto) {
                onLoadFinished(bmpPhoto);
            }

            protected Bitmap decodeInBackground(Void... params) {
                Bitmap bmpPhoto = null;
                try {

                    // When a Uri is given, the bitmap is decoded from MyUtils.seleceted_uri_path
                    // and not from the uri argument itself; the uri is used further down only to
                    // resolve contentpath.
                    if(uri != null)
                    {
                        // 1200 and 1500 are passed to the decoder as the size arguments for both
                        // sources, so Uri and file loads use the same limits.
                        bmpPhoto = BitmapHelper.decodeBitmapFromURI(MyUtils.seleceted_uri_path, 1200, 1500);
                    }
                    else{
                        bmpPhoto = BitmapHelper.decodeBitmapFromFile(path, 1200, 1500);
                    }

                    // A null result from either decoder throws here, and the outer catch turns it
                    // into a null bitmap, which makes onLoadFinished close the activity.
                    MyUtils.bitmapWidth = bmpPhoto.getWidth();
                    Log.e("decode width::",""+bmpPhoto.getWidth());


                    String contentpath = null;

                    if (uri != null) {
                        contentpath = UriToUrl.get(instance, uri);
                    } else {
                        contentpath = path;
                    }

                    if (bmpPhoto != null) {
                        // A failure in native init is caught separately, so the decoded bitmap is
                        // still returned and shown even if the native side was not set up.
                        try {
                            Log.e("Main ma j error nathi","ha");
                            Helpers.nativeInitPhoto(bmpPhoto);
                            Log.e("Main ma j error nathi","ha");

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("Main ma j error 6",""+e.getMessage());
                        }
                    }
                } catch (Exception ex) {
                    bmpPhoto = null;
                    ex.printStackTrace();
                }
                return bmpPhoto;
            }

            // A null bitmap means decoding failed, and the screen is closed without any error
            // dialog.
            protected void onLoadFinished(Bitmap bmpPhoto) {
                super.onPostExecute(bmpPhoto);
                MakeupStudio.this.hideProgress();

                // Load picture
                if (bmpPhoto != null) {
                    // The image size message is shown only when AppMain.isGold() returns false.
                    if (!AppMain.isGold()) {
                        jaltadex.magic.facemakeover.camera.selfieeditor.libapi.Log.showMsg(String.format("Image W=%d, H=%d",
                                bmpPhoto.getWidth(), bmpPhoto.getHeight()));
                    }
                    // Show photo
                    makeupviewobg.setPhotoBitmap2(bmpPhoto);

                    // The photo has to be handed to the view before landmarks are set, since
                    // setlandmark follows the bitmap change.
                    setlandmark();
                } else {
                       Log.e("Error in m9206a:", "" + bmpPhoto);
                    finish();
                }
            }

        }.execute();
    }

    /*
     * Beauty functions ====================================
     */

    /**
     * Prepare for item
     */
    public void initBeautyBar(final int itemId, final int landmarkId) {
        jaltadex.magic.facemakeover.camera.selfieeditor.libapi.Log.debug("MakeupStudio", "# doInitBarBeauty... ");

        jaltadex.magic.facemakeover.camera.selfieeditor.libapi.Log.debug("value of i2:", "" + landmarkId);

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                MakeupStudio.this.showProgress("Loading");

                // These views are cleared and hidden before the list is rebuilt in the background,
                // so the bar never shows items that are being recycled.
                groupSkin.removeAllViews();
                barLayout.setVisibility(View.GONE);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return prepareItemsInBackground(params);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                onItemsReady(success);
            }

            protected Boolean prepareItemsInBackground(Void... params) {
                Log.e("doinbackground m9208a::","");
                // Clear item thumbnail
                for (int i = 0; i < items.size(); i++) {
                    try {
                        MakeupItem item;
                        item = items.get(i);

                        if (item.thumbnail != null) {
                            item.thumbnail.recycle();
                        }
                        item.thumbnail = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The list is cleared in the background while the UI may still read it. The bar is
                // emptied first in onPreExecute for this reason.
                items.clear();

                switch (landmarkId) {
                    case 1:
                    case 2:
                        break;

                    case 4:
                    case 5:
                        break;

                    case 6:

                        break;

                    case 3:
                        // Append color items
                        for (int n = 0; n < Helpers.skinColors.length; n++) {
                            MakeupItem item = new MakeupItem(MakeupStudio.this);
                            item.index = n;
                            item.type = "Color";
                            item.colorValue = Helpers.skinColors[n];
                            item.thumbnail = null;
                            items.add(item);
                        }
                        break;
                }

                return true;
            }

            protected void onItemsReady(Boolean success) {
                super.onPostExecute(success);
                MakeupStudio.this.hideProgress();

                // For landmarks other than 5, point.x is used as the current percent for the
                // slider. A null point would throw in the switch below.
                Point point = makeupviewobg.getLandmarkPoint(landmarkId);

                // Update bar
                if (items.size() > 0) {
                    Log.e("onpost m9208a::","");

                    addItemsToBar(itemId, landmarkId, 0);
                    barLayout.setVisibility(View.VISIBLE);
                } else {
                    barLayout.setVisibility(View.GONE);
                }

                // Effect preview is turned off and the apply button is reset to "OFF" on every bar
                // change, so a new landmark always starts unapplied.
                makeupviewobg.setEffectEnabled(false);
                applyButton.setVisibility(View.GONE);
                applyButton.setBackgroundResource(R.drawable.finetune_presed);
                applyButton.setTag("OFF");

                selectedItem.setVisibility(View.VISIBLE);

                // Hide current option bars
                ViewGroup gr = (ViewGroup) titleText.getTag();
                if (gr != null) {
                    gr.setVisibility(View.GONE);
                }

                buttonUndo.setVisibility(View.GONE);
                buttonRedo.setVisibility(View.GONE);

                // Set default value
                switch (landmarkId) {
                    case 5:
                        break;

                    // Landmark 6 moves the slider but never calls setEffectValue, unlike the
                    // default branch.
                    case 6:
                        groupOptionS.setVisibility(View.VISIBLE);
                        verticalSeekBar.setNewProgress(point.x);
                        break;

                    default:
                        // Set current percent
                        verticalSeekBar.setNewProgress(point.x);
                        groupOptionS.setVisibility(View.VISIBLE);
                        // A stored value of 0 leaves the effect unchanged and only moves the
                        // slider.
                        if (point.x > 0) {
                            makeupviewobg.setEffectValue(1, point.x);
                        }
                        break;
                }
            }

        }.execute();
    }

}
