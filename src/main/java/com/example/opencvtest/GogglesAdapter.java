/*
 * RecyclerView adapter for a strip of pickable images read from asset paths. A mode string given
 * to the constructor chooses the row layout, which view holds the image, whether a caption shows,
 * and which outline drawables mark the selection. Almost all state is static: the mode, the path
 * list, the selected position and the lists of created row views. Each new adapter resets them for
 * every instance, and ViewHolder reads the mode from this shared state. A click stores the
 * position, repaints the outlines on every row created in that mode, then calls the listener.
 */
package com.example.opencvtest;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import jaltadex.magic.facemakeover.camera.selfieeditor.R;

public class GogglesAdapter extends RecyclerView.Adapter<GogglesAdapter.ViewHolder> {

    Context context;
    /**
     * Static, so each constructor call replaces the list that every instance's getItemCount and
     * onBindViewHolder read.
     */
    private static ArrayList<String> gogglesSet;
    /**
     * Mode string; "lipcolorss", "texture_pattern", "eyeline", "look" and "costume" are checked,
     * and any other value takes the default layout.
     */
    static String name;
    /**
     * Per instance; lets only the first texture row this adapter creates start with the
     * highlighted outline.
     */
    int data = 1 ;

    /**
     * Rows created in "eyeline" and default modes; the click handler walks this list to reset
     * outlines.
     */
    static ArrayList<View> itemViewList;
    static ArrayList<View> lipcoloritemViewList;

    static ArrayList<View> texturecolorlist;

    static ViewHolder myViewHolder;

    // Position of the clicked item; bind gives each row the highlight only for that position, so
    // a recycled row does not keep another item's highlight.
    static int selected;

    /**
     * Indexed by adapter position in "look" mode, so that mode has captions only for positions 0
     * to 10.
     */
    static String[] lookNames = {"Lifetime", "Natural", "Admirable", "Coralish", "Fantatic", "Brooklyn", "Mellow", "Emerald", "Apricol", "Exquisite", "Redolent"};

    static String[] costumeNames = {"Pure Love", "Cleopatra", "Yuletide", "Poision lvy", "Lotus", "Pisces", "Blonde","Concealer", "Eye Highlight", "Bronzer", "Eye Primer"};


    /**
     * Texture mode starts with position 0 selected; every other mode starts at -1, so no row is
     * highlighted until a click.
     */
    public GogglesAdapter(Context context, ArrayList<String> imagePaths, OnItemClickListener listener, String s) {
        this.gogglesSet = imagePaths;
        this.context = context;
        this.listener = listener;
        name = s;
        selected = s.equals("texture_pattern") ? 0 : -1;
        itemViewList = new ArrayList<>();
        lipcoloritemViewList = new ArrayList<>();
        texturecolorlist = new ArrayList<>();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final OnItemClickListener listener;

    /**
     * Finds views by the static mode at creation time, so a holder follows whichever adapter was
     * constructed last.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        TextView text_bg;

        public ViewHolder(View v) {
            super(v);
            if (name.equals("lipcolorss")) {
                imageView = (ImageView) v.findViewById(R.id.lipcolor_picker);
            } else if (name.equals("texture_pattern")) {
                imageView = (ImageView) v.findViewById(R.id.img_texture);
            }
            else if (name.equals("eyeline")) {
                imageView = (ImageView) v.findViewById(R.id.gogglepicker);
            }
            else {
                text_bg = (TextView) v.findViewById(R.id.textBg);
                if (name.equals("look") || name.equals("costume")) {
                    text_bg.setVisibility(View.VISIBLE);
                }
                imageView = (ImageView) v.findViewById(R.id.gogglepicker);
            }
        }

        /**
         * Opens the asset at the given path and decodes it into the image view. An IOException is
         * printed and skipped, leaving the view's previous drawable in place.
         */
        public void bind(final String item, final OnItemClickListener listener, final int position, Context c) {

            try {
                InputStream inputstream = c.getAssets().open(item);
                if (name.equals("look")) {
                    text_bg.setText("" + lookNames[position]);
                } else if (name.equals("costume")) {
                    text_bg.setText("" + costumeNames[position]);
                }
                Drawable drawable = Drawable.createFromStream(inputstream, null);
                imageView.setImageDrawable(drawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The outline comes from comparing position with selected; with selected 3, only the
            // row bound at position 3 gets the "click" outline, which also repairs recycled rows.
            if (name.equals("lipcolorss")) {
                itemView.setBackgroundResource(position == selected ? R.drawable.circle_outlineclick : R.drawable.circle_outline);
            } else if (name.equals("texture_pattern")) {
                itemView.setBackgroundResource(position == selected ? R.drawable.round_round_outlineclick : R.drawable.round_round_outline);
            } else {
                itemView.setBackgroundResource(position == selected ? R.drawable.round_outlineclick : R.drawable.round_outline);
            }
            // The listener closes over this bind's position, so a rebound row reports its new
            // position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Highlight the clicked item and reset the others
                        selected = position;
                        // Compares each created row with the clicked view by identity, so only
                        // that row gets the "click" outline; the listener runs after the repaint,
                        // and any exception is printed.
                        if (name.equals("lipcolorss")) {
                            for (View tempItemView : lipcoloritemViewList) {
                                if (tempItemView == v) {
                                    tempItemView.setBackgroundResource(R.drawable.circle_outlineclick);
                                } else {
                                    tempItemView.setBackgroundResource(R.drawable.circle_outline);
                                }
                            }
                        } else if (name.equals("texture_pattern")) {
                            for (View tempItemView : texturecolorlist) {
                                if (tempItemView == v) {
                                    tempItemView.setBackgroundResource(R.drawable.round_round_outlineclick);
                                } else {
                                    tempItemView.setBackgroundResource(R.drawable.round_round_outline);
                                }
                            }
                        }  else {
                            for (View tempItemView : itemViewList) {
                                if(tempItemView == v)
                                {
                                    tempItemView.setBackgroundResource(R.drawable.round_outlineclick);
                                }
                                else {
                                    tempItemView.setBackgroundResource(R.drawable.round_outline);
                                }
                            }
                        }
                        listener.onItemClick(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Records each new row in its mode's list for the click handler, and sets an initial outline
     * that bind replaces using selected.
     */
    @Override
    public GogglesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                        int viewType) {

        View view;
        if (name.equals("lipcolorss")) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lipcolor_imageview, parent, false);
            lipcoloritemViewList.add(view);
            view.setBackgroundResource(R.drawable.circle_outline);
        } else if (name.equals("texture_pattern")) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_texure_item, parent, false);
            texturecolorlist.add(view);
            // The first created texture item starts out selected
            if(data == 1)
            {
                view.setBackgroundResource(R.drawable.round_round_outlineclick);
                // Later texture rows from this adapter start plain.
                data = 2;
            }
            else {
                view.setBackgroundResource(R.drawable.round_round_outline);
            }
        }  else if (name.equals("eyeline")) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.other_view_layout, parent, false);
            itemViewList.add(view);
            view.setBackgroundResource(R.drawable.round_outline);
        }   else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.goggles_imageview, parent, false);
            itemViewList.add(view);
            view.setBackgroundResource(R.drawable.round_outline);
        }
        // Holds the most recently created holder.
        myViewHolder = new ViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Passes the asset path at this position together with the listener and context that bind
        // needs.
        holder.bind(gogglesSet.get(position), listener, position, context);
    }

    @Override
    public int getItemCount() {
        return gogglesSet.size();
    }
}
