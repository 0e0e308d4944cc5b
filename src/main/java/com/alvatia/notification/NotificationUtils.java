/*
 * Builds and posts a high-importance notification on one channel, with a tap that opens the given
 * intent's activity and removes the notification. The static Constant.gcm_count serves as both the
 * PendingIntent request code and the notification id, and is then advanced. Each call therefore
 * adds a new notification instead of replacing the previous one.
 */
package com.alvatia.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.alvatia.utils.Constant;
import com.deeplimitlite.R;

/**
 * Posts the app's notifications, each under its own id (Constant.gcm_count).
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "alerts";

    private final Context mContext;

    public NotificationUtils(Context context) {
        mContext = context;
    }

    /**
     * Posts a notification with the title and message that opens the intent's activity when tapped.
     */
    public void showNotificationMessage(String title, String message, Intent intent) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0 (API 26). Creating a channel whose id already
        // exists adds no second one, so repeating it on every call still leaves a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        // A distinct request code per notification keeps each PendingIntent separate; with a
        // shared code, FLAG_UPDATE_CURRENT would overwrite the extras of the earlier one.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, Constant.gcm_count, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // BigTextStyle lets a long message expand beyond the single collapsed line, and
        // setAutoCancel dismisses the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.alarm)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(Constant.gcm_count, builder.build());
        // Advanced only after notify, so the id and the request code used above are the same
        // number.
        Constant.gcm_count++;
    }
}
