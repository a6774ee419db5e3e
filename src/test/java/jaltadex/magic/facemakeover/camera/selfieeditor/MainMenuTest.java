/*
 * Robolectric tests for the app's entry screens: the main menu, the options screen, the in-app
 * browser, shared-image intents, push notifications and the launch counters that raise an update
 * dialog. Each test starts an activity through AppRun, clicks its views, then reads the intent
 * that the shadow activity or application recorded, to check which screen was reached and which
 * extras it carries. Launch counters live in PrefSave preferences, so each doActionFirstLaunch
 * call in the last test sees the counts left by the calls before it.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.daimajia.slider.library.SliderLayout;
import java.util.HashSet;
import java.util.Set;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.PrefSave;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /**
     * Clicks the view, then takes the next intent from the activity shadow's queue, so each call
     * sees only what that click started; the result is null if the click started nothing.
     */
    private static Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Works only for explicit intents, because getComponent is null for implicit ones such as the
     * store link; those go through assertMarket instead.
     */
    private static String target(Intent i) {
        return i.getComponent().getClassName();
    }

    /**
     * The package id is written out literally, so it has to match the application id the build
     * uses.
     */
    private static void assertMarket(Intent i) {
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("market://details?id=jaltadex.magic.facemakeover.camera.selfieeditor", i.getDataString());
    }

    /**
     * Checks that the slider holds three different slides and that each main-menu button opens the
     * right screen with the right extras.
     */
    @Test
    public void mainMenuSetsUpAndItsButtonsReachTheirScreens() throws Exception {
        AppMain main = AppRun.mainMenu();
        SliderLayout slider = (SliderLayout) main.findViewById(R.id.slider);
        Set<String> slides = new HashSet<>();
        // Reads the current slide's "extra" and then moves on, three times; the set drops repeats,
        // so a size of 3 means three distinct slides were seen.
        for (int i = 0; i < 3; i++) {
            slides.add(slider.getCurrentSlider().getBundle().getString("extra"));
            slider.moveNextPosition(false);
        }
        assertEquals(3, slides.size());

        main.findViewById(R.id.ivPhotoMakeup).performClick();
        // Photo Makeup starts its screen for a result, so its intent sits in the for-result queue
        // rather than the one that tap reads.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(DisplayPhotoActivity.class.getName(), target(pick.intent));
        assertEquals(AppMain.RESULT_FROM_GALLERY, pick.requestCode);
        Intent selfie = tap(main, R.id.ivSelfieMakeup);
        assertEquals(CameraMain.class.getName(), target(selfie));
        assertEquals("PH_MAKEUP", selfie.getStringExtra("CoMode"));
        Intent gallery = tap(main, R.id.ivGallery);
        assertEquals(MyGallaryPhoto.class.getName(), target(gallery));
        assertEquals("Start", gallery.getStringExtra("Mode"));
        // Cosplay sends the user to the store page with an implicit intent, so target() cannot be
        // used on it.
        assertMarket(tap(main, R.id.ivPhotoCosplay));
        assertEquals(AppOptions.class.getName(), target(tap(main, R.id.btMore)));
    }

    @Test
    public void sharedImageOpensTheEditorOtherTypesAreRefused() throws Exception {
        AppRun.mainMenu();
        Uri photo = Uri.fromFile(AppRun.facePhoto("shared.png"));
        // Both ACTION_VIEW and ACTION_EDIT with an image type must forward the same Uri to the
        // editor, tagged with the EXTERNAL mode.
        for (String action : new String[] {Intent.ACTION_VIEW, Intent.ACTION_EDIT}) {
            AppMain main = AppRun.start(AppMain.class,
                    new Intent(action).setClass(AppRun.app(), AppMain.class).setDataAndType(photo, "image/png")).get();
            Intent sent = shadowOf(main).getNextStartedActivity();
            assertEquals(MakeupStudio.class.getName(), target(sent));
            assertEquals("EXTERNAL", sent.getStringExtra("CoMode"));
            assertEquals(photo, sent.getData());
        }
        // A text type is refused: a toast appears, the activity finishes and no screen is started.
        AppMain main = AppRun.start(AppMain.class,
                new Intent(Intent.ACTION_VIEW).setClass(AppRun.app(), AppMain.class).setDataAndType(photo, "text/plain")).get();
        assertEquals("Action is not supported!", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void inAppBrowserLoadsThePageItIsSent() throws Exception {
        // Each row holds the WebUrl extra, the expected title and the URL expected to load. Named
        // keys map to a title and a fixed page, LegalNotices loads nothing (null), and a raw URL
        // loads as given under an empty title.
        String[][] cases = {
                {"PrivacyPolicy", "Privacy Policy", "http://www.photoapp.example/privacy_policy.php"},
                {"LegalNotices", "Legal Notices", null},
                {"https://example.com/help", "", "https://example.com/help"}};
        for (String[] c : cases) {
            InAppBrowser b = AppRun.start(InAppBrowser.class,
                    new Intent(AppRun.app(), InAppBrowser.class).putExtra("WebUrl", c[0])).get();
            WebView web = (WebView) ((LinearLayout) b.findViewById(R.id.webLayout)).getChildAt(0);
            assertEquals(c[1], ((TextView) b.findViewById(R.id.tvTitle)).getText().toString());
            assertEquals(c[2], shadowOf(web).getLastLoadedUrl());
            if (c[2] == null) {
                // no page loads, so the spinner that a page start shows stays hidden
                assertEquals(View.GONE, b.findViewById(R.id.vPrgBar).getVisibility());
            }
            // The close button must finish the browser on every row, including the one where no
            // page loaded.
            b.findViewById(R.id.btClose).performClick();
            assertTrue(b.isFinishing());
        }
        // A fresh browser is used for the WebViewClient checks, so the last loaded URL starts at
        // /a.
        InAppBrowser b = AppRun.start(InAppBrowser.class,
                new Intent(AppRun.app(), InAppBrowser.class).putExtra("WebUrl", "https://example.com/a")).get();
        WebView web = (WebView) ((LinearLayout) b.findViewById(R.id.webLayout)).getChildAt(0);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A market link is taken over (true) and not loaded into the view, which the unchanged
        // last URL confirms.
        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=x"));
        assertEquals("https://example.com/a", shadowOf(web).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, "https://example.com/b");
        assertEquals("https://example.com/b", shadowOf(web).getLastLoadedUrl());
        // The error callback must make tvMessage visible, with "Error: " put before the
        // description.
        client.onReceivedError(web, -2, "offline", "https://example.com/b");
        TextView message = (TextView) b.findViewById(R.id.tvMessage);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("Error: offline", message.getText().toString());
    }

    /**
     * The options screen passes named keys, not URLs, to the browser. Rate's intent is read from
     * the application's shadow rather than from the options activity's.
     */
    @Test
    public void rateOpensTheStorePageAndMoreReachesItsThreeOptions() throws Exception {
        AppMain main = AppRun.mainMenu();
        main.findViewById(R.id.btMore).performClick();
        AppOptions more = AppRun.next(main, AppOptions.class);
        Intent privacy = tap(more, R.id.btPrivacy);
        assertEquals(InAppBrowser.class.getName(), target(privacy));
        assertEquals("PrivacyPolicy", privacy.getStringExtra("WebUrl"));
        Intent legal = tap(more, R.id.btLegal);
        assertEquals(InAppBrowser.class.getName(), target(legal));
        assertEquals("LegalNotices", legal.getStringExtra("WebUrl"));
        more.findViewById(R.id.btRate).performClick();
        assertMarket(shadowOf(AppRun.app()).getNextStartedActivity());
    }

    @Test
    public void theAppWorksWithNoAdsAndPushOpensTheMainMenu() throws Exception {
        AppMain main = AppRun.mainMenu();
        AppRun.idle();
        FrameLayout content = (FrameLayout) main.findViewById(android.R.id.content);
        // With no ads loaded, the banner view found by its tag stays GONE.
        assertEquals(View.GONE, content.findViewWithTag(AdRequestHandler.BANNER_TAG).getVisibility());
        Dialog loading = ShadowDialog.getLatestDialog();
        // Calling the ad trigger by hand with no ad must start no screen. The identity check shows
        // that no new dialog was shown and that the loading dialog is hidden.
        main.meraAD.ADD_Chalao();
        AppRun.idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(loading == ShadowDialog.getLatestDialog() && !loading.isShowing());

        // The receiver posts notification 12345, and its pending intent must lead to the main
        // menu.
        new PushReceiver().onReceive(AppRun.app(), new Intent());
        NotificationManager nm = (NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(12345);
        assertEquals(AppMain.class.getName(), target(shadowOf(n.contentIntent).getSavedIntent()));

        new MyNotificationOpenedHandler().notificationOpened(null);
        assertEquals(AppMain.class.getName(), target(shadowOf(AppRun.app()).getNextStartedActivity()));
    }

    @Test
    public void launchCountersShowTheUpdateDialogAfterLongOfflineUse() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself as offline on this launch.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppMain main = AppRun.mainMenu();
        assertEquals(1, PrefSave.getInt("App_Launch_Total", 0));
        assertEquals(1, PrefSave.getInt("App_Offline_Count", 0));
        assertTrue(PrefSave.getLong("App_Install_Time", 0) > 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // only the loading dialog, gone

        // With the offline count set to 19, the next launch shows the update dialog. Without a
        // connection, its Update button only shows a toast.
        PrefSave.setInt("App_Offline_Count", 19);
        main.doActionFirstLaunch();
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals(" Checking for Update", ((TextView) update.findViewById(R.id.tvTitle)).getText().toString());
        Button ok = (Button) update.findViewById(R.id.btOK);
        assertEquals("Update", ok.getText().toString());
        ok.performClick();
        assertEquals("Not Internet connection", ShadowToast.getTextOfLatestToast());

        // Once the force count is set, the dialog hides Update and offers Quit, which finishes the
        // activity.
        PrefSave.setInt("App_ShowForce_Count", 4);
        main.doActionFirstLaunch();
        update = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, update.findViewById(R.id.btOK).getVisibility());
        Button quit = (Button) update.findViewById(R.id.btNo);
        assertEquals("Quit", quit.getText().toString());
        quit.performClick();
        assertTrue(main.isFinishing());

        // Once Wi-Fi is connected, a launch resets both counters to 0 and shows no new dialog,
        // which the identity check on the latest dialog proves.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        main.doActionFirstLaunch();
        assertEquals(0, PrefSave.getInt("App_Offline_Count", -1));
        assertEquals(0, PrefSave.getInt("App_ShowForce_Count", -1));
        // 4 = one launch from mainMenu plus three direct doActionFirstLaunch calls, so every
        // launch counts, online or not.
        assertEquals(4, PrefSave.getInt("App_Launch_Total", 0));
        assertTrue(update == ShadowDialog.getLatestDialog());
    }
}
