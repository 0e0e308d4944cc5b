/*
 * Behaves as MyBroadcastReceiver with a fixed title, so the safetyname extra is never read here.
 */
package com.alvatia.services;

import android.content.Context;
import android.content.Intent;

/**
 * Alerts the fuel dropped alarm that the push service schedules.
 */
public class FuelDropBroadcast extends MyBroadcastReceiver {

    @Override
    protected String alarmName(Context context, Intent intent) {
        return "Fuel Dropped Alarm";
    }
}
