package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimLib {

    public enum Direction { BOTTOM, LEFT, RIGHT }

    // Slides the view into place from one of its own sides.
    public static void flyIn(View v, long ms, Direction from) {
        // Offsets are in the view's own size: 1 starts it a full width to the right or a full
        // height below. BOTTOM moves it only vertically.
        float x = from == Direction.LEFT ? -1f : from == Direction.RIGHT ? 1f : 0f;
        float y = from == Direction.BOTTOM ? 1f : 0f;
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, x, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, y, Animation.RELATIVE_TO_SELF, 0f);
        anim.setDuration(ms);
        v.startAnimation(anim);
    }

    // The view is GONE at once; its running animation still draws the fade.
    public static void fadeOut(View v, long ms) {
        Animation anim = new AlphaAnimation(1f, 0f);
        anim.setDuration(ms);
        v.startAnimation(anim);
        v.setVisibility(View.GONE);
    }
}
