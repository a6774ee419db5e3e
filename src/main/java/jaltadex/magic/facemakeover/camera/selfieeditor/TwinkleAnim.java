/*
 * Animates a set of sparkles that grow and shrink at random points inside a rectangle and are
 * drawn onto a Canvas. setup builds and randomizes the Sparkle array. draw advances their state
 * through update at most once per frame interval, then paints every unfinished sparkle as a bitmap
 * or a circle. isFinished reports when all sparkles have completed their cycles. setBitmaps must
 * be called before setup, because randomize reads the bitmap count, and dp2Px relies on the static
 * context stored by the constructor.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Random;

public class TwinkleAnim {
    /**
     * Static so that dp2Px can use it without an instance; it holds the context of the most
     * recently constructed TwinkleAnim.
     */
    private static Context appContext;

    private int sparkleCount = 15;

    private Bitmap[] bitmaps = null;

    private Sparkle[] sparkles;

    private long lastStepTime;

    private int frameInterval;

    private long lastDrawTime;

    private Random random;

    private Rect bounds;

    public TwinkleAnim(Context context) {
        appContext = context;

        random = new Random(System.currentTimeMillis());
        lastStepTime = System.currentTimeMillis();
        // 33 ms between steps gives roughly 30 updates per second, however often draw is called.
        frameInterval = 33;
        lastDrawTime = 0;
    }

    public void setup(int sparkleCount, RectF bounds) {
        this.sparkleCount = sparkleCount;
        sparkles = new Sparkle[sparkleCount];

        // Setup the bounding box for the sparkles
        this.bounds = new Rect(Math.round(bounds.left), Math.round(bounds.top), Math.round(bounds.right), Math.round(bounds.bottom));

        // Construct all the sparkles
        for (int i = 0; i < sparkleCount; i++) {
            sparkles[i] = new Sparkle(this);
            sparkles[i].randomize();
        }
    }

    public void setBitmaps(Bitmap[] bitmaps) {
        this.bitmaps = bitmaps;
    }

    public boolean isFinished() {
        // See if all sparkles are done
        int doneCount = 0;
        for (int i = 0; i < sparkleCount; i++) {
            if (sparkles[i].done) doneCount++;
        }

        return (doneCount == sparkleCount);
    }

    void draw(Canvas canvas) {
        long time = System.currentTimeMillis();
        // Painting happens on every call, but sparkle state only advances once more than
        // frameInterval ms have passed since the last step.
        if (time > lastDrawTime + frameInterval) {
            lastDrawTime = time;
            update();
        }

        for (int i = 0; i < sparkleCount; i++) {
            Sparkle sparkle = sparkles[i];
            if (sparkle.done) continue;

            // offset serves as the side length in pixels of a square centred on (x, y); for
            // example, offset 40 at (100, 100) spans 80 to 120 on both axes.
            int size = sparkle.offset;
            int x = sparkle.x;
            int y = sparkle.y;
            if (sparkle.bitmapIndex >= 0) {
                Bitmap bitmap = bitmaps[sparkle.bitmapIndex];
                Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                Rect dest = new Rect(x - (size / 2), y - (size / 2), x + (size / 2), y + (size / 2));
                canvas.drawBitmap(bitmap, src, dest, null);
            } else {
                canvas.drawCircle(x, y, size / 2, null);
            }
        }

    }

    void update() {
        lastStepTime = System.currentTimeMillis();

        // Change the offsets
        for (int i = 0; i < sparkleCount; i++) {
            if (sparkles[i].done) continue;

            // speed starts positive, so a sparkle grows until offset reaches maxOffset, then flips
            // and shrinks until offset is zero or below, which counts as one cycle.
            sparkles[i].offset += sparkles[i].speed;
            if (sparkles[i].offset <= 0) {
                sparkles[i].cycleCount++;
                // With the maxCycles of 1 set by randomize, the first return to zero marks the
                // sparkle done, and both draw and update skip it from then on.
                if (sparkles[i].cycleCount >= sparkles[i].maxCycles) {
                    sparkles[i].done = true;
                } else {
                    sparkles[i].speed *= -1;
                }
            }

            if (sparkles[i].offset >= sparkles[i].maxOffset) {
                sparkles[i].speed *= -1;
            }
        }
    }

    public static int dp2Px(float dp) {
        // densityDpi divided by 160 is the standard dp scale; at 320 dpi, 20 dp becomes 40 px.
        float scale = appContext.getResources().getDisplayMetrics().densityDpi / 160.0f;
        return (int) (dp * scale);
    }

    class Sparkle {
        public int x;
        public int y;
        public boolean done;

        public int bitmapIndex;
        public int cycleCount;    // The number of times this sparkle has gone from min. offset to max. offset

        public int offset;
        public int maxCycles;
        public int maxOffset;
        public int speed;       // negative or positive.

        final TwinkleAnim owner;

        public Sparkle(TwinkleAnim owner) {
            this.owner = owner;
        }

        void randomize() {
            // Worked example at 320 dpi: BASE_OFFSET is 40, so maxOffset falls in 40..119, the
            // starting offset in 0..19 and speed in 2..11 px per step.
            int BASE_OFFSET = dp2Px(20);
            x = bounds.left + random.nextInt(bounds.width());
            y = bounds.top + random.nextInt(bounds.height());
            done = false;
            bitmapIndex = random.nextInt(bitmaps != null ? bitmaps.length : -1);
            cycleCount = 0;
            // nextInt(1) always returns 0, so every sparkle gets exactly one cycle.
            maxCycles = random.nextInt(1) + 1;
            maxOffset = BASE_OFFSET + random.nextInt(2 * BASE_OFFSET);
            offset = random.nextInt(BASE_OFFSET / 2);
            speed = random.nextInt(BASE_OFFSET / 4) + dp2Px(1);
        }
    }
}
