/*
 * On create, it records the screen size in Constant, fills the shared filter list once and opens a
 * writable DaoHandler. It then binds a list adapter to Constant.mPushDataListAdapter. Messages
 * flow from the database into Constant.mPushDataList, and applyFilter copies the matching ones
 * into the shown list and notifies the adapter. Delete removes ticked rows from the database and
 * reloads, and the dialog's OK re-runs the filter. The static lists outlive the activity, so a new
 * instance keeps the earlier ticks.
 */
package com.alvatia.vamos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;

import com.alvatia.adapter.NotificationFilterAdapter;
import com.alvatia.adapter.NotificationListAdapter;
import com.alvatia.model.NotificationFilterDto;
import com.alvatia.model.PushNotificationDto;
import com.alvatia.utils.Constant;
import com.alvatia.utils.DaoHandler;
import com.deeplimitlite.R;

/**
 * The app's start and the screen a notification opens: the stored push messages, newest first,
 * with Delete for the ticked rows and Filter by alert type.
 */
public class NotificationListActivity extends Activity {

    DaoHandler daoHandler;
    NotificationListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_list_layout);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Stored before any row is built, so that rows laid out later can size themselves from
        // these values.
        Constant.ScreenWidth = displayMetrics.widthPixels;
        Constant.ScreenHeight = displayMetrics.heightPixels;

        // The static list survives the activity, so filling it only when empty avoids duplicate
        // types and keeps earlier ticks.
        if (Constant.mNotificationFilterList.isEmpty()) {
            for (String alertType : getResources().getStringArray(R.array.notification_filter_types)) {
                NotificationFilterDto filterDto = new NotificationFilterDto();
                filterDto.setFilterName(alertType);
                Constant.mNotificationFilterList.add(filterDto);
            }
        }

        // The application context keeps the database handle from holding on to this activity.
        daoHandler = new DaoHandler(getApplicationContext(), true);
        adapter = new NotificationListAdapter(this, Constant.mPushDataListAdapter);
        ((ListView) findViewById(R.id.notification_list)).setAdapter(adapter);
        // Must follow the adapter's creation, because applyFilter notifies it.
        loadMessages();

        findViewById(R.id.notification_delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the rows currently shown are checked. The list itself does not change until
                // loadMessages, so deleting inside the loop is fine.
                for (PushNotificationDto pushDto : Constant.mPushDataListAdapter) {
                    if (pushDto.isAlreadySelected()) {
                        daoHandler.deletePushMsg(pushDto.getId());
                    }
                }
                // Reloading builds new, unticked objects and drops the deleted rows from view.
                loadMessages();
            }
        });
        findViewById(R.id.notification_filter_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });
    }

    void loadMessages() {
        // Replaces the full list each time, and the filter then picks which rows to show.
        Constant.mPushDataList = daoHandler.getPushMsgs();
        applyFilter();
    }

    /**
     * Shows the messages whose text holds a ticked alert type, ignoring case; all of them when
     * none is ticked.
     */
    void applyFilter() {
        // Cleared and refilled in place rather than replaced, so it stays the same list object
        // that the adapter was given.
        Constant.mPushDataListAdapter.clear();
        for (PushNotificationDto pushDto : Constant.mPushDataList) {
            boolean anyTicked = false, matches = false;
            for (NotificationFilterDto filterDto : Constant.mNotificationFilterList) {
                if (filterDto.isSelected()) {
                    anyTicked = true;
                    // One ticked type is enough: with "fuel" and "speed" ticked, a message "Fuel
                    // Dropped Alarm TN01" is kept.
                    matches |= pushDto.getMsgContent().toLowerCase().contains(filterDto.getFilterName().toLowerCase());
                }
            }
            // No tick at all means no filtering, so every message is kept.
            if (!anyTicked || matches) {
                Constant.mPushDataListAdapter.add(pushDto);
            }
        }
        // Runs on every path, including an empty result, so the list view empties too.
        adapter.notifyDataSetChanged();
    }

    void showFilterDialog() {
        ListView filterList = new ListView(this);
        // The dialog's adapter gets the same shared filter list that applyFilter reads.
        filterList.setAdapter(new NotificationFilterAdapter(this, Constant.mNotificationFilterList));
        new AlertDialog.Builder(this)
                .setTitle("Filter")
                .setView(filterList)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rows are filtered again only when OK is pressed.
                        applyFilter();
                    }
                })
                .show();
    }
}
