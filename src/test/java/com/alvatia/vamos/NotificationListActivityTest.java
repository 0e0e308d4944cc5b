/*
 * Starts the app's launch activity after clearing Constant.mNotificationFilterList and storing two
 * push messages. It then checks the rows of the notification list, the delete button and the
 * filter dialog. The static lists Constant.mPushDataListAdapter and mNotificationFilterList are
 * shared with the activity, so setUp clears the filter list and the tests compare results against
 * the adapter list. The row helpers lay the list out at 1080 by 1920 before reading a child,
 * because a ListView creates child views only during layout.
 */
package com.alvatia.vamos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatia.model.PushNotificationDto;
import com.alvatia.utils.Constant;
import com.alvatia.utils.DaoHandler;
import com.deeplimitlite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationListActivityTest {

    private NotificationListActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // The static list outlives each test, so ticks left by the filter test would otherwise
        // filter the next one.
        Constant.mNotificationFilterList.clear();
        Context context = RuntimeEnvironment.getApplication();
        DaoHandler dao = new DaoHandler(context, true);
        dao.insertPushMsg("Vehicle TN01 went Offline 2 Online. GeoCode:12 MG Road, Chennai");
        dao.insertPushMsg("Ignition On TN02");
        // Started as the launcher starts it: from the package manager's launch intent.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The cast checks that the package's launch activity is NotificationListActivity.
        activity = (NotificationListActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        list = activity.findViewById(R.id.notification_list);
    }

    private View row(int position) {
        return row(list, position);
    }

    private static View row(ListView list, int position) {
        // Exact measure and layout sizes make the list build its visible rows; getChildAt is then
        // relative to the first visible row, which is row 0 here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(View row) {
        // The shadow gives the resource id the row's icon was created from.
        return shadowOf(((ImageView) row.findViewById(R.id.noti_type_image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsStoredMessagesNewestFirstWithGeoCodeTimeAndIcon() {
        // The activity sets the static screen size when it starts.
        assertTrue(Constant.ScreenWidth > 0 && Constant.ScreenHeight > 0);
        assertEquals(2, list.getCount());

        View newest = row(0);
        // TN02 was stored last and is shown first; a message with no full stop gets " ." added,
        // and with no GeoCode its second line is hidden.
        assertEquals("Ignition On TN02 .", text(newest, R.id.push_txt2));
        assertEquals(View.GONE, newest.findViewById(R.id.push_txt3).getVisibility());
        assertEquals(R.drawable.ignition_on, icon(newest));

        View online = row(1);
        // Text up to "GeoCode:" goes on the first line, and the rest, from "GeoCode:" on, goes on
        // the second.
        assertEquals("Vehicle TN01 went Offline 2 Online.", text(online, R.id.push_txt2));
        assertEquals("GeoCode:12 MG Road, Chennai", text(online, R.id.push_txt3).trim());
        // The stored time is shown as yyyy-MM-dd HH:mm:ss digits.
        assertTrue(text(online, R.id.noti_time_txt).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(R.drawable.online, icon(online));
    }

    /** A recycled row takes no icon from its earlier message when no phrase matches. */
    @Test
    public void rowBoldsTheFirstSentenceShowsAnEmptyGeoCodeAndResetsARecycledIcon() {
        DaoHandler dao = new DaoHandler(activity, true);
        dao.insertPushMsg("Vehicle TN03 went over speed. Speed 80 km/hr. GeoCode:");
        dao.insertPushMsg("Fuel Filled Alarm TN04");
        // loadMessages reads the database again, newest first, so index 0 is the Fuel Filled
        // message and index 1 the over-speed one.
        activity.loadMessages();
        ListAdapter adapter = list.getAdapter();

        // A null convertView makes the adapter build a new row.
        View overSpeed = adapter.getView(1, null, list);
        Spanned name = (Spanned) ((TextView) overSpeed.findViewById(R.id.push_txt2)).getText();
        assertEquals("Vehicle TN03 went over speed. Speed 80 km/hr.", name.toString());
        StyleSpan[] bold = name.getSpans(0, name.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        // One bold span ends before the first period, covering only "Vehicle TN03 went over
        // speed".
        assertEquals("Vehicle TN03 went over speed".length(), name.getSpanEnd(bold[0]));
        // An empty GeoCode still shows its label instead of hiding the line.
        assertEquals("GeoCode:", text(overSpeed, R.id.push_txt3).trim());
        assertEquals(R.drawable.overspeed, icon(overSpeed));

        // The over-speed row is reused for the Fuel Filled message; no phrase matches it, so the
        // earlier icon must be cleared.
        View recycled = adapter.getView(0, overSpeed, list);
        assertNull(((ImageView) recycled.findViewById(R.id.noti_type_image)).getDrawable());
    }

    @Test
    public void deleteRemovesTickedRowsAlsoFromTheDatabase() {
        // Ticks the newest row, TN02, before pressing delete.
        row(0).findViewById(R.id.ad_adap_checkbox).performClick();
        activity.findViewById(R.id.notification_delete_btn).performClick();

        assertEquals(1, list.getCount());
        List<PushNotificationDto> stored = new DaoHandler(activity, false).getPushMsgs();
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).getMsgContent().startsWith("Vehicle TN01"));
        // The shared adapter list must agree with the database after the delete.
        assertEquals(stored.get(0).getMsgContent(), Constant.mPushDataListAdapter.get(0).getMsgContent());
    }

    @Test
    public void filterShowsOnlyMessagesOfTheTickedTypes() {
        activity.findViewById(R.id.notification_filter_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The filter dialog's custom view holds the type list as its first child.
        ListView types = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        View ignitionOn = row(types, 1);
        assertEquals("Ignition On", text(ignitionOn, R.id.adap_noti_filter_txtview));
        ignitionOn.findViewById(R.id.adap_noti_filter_checkBox).performClick();
        // Ticking the box updates the shared filter list entry directly.
        assertTrue(Constant.mNotificationFilterList.get(1).isSelected());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs work posted by the OK button before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, list.getCount());
        // Only the Ignition On message is left in the shared adapter list.
        assertEquals("Ignition On TN02", Constant.mPushDataListAdapter.get(0).getMsgContent());
    }
}
