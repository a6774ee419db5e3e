/*
 * Grid adapter that shows one image per name in a string array, loading each file from a folder
 * inside the app's assets with Glide. The three-argument constructor stores the names, the folder
 * and an inflater, all of which getView needs. getView reuses a recycled row through the
 * ViewHolder kept in its tag, then has Glide load the asset into that row's ImageView, showing the
 * app icon while loading and on error.
 */
package com.example.opencvtest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import jaltadex.magic.facemakeover.camera.selfieeditor.R;

public class FlowerAdpt extends BaseAdapter {
    final int THUMBSIZE = 110;
    Context context;
    String[] fileNames;
    File[] listFile;
    LayoutInflater inflater;
    String foldername;
    String applicationname;
    ArrayList<String> selectedFiles = new ArrayList<String>();


    public FlowerAdpt(Context c) {
        context = c;
    }

    public FlowerAdpt(Context context,String []fileNames,String foldername)
    {
        this.context = context;
        this.fileNames = fileNames;
        this.foldername = foldername;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return fileNames.length;
    }

    @Override
    public String getItem(int position) {
        return fileNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder in its tag, so findViewById runs only once per
        // inflated row.
        ViewHolder holder = null;
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.custome_flower_act, null);
            holder.imageview = (ImageView) convertView.findViewById(R.id.grid_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Images are loaded from the app's assets folder
        Glide.with(context).load("file:///android_asset/" + foldername + "/" + fileNames[position])
                .placeholder(R.drawable.app_icon)
                .error(R.drawable.app_icon)
                .into(holder.imageview);
        return convertView;
    }

    /**
     * Caches the row's ImageView so binding skips the lookup.
     */
    class ViewHolder {
        ImageView imageview;
    }
}
