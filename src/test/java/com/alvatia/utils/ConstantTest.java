/*
 * Checks Constant's drawing helpers in Robolectric's native graphics mode, so bitmaps hold real
 * pixels and real sizes. iconFor seeds an ImageView with the online image, so a call that changes
 * nothing can be told apart from one that sets an icon. Tint colours are read from the middle
 * pixel through VehicleListAdapterTest.centreColour. The tile source is reached through the
 * overlay's private provider field.
 */
package com.alvatia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatia.adapter.VehicleListAdapterTest;
import com.alvatia.vamos.Const;
import com.deeplimitlite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.tileprovider.MapTileProviderBase;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.util.MapTileIndex;
import org.osmdroid.views.overlay.TilesOverlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConstantTest {

    private static int iconFor(String type, String direction) {
        ImageView icon = new ImageView(RuntimeEnvironment.getApplication());
        icon.setImageResource(R.drawable.online);
        // vehicle_direction_in_map returns the view, and the shadow reports the resource id its
        // drawable was made from.
        return shadowOf(Constant.vehicle_direction_in_map(type, direction, icon).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void mapIconFollowsTypeAndCompassCode() {
        assertEquals(R.drawable.bus_north, iconFor("Bus", "N"));
        assertEquals(R.drawable.car_sw, iconFor("Car", "SW"));
        assertEquals(R.drawable.cycle_ne, iconFor("Cycle", "NE"));
        // Both the literal "null" direction and a "HeavyVehicle" type give truck_east.
        assertEquals(R.drawable.truck_east, iconFor("Truck", "null"));
        assertEquals(R.drawable.truck_east, iconFor("HeavyVehicle", "W"));
        assertEquals(R.drawable.jcb_icon, iconFor("JCB", "S"));
        // The lower-case "bike" type is matched too.
        assertEquals(R.drawable.vehicle_bike, iconFor("bike", "N"));
        assertEquals(R.drawable.ambulance, iconFor("Ambulance", "SE"));
        // Nothing matches: the view keeps its image.
        assertEquals(R.drawable.online, iconFor("Boat", "N"));
        assertEquals(R.drawable.online, iconFor("Car", "X"));
    }

    @Test
    public void statusTintsTheVehicleImage() {
        Context context = RuntimeEnvironment.getApplication();
        // Each status letter maps to a colour resource name; the lower-case "p" gives black and an
        // unknown "X" gives grey.
        String[][] statusColour = {{"p", "black"}, {"M", "green"}, {"U", "red"}, {"S", "yellow"}, {"N", "yellow"}, {"X", "grey"}};
        for (String[] pair : statusColour) {
            int colour = context.getColor(context.getResources().getIdentifier(pair[1], "color", context.getPackageName()));
            // The status letter is the assertion message, so a failing pair names itself.
            assertEquals(pair[0], colour, VehicleListAdapterTest.centreColour(Constant.setVehicleImage(pair[0], context, "Car")));
        }
        assertEquals(context.getColor(R.color.green), VehicleListAdapterTest.centreColour(Constant.setVehicleImage("M", context, "jcb")));
        // No image is returned for an upper-case "P" with a lower-case "car" type, or for an
        // unknown type.
        assertNull(Constant.setVehicleImage("P", context, "car"));
        assertNull(Constant.setVehicleImage("M", context, "Boat"));
        // Tinting above must leave the shared car_east resource untinted when it is loaded again.
        VehicleListAdapterTest.assertResourceUntinted(context, R.drawable.car_east);
    }

    @Test
    public void viewIsRenderedToADrawableOfItsMeasuredSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView label = new TextView(activity);
        label.setText("TN01");

        // The cast holds because the helper returns a BitmapDrawable; the bitmap must match the
        // label's measured size, which must be non-zero.
        BitmapDrawable drawable = (BitmapDrawable) Constant.createDrawableFromViewNew(activity, label);

        assertEquals(label.getMeasuredWidth(), drawable.getBitmap().getWidth());
        assertEquals(label.getMeasuredHeight(), drawable.getBitmap().getHeight());
        assertEquals(true, label.getMeasuredWidth() > 0);
    }

    @Test
    public void tilesOverlayLoadsTilesFromTheOsmServer() throws Exception {
        TilesOverlay overlay = Constant.getTilesOverlay(RuntimeEnvironment.getApplication());

        // mTileProvider is private, so reflection is the only way to reach the tile source.
        Field provider = TilesOverlay.class.getDeclaredField("mTileProvider");
        provider.setAccessible(true);
        OnlineTileSourceBase source = (OnlineTileSourceBase) ((MapTileProviderBase) provider.get(overlay)).getTileSource();
        assertEquals(1, source.getMinimumZoomLevel());
        assertEquals(18, source.getMaximumZoomLevel());
        // Tile URLs are OSM_URL plus zoom/x/y.png: zoom 5, x 3, y 7 gives "5/3/7.png".
        assertEquals(Const.OSM_URL + "5/3/7.png", source.getTileURLString(MapTileIndex.getTileIndex(5, 3, 7)));
    }
}
