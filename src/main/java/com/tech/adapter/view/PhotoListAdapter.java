/*
 * Shows a grid of photos from a list of MediaGalleryController.PhotoEntry with Glide, with a
 * checkbox on each cell whose checked state mirrors the entry's isSelected flag. The list is
 * static, so every instance of the adapter shares it, and addAll on any instance replaces what all
 * of them show. Checking or unchecking a cell's box opens the editing screen for that photo. The
 * photo's path is stored as a Uri in MyUtils, MakeupStudio is started in "PH_MAKEUP" mode, and the
 * hosting Activity is finished.
 */
package com.tech.adapter.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.opencvtest.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import spring.medial.controler.AndroidUtilites;
import spring.medial.controler.MediaGalleryController;

import jaltadex.magic.facemakeover.camera.selfieeditor.MakeupStudio;
import jaltadex.magic.facemakeover.camera.selfieeditor.MyUtils;
import jaltadex.magic.facemakeover.camera.selfieeditor.R;

public class PhotoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    CellFeedViewHolder cellFeedViewHolder = null;
    int itemCount = 0;
    int VIEW_TYPE = 0;
    Context context;
    int pickCount;
    int selectedIndex = 0;
    ImageLoader imageLoader;
    /**
     * Static list shared by every instance, which other code can read through the class without an
     * adapter instance.
     */
    public static ArrayList<MediaGalleryController.PhotoEntry> photos = new ArrayList<MediaGalleryController.PhotoEntry>();
    static boolean isActionMultiplePick;

    public PhotoListAdapter(Context context, ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        this.context = context;

    }

    /**
     * Clears and refills the shared list in place, then rebinds this adapter. Other instances are
     * not notified.
     */
    public void addAll(ArrayList<MediaGalleryController.PhotoEntry> data) {
        photos.clear();
        photos.addAll(data);
        itemCount = photos.size();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        final CellFeedViewHolder holder = (CellFeedViewHolder) vh;
        bindGridFeedItem(position, holder);
        // The old listener is removed before setChecked, so a recycled holder's listener from its
        // previous position does not fire and launch the editor while the box is being restored.
        holder.imgQueueMultiSelected.setOnCheckedChangeListener(null);
        boolean checked = photos.get(position).isSelected();
        holder.imgQueueMultiSelected.setChecked(checked);
        // The listener captures this bind's position, so a change always refers to the photo bound
        // here. Any change, whether checking or unchecking, starts the editor.
        holder.imgQueueMultiSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                String path = photos.get(position).path;
                Uri uri = Uri.parse(path);
                MyUtils.selected_uri_path = uri;
                holder.imgQueueMultiSelected.setVisibility(View.GONE);

                // The context must be an Activity, because it is cast in order to finish it after
                // starting MakeupStudio.
                Intent i = new Intent(context, MakeupStudio.class);
                i.putExtra("CoMode", "PH_MAKEUP");
                context.startActivity(i);
                ((Activity) context).finish();
                MyUtils.uri.add(uri);

            }
        });


    }

    private void bindGridFeedItem(int position, CellFeedViewHolder holder) {


        DisplayImageOptions imgoptions = new DisplayImageOptions.Builder().showImageOnLoading(android.R.color.transparent)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)

                .build();
        // Glide first shows a tenth-size thumbnail and crops the image to fill the cell. It shows
        // mask_3 both while loading and when loading fails.
        Glide.with(context)
                .load(photos.get(position).thumbPath)
                .placeholder(R.drawable.mask_3)
                .thumbnail(0.1f).dontAnimate().centerCrop()
                .error(R.drawable.mask_3)
                .into(holder.ivPhoto);
        holder.imgQueueMultiSelected.setTag(position);


    }

    @SuppressLint("InlinedApi")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Views are inflated only for view type 0, which getItemViewType always returns while
        // VIEW_TYPE stays 0.
        if (viewType == 0) {
            try {
                LayoutInflater inflater = LayoutInflater.from(MyApplication.getContext());
                View v = inflater.inflate(R.layout.row_video_grid, parent, false);
                cellFeedViewHolder = new CellFeedViewHolder(v);

                cellFeedViewHolder.flGridCell = (FrameLayout) v.findViewById(R.id.flGridCell);
                // Each cell is a third of the screen width tall and as wide as its parent.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, (AndroidUtilites.getScreenWidth() / 3));
                cellFeedViewHolder.flGridCell.setLayoutParams(params);
                cellFeedViewHolder.ivPhoto = (ImageView) v.findViewById(R.id.ivPhoto);

                cellFeedViewHolder.imgQueueMultiSelected = (CheckBox) v.findViewById(R.id.checkBox1);
                // onClick does nothing, so checkbox taps act only through the check-change
                // listener set during binding.
                cellFeedViewHolder.imgQueueMultiSelected.setOnClickListener(this);
            } catch (Exception e) {

            }
        }
        return cellFeedViewHolder;

    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE;
    }

    @SuppressLint("ShowToast")
    @Override
    public void onClick(View arg0) {
    }

    public static class CellFeedViewHolder extends RecyclerView.ViewHolder {


        FrameLayout flGridCell;

        ImageView ivPhoto;
        TextView selectedIm;
        CheckBox imgQueueMultiSelected;
        public CellFeedViewHolder(View itemView) {
            super(itemView);

        }
    }



}
