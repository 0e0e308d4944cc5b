/*
 * Static settings and formatters shared by the rows. Every formatter takes epoch or elapsed
 * milliseconds as decimal text and throws NumberFormatException for text that is not a long, null
 * included.
 */
package com.alvatia.vamos;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Server settings and the time texts that the rows show.
 */
public class Const {

    /**
     * Base address of the tracking server. Set it to the server of the deployment.
     */
    public static String API_URL = "http://localhost:8080/";

    /**
     * Base address of the map tiles; osmdroid appends zoom/x/y.png.
     */
    public static String OSM_URL = "https://tile.openstreetmap.org/";

    /**
     * Date and time of a trip point, from milliseconds given as text.
     */
    public static String getTripTimefromserver(String millis) {
        // A 12-hour clock with AM/PM and an English month abbreviation.
        return formatMillis(millis, "dd MMM yyyy hh:mm a");
    }

    /**
     * Date and time of a report row, from milliseconds given as text.
     */
    public static String getReportTimefromserver(String millis) {
        return formatMillis(millis, "dd-MM-yyyy hh:mm:ss a");
    }

    /**
     * Elapsed milliseconds given as text as a short duration, such as "2 hrs 5 mins" or
     * "1 day 3 hrs 0 mins". Minutes are always shown.
     */
    public static String getVehicleTime(String millis) {
        // Integer division truncates: 7500000 ms is 125 minutes, so days 0, hours 2 and 5 left
        // gives "2 hrs 5 mins". 90000000 ms is 1500 minutes, giving "1 day 1 hr 0 mins", and 59999
        // ms gives "0 mins".
        long minutes = Long.parseLong(millis) / 60000;
        long days = minutes / (24 * 60);
        long hours = minutes / 60 % 24;
        String text = "";
        if (days > 0) {
            text = unit(days, "day") + " ";
        }
        // Hours are shown whenever there are days, even when zero, so exactly one day reads "1 day
        // 0 hrs 0 mins".
        if (days > 0 || hours > 0) {
            text = text + unit(hours, "hr") + " ";
        }
        return text + unit(minutes % 60, "min");
    }

    private static String unit(long count, String name) {
        // Only a count of exactly 1 is singular, so 0 reads "0 mins".
        return count + " " + name + (count == 1 ? "" : "s");
    }

    private static String formatMillis(String millis, String pattern) {
        // A new SimpleDateFormat on each call, so no instance is shared between threads; the
        // device's default time zone applies.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(Long.parseLong(millis)));
    }
}
