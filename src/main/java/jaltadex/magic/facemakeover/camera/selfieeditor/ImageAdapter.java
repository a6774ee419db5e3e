/*
 * Grid adapter showing one image per file path. getView reuses convertView through a ViewHolder
 * tag and inflates activity_image_item only when no view is recycled. Glide loads each path into
 * the item's ImageView, with mask_3 shown while loading and on error. The list passed to the
 * three-argument constructor is also stored in the static sharedPaths.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
  ArrayList<String> filePaths = new ArrayList<>();
  /**
   * Being static, it holds the list of whichever adapter was most recently built with paths.
   */
  static ArrayList<String> sharedPaths = new ArrayList<>();
  Context context;
  LayoutInflater inflater;
  File[] listFile;
  String applicationname;
  int selectedIndex;
  final int THUMBSIZE = 110;

  /**
   * Leaves inflater null and filePaths empty, so getCount returns 0 and no item views are
   * requested.
   */
  public ImageAdapter(Context context) {
    this.context = context;
  }

  public ImageAdapter(Context context, ArrayList<String> filePaths, int selectedIndex) {
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.context = context;
    this.filePaths = filePaths;
    // The count and the items both come from this instance's list, whatever a later adapter
    // publishes in sharedPaths.
    sharedPaths = filePaths;
    this.selectedIndex = selectedIndex;
  }

  @Override
  public int getCount() {
    return filePaths.size();
  }

  @Override
  public String getItem(int position) {
    return filePaths.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  class ViewHolder {
    ImageView imageview;
  }

  @SuppressLint("InflateParams") @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    ViewHolder holder;

    if (view == null) {
      holder = new ViewHolder();

      // With a null root, the layout parameters declared on the item layout's root are dropped,
      // and the parent applies its defaults.
      view = inflater.inflate(R.layout.activity_image_item, null);

      holder.imageview = (ImageView) view.findViewById(R.id.grid_item);

      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }

    // Bind on every call so recycled views show the image for this position
    Glide.with(context)
        .load(filePaths.get(position))
        .placeholder(R.drawable.mask_3)
        .thumbnail(0.1f)
        .dontAnimate()
        .centerCrop()
        .error(R.drawable.mask_3)
        .into(holder.imageview);

    return view;
  }
}
