/*
 * Checks the splash screen's views, its start button leading to the main menu, the exit dialog on
 * back, and that a pro purchase with no store behind it changes nothing. Ads and billing reach no
 * server in tests, so the start path shows no ad and the purchase never completes. The buttons act
 * only when their click animation ends, which endAnimation forces.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private static My_New_Splashing splash() throws Exception {
        AppRun.host();
        return AppRun.start(My_New_Splashing.class, new Intent(AppRun.app(), My_New_Splashing.class)).get();
    }

    /** The button's animation runs to its end only after the kill's 100 ms: call its end directly. */
    private static void endAnimation(View button) {
        // Animation keeps its listener in the private field mListener; it is read by reflection
        // and its end callback run at once, which needs the click to have set an animation on the
        // button first.
        Animation anim = button.getAnimation();
        ((Animation.AnimationListener) ReflectionHelpers.getField(anim, "mListener")).onAnimationEnd(anim);
    }

    @Test
    public void splashShowsTitleAnimationAndButtonsStartOpensTheMenuBackAsksToExit() throws Exception {
        My_New_Splashing s = splash();
        // The title, pro button and start button are found by the fixed ids 22, 18 and 1, so the
        // splash must give its views these ids.
        assertEquals(s.getString(R.string.app_name), ((TextView) s.findViewById(22)).getText().toString());
        assertTrue(s.lottieView.isAnimating());
        assertEquals("Get Pro Version", ((Button) s.findViewById(18)).getText().toString());
        Button start = (Button) s.findViewById(1);
        assertEquals("Let's Start", start.getText().toString());

        start.performClick();
        endAnimation(start);
        // The first started activity is the main menu; the null check below shows nothing else was
        // started.
        Intent sent = shadowOf(s).getNextStartedActivity();
        assertEquals(AppMain.class.getName(), sent.getComponent().getClassName());
        // No ad loads, so ADD_Chalao shows nothing.
        assertNull(shadowOf(s).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());

        // Back asks before leaving; the negative button only closes the dialog.
        s.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit?", shadowOf(exit).getTitle().toString());
        assertEquals(s.getString(R.string.s4), exit.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.idle();
        assertFalse(exit.isShowing());
        assertFalse(s.isFinishing());

        // A second back shows a new dialog, whose positive button finishes the splash.
        s.onBackPressed();
        exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(s.getString(R.string.s3), exit.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertTrue(s.isFinishing());
    }

    @Test
    public void buyProWithNoStoreStaysUnpaidAndAdsStayOn() throws Exception {
        My_New_Splashing s = splash();
        Button pro = (Button) s.findViewById(18);
        pro.performClick();
        endAnimation(pro);
        AppRun.idle();
        // With no store the purchase never completes: the SKU stays unbought, the AdsNO flag stays
        // false and the pro button stays visible.
        assertFalse(s.billingProcessor.isPurchased(My_New_Splashing.ITEM_SKU));
        assertFalse(s.getSharedPreferences("AdsNO", 0).getBoolean("value", false));
        assertEquals(View.VISIBLE, pro.getVisibility());
    }
}
