/*
 * Static wrappers around the Android notification classes that share one channel id, so the
 * channel and every builder made here point at the same place. The channel is created at low
 * importance with a fixed description, and builders can be switched to colorized.
 */
package app.feed2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public abstract class NotificationHelper {

    public static NotificationChannel createChannel() {
        // IMPORTANCE_LOW lets notifications on this channel appear without sound.
        return new NotificationChannel("lastwave_playback", "Music playback", NotificationManager.IMPORTANCE_LOW);
    }

    public static void setDescription(NotificationChannel notificationChannel) {
        notificationChannel.setDescription("Native LastWave playback controls");
    }

    public static Notification.Builder createBuilder(Context context) {
        // Keep this id identical to the one in createChannel; otherwise notifications built here
        // target a channel that was never created, and the system won't show them.
        return new Notification.Builder(context, "lastwave_playback");
    }

    public static void setColorized(Notification.Builder builder) {
        builder.setColorized(true);
    }
}
