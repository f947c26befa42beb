/*
 * Wraps a Context so that each construction creates the high-importance notification channel whose
 * CHANNEL_ID the messaging service passes to its builders. It also caches the system
 * NotificationManager.
 */
package com.welmeria.tougoaonline.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

public class NotificationChannelHelper extends ContextWrapper {

    public static final String CHANNEL_ID = "com.welmeria.goaonline.fcm.NOTIFICATION";
    private static final String CHANNEL_NAME = "NOTIFICATION CHANNEL";

    private NotificationManager notificationManager;

    public NotificationChannelHelper(Context base) {
        super(base);
        createChannel();
    }

    public void createChannel(){

        // Channels exist only from Android 8.0 (API 26); older versions skip this step and ignore
        // the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

            NotificationChannel notificationChannel=new NotificationChannel(
                    CHANNEL_ID,
                    CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH);
            // Private visibility hides the notification's content on a secure lock screen.
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            getNotificationManager().createNotificationChannel(notificationChannel);

        }
    }

    protected NotificationManager getNotificationManager(){

        // The manager is looked up once and reused on later calls.
        if(notificationManager==null)
            notificationManager=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        return notificationManager;

    }
}
