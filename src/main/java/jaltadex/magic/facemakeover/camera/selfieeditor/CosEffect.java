package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.app.Dialog;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.AsyncTask;

import com.prinotra.android.YouFace.NativeFunc;

/**
 * The Class CosEffect.
 */
public class CosEffect{


    /** The makeup view. */
    private MakeupView makeupView;

    /** The effect type. */
    private int effectType = -1;

    /** The selected index. */
    private int selectedIndex = -1;

    /** The strength. */
    private int strength = 200;

    /** The last point. */
    private PointF lastPoint = new PointF();

    /** The state. */
    private int state = 0;

    /** The loading dialog. */
    private Dialog loadingDialog = null;

    /**
     * Instantiates a new cos effect.
     *
     * @param makeupView the makeup view
     */
    public CosEffect(MakeupView makeupView)
    {
        this.makeupView = makeupView;


        initState();
    }

    /**
     * Inits the state.
     */
    public void initState()
    {
        state=0;
    }

    /**
     * Apply effect.
     *
     * @param type the effect type
     * @return the point
     */
    public Point applyEffect(int type)
    {

        Point pt = new Point();

        effectType = type;
        selectedIndex=-1;
        // Each new effect restarts at strength 50, overriding the field's initial 200; the caller
        // receives that starting value in pt.x.
        strength=50;

        runFilter();


        pt.x = strength;


        return pt;
    }

    /**
     * Stop effect.
     */
    public synchronized void stopEffect()
    {
        try{
            // Resets to no active effect, so a later commitEffect skips revertEffect.
            effectType =-1;
            state=0;
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Commit effect.
     *
     * @param isSave the is save
     */
    public void commitEffect(boolean isSave)
    {
        try{
            if(effectType !=-1){
                revertEffect(isSave);
            }

            // Saving writes the current bitmap back into native slot 2, after revertEffect has
            // cleared effectType.
            if(isSave )
                Helpers.nativeSetPhoto(makeupView.bitmap,2);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Revert effect.
     *
     * @param isSave the is save
     */
    public synchronized void revertEffect(boolean isSave)
    {
        if(!isSave)
        {
            // Restores the bitmap from slot 3 only when discarding, so the pre-effect image
            // replaces the filtered preview.
            Helpers.nativeGetPhoto(makeupView.bitmap,3);
        }

        effectType = -1;


        makeupView.invalidate();
    }

    /**
     * Apply item.
     *
     * @param item the item (not used)
     */
    public void applyItem(MakeupStudio.MakeupItem item){
    }

    /**
     * Sets the strength.
     *
     * @param modeIndex the mode index (not used)
     * @param value the new strength
     */
    public void setStrength(int modeIndex,int value){
        // The modeIndex argument is ignored; the filter always uses the effect chosen by
        // applyEffect.
        strength = value;

        runFilter();
    }


    /**
     * Run filter.
     */
    public void runFilter()
    {

        // A new task is created per call because an AsyncTask instance can execute only once;
        // rapid strength changes can queue several filter runs.
        EffectTask task = new EffectTask(this);

        task.execute();

    }


    /**
     * Show loading.
     *
     * @param msg the msg
     */
    public void showLoading(String msg)
    {

        // The dialog is created once and reused; it is not cancelable, so it stays up until
        // hideLoading runs after the filter.
        if (loadingDialog== null)
        {
            loadingDialog = new Dialog(makeupView.context);


            loadingDialog.setContentView(R.layout.loading_dialog);
            loadingDialog.setCancelable(false);
        }

        loadingDialog.show();

    }

    /**
     * Hide loading.
     */
    public void hideLoading()
    {
        if(loadingDialog!=null)
            loadingDialog.dismiss();
    }


    /**
     * The Class EffectTask.
     */
    class EffectTask extends AsyncTask<Void, Void, Boolean> {

        CosEffect owner;

        /**
         * Instantiates a new effect task.
         *
         * @param owner the owner
         */
        EffectTask(CosEffect owner)
        {
            this.owner = owner;
        }


        @Override
        protected Boolean doInBackground(Void... params) {
            return filterInBackground(params);
        }


        @Override
        protected void onPostExecute(Boolean result) {
            onFilterDone(result);
        }



        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            owner.showLoading("Loading");
        }

        /**
         * Filter in background.
         *
         * @param params the params
         * @return the boolean
         */
        protected Boolean filterInBackground(Void... params) {

            try{
                // Runs the native filter with the current effectType and strength, then copies the
                // result into the view's bitmap from slot 2; both fields are read on the worker
                // thread, so values set after execute may be picked up. A run still queued when the
                // effect was stopped, discarded or saved does nothing, and the lock keeps a discard
                // from restoring the bitmap while a run writes it.
                synchronized (owner) {
                    if (owner.effectType != -1) {
                        NativeFunc.procImageFilter(5,owner.effectType,owner.strength);
                        Helpers.nativeGetPhoto(owner.makeupView.bitmap,2);
                    }
                }

            } catch (Exception e) {

                e.printStackTrace();

            }

            // Always reports success, even when the native call threw; onFilterDone does not
            // inspect the result.
            return true;
        }

        /**
         * On filter done.
         *
         * @param result the result
         */
        protected void onFilterDone(Boolean result) {
            // Called from onPostExecute, so this runs on the UI thread and may touch the dialog
            // and view.
            super.onPostExecute(result);

            owner.hideLoading();

            owner.makeupView.invalidate();
        }
    }

}
