package jaltadex.magic.facemakeover.camera.selfieeditor;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

/**
 * Called when a push notification arrives; the notification itself shows it, so nothing more
 * is done here.
 */
public class MyNotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {
    /**
     * The body stays empty, but the interface requires the method to exist.
     */
    @Override
    public void notificationReceived(OSNotification notification) {
    }
}
