/*
 * Feeds a RecyclerView with one row per photo album, taken from a list of
 * MediaGalleryController.AlbumEntry that addAll replaces. Binding a row loads the album's cover
 * thumbnail through Universal Image Loader and sets the album name. It also counts the album's
 * images with a MediaStore query on every bind and stores that count back on the entry. Rows
 * alternate between two background drawables. The row's position is stored as the tag on its
 * container, and a tap on that container is handled here, not by the row. The position is read
 * back and the album's index, name, stored count and cover path are passed to the hosting
 * DisplayPhotoActivity.
 */
package com.tech.adapter.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.opencvtest.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import spring.medial.controler.MediaGalleryController;

import jaltadex.magic.facemakeover.camera.selfieeditor.DisplayPhotoActivity;
import jaltadex.magic.facemakeover.camera.selfieeditor.MyUtils;
import jaltadex.magic.facemakeover.camera.selfieeditor.R;

public class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    CellFeedViewHolder cellFeedViewHolder = null;
    /**
     * photoCount and itemCount are only written. The row count comes from the list size.
     */
    int photoCount;


    int itemCount = 0;
    int VIEW_TYPE = 0;
    Context context;

    ImageLoader imageLoader;
    private ArrayList<MediaGalleryController.AlbumEntry> photoAlbumsSorted = new ArrayList<>();

    public AlbumListAdapter(Context context, ImageLoader imageLoader) {

        this.imageLoader = imageLoader;
        this.context = context;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * show up here. It then triggers a full rebind.
     */
    public void addAll(ArrayList<MediaGalleryController.AlbumEntry> data) {
        photoAlbumsSorted.clear();
        photoAlbumsSorted.addAll(data);
        itemCount = photoAlbumsSorted.size();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return photoAlbumsSorted.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        CellFeedViewHolder holder = (CellFeedViewHolder) vh;
        bindGridFeedItem(position, holder);
    }

    /**
     * Called for every bind, including when a recycled row scrolls back into view. Each call
     * therefore builds a new options object and runs a new MediaStore count query.
     */
    private void bindGridFeedItem(int position, CellFeedViewHolder holder) {

        // -----------IMAGE LOADING -----------------------
        DisplayImageOptions imgoptions = new DisplayImageOptions.Builder().showImageOnLoading(android.R.color.transparent).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        imageLoader.displayImage(photoAlbumsSorted.get(position).coverPhoto.thumbPath, holder.ivPhoto, imgoptions);

        //----COUNT TOTAL NO. IMG OF ALBUMS
        int count = photoCountByAlbum(photoAlbumsSorted.get(position).bucketName);
        // Storing the count on the entry lets onClick pass it on without querying again. A row
        // that was never bound keeps whatever count the entry already had.
        photoAlbumsSorted.get(position).setPhotoCount(count);

        holder.tvBucketName.setText(photoAlbumsSorted.get(position).bucketName + "");
        // The position is stored as the tag so the shared click listener can find the album,
        // because the listener is the adapter and not the row.
        holder.ll_album.setTag(position);
        holder.numberOfimage.setText(count + "");
        String ALLPHOTO = "All Photos";
        if (photoAlbumsSorted.get(position).bucketName == ALLPHOTO)
            holder.numberOfimage.setText(MyUtils.allPhotosCount + "");
        // Even positions get list_thumb_2 and odd positions get list_thumb_1. Position 0 uses
        // list_thumb_2 and position 1 uses list_thumb_1.
        if (position % 2 == 0) {

            holder.ll_album.setBackgroundDrawable(context
                    .getResources().getDrawable(
                            R.drawable.list_thumb_2));
        } else {

            holder.ll_album.setBackgroundDrawable(context
                    .getResources().getDrawable(
                            R.drawable.list_thumb_1));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Views are inflated only for view type 0, which getItemViewType always returns while
        // VIEW_TYPE stays 0.
        if (viewType == 0) {
            try {
                // Inflates with the application context from MyApplication, not the adapter's
                // context.
                LayoutInflater inflater = LayoutInflater.from(MyApplication.getContext());
                View v = inflater.inflate(R.layout.item_album_list, parent, false);
                cellFeedViewHolder = new CellFeedViewHolder(v);

                cellFeedViewHolder.ivPhoto = (ImageView) v.findViewById(R.id.iv_coverphoto);
                cellFeedViewHolder.tvBucketName = (TextView) v.findViewById(R.id.tv_bucketname);
                cellFeedViewHolder.numberOfimage = (TextView) v.findViewById(R.id.tv_imae);
                cellFeedViewHolder.ll_album = (LinearLayout) v.findViewById(R.id.linear);

                // The adapter listens to each row's container, so onClick must tell rows apart by
                // the position tag and not by the view.
                cellFeedViewHolder.ll_album.setOnClickListener(this);

            } catch (Exception e) {

            }
        }
        return cellFeedViewHolder;

    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE;
    }

    @Override
    public void onClick(View v) {
        // The context must be a DisplayPhotoActivity, or the cast throws. The tag is turned into
        // an index by going through its string form.
        if (v.getId() == R.id.linear) {

            ((DisplayPhotoActivity) context).selectAlbumData(Integer.parseInt(v.getTag() + ""), photoAlbumsSorted.get(Integer.parseInt(v.getTag() + "")).bucketName, photoAlbumsSorted.get(Integer.parseInt(v.getTag() + "")).getPhotoCount(), photoAlbumsSorted.get(Integer.parseInt(v.getTag() + "")).coverPhoto.thumbPath);

        }

    }

    public static class CellFeedViewHolder extends RecyclerView.ViewHolder {

        LinearLayout
                ll_album;
        ImageView ivPhoto;
        TextView numberOfimage;
        TextView tvBucketName;

        public CellFeedViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Counts images whose bucket_display_name equals bucketName. The DATE_TAKEN ordering does not
     * change the count. A count of zero, a null cursor or any exception gives 0.
     */
    private int photoCountByAlbum(String bucketName) {

        int photoAlbum = 0;
        try {
            String selection = "bucket_display_name = ?";

            Cursor mPhotoCursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null, selection, new String[]{bucketName}, MediaStore.Images.Media.DATE_TAKEN + " DESC");

            int count = mPhotoCursor.getCount();
            mPhotoCursor.close();
            if (count > 0) {
                return count;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return photoAlbum;
    }
}
