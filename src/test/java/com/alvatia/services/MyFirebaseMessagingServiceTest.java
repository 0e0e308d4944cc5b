/*
 * Drives MyFirebaseMessagingService under Robolectric by handing it RemoteMessage bundles. It then
 * checks what the service leaves behind: push messages stored through DaoHandler, notifications in
 * the shadow NotificationManager, alarms in the shadow AlarmManager, and the token in default
 * shared preferences. setUp must initialise FirebaseApp before it builds the service. Each receive
 * call first writes the "is_logged_in" preference, so the service always sees the login state set
 * by the latest receive. assertAlarmAlerts reads the next scheduled alarm, fires its
 * PendingIntent, and idles the main looper so the broadcast runs before the alert is searched for.
 */
package com.alvatia.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.alvatia.utils.DaoHandler;
import com.alvatia.vamos.NotificationListActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private Context context;
    /**
     * A fresh service for each test, built through Robolectric's service controller so that
     * onCreate has already run.
     */
    private MyFirebaseMessagingService service;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The host's part: Firebase's init provider, which Robolectric does not run.
        FirebaseApp.clearInstancesForTest();
        // initializeApp registers the default app, so clearing the instances first keeps a later
        // test in the same JVM from meeting one that is already registered.
        FirebaseApp.initializeApp(context);
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    private void receive(String body, boolean loggedIn) {
        // commit writes synchronously, so the service reads the new login flag when
        // onMessageReceived runs on the next lines.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("is_logged_in", loggedIn).commit();
        Bundle data = new Bundle();
        // The data title "Alert" never reaches the shown notification; the tests expect "Fleet
        // Tracker" as its title, and only the body is stored and shown.
        data.putString("title", "Alert");
        data.putString("body", body);
        service.onMessageReceived(new RemoteMessage(data));
    }

    /** A message with a notification payload and no data entries. */
    private void receiveNotificationOnly() {
        Bundle notification = new Bundle();
        notification.putString("gcm.n.e", "1");
        notification.putString("gcm.n.body", "Ignition Off TN09");
        service.onMessageReceived(new RemoteMessage(notification));
    }

    private List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Counts in the tests are taken against everything posted so far in the current test, so
        // earlier messages add to them.
        return shadowOf(manager).getAllNotifications();
    }

    private static String title(Notification notification) {
        return notification.extras.getString(Notification.EXTRA_TITLE);
    }

    private static String text(Notification notification) {
        // EXTRA_TEXT is read as a CharSequence and turned into a String, so a notification without
        // text would throw here instead of comparing unequal.
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void loggedInMessageIsStoredAndShownOpeningTheNotificationScreen() {
        receive("Ignition On TN01", true);

        // Only one message has been stored at this point, so index 0 is the one just received.
        assertEquals("Ignition On TN01", new DaoHandler(context, false).getPushMsgs().get(0).getMsgContent());
        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        assertEquals("Fleet Tracker", title(shown.get(0)));
        assertEquals("Ignition On TN01", text(shown.get(0)));
        // The saved intent behind contentIntent tells which activity a tap on the notification
        // starts.
        Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(NotificationListActivity.class.getName(), opens.getComponent().getClassName());

        // A later message without data stores and shows nothing, not the last one again.
        receiveNotificationOnly();
        // Both counts stay at one: the notification-only message adds no row and posts nothing.
        assertEquals(1, new DaoHandler(context, false).getPushMsgs().size());
        assertEquals(1, notifications().size());
    }

    @Test
    public void messageWithoutDataOrWhileLoggedOutIsNeitherStoredNorShown() {
        // Login is set true first, so the notification-only message is refused for lacking data
        // alone; receive then sets it false for the data message.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_logged_in", true).commit();
        receiveNotificationOnly();
        receive("Ignition On TN01", false);

        assertTrue(new DaoHandler(context, false).getPushMsgs().isEmpty());
        assertTrue(notifications().isEmpty());
    }

    /**
     * Receives the message, checks the alarm it schedules, then fires the alarm and checks the
     * alert it posts: titled with the alarm's name, the vehicle as text, opening the list.
     */
    private void assertAlarmAlerts(String body, Class<?> receiver, String scheduledVehicle, String alarmName)
            throws Exception {
        // Taken before receiving because each test calls this helper twice, and the first call's
        // notifications are still posted.
        int before = notifications().size();
        receive(body, true);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm is expected about one second ahead: with now at 10000 ms, a trigger of 11000
        // passes, and anything from 6001 to 15999 is tolerated for slow runs.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - (System.currentTimeMillis() + 1000)) < 5000);
        PendingIntent operation = alarm.operation;
        Intent scheduled = shadowOf(operation).getSavedIntent();
        assertEquals(receiver.getName(), scheduled.getComponent().getClassName());
        // The extra holds the vehicle exactly as cut from the message, surrounding spaces included
        // for safety parking.
        assertEquals(scheduledVehicle, scheduled.getStringExtra("vehiclename"));

        // send delivers the broadcast, and idling the main looper runs the receiver so its alert
        // is posted before the count below.
        operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = notifications();
        // The message's own notification, then the alarm's alert.
        assertEquals(before + 2, shown.size());
        Notification alert = null;
        for (Notification notification : shown) {
            // The alert text is compared with the trimmed vehicle, because the shown text loses
            // the spaces the extra keeps; the last matching notification wins.
            if (alarmName.equals(title(notification)) && scheduledVehicle.trim().equals(text(notification))) {
                alert = notification;
            }
        }
        assertNotNull("no alert naming " + scheduledVehicle, alert);
        Intent opens = shadowOf(alert.contentIntent).getSavedIntent();
        assertEquals(NotificationListActivity.class.getName(), opens.getComponent().getClassName());
    }

    /** A second alarm of the same kind carries and names its own vehicle, not the first one's. */
    @Test
    public void fuelFilledAlarmAlertsForTheLastWord() throws Exception {
        // The vehicle is the message's last word: "...filled in TN01" gives "TN01".
        assertAlarmAlerts("Fuel Filled Alarm: 20 ltr filled in TN01", FuelFillBroadcast.class, "TN01", "Fuel Filled Alarm");
        assertAlarmAlerts("Fuel Filled Alarm: 10 ltr filled in KL09C3", FuelFillBroadcast.class, "KL09C3", "Fuel Filled Alarm");
    }

    @Test
    public void fuelDroppedAlarmAlertsForTheLastWord() throws Exception {
        assertAlarmAlerts("Fuel Dropped Alarm: 15 ltr dropped in TN02", FuelDropBroadcast.class, "TN02", "Fuel Dropped Alarm");
        assertAlarmAlerts("Fuel Dropped Alarm: 5 ltr dropped in KL10D4", FuelDropBroadcast.class, "KL10D4", "Fuel Dropped Alarm");
    }

    @Test
    public void safetyParkingAlertsForTheVehicleBetweenVehicleAndIs() throws Exception {
        // The vehicle is everything between "vehicle" and "is", spaces kept, so a multi-word plate
        // such as " KL08 B 2 " survives whole.
        assertAlarmAlerts("SAFETY PARKING: your vehicle TN01 is parked at Adyar", MyBroadcastReceiver.class, " TN01 ",
                "Safety Parking");
        assertAlarmAlerts("SAFETY PARKING: your vehicle KL08 B 2 is moved from its parked place", MyBroadcastReceiver.class,
                " KL08 B 2 ", "Safety Parking");
    }

    @Test
    public void newTokenIsSavedUnlessUnavailableOrEmpty() {
        // Neither value is saved, so getString falls back to its null default.
        service.onNewToken("SERVICE_NOT_AVAILABLE");
        service.onNewToken("");
        assertNull(PreferenceManager.getDefaultSharedPreferences(context).getString("gcmToken", null));

        service.onNewToken("token-1");
        assertEquals("token-1", PreferenceManager.getDefaultSharedPreferences(context).getString("gcmToken", null));
    }
}
