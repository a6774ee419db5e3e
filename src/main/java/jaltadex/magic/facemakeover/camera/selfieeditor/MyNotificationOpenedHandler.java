/*
 * Starts AppMain when a push notification is tapped. The application context is not an Activity,
 * so the NEW_TASK flag is required. CLEAR_TOP removes any screens above an existing AppMain.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.content.Context;
import android.content.Intent;

import com.example.opencvtest.MyApplication;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

/**
 * Opens the app when the user taps a push notification.
 */
public class MyNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        Context context = MyApplication.getContext();
        Intent intent = new Intent(context, AppMain.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
