/*
 * Supplies a pager with one ImageView per file in the list, decoding the photo from disk when its
 * page is built and detaching the view when the page is destroyed; the ImageView itself is the
 * page key.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.BitmapHelper;

/**
 * One page per photo file. {@code lastPosition} holds the position of the page built last.
 */
public class ImagePagerAdapter extends PagerAdapter {

    /**
     * Static, so it is shared by every adapter instance; it records the page built last, which
     * need not be the page on screen.
     */
    public static int lastPosition = 0;
    List<File> files;
    Context context;

    public ImagePagerAdapter(List<File> files, Context context) {
        this.files = files;
        this.context = context;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the ImageView itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        lastPosition = position;
        ImageView imageView = new ImageView(context);
        // The file is decoded again each time its page is rebuilt.
        imageView.setImageBitmap(BitmapHelper.decodeBitmapFromFile(files.get(position).getAbsolutePath(), 1200, 1500));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
