package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import com.example.opencvtest.VerticalSeekBar;
import java.util.ArrayList;
import java.util.List;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.ResMgr;

/**
 * Hosts the makeup option bars. Each init*Bar method loads its items on a worker thread and
 * updates the views on the UI thread. All of them share the single items list.
 */
public class MakeupStudio extends Activity
{
    private SeekBar seekBar;
    private VerticalSeekBar verticalSeekBar;
    private ViewGroup barLayout;
    private ViewGroup groupSkin;
    private Button applyButton;
    private TextView titleText;
    private ViewGroup groupOptionS;
    private ViewGroup selectedItem;
    private MakeupView makeupviewobg;
    private List<MakeupItem> items;

    /**
     * Rebuilds the eyebrow bar. Category 1 lists files from "eyes_eyebrow", category 2 lists the
     * Helpers.browColors swatches, and any other category leaves the list empty, which hides the
     * bar.
     */
    public void initBrowBar(final int barIndex, final int category) {
        jaltadex.magic.facemakeover.camera.selfieeditor.libapi.Log.debug("MakeupStudio", "# doInitBarBrow... ");
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showStatus("Loading");
                groupSkin.removeAllViews();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return loadBrowItems(params);
            }

            @Override
            protected void onPostExecute(Boolean o) {
                showBrowResult(o);
            }

            // Runs off the UI thread and only touches items and bitmaps, not views.
            protected Boolean loadBrowItems(Void... params) {
                // This is the scale for every thumbnail after the first. The first file always
                // loads with 1.
                int thumbSize = 2;
                // the index only advances once the item was released
                int i = 0;
                while (i < items.size()) {
                    // Old thumbnails are recycled before clear() so their pixel memory is released
                    // now rather than waiting for garbage collection.
                    try {
                        MakeupItem tItem = items.get(i);
                        if (tItem.thumbnail != null) {
                            tItem.thumbnail.recycle();
                        }
                        tItem.thumbnail = null;
                        i++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                items.clear();

                List<String> tFiles = new ArrayList<String>();
                if (category == 1) {
                    ResMgr.getFolderFiles("eyes_eyebrow", tFiles);
                    thumbSize = 4;
                } else if (category == 2) {
                    for (int ci = 0; ci < Helpers.browColors.length; ci++) {
                        MakeupItem tmpItem = new MakeupItem(MakeupStudio.this);
                        tmpItem.index = ci;
                        tmpItem.type = "Color";
                        tmpItem.colorValue = Helpers.browColors[ci];
                        tmpItem.thumbnail = null;
                        items.add(tmpItem);
                    }
                }

                // When category 2 is used, tFiles stays empty, so only the colour items added
                // above remain.
                for (int fi = 0; fi < tFiles.size(); fi++) {
                    String tmpPath = tFiles.get(fi);
                    MakeupItem tmpItem = new MakeupItem(MakeupStudio.this);
                    tmpItem.index = fi;
                    tmpItem.imagePath = tmpPath;
                    tmpItem.thumbnail = ResMgr.getBitmapPath(tmpPath, fi == 0 ? 1 : thumbSize);
                    // Keeps only the file name. A path without '/' gives -1 + 1 = 0 and is kept
                    // whole.
                    tmpPath = tmpPath.substring(tmpPath.lastIndexOf('/') + 1);
                    int tinx = tmpPath.lastIndexOf('.');
                    // The check is > 0 rather than >= 0, so a name like ".png" keeps its leading
                    // dot instead of becoming empty.
                    if (tinx > 0) {
                        tmpItem.type = tmpPath.substring(0, tinx);
                    } else {
                        tmpItem.type = tmpPath;
                    }
                    items.add(tmpItem);
                }
                return true;
            }

            // Runs on the UI thread after loading. pt.y is handed to the bar builder and pt.x
            // becomes the vertical seek bar's progress.
            protected void showBrowResult(Boolean o) {
                super.onPostExecute(o);
                hideLoading();

                Point pt = makeupviewobg.getLandmarkPoint(category);
                if (items.size() > 0) {
                    addItemsToBar(barIndex, category, pt.y);
                    barLayout.setVisibility(View.VISIBLE);
                } else {
                    barLayout.setVisibility(View.GONE);
                }
                groupOptionS.setVisibility(View.VISIBLE);
                verticalSeekBar.setNewProgress(pt.x);
                // The effect starts disabled and the apply button starts in its "OFF" state, both
                // set together so the tag matches the drawable.
                makeupviewobg.setEffectEnabled(false);
                applyButton.setBackgroundResource(R.drawable.finetune_presed);
                applyButton.setTag("OFF");
                applyButton.setVisibility(View.VISIBLE);
                // Category 3 hides the apply button that was just shown.
                if (category == 3) {
                    applyButton.setVisibility(View.GONE);
                }
            }
        }.execute();
    }

    /**
     * Hair has no items to load. Only the seek bar, effect and apply button are reset. items and
     * the bar keep whatever the previous bar left.
     */
    public void initHairBar(final int barIndex, final int category) {
        jaltadex.magic.facemakeover.camera.selfieeditor.libapi.Log.debug("MakeupStudio", "# doInitBarHair... ");
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
               showStatus("Loading");
                groupSkin.removeAllViews();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return loadHairItems(params);
            }

            @Override
            protected void onPostExecute(Boolean o) {
                showHairResult(o);
            }

            protected Boolean loadHairItems(Void... params) {
                return true;
            }

            protected void showHairResult(Boolean o) {
                super.onPostExecute(o);
                hideLoading();

                Point pt = makeupviewobg.getLandmarkPoint(category);
                verticalSeekBar.setNewProgress(pt.x);

                // Unlike brows, the effect starts enabled and the button tag is "ON".
                makeupviewobg.setEffectEnabled(true);
                applyButton.setBackgroundResource(R.drawable.finetune_unpresed);
                applyButton.setTag("ON");
            }
        }.execute();
    }
    /**
     * Categories 1 to 4 map to the four cosplay folders. Any other category loads nothing, so the
     * thumbSize of 2 set for it is never used.
     */
    public void initCospBar(final int barIndex, final int category) {
        jaltadex.magic.facemakeover.camera.selfieeditor.libapi.Log.debug("MakeupStudio", "# doInitBarCosp... ");
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showStatus("Loading");
                groupSkin.removeAllViews();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return loadCospItems(params);
            }

            @Override
            protected void onPostExecute(Boolean o) {
                showCospResult(o);
            }

            protected Boolean loadCospItems(Void... params) {
                // This default scale of 8 applies to categories 1, 3 and 4. Lips use 4.
                int thumbSize = 8;
                int ri = 0;
                while (ri < items.size()) {
                    try {
                        MakeupItem tItem = items.get(ri);
                        if (tItem.thumbnail != null) {
                            tItem.thumbnail.recycle();
                        }
                        tItem.thumbnail = null;
                        ri++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                items.clear();
                List<String> tFiles = new ArrayList<String>();
                if (category == 1) {
                    ResMgr.getFolderFiles("cosplay_eyes", tFiles);
                } else if (category == 2) {
                    ResMgr.getFolderFiles("cosplay_lips", tFiles);
                    thumbSize = 4;
                } else if (category == 3) {
                    ResMgr.getFolderFiles("cosplay_draw", tFiles);
                }
                else if (category == 4) {
                    ResMgr.getFolderFiles("cosplay_hallo",tFiles);
                } else {
                    thumbSize = 2;
                }

                for (int i = 0; i < tFiles.size(); i++) {
                    String tmpPath = tFiles.get(i);
                    MakeupItem tmpItem = new MakeupItem(MakeupStudio.this);
                    tmpItem.index = i;
                    tmpItem.imagePath = tmpPath;
                    tmpItem.thumbnail = ResMgr.getBitmapPath(tmpPath, i == 0 ? 1 : thumbSize);

                    // The +4 skips the '/' and the next three characters of the file name. For
                    // example, "dir/ic_rose.png" becomes "rose.png", then "rose" after the
                    // extension is cut. A path without '/' loses its first three characters.
                    tmpPath = tmpPath.substring(tmpPath.lastIndexOf('/') + 4);
                    int tinx = tmpPath.lastIndexOf('.');
                    if (tinx > 0) {
                        tmpPath = tmpPath.substring(0, tinx);
                    }
                    tmpItem.type = tmpPath;
                    items.add(tmpItem);

                }

                return true;
            }

            // No items are added to the bar here. Only the progress and effect state change.
            protected void showCospResult(Boolean o) {
                super.onPostExecute(o);
                hideLoading();

                Point pt = makeupviewobg.getLandmarkPoint(category);
                verticalSeekBar.setNewProgress(pt.x);
                makeupviewobg.setEffectEnabled(true);
            }
        }.execute();
    }
    /**
     * Category 2 lists skin filters, category 3 lists scene filters, and any other category keeps
     * the "Beauty Filters" title with an empty list.
     */
    public void initFilterBar(final int barIndex, final int category) {
        Log.e("MakeupStudio", "# doInitBarFilter... ");
        new AsyncTask<Void, Void, Boolean>() {
            // This is a field of the task, so the title chosen on the worker thread is read later
            // on the UI thread in showFilterResult.
            String title = "Beauty Filters";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
               showStatus("Loading");
                groupSkin.removeAllViews();
                // The bar is hidden during loading and shown again only if items were found.
                barLayout.setVisibility(View.GONE);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return loadFilterItems(params);
            }

            @Override
            protected void onPostExecute(Boolean o) {
                showFilterResult(o);
            }

            protected Boolean loadFilterItems(Void... params) {
                int ri = 0;
                while (ri < items.size()) {
                    try {
                        MakeupItem tItem = items.get(ri);
                        if (tItem.thumbnail != null) {
                            tItem.thumbnail.recycle();
                        }
                        tItem.thumbnail = null;
                        ri++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                items.clear();


                List<String> tFiles = new ArrayList<String>();
                if (category == 2) {
                    title = "Skin Filters";
                    ResMgr.getFolderFiles("ic_beauty_cyrivel", tFiles);
                } else if (category == 3) {
                    title = "Scene Filters";
                    ResMgr.getFolderFiles("ic_beauty_curves", tFiles);
                }

                for (int i = 0; i < tFiles.size(); i++) {
                    String tmpPath = tFiles.get(i);
                    MakeupItem tmpItem = new MakeupItem(MakeupStudio.this);
                    tmpItem.index = i;
                    tmpItem.imagePath = tmpPath;
                    // The scale passed here is the item's position, so it grows with each
                    // thumbnail, starting at 0 for the first.
                    tmpItem.thumbnail = ResMgr.getBitmapPath(tmpPath, i);
                    // This uses the same three-character skip after '/' as the cosplay names, e.g.
                    // "a/ic_x.png" becomes "x".
                    tmpPath = tmpPath.substring(tmpPath.lastIndexOf('/') + 4);
                    int tinx = tmpPath.lastIndexOf('.');
                    if (tinx > 0) {
                        tmpPath = tmpPath.substring(0, tinx);
                    }
                    tmpItem.type = tmpPath;
                    items.add(tmpItem);
                }
                return true;
            }

            protected void showFilterResult(Boolean o) {
                super.onPostExecute(o);
                hideLoading();

                Point pt = makeupviewobg.getLandmarkPoint(category);
                if (items.size() > 0) {
                    // Filters pass -1 instead of a landmark y to the bar builder.
                    addItemsToBar(barIndex, category, -1);
                    barLayout.setVisibility(View.VISIBLE);
                } else {
                    barLayout.setVisibility(View.GONE);
                }
                titleText.setText(title);

                groupOptionS.setVisibility(View.VISIBLE);
                verticalSeekBar.setNewProgress(pt.x);
                selectedItem.setVisibility(View.VISIBLE);
            }
        }.execute();

    }
    /**
     * Categories 1 to 5 map to eyeliner, eyelash, eyelid, shadow and eyeball folders. Note that 2
     * and 3 are not in folder-name order. Other categories load nothing.
     */
    public void initEyesBar(final int barIndex, final int category) {
        jaltadex.magic.facemakeover.camera.selfieeditor.libapi.Log.debug("MakeupStudio", "# doInitBarEyes... ");
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showStatus("Loading");
                groupSkin.removeAllViews();
                barLayout.setVisibility(View.GONE);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return loadEyesItems(params);
            }

            @Override
            protected void onPostExecute(Boolean o) {
                showEyesResult(o);
            }

            protected Boolean loadEyesItems(Void... params) {
                int ri = 0;
                while (ri < items.size()) {
                    try {
                        MakeupItem tItem = items.get(ri);
                        if (tItem.thumbnail != null) {
                            tItem.thumbnail.recycle();
                        }
                        tItem.thumbnail = null;
                        ri++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                items.clear();


                List<String> tFiles = new ArrayList<String>();

                if (category == 1) {
                    ResMgr.getFolderFiles("eyes_eyeline", tFiles);
                } else if (category == 3) {
                    ResMgr.getFolderFiles("eyes_eyedlid", tFiles);
                } else if (category == 2) {
                    ResMgr.getFolderFiles("eyes_eyelash", tFiles);
                } else if (category == 4) {
                    ResMgr.getFolderFiles("eyes_shadow", tFiles);
                }
                else if(category == 5)
                {
                    ResMgr.getFolderFiles("eyes_eyeball", tFiles);
                }

                // For eyeliner the scale is 1 for every item, and for eyeball it is 5.
                for (int i = 0; i < tFiles.size(); i++) {
                    String tmpPath = tFiles.get(i);
                    MakeupItem tmpItem = new MakeupItem(MakeupStudio.this);
                    tmpItem.index = i;
                    tmpItem.imagePath = tmpPath;
                    // the category doubles as the thumbnail scale here
                    tmpItem.thumbnail = ResMgr.getBitmapPath(tmpPath, i == 0 ? 1 : category);
                    // The name is cut after the last '/' only, so the whole file name minus its
                    // extension becomes the type.
                    tmpPath = tmpPath.substring(tmpPath.lastIndexOf('/') + 1);
                    int tinx = tmpPath.lastIndexOf('.');
                    if (tinx > 0) {
                        tmpPath = tmpPath.substring(0, tinx);
                    }
                    tmpItem.type = tmpPath;
                    items.add(tmpItem);
                }
                return true;
            }

            protected void showEyesResult(Boolean o) {
                super.onPostExecute(o);
                hideLoading();

                Point pt = makeupviewobg.getLandmarkPoint(category);
                if (items.size() > 0) {
                    addItemsToBar(barIndex, category, pt.y);
                    barLayout.setVisibility(View.VISIBLE);
                } else {
                    barLayout.setVisibility(View.GONE);
                }

                // The horizontal seek bar is hidden for eyes. Only the vertical one gets a
                // progress value.
                seekBar.setVisibility(View.GONE);
                groupOptionS.setVisibility(View.VISIBLE);
                verticalSeekBar.setNewProgress(pt.x);
                selectedItem.setVisibility(View.VISIBLE);

                makeupviewobg.setEffectEnabled(false);
                applyButton.setVisibility(View.VISIBLE);
                applyButton.setBackgroundResource(R.drawable.finetune_presed);
                applyButton.setTag("OFF");
            }
        }.execute();
    }

    /**
     * Holds one bar entry, either an image file with a thumbnail or a colour with a null
     * thumbnail. The constructor ignores its argument.
     */
    class MakeupItem {
        public int index;
        public String imagePath;
        public String blush_pattern;
        public Bitmap thumbnail;
        public String type;
        public String colorCode;
        public int colorValue;
        public Bitmap bitmap;
        public boolean enabled;

        MakeupItem(MakeupStudio makeupStudio) {}
    }

    /**
     * Category 1 lists lipstick colours and category 3 lists blusher files. Category 2 and any
     * other value leave items empty.
     */
    public void initLipsBar(final int barIndex, final int category) {
        jaltadex.magic.facemakeover.camera.selfieeditor.libapi.Log.debug("MakeupStudio", "# doInitBarLips... ");
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showStatus("Loading");
                groupSkin.removeAllViews();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return loadLipsItems(params);
            }

            @Override
            protected void onPostExecute(Boolean o) {
                showLipsResult(o);
            }

            protected Boolean loadLipsItems(Void... params) {
                int ri = 0;
                while (ri < items.size()) {
                    try {
                        MakeupItem tItem = items.get(ri);
                        if (tItem.thumbnail != null) {
                            tItem.thumbnail.recycle();
                        }
                        tItem.thumbnail = null;
                        ri++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                items.clear();

                if (category == 1) {
                    for (int i = 0; i < Helpers.lipstickColors.length; i++) {
                        MakeupItem tmpItem = new MakeupItem(MakeupStudio.this);
                        tmpItem.index = i;
                        tmpItem.type = "Color";
                        tmpItem.colorValue = Helpers.lipstickColors[i];
                        tmpItem.thumbnail = null;
                        items.add(tmpItem);
                    }
                } else if (category == 3) {
                    List<String> tFiles = new ArrayList<String>();
                    ResMgr.getFolderFiles("face_blusher", tFiles);

                    for (int i = 0; i < tFiles.size(); i++) {
                        String tmpPath = tFiles.get(i);
                        MakeupItem tmpItem = new MakeupItem(MakeupStudio.this);
                        tmpItem.index = i;
                        tmpItem.imagePath = tmpPath;
                        // Every blusher thumbnail except the first loads at scale 4.
                        tmpItem.thumbnail = ResMgr.getBitmapPath(tmpPath, (i == 0) ? 1 : 4);
                        tmpPath = tmpPath.substring(tmpPath.lastIndexOf('/') + 1);
                        int tinx = tmpPath.lastIndexOf('.');
                        if (tinx > 0) {
                            tmpPath = tmpPath.substring(0, tinx);
                        }
                        tmpItem.type = tmpPath;
                        items.add(tmpItem);
                    }
                }

                return true;
            }

            protected void showLipsResult(Boolean o) {
                super.onPostExecute(o);
                hideLoading();

                Point pt = makeupviewobg.getLandmarkPoint(category);
                // With no items the bar's visibility is left as it was before.
                if (items.size() > 0) {
                    addItemsToBar(barIndex, category, pt.y);
                    barLayout.setVisibility(View.VISIBLE);
                }

                groupOptionS.setVisibility(View.VISIBLE);
                verticalSeekBar.setNewProgress(pt.x);

                makeupviewobg.setEffectEnabled(false);

                // The button gets the unpressed drawable but the "OFF" tag, unlike brows and eyes,
                // which pair "OFF" with the pressed drawable.
                applyButton.setBackgroundResource(R.drawable.finetune_unpresed);
                applyButton.setTag("OFF");
                applyButton.setVisibility(View.VISIBLE);
            }
        }.execute();
    }

    /**
     * Jewel loads no items. Only the loading status is cleared and the landmark is queried, and
     * its result is not used.
     */
    public void initJewelBar(final int barIndex, final int category) {
        jaltadex.magic.facemakeover.camera.selfieeditor.libapi.Log.debug("MakeupStudio", "# doInitBarJewel... ");
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showStatus("Loading");
                groupSkin.removeAllViews();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return loadJewelItems(params);
            }

            @Override
            protected void onPostExecute(Boolean o) {
                showJewelResult(o);
            }

            protected Boolean loadJewelItems(Void... params) {
                return true;
            }

            protected void showJewelResult(Boolean o) {
                super.onPostExecute(o);
                hideLoading();

                makeupviewobg.getLandmarkPoint(category);
            }
        }.execute();
    }

}
