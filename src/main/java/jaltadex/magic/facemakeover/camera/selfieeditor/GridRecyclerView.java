/*
 * A RecyclerView subclass that adds no behaviour and declares only the two-argument constructor
 * that XML inflation uses.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class GridRecyclerView extends RecyclerView {

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
