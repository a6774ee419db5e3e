package jaltadex.magic.facemakeover.camera.selfieeditor;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * What the host and the user do around the app's own code in the tests: permissions granted,
 * screens started with the Intents their callers send, background tasks run to their end.
 * The app ends itself 100 ms after a screen runs its package check, so frames never advance the
 * clock on their own and no test moves it that far.
 */
final class AppRun {
    private AppRun() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The main menu as the splash's Start opens it, its start-up copy run to its end. */
    static AppMain mainMenu() throws Exception {
        host();
        AppMain main = start(AppMain.class, new Intent(app(), AppMain.class)).get();
        idle();
        return main;
    }

    /** Permissions granted, frames only when asked for (1 ms each), AsyncTasks run inline. */
    static void host() throws Exception {
        // With frames paused, they run only when the looper is idled, so animations cannot push
        // the clock toward the 100 ms exit.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        // AsyncTasks run on the calling thread and finish before execute returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = app();
        // Grants every permission the manifest requests, as if the user had accepted each prompt.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        // setup() runs create, start, post-create, resume and visible in turn.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return c;
    }

    /** Runs what the main thread has due, with the next frame: the clock moves 1 ms. */
    static void idle() {
        // 1 ms per call keeps the total far below the 100 ms at which the app ends itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    }

    /** Starts the Activity that the given one asked for last, with that Intent. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent sent = shadowOf(from).getNextStartedActivity();
        // Fails with whatever was sent, or null if nothing was started.
        if (sent == null || !sent.getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + ", got " + sent);
        }
        return start(cls, sent).get();
    }

    /** A 600x800 photo of a plain face: skin oval, dark eyes and brows, red lips. */
    static File facePhoto(String name) throws Exception {
        // 600x800 matches the width and height that rows and diff assume.
        Bitmap b = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(70, 110, 160));
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.rgb(225, 180, 150));
        // The face oval spans columns 150..450 and rows 200..600; the eyes are centred on row 360.
        c.drawOval(150, 200, 450, 600, p);
        p.setColor(Color.rgb(60, 40, 30));
        c.drawCircle(250, 360, 15, p);
        c.drawCircle(350, 360, 15, p);
        c.drawRect(215, 320, 285, 330, p);
        c.drawRect(315, 320, 385, 330, p);
        p.setColor(Color.rgb(180, 90, 90));
        c.drawOval(250, 480, 350, 520, p);
        File f = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The editor as the photo picker opens it: the photo in MyUtils, mode PH_MAKEUP. */
    static MakeupStudio editor(File photo) {
        // A bare path parsed as a Uri has no scheme, which is how the picker hands it over.
        MyUtils.selected_uri_path = Uri.parse(photo.getAbsolutePath());
        Intent intent = new Intent(app(), MakeupStudio.class);
        intent.putExtra("CoMode", "PH_MAKEUP");
        MakeupStudio studio = start(MakeupStudio.class, intent).get();
        idle();
        return studio;
    }

    /** Lays the editor's strip (recyclerview1) out as the screen would and taps item pos. */
    static void tapStrip(MakeupStudio s, int pos) {
        RecyclerView rv = s.findViewById(R.id.recyclerview1);
        idle();
        assertTrue(rv.isShown());
        // Sized and laid out by hand so that view holders exist for the visible positions;
        // otherwise findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 150);
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        idle();
    }

    /** Taps cell pos of the editor's items bar (vEtItemsBox), which must be shown. */
    static void tapCell(MakeupStudio s, int pos) {
        ViewGroup cells = s.findViewById(R.id.vEtItemsBox);
        assertTrue(cells.isShown());
        cells.getChildAt(pos).performClick();
        idle();
    }

    /** The photo with the makeup layers drawn in, as saving draws it (on a copy). */
    static Bitmap withMakeup() {
        MakeupView v = MakeupView.instance;
        Bitmap keep = v.bitmap;
        // Draws on a copy and then restores the field, so the editor's own bitmap is left
        // unchanged.
        v.bitmap = keep.copy(Bitmap.Config.ARGB_8888, true);
        v.applyEffectsToBitmap();
        Bitmap out = v.bitmap;
        v.bitmap = keep;
        return out;
    }
}
