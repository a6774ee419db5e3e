/*
 * List adapter that draws each int color in an array as a circle centred in its row. getItem
 * returns the color boxed as an Integer, and getView unboxes it to tint a mutated copy of the
 * circle_shape drawable. getView builds a fresh row on every call without using convertView, and
 * the icon, drawable and root fields keep only the most recently built row.
 */
package com.example.opencvtest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import jaltadex.magic.facemakeover.camera.selfieeditor.R;

public class color_adapter extends BaseAdapter {

    Context mContext;
    int[] dialogColors;

    int colorSize;
    ImageView icon, icon1;
    GradientDrawable circleDrawable;
    RelativeLayout rootLayout;

    /**
     * Never cleared, so every ImageView this adapter creates stays referenced for as long as the
     * adapter does.
     */
    ArrayList<ImageView> image = new ArrayList<ImageView>();


    static int counter;

    /**
     * Array order sets positions, and its length is the count.
     */
    public color_adapter(Context context, int[] dialogColors) {
        this.mContext = context;
        this.dialogColors = dialogColors;
    }

    @Override
    public int getCount() {
        return dialogColors.length;
    }

    @Override
    public Object getItem(int arg0) {
        return dialogColors[arg0];
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @SuppressLint({"InlinedApi", "NewApi"})
    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        // A new layout for every call; the recycled view argument is ignored.
        rootLayout = new RelativeLayout(mContext);
        rootLayout.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        rootLayout.setPadding(10, 10, 10, 10);
        icon = new ImageView(mContext) ;

        // Circle shape tinted with the color at this position; mutated so the other rows sharing
        // the resource keep their own colors
        circleDrawable = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.circle_shape).mutate();
        circleDrawable.setColor((Integer) getItem(arg0));
        // Both branches set the same background; only API 16 and above also records the icon in
        // image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            icon.setBackgroundDrawable(circleDrawable);
            image.add(icon);
        } else {
            icon.setBackgroundDrawable(circleDrawable);

        }

        // RelativeLayout.LayoutParams sizes are pixels, so the circle is 70 by 70 px inside 10 px
        // of padding, without density scaling.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(70,70);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        icon.setLayoutParams(params);

        rootLayout.addView(icon);
        return rootLayout;
    }

}
