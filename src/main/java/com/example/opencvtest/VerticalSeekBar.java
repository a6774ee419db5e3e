/*
 * Measuring and sizing swap width and height, and drawing rotates the canvas, so the stock
 * horizontal bar appears upright. Touch is handled here instead of by SeekBar: the Y position
 * becomes progress, and a SliderControl.SliderListener is told of each change and of the release.
 */
package com.example.opencvtest;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.SeekBar;

import jaltadex.magic.facemakeover.camera.selfieeditor.SliderControl;

/**
 * A SeekBar turned upright: measured and drawn rotated by -90 degrees, with the top as its
 * maximum.
 */
public class VerticalSeekBar extends SeekBar {

    SliderControl.SliderListener listener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public void setListener(SliderControl.SliderListener listener) {
        this.listener = listener;
    }

    // Moves the thumb without calling the listener.
    public void setNewProgress(int progress) {
        setProgress(progress);
        // Running the size logic again, with sides swapped, places the thumb for the new progress;
        // the old sizes are passed as 0.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base bar is measured with the specs swapped, as if it were horizontal; the next line
        // swaps the result back so the view is tall.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The base bar sees the view's height as its length.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas c) {
        // Rotating by -90 sends the bar's x axis upward, and shifting by -height brings it back on
        // screen, so progress 0 sits at the bottom.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
                || action == MotionEvent.ACTION_UP) {
            int old = getProgress();
            // With max 100 and height 400, a touch at y = 100 gives 100 - 25 = 75; setProgress
            // keeps values within 0..max.
            setNewProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
            if (listener != null) {
                // The change callback fires only when progress really moved; release always
                // reports the final value.
                if (getProgress() != old) listener.onProgressChanged(getProgress());
                if (action == MotionEvent.ACTION_UP) listener.onStopTracking(getProgress());
            }
        }
        return true;
    }
}
