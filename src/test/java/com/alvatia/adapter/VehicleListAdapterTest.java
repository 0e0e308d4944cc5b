/*
 * Robolectric test of the vehicle list rows, plus static helpers that RowAdaptersTest also uses.
 * rows lays a ListView out and collects its children, text reads a TextView, and centreColour and
 * assertResourceUntinted sample icon colours. The test feeds two vehicles in reverse name order
 * and checks each row's texts, colours, visibility and icon tint. It then checks that building
 * another row keeps the adapter's DBHelper.
 */
package com.alvatia.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatia.model.VehicleData;
import com.alvatia.vamos.Const;
import com.alvatia.vamos.DBHelper;
import com.deeplimitlite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * NATIVE graphics make drawing into a Bitmap produce real pixels, which centreColour relies on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VehicleListAdapterTest {

    /** Lays the list out as a screen would and returns its rows. */
    public static List<View> rows(ListView list) {
        // A ListView makes child rows only during layout, and only as many as fit in 1920 pixels,
        // so a long list returns just its visible rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    public static ListView showInList(Activity activity, android.widget.ListAdapter adapter) {
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        return list;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The colour at the centre of the drawable, where every placeholder icon has its shape. */
    public static int centreColour(Drawable drawable) {
        // setBounds to the same 48 by 48 size makes the drawable fill the bitmap, and (24, 24) is
        // its centre.
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 48, 48);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(24, 24);
    }

    /** Tinting an icon leaves the drawables later taken from the same resource untinted. */
    public static void assertResourceUntinted(Context context, int resId) {
        // decodeResource reads the image again without the drawable state shared by getDrawable.
        // The expected value is therefore the image's own colour, and a tint left in that shared
        // state would change getDrawable's centre and fail the check.
        Bitmap own = BitmapFactory.decodeResource(context.getResources(), resId);
        assertEquals(own.getPixel(own.getWidth() / 2, own.getHeight() / 2), centreColour(context.getDrawable(resId)));
    }

    private static VehicleData vehicle(String name, String status, String position, String type) {
        VehicleData vehicle = new VehicleData();
        vehicle.setShortName(name);
        vehicle.setStatus(status);
        vehicle.setPosition(position);
        vehicle.setVehicleType(type);
        // Every vehicle gets the same date, so the expected name suffix is built with
        // Const.getTripTimefromserver on this value.
        vehicle.setDate(1700000000000L);
        vehicle.setAddress("12 Anna Salai, Chennai");
        return vehicle;
    }

    @Test
    public void rowsShowEachVehicleSortedByName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VehicleData parked = vehicle("TN02", "ON", "P", "Car");
        // 125 minutes in milliseconds, which Const.getVehicleTime renders as "2 hrs 5 mins".
        parked.setParkedTime((2 * 60 + 5) * 60000L);
        parked.setVehicleBusy(" Yes ");
        parked.setFuelLitre(12.5);
        parked.setDistanceCovered(1.0);
        // TN01 is added after TN02 yet must be the first row, which checks the ordering by name.
        VehicleData moving = vehicle("TN01", "OFF", "M", "Truck");
        moving.setMovingTime(5 * 60000L);
        moving.setIgnitionStatus("OFF");
        moving.setVehicleBusy("no");
        moving.setSpeed(40);
        moving.setDistanceCovered(12.5);
        List<VehicleData> vehicles = new ArrayList<VehicleData>();
        vehicles.add(parked);
        vehicles.add(moving);

        VehicleListAdapter adapter = new VehicleListAdapter(activity, vehicles);
        ListView list = showInList(activity, adapter);
        List<View> rows = rows(list);

        View first = rows.get(0);
        // The name must carry the formatted date in brackets after the short name.
        assertEquals("TN01 (" + Const.getTripTimefromserver("1700000000000") + ")", text(first, R.id.id_vehicle_name));
        assertEquals(activity.getColor(R.color.red), ((TextView) first.findViewById(R.id.id_vehicle_name)).getCurrentTextColor());
        assertEquals("12 Anna Salai, Chennai", text(first, R.id.id_lastseen_vehicle));
        // Five minutes has no hour part, so only "5 mins" follows the position word.
        assertEquals("Moving 5 mins", text(first, R.id.id_vehicle_position_timimg));
        assertEquals(View.GONE, first.findViewById(R.id.id_vehicle_ac_status).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.id_vehicle_fuel_level).getVisibility());
        assertEquals("40 Km/hr", text(first, R.id.vehilcle_speed_value));
        // Two decimals are shown; the unit is "Kms" for 12.5 here but "Km" for 1.0 in the second
        // row.
        assertEquals("12.50 Kms", text(first, R.id.vehilcle_distance_value));
        // A moving vehicle whose ignition is off is grey.
        assertEquals(activity.getColor(R.color.grey),
                centreColour(((ImageView) first.findViewById(R.id.id_vehicle_icon)).getDrawable()));

        View second = rows.get(1);
        // Only the prefix is checked, because the date part was already compared in full for the
        // first row.
        assertTrue(text(second, R.id.id_vehicle_name).startsWith("TN02 ("));
        assertEquals(activity.getColor(R.color.black), ((TextView) second.findViewById(R.id.id_vehicle_name)).getCurrentTextColor());
        assertEquals("Parked 2 hrs 5 mins", text(second, R.id.id_vehicle_position_timimg));
        assertEquals("A/C Status : ON", text(second, R.id.id_vehicle_ac_status));
        assertEquals(View.VISIBLE, second.findViewById(R.id.id_vehicle_ac_status).getVisibility());
        assertEquals("Fuel Level : 12.5 ltr", text(second, R.id.id_vehicle_fuel_level));
        assertEquals("1.00 Km", text(second, R.id.vehilcle_distance_value));
        assertEquals(activity.getColor(R.color.black),
                centreColour(((ImageView) second.findViewById(R.id.id_vehicle_icon)).getDrawable()));
        // Checks that car_east still decodes to its own colour after the rows have been drawn.
        assertResourceUntinted(activity, R.drawable.car_east);

        // Each row opens the database through the one helper.
        DBHelper helper = adapter.dbhelper;
        // Builds a new row with no view to reuse; the adapter must not replace its helper while
        // doing so.
        adapter.getView(0, null, list);
        assertSame(helper, adapter.dbhelper);
    }
}
