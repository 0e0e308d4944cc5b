/*
 * Each received broadcast becomes a separate notification through NotificationUtils. Its tap
 * starts NotificationListActivity in a fresh task, and subclasses change only the title by
 * overriding alarmName.
 */
package com.alvatia.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvatia.notification.NotificationUtils;
import com.alvatia.vamos.NotificationListActivity;
import com.deeplimitlite.R;

/**
 * Receives the alarm that the push service schedules and alerts the user: the alarm's name as
 * title, the vehicle ("vehiclename") as text, opening the notification screen. The fuel
 * receivers differ only in the alarm's name.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String vehicle = intent.getStringExtra("vehiclename");
        Intent open = new Intent(context, NotificationListActivity.class);
        // NEW_TASK is required to start an activity from a receiver's context, and CLEAR_TASK
        // drops any earlier back stack so the list opens alone.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // A missing vehicle extra becomes empty text and a present one is trimmed, so " TN01 "
        // shows as "TN01".
        new NotificationUtils(context).showNotificationMessage(alarmName(context, intent),
                vehicle == null ? "" : vehicle.trim(), open);
    }

    /**
     * Calling equals on the literal keeps a missing extra from throwing; only an exact
     * "safetyparking" gives "Safety Parking", and anything else gives the app name.
     */
    protected String alarmName(Context context, Intent intent) {
        return "safetyparking".equals(intent.getStringExtra("safetyname"))
                ? "Safety Parking" : context.getString(R.string.app_name);
    }
}
