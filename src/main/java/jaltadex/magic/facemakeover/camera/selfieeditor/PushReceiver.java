/*
 * Posts a notification that opens AppMain when tapped and removes itself once tapped. On Android O
 * and later, builders must name a channel, so it first registers the "push" channel. Earlier
 * versions use the builder without a channel.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * The push alarm (see AppMain.cancelPushAlarm): posts a notification that opens the app.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel("push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "push");
        } else {
            builder = new Notification.Builder(context);
        }
        Intent open = new Intent(context, AppMain.class);
        // FLAG_IMMUTABLE exists only from API 23 (M), so older versions pass no flags.
        PendingIntent pi = PendingIntent.getActivity(context, 0, open,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        builder.setSmallIcon(R.drawable.app_icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentIntent(pi)
                .setAutoCancel(true);
        // The fixed id 12345 makes each alarm replace the previous notification instead of adding
        // another.
        nm.notify(12345, builder.build());
    }
}
