/*
 * List adapter that parses an array of color strings into ints once, in the constructor, then
 * draws each color as a circle centred in its row. getView tints a mutated copy of circle_shape
 * with the parsed int and builds a fresh row on every call, ignoring convertView. The icon,
 * drawable and root fields end up holding only the most recently built row. A string that
 * Color.parseColor cannot read makes the constructor throw IllegalArgumentException.
 */
package com.example.opencvtest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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

/**
 * Shows each given color string as a circle, one row per color.
 */
public class color_adapter_demo extends BaseAdapter {

    Context mContext;
    int[] dialogColors;

    int colorSize;
    ImageView icon, icon1;
    GradientDrawable circleDrawable;
    RelativeLayout rootLayout;

    /**
     * Never cleared; icons accumulate as this adapter builds rows.
     */
    ArrayList<ImageView> image = new ArrayList<ImageView>();


    static int counter;

    /**
     * Each string is read as Color.parseColor reads it, e.g. "#EC407A".
     */
    public color_adapter_demo(Context context, String[] dialogColors) {
        this.mContext = context;
        this.dialogColors = new int[dialogColors.length];
        // Parsing here means getView works with ints only; for example, "#EC407A" becomes
        // 0xFFEC407A, because a six-digit form gets full alpha.
        for (int i = 0; i < dialogColors.length; i++) this.dialogColors[i] = Color.parseColor(dialogColors[i]);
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
        // Rebuilt on each call, so rows are never recycled.
        rootLayout = new RelativeLayout(mContext);
        rootLayout.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        rootLayout.setPadding(10, 10, 10, 10);
        icon = new ImageView(mContext) ;

        circleDrawable = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.circle_shape).mutate();
        // The color parsed from this position's string, on this row's own copy of the shape.
        circleDrawable.setColor((Integer) getItem(arg0));
        // The same background is set either way; only API 16 and above appends the icon to image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            icon.setBackgroundDrawable(circleDrawable);
            image.add(icon);
        } else {
            icon.setBackgroundDrawable(circleDrawable);

        }

        // Pixel size, not dp, so the circle's physical size varies with screen density.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(70,70);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        icon.setLayoutParams(params);

        rootLayout.addView(icon);
        return rootLayout;
    }

}
