/*
 * Receives push messages and, when the message has data entries and the user is logged in, stores
 * the body, shows it as a notification under the app name, and schedules a broadcast one second
 * later for fuel-fill, fuel-drop or safety-parking bodies, carrying a vehicle name parsed from the
 * body. The first block of onMessageReceived fills instance fields (body, payload, prefixes,
 * preferences) that the later block reads in the same call. A new registration token is saved
 * under "gcmToken" in the default preferences, which are also where the login flag is read.
 */
package com.alvatia.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.deeplimitlite.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.alvatia.notification.NotificationUtils;
import com.alvatia.utils.Constant;
import com.alvatia.utils.DaoHandler;
import com.alvatia.utils.UnCaughtException;
import com.alvatia.vamos.DBHelper;
import com.alvatia.vamos.NotificationListActivity;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "GCM";
    private NotificationUtils notificationUtils;
    Map<String, String> data;
    DBHelper dbhelper;
    String message;
    SharedPreferences sp,sharedPreferences;
    String safetymessage, parkingdata;
    /**
     * Compared, case ignored, against the first 15 characters of the body, so it matches only at
     * the start.
     */
    String safemsg = "SAFETY PARKING:";
    /**
     * In this declaration and the next, only the last name gets the literal; the other two start
     * null and are filled per message.
     */
    String fuelmsg,fuelfilldata,fuelfilledmsg = "Fuel Filled Alarm";
    String fueldropmsg,fueldroppeddata,fueldroppedmsg = "Fuel Dropped Alarm";

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Installs, on every message, a process-wide default handler bound to the application
        // context, replacing any earlier one.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(getApplicationContext()));

        // A message without data entries leaves the previous message's fields in place; the login
        // check below also requires data, so those stale values are not acted on.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            data = remoteMessage.getData();
            String title = data.get("title");
             message = data.get("body");
            sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            sharedPreferences = getApplicationContext().getSharedPreferences("loginPreference", MODE_PRIVATE);

            Log.d("messagedata", "" + data.get("body"));
            Log.d("notificationtitle", "" + data.get("title"));

            // The prefix lengths match the markers they are compared with: "SAFETY PARKING:" is 15
            // characters, "Fuel Filled Alarm" is 17 and "Fuel Dropped Alarm" is 18. A shorter body
            // is taken whole.
            parkingdata = message.substring(0, Math.min(15, message.length()));
             fuelfilldata = message.substring(0, Math.min(17, message.length()));
             fueldroppeddata = message.substring(0, Math.min(18, message.length()));
            Log.d("parkingdata", "" + parkingdata);
            Log.d("fueldatadata", "" + fuelfilldata);
            Log.d("fueldroppeddata", "" + fueldroppeddata);
        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

        }


        // Only a message with data entries has a body to store and show.
        boolean isLoggedIn = remoteMessage.getData().size() > 0 && sp.getBoolean("is_logged_in", false);
        Log.d("fcmisLoggedIn", "" + isLoggedIn);
        if (isLoggedIn) {

            try{
                // Stored before any parsing, so a body that later throws is still saved, though it
                // then gets no notification.
                new DaoHandler(getApplicationContext(), true).insertPushMsg(message);
                Log.d("fueldata1",""+fuelfilldata);
                Log.d("fueldata2",""+fuelfilledmsg);
                // Matches the marker anywhere in the body, and the three checks are independent,
                // so one body can schedule more than one broadcast.
                if(message.contains(fuelfilledmsg)){
                    fuelmsg=data.get("message");
                    Log.d("fuelfillmessage",""+fuelmsg);
                    // vehicle name is the last word of the message
                    String fuelname = message.substring(message.lastIndexOf(" ")+1);
                    Log.d("fuelvehicle",""+fuelname);
                    // For "Fuel Filled Alarm for TN01" the extra is "TN01"; a body with no space
                    // gives lastIndexOf -1, so the whole body is sent.
                    Intent myIntent = new Intent(getApplicationContext(), FuelFillBroadcast.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myIntent.putExtra("vehiclename",fuelname);

                    // PendingIntents are matched by target class as well as request code, so the
                    // fill, drop and parking alarms stay separate; a second alarm of the same kind
                    // replaces the first, and FLAG_UPDATE_CURRENT puts the newer vehicle name on
                    // it.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 234324243, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    // RTC_WAKEUP at now plus 1000 ms can wake the device; on recent Android
                    // versions set is inexact, so delivery may come later.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1 * 1000), pendingIntent);
                }
                if(message.contains(fueldroppedmsg)){
                    fueldropmsg=data.get("message");
                    Log.d("fueldropmessage",""+fueldropmsg);
                    String fuelname = message.substring(message.lastIndexOf(" ")+1);
                    Log.d("fueldroppedvehicle",""+fuelname);
                    Intent myIntent = new Intent(getApplicationContext(), FuelDropBroadcast.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myIntent.putExtra("vehiclename",fuelname);

                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 234324243, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1 * 1000), pendingIntent);
                }
                // parkingdata holds at most 15 characters, so this equals succeeds only when the
                // body opens with the marker.
                if(parkingdata.equalsIgnoreCase(safemsg)){

                    safetymessage=data.get("message");
                    Log.d("safetymessage",""+safetymessage);
                    // For "SAFETY PARKING: your vehicle AB12 is moved" this gives " AB12 is moved"
                    // and then " AB12 ", spaces kept; a body without "vehicle" throws here and is
                    // caught below.
                    String vehicle = message.split("vehicle")[1];
                    String vehicleno = vehicle.split("is")[0];
                    Intent myIntent = new Intent(getApplicationContext(), MyBroadcastReceiver.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myIntent.putExtra("vehiclename",vehicleno);
                    myIntent.putExtra("safetyname","safetyparking");

                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 234324243, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1 * 1000), pendingIntent);
                }

                            Intent notificationIntent = new Intent(getApplicationContext(), NotificationListActivity.class);
                            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            PendingIntent.getActivity(getApplicationContext(), 0,
                                    notificationIntent, PendingIntent.FLAG_ONE_SHOT);
                            // The title is always the app name, not the payload's "title" entry.
                            showNotificationMessage(getApplicationContext(), getApplicationContext().getResources().getString(R.string.app_name),
                                    message, notificationIntent);

                    }catch(Exception e){
                // Any exception, including a failed parse or alarm setup, ends handling of this
                // message after the store, so no notification is shown.
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);

        Log.d("firebasenew",""+token);
        // Logged only; the token passed in is the one that is saved.
        Log.d("firebasenew1",""+FirebaseInstanceId.getInstance().getToken());
        saveGcmToken(getApplicationContext(),token);

    }

    private void saveGcmToken(Context context, String registrationToken) {
        Log.d("gsmfirebase","savetoken");

        try {
            // Counted on every call, whether or not the token is stored.
            Constant.gcm_count = Constant.gcm_count + 1;
            if (registrationToken != null) {
                // Empty tokens and the "SERVICE_NOT_AVAILABLE" value, in any case, are not stored.
                if (registrationToken.length() > 0 && !registrationToken.equalsIgnoreCase("SERVICE_NOT_AVAILABLE")) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putString("gcmToken", registrationToken);
                    // commit writes synchronously, so the token is on disk before this method
                    // returns.
                    editor.commit();
                    if(Constant.is_logged_in){
                        Log.d("gsmfirebase","success");
                    }
                } else {
                    Log.d("gsmfirebase","failure");
                }
            } else {
                Log.d("gsmfirebase","failure1");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("exceptionhand",""+e);
        }
    }


    private void showNotificationMessage(Context context, String title, String message, Intent intent) {
        notificationUtils = new NotificationUtils(context);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, intent);
    }
}
