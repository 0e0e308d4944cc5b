/*
 * Opens one SQLiteDatabase through a new DBHelper in the constructor, then inserts, lists and
 * deletes rows of the push table on it. Each message is stamped with the device's local time as
 * text when inserted, and rows come back as PushNotificationDto objects.
 */
package com.alvatia.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvatia.model.PushNotificationDto;
import com.alvatia.vamos.DBHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The stored push messages, kept in DBHelper's database with their time of arrival.
 */
public class DaoHandler {

    private final SQLiteDatabase db;

    public DaoHandler(Context context, boolean writable) {
        DBHelper helper = new DBHelper(context);
        // Opening the database also runs DBHelper.onCreate when the file has no schema yet.
        db = writable ? helper.getWritableDatabase() : helper.getReadableDatabase();
    }

    public void insertPushMsg(String message) {
        ContentValues values = new ContentValues();
        values.put("msg", message);
        // A 24-hour clock with zero-padded fields, so text order matches time order; the English
        // locale keeps the digits ASCII.
        values.put("time_stamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
        db.insert(DBHelper.TABLE_PUSH, null, values);
    }

    /**
     * All stored messages, newest first.
     */
    public List<PushNotificationDto> getPushMsgs() {
        List<PushNotificationDto> list = new ArrayList<PushNotificationDto>();
        Cursor c = db.query(DBHelper.TABLE_PUSH, new String[]{"id", "msg", "time_stamp"},
                null, null, null, null, "id DESC");
        try {
            while (c.moveToNext()) {
                PushNotificationDto dto = new PushNotificationDto();
                dto.setId(c.getString(0));
                dto.setMsgContent(c.getString(1));
                dto.setTimeStamp(c.getString(2));
                list.add(dto);
            }
        } finally {
            // Closed even when a read throws; an empty table gives an empty list, never null.
            c.close();
        }
        return list;
    }

    public void deletePushMsg(String id) {
        // The id is bound as an argument rather than spliced into the SQL; an id with no row
        // deletes nothing.
        db.delete(DBHelper.TABLE_PUSH, "id = ?", new String[]{id});
    }
}
