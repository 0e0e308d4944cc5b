/*
 * Keeps app-wide state in public static fields that screens read and overwrite directly: the
 * selected vehicle, user, employee, trip range, screen size, notification lists and stored
 * settings. It also holds helpers for map icons, reverse geocoding, error logging, view snapshots
 * and map tiles. vehicle_direction_in_map picks a heading-specific icon for an ImageView.
 * setVehicleImage picks an east-facing icon and passes it to setVehicleDrawable to be tinted by a
 * status colour. getAddress fetches Google Geocoding JSON, passes it to updateAddressToServer for
 * upload, then builds its own comma-joined address. Nothing here is synchronized, so callers share
 * these fields on whatever thread touches them.
 */
package com.alvatia.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.deeplimitlite.R;
import com.alvatia.model.NotificationFilterDto;
import com.alvatia.model.PushNotificationDto;
import com.alvatia.model.VehicleData;
import com.alvatia.services.UploadAddressTask;
import com.alvatia.vamos.Const;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.osmdroid.tileprovider.MapTileProviderBasic;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.views.overlay.TilesOverlay;

/**
 * Every member is static, so the class acts as one shared store plus utility functions. Values
 * live only as long as the process and are never persisted here.
 */
public class Constant {
    /**
     * Has no initializer, so it is null until some caller assigns it. Readers must check for null
     * before use.
     */
    public static JSONObject SELECTED_VEHICLE_JSON_OBJECT;

    /**
     * The selected-vehicle strings all start as null and only get values when a caller sets them.
     * Code reading them before a vehicle is chosen sees null, not an empty string.
     */
    public static String SELECTED_VEHICLE_ID = null;
    public static String SELECTED_ODO_DISTANCE = null;
    public static String SELECTED_VEHICLE_TYPE = null;
    public static String SELECTED_VEHICLE_ADDRESS = null;

    /**
     * Coordinates are kept as strings, not numbers. They can be passed straight into URLs such as
     * the geocode request in getAddress.
     */
    public static String SELECTED_MAIN_VEHICLE_LAT = null;
    public static String SELECTED_MAIN_VEHICLE_LNG = null;


    /**
     * Like the vehicle fields, these user fields start null until a caller fills them in.
     */
    public static String SELECTED_USER_LAT = null;
    public static String SELECTED_USER_LNG = null;
    public static String SELECTED_USER_ID = null;
    public static String SELECTED_USER_PWD = null;

    public static String SELECTED_EMP_ID = null;
    /**
     * Unlike the neighbouring fields, this flag defaults to true. Employee notifications count as
     * enabled until something turns them off.
     */
    public static boolean SELECTED_EMP_NOTI_ENABLE_STATUS = true;
    public static String SELECTED_EMP_PWD = null;

    public static String SELECTED_VEHICLE_SHORT_NAME = null;

    public static String SELECTED_TRIP_FROM_DATE = null;
    public static String SELECTED_TRIP_TO_DATE = null;

    /**
     * Width and height stay 0 until a caller stores the display size. Code dividing by them must
     * handle that starting value.
     */
    public static int ScreenWidth = 0;
    public static int ScreenHeight = 0;

    /**
     * Left without an initializer, so it starts as null, just like the driver name and contact
     * fields below.
     */
    public static String SELECTED_AC_STATUS;

    public static String SELECTED_DRIVER_NAME;
    public static String SELECTED_DRIVER_CONTACT_NUMBER;

    //Notification Activity Filter
    public static  List<PushNotificationDto>  mPushDataList =new ArrayList<PushNotificationDto>();
    /**
     * Each notification list is created empty once per process and shared by every screen that
     * touches it. Clearing or replacing items in one place changes what all other readers see.
     */
    public static  List<PushNotificationDto>  mPushDataListAdapter =new ArrayList<PushNotificationDto>();
    public static  List<NotificationFilterDto>   mNotificationFilterList =new ArrayList<NotificationFilterDto>();
    public static  List<String>   mUserGroupList =new ArrayList<String>();
    public static  List<String>   mSupportDbList =new ArrayList<String>();

    /**
     * Has no initializer, so it is null until assigned.
     */
    public static String mDbUserId;

    // Stored Settings Data
    public static  long db_refresh_rate=0;
    /**
     * Starts at 0, the same as the refresh rate above, until stored settings are loaded into it.
     */
    public static long db_history_interval=0;
    /**
     * The stored fuel-report range and interval start as null. The chart-view flag below starts as
     * false.
     */
    public static  String mFuelStoredFromDate =null;
    public static  String mFuelStoredToDate =null;
    public static  String mFuelStoredFromTime =null;
    public static  String mFuelStoredToTime =null;
    public static  String mFuelInterval =null;
    public static boolean mFuelIsChartView =false;



    /**
     * Defaults to 0 as an int field, and SELECTED_GROUP defaults to null.
     */
    public static int longposition;
    public static String SELECTED_GROUP;

    /**
     * Starts as an empty VehicleData instance rather than null. Readers get an object with unset
     * values, not a NullPointerException.
     */
    public static VehicleData SELECTED_VEHICLE_LOCATION_OBJECT=new VehicleData();
    public static List<VehicleData> SELECTED_VEHICLE_LOCATION_LIST_OBJECT = new ArrayList<VehicleData>();

    /**
     * Created once as an empty list and shared. Code that adds to it without clearing it first
     * keeps entries from earlier loads.
     */
    public static List<VehicleData> VEHILCE_LIST_DATA = new ArrayList<VehicleData>();

    // To generate the unique value for notification id
    public  static int gcm_count=1;

    /**
     * All of these flags start false and are flipped by callers. Nothing in this class resets
     * them.
     */
    public  static  boolean mIsFirstTime =false;
    public  static  boolean mUserLocationNearby =false;
    public  static  boolean mUserLocationNearbyActivityCalled =false;

    public  static  boolean is_logged_in =false;


    /**
     * Sets the icon on the given ImageView and returns that same view. Bus, Car, Cycle, Truck,
     * Ambulance and HeavyVehicle are matched case-sensitively; Jcb and Bike are matched ignoring
     * case. For Bus, Car, Cycle and Truck there is one icon per compass point, and the literal
     * text "null" selects the east icon. For example, ("Truck", "NE") gives truck_ne, but ("bus",
     * "N") matches no branch. When no branch matches, the view keeps whatever image it had before.
     * A null type or direction throws NullPointerException.
     */
    public static ImageView vehicle_direction_in_map(String vehicleType,String vehicle_direction,ImageView vehicle_icon_stop_type){

        // Logs the raw type so a missing icon can be traced back to an unexpected type string.
        Log.d("consvehicles",""+vehicleType);
        // The equals checks here are case-sensitive. "Bus" matches, but "BUS" or "bus" falls
        // through to the later branches and usually leaves the icon unchanged.
        if(vehicleType.equals("Bus")) {

            if (vehicle_direction.equals("N")) {
                vehicle_icon_stop_type.setImageResource(R.drawable.bus_north);
            } else if (vehicle_direction.equals("S")) {
                vehicle_icon_stop_type.setImageResource(R.drawable.bus_south);
            } else if (vehicle_direction.equals("E")) {
                vehicle_icon_stop_type.setImageResource(R.drawable.bus_east);
            } else if (vehicle_direction.equals("W")) {
                vehicle_icon_stop_type.setImageResource(R.drawable.bus_west);
            } else if (vehicle_direction.equals("NE")) {
                vehicle_icon_stop_type.setImageResource(R.drawable.bus_ne);
            } else if (vehicle_direction.equals("NW")) {
                vehicle_icon_stop_type.setImageResource(R.drawable.bus_nw);
            } else if (vehicle_direction.equals("SE")) {
                vehicle_icon_stop_type.setImageResource(R.drawable.bus_se);
            } else if (vehicle_direction.equals("SW")) {
                vehicle_icon_stop_type.setImageResource(R.drawable.bus_sw);
            }else if (vehicle_direction.equals("null")) {
                vehicle_icon_stop_type.setImageResource(R.drawable.bus_east);
            }

        }else if(vehicleType.equals("Car")){

            if (vehicle_direction.equals("N")){
                vehicle_icon_stop_type.setImageResource(R.drawable.car_north);
            }else if (vehicle_direction.equals("S")){
                vehicle_icon_stop_type.setImageResource(R.drawable.car_south);
            }else  if (vehicle_direction.equals("E")){
                vehicle_icon_stop_type.setImageResource(R.drawable.car_east);
            }else  if (vehicle_direction.equals("W")){
                vehicle_icon_stop_type.setImageResource(R.drawable.car_west);
            }else  if (vehicle_direction.equals("NE")){
                vehicle_icon_stop_type.setImageResource(R.drawable.car_ne);
            }else  if (vehicle_direction.equals("NW")){
                vehicle_icon_stop_type.setImageResource(R.drawable.car_nw);
            }else  if (vehicle_direction.equals("SE")){
                vehicle_icon_stop_type.setImageResource(R.drawable.car_se);
            } else  if (vehicle_direction.equals("SW")){
                vehicle_icon_stop_type.setImageResource(R.drawable.car_sw);
            }else if (vehicle_direction.equals("null")) {
                vehicle_icon_stop_type.setImageResource(R.drawable.car_east);
            }

        }else if(vehicleType.equals("Cycle")){

            if (vehicle_direction.equals("N")){
                vehicle_icon_stop_type.setImageResource(R.drawable.cycle_north);
            }else if (vehicle_direction.equals("S")){
                vehicle_icon_stop_type.setImageResource(R.drawable.cycle_south);
            }else  if (vehicle_direction.equals("E")){
                vehicle_icon_stop_type.setImageResource(R.drawable.cycle_east);
            }else  if (vehicle_direction.equals("W")){
                vehicle_icon_stop_type.setImageResource(R.drawable.cycle_west);
            }else  if (vehicle_direction.equals("NE")){
                vehicle_icon_stop_type.setImageResource(R.drawable.cycle_ne);
            }else  if (vehicle_direction.equals("NW")){
                vehicle_icon_stop_type.setImageResource(R.drawable.cycle_nw);
            }else  if (vehicle_direction.equals("SE")){
                vehicle_icon_stop_type.setImageResource(R.drawable.cycle_se);
            } else  if (vehicle_direction.equals("SW")){
                vehicle_icon_stop_type.setImageResource(R.drawable.cycle_sw);
            }else if (vehicle_direction.equals("null")) {
                vehicle_icon_stop_type.setImageResource(R.drawable.cycle_east);
            }

        }else if(vehicleType.equals("Truck")){

            if (vehicle_direction.equals("N")){
                vehicle_icon_stop_type.setImageResource(R.drawable.truck_north);
            }else if (vehicle_direction.equals("S")){
                vehicle_icon_stop_type.setImageResource(R.drawable.truck_south);
            }else  if (vehicle_direction.equals("E")){
                vehicle_icon_stop_type.setImageResource(R.drawable.truck_east);
            }else  if (vehicle_direction.equals("W")){
                vehicle_icon_stop_type.setImageResource(R.drawable.truck_west);
            }else  if (vehicle_direction.equals("NE")){
                vehicle_icon_stop_type.setImageResource(R.drawable.truck_ne);
            }else  if (vehicle_direction.equals("NW")){
                vehicle_icon_stop_type.setImageResource(R.drawable.truck_nw);
            }else  if (vehicle_direction.equals("SE")){
                vehicle_icon_stop_type.setImageResource(R.drawable.truck_se);
            } else  if (vehicle_direction.equals("SW")){
                vehicle_icon_stop_type.setImageResource(R.drawable.truck_sw);
            }else if (vehicle_direction.equals("null")) {
                vehicle_icon_stop_type.setImageResource(R.drawable.truck_east);
            }

        }else if(vehicleType.equalsIgnoreCase("Jcb")){
            vehicle_icon_stop_type.setImageResource(R.drawable.jcb_icon);
        }else if(vehicleType.equalsIgnoreCase("Bike")){
            vehicle_icon_stop_type.setImageResource(R.drawable.vehicle_bike);
        }else if(vehicleType.equals("Ambulance")) {
            if (vehicle_direction.equals("N")) {
                vehicle_icon_stop_type.setImageResource(R.drawable.ambulance);
            } else if (vehicle_direction.equals("S")) {
                vehicle_icon_stop_type.setImageResource(R.drawable.ambulance);
            } else if (vehicle_direction.equals("E")) {
                vehicle_icon_stop_type.setImageResource(R.drawable.ambulance);
            } else if (vehicle_direction.equals("W")) {
                vehicle_icon_stop_type.setImageResource(R.drawable.ambulance);
            } else if (vehicle_direction.equals("NE")) {
                vehicle_icon_stop_type.setImageResource(R.drawable.ambulance);
            } else if (vehicle_direction.equals("NW")) {
                vehicle_icon_stop_type.setImageResource(R.drawable.ambulance);
            } else if (vehicle_direction.equals("SE")) {
                vehicle_icon_stop_type.setImageResource(R.drawable.ambulance);
            } else if (vehicle_direction.equals("SW")) {
                vehicle_icon_stop_type.setImageResource(R.drawable.ambulance);
            } else if (vehicle_direction.equals("null")) {
                vehicle_icon_stop_type.setImageResource(R.drawable.ambulance);
            }
        } else if(vehicleType.equals("HeavyVehicle")){
            if (vehicle_direction.equals("N")){
                vehicle_icon_stop_type.setImageResource(R.drawable.truck_east);
            }else if (vehicle_direction.equals("S")){
                vehicle_icon_stop_type.setImageResource(R.drawable.truck_east);
            }else  if (vehicle_direction.equals("E")){
                vehicle_icon_stop_type.setImageResource(R.drawable.truck_east);
            }else  if (vehicle_direction.equals("W")){
                vehicle_icon_stop_type.setImageResource(R.drawable.truck_east);
            }else  if (vehicle_direction.equals("NE")){
                vehicle_icon_stop_type.setImageResource(R.drawable.truck_east);
            }else  if (vehicle_direction.equals("NW")){
                vehicle_icon_stop_type.setImageResource(R.drawable.truck_east);
            }else  if (vehicle_direction.equals("SE")){
                vehicle_icon_stop_type.setImageResource(R.drawable.truck_east);
            } else  if (vehicle_direction.equals("SW")){
                vehicle_icon_stop_type.setImageResource(R.drawable.truck_east);
            }else if (vehicle_direction.equals("null")) {
                vehicle_icon_stop_type.setImageResource(R.drawable.truck_east);
            }
        }else if(vehicleType.equals("Bike")){

            if (vehicle_direction.equals("N")){
                vehicle_icon_stop_type.setImageResource(R.drawable.vehicle_bike);
            }else if (vehicle_direction.equals("S")){
                vehicle_icon_stop_type.setImageResource(R.drawable.vehicle_bike);
            }else  if (vehicle_direction.equals("E")){
                vehicle_icon_stop_type.setImageResource(R.drawable.vehicle_bike);
            }else  if (vehicle_direction.equals("W")){
                vehicle_icon_stop_type.setImageResource(R.drawable.vehicle_bike);
            }else  if (vehicle_direction.equals("NE")){
                vehicle_icon_stop_type.setImageResource(R.drawable.vehicle_bike);
            }else  if (vehicle_direction.equals("NW")){
                vehicle_icon_stop_type.setImageResource(R.drawable.vehicle_bike);
            }else  if (vehicle_direction.equals("SE")){
                vehicle_icon_stop_type.setImageResource(R.drawable.vehicle_bike);
            } else  if (vehicle_direction.equals("SW")){
                vehicle_icon_stop_type.setImageResource(R.drawable.vehicle_bike);
            }else if (vehicle_direction.equals("null")) {
                vehicle_icon_stop_type.setImageResource(R.drawable.vehicle_bike);
            }

        }else if(vehicleType.equals("Ambulance")){

            if (vehicle_direction.equals("N")){
                vehicle_icon_stop_type.setImageResource(R.drawable.ambulance);
            }else if (vehicle_direction.equals("S")){
                vehicle_icon_stop_type.setImageResource(R.drawable.ambulance);
            }else  if (vehicle_direction.equals("E")){
                vehicle_icon_stop_type.setImageResource(R.drawable.ambulance);
            }else  if (vehicle_direction.equals("W")){
                vehicle_icon_stop_type.setImageResource(R.drawable.ambulance);
            }else  if (vehicle_direction.equals("NE")){
                vehicle_icon_stop_type.setImageResource(R.drawable.ambulance);
            }else  if (vehicle_direction.equals("NW")){
                vehicle_icon_stop_type.setImageResource(R.drawable.ambulance);
            }else  if (vehicle_direction.equals("SE")){
                vehicle_icon_stop_type.setImageResource(R.drawable.ambulance);
            } else  if (vehicle_direction.equals("SW")){
                vehicle_icon_stop_type.setImageResource(R.drawable.ambulance);
            }else if (vehicle_direction.equals("null")) {
                vehicle_icon_stop_type.setImageResource(R.drawable.ambulance);
            }

        }

        // Returns the same object it was given, so callers can chain the call or ignore the return
        // value.
        return  vehicle_icon_stop_type;
    }



    /**
     * Returns a fresh, tinted copy of an east-facing icon, with the colour chosen from the status
     * letter, ignoring case. P is black, M is green, U is red, S or N is yellow, and any other
     * status is grey. Bus, Car, Truck and Cycle must match exactly; Jcb, Bike, Ambulance and
     * HeavyVehicle are matched ignoring case. For example, ("m", ctx, "Car") gives car_east tinted
     * green. ("P", ctx, "car") matches no type and reaches the final return null, so callers must
     * handle a null drawable. A null status or type throws NullPointerException.
     */
    public static Drawable setVehicleImage(String vehicleStatus, Context context, String vehicleType){

        Log.d("consvehtyp",""+vehicleType);
        // The status letter is tested with equalsIgnoreCase in every branch, so "p" and "P" give
        // the same black tint.
        if (vehicleStatus.equalsIgnoreCase("P")){
            if (vehicleType.equals("Bus")) {
                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.bus_east), context.getResources().getColor(R.color.black));
            } else if (vehicleType.equals("Car")) {

                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.car_east), context.getResources().getColor(R.color.black));
            } else if (vehicleType.equals("Truck")) {
                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.truck_east), context.getResources().getColor(R.color.black));
            } else if(vehicleType.equals("Cycle")){
                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.cycle_east), context.getResources().getColor(R.color.black));
            }else if(vehicleType.equalsIgnoreCase("Jcb")){
                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.jcb_icon), context.getResources().getColor(R.color.black));
            }else if(vehicleType.equalsIgnoreCase("Bike")){
                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.vehicle_bike), context.getResources().getColor(R.color.black));
            }else if(vehicleType.equalsIgnoreCase("Ambulance")){
                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.ambulance), context.getResources().getColor(R.color.black));
            }else if(vehicleType.equalsIgnoreCase("HeavyVehicle")){
                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.truck_east), context.getResources().getColor(R.color.black));
            }
        }else if(vehicleStatus.equalsIgnoreCase("M")){
            if (vehicleType.equals("Bus")) {
                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.bus_east), context.getResources().getColor(R.color.green));
            } else if (vehicleType.equals("Car")) {

                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.car_east), context.getResources().getColor(R.color.green));
            } else if (vehicleType.equals("Truck")) {
                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.truck_east), context.getResources().getColor(R.color.green));
            }else if(vehicleType.equals("Cycle")){
                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.cycle_east), context.getResources().getColor(R.color.green));
            }else if(vehicleType.equalsIgnoreCase("Jcb")){
                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.jcb_icon), context.getResources().getColor(R.color.green));
            }else if(vehicleType.equalsIgnoreCase("Bike")){
                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.vehicle_bike), context.getResources().getColor(R.color.green));
            }else if(vehicleType.equalsIgnoreCase("Ambulance")){
                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.ambulance), context.getResources().getColor(R.color.green));
            }else if(vehicleType.equalsIgnoreCase("HeavyVehicle")){
                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.truck_east), context.getResources().getColor(R.color.green));
            }
        }else if(vehicleStatus.equalsIgnoreCase("U")){
            if (vehicleType.equals("Bus")) {
                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.bus_east), context.getResources().getColor(R.color.red));
            } else if (vehicleType.equals("Car")) {

                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.car_east), context.getResources().getColor(R.color.red));
            } else if (vehicleType.equals("Truck")) {
                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.truck_east), context.getResources().getColor(R.color.red));
            }else if(vehicleType.equals("Cycle")){
                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.cycle_east), context.getResources().getColor(R.color.red));
            }else if(vehicleType.equalsIgnoreCase("Jcb")){
                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.jcb_icon), context.getResources().getColor(R.color.red));
            }else if(vehicleType.equalsIgnoreCase("Bike")){
                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.vehicle_bike), context.getResources().getColor(R.color.red));
            }else if(vehicleType.equalsIgnoreCase("Ambulance")){
                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.ambulance), context.getResources().getColor(R.color.red));
            }else if(vehicleType.equalsIgnoreCase("HeavyVehicle")){
                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.truck_east), context.getResources().getColor(R.color.red));
            }
        }else if(vehicleStatus.equalsIgnoreCase("S") || vehicleStatus.equalsIgnoreCase("N") ){
            if (vehicleType.equals("Bus")) {
                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.bus_east), context.getResources().getColor(R.color.yellow));
            } else if (vehicleType.equals("Car")) {

                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.car_east), context.getResources().getColor(R.color.yellow));
            } else if (vehicleType.equals("Truck")) {
                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.truck_east), context.getResources().getColor(R.color.yellow));
            }else if(vehicleType.equals("Cycle")){
                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.cycle_east), context.getResources().getColor(R.color.yellow));
            }else if(vehicleType.equalsIgnoreCase("Jcb")){
                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.jcb_icon), context.getResources().getColor(R.color.yellow));
            }else if(vehicleType.equalsIgnoreCase("Bike")){
                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.vehicle_bike), context.getResources().getColor(R.color.yellow));
            }else if(vehicleType.equalsIgnoreCase("Ambulance")){
                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.ambulance), context.getResources().getColor(R.color.yellow));
            }else if(vehicleType.equalsIgnoreCase("HeavyVehicle")){
                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.truck_east), context.getResources().getColor(R.color.yellow));
            }
        }else{
            if (vehicleType.equals("Bus")) {
                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.bus_east), context.getResources().getColor(R.color.grey));
            } else if (vehicleType.equals("Car")) {

                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.car_east), context.getResources().getColor(R.color.grey));
            } else if (vehicleType.equals("Truck")) {
                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.truck_east), context.getResources().getColor(R.color.grey));
            }else if(vehicleType.equals("Cycle")){
                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.cycle_east), context.getResources().getColor(R.color.grey));
            }else if(vehicleType.equalsIgnoreCase("Jcb")){
                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.jcb_icon), context.getResources().getColor(R.color.grey));
            }else if(vehicleType.equalsIgnoreCase("Bike")){
                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.vehicle_bike), context.getResources().getColor(R.color.grey));
            }else if(vehicleType.equalsIgnoreCase("Ambulance")){
                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.ambulance), context.getResources().getColor(R.color.grey));
            }else if(vehicleType.equalsIgnoreCase("HeavyVehicle")){
                return setVehicleDrawable(context.getResources().getDrawable(R.drawable.truck_east), context.getResources().getColor(R.color.grey));
            }
        }

        // Reached only when the type matches none of the eight names in the chosen status branch.
        return null;
    }
    /**
     * The drawable is wrapped before tinting so that DrawableCompat.setTint also takes effect on
     * API levels without native drawable tinting, and mutated so that the tint stays off the
     * state shared by other drawables of the same resource.
     */
    private static Drawable setVehicleDrawable(Drawable image, int color) {
        image = DrawableCompat.wrap(image.mutate());
        DrawableCompat.setTint(image, color);
        return image;
    }
    /**
     * Appends nothing to existing logs. Each call writes its message, prefixed with "###", into a
     * new file whose name is the current epoch milliseconds plus "_error_log.txt". The file goes
     * in GPSVTS/log under the external storage root. If external storage is not mounted, nothing
     * is written. Every exception, including missing permission or I/O errors, is caught and
     * dropped, so the caller gets no sign of failure.
     */
    public static void writeAFile(String error_log) {

        try {
            // Checks the mount state first, because the directory and file calls below need
            // external storage to be available.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String sdpath = Environment.getExternalStorageDirectory()
                        .getPath();

                File appDirectory = new File(sdpath + "/" + "GPSVTS" + "/"
                        + "log");
                // mkdirs also creates any missing parent directories. Its boolean result is not
                // checked, so a failure only shows up later as an exception, which is then
                // swallowed.
                if (!appDirectory.exists()) {
                    appDirectory.mkdirs();
                }

                String filename = appDirectory.getAbsolutePath() + "/" + System.currentTimeMillis()
                        + "_error_log.txt";
                File myFile = new File(filename);
                // A name clash can only happen when two calls land on the same millisecond. Either
                // way, the FileOutputStream below creates or truncates the file, so only the
                // newest message survives a clash.
                if (myFile.exists()) {
                    myFile.delete();
                } else {
                    myFile.createNewFile();
                }
                // The content prefix is the fixed marker "###". The time appears only in the file
                // name, not in the text written.
                String time = "###";
                String str = time + error_log;
                // Opened without the append flag, so any bytes already in the file are replaced.
                FileOutputStream fOut = new FileOutputStream(myFile);
                // No charset is given, so the platform default encoding is used for the text.
                OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                try {
                    myOutWriter.append(str);
                } finally {
                    // Closing the writer flushes it and closes the underlying stream. The later
                    // fOut.close has no further effect, because closing an already-closed
                    // FileOutputStream does nothing.
                    myOutWriter.close();
                    fOut.close();
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * Takes a geocode response, extracts an address string through GoogleAddressConverter, and
     * passes the upload to UploadAddressTask together with the coordinates and user name. If the
     * converter returns null, nothing is uploaded and no error is raised.
     */
    private static void updateAddressToServer(JSONObject jsonvalue, String lat, String lng, String userName) {
        GoogleAddressConverter addressConverter = new GoogleAddressConverter();
        String address_for_server = addressConverter.getAddress(jsonvalue);

        if (address_for_server != null) {
            // Removes every character outside the 7-bit ASCII range before encoding. For example,
            // "Café Road" becomes "Caf Road", so accented or non-Latin parts of the address are
            // lost, not sent.
            address_for_server = address_for_server.replaceAll("[^\\x00-\\x7F]", "");
            UploadAddressTask uploadAddressTask = new UploadAddressTask();
            try {
                // UTF-8 is a charset every Java runtime must support, so the catch branch does not
                // run in practice. If it did, the unencoded text would be sent.
                address_for_server = URLEncoder.encode(address_for_server, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Only the address is URL-encoded. The lat, lng and userName values are inserted
            // exactly as given, so characters like '&' or spaces in them would change the query.
            // The parameter names, including "lattitude", must match what the receiving server
            // expects.
            String uploadaddress = address_for_server  + "&lattitude=" + lat + "&longitude=" + lng + "&status=mob&appId=" + userName;
            // The upload is handed to UploadAddressTask with the whole query fragment as a single
            // argument. This method does not wait for a result.
            uploadAddressTask.execute(uploadaddress);
        }
    }

    /**
     * Calls HttpConfig.getJSONfromURL with a plain-http Geocoding URL built from lat and lng. Any
     * exception from the request is caught and ignored, and the method returns nothing.
     */
    public static void getAddressForServer(String lat, String lng) {
        try {
            JSONObject jsonvalue = HttpConfig.getJSONfromURL("http://maps.googleapis.com/maps/api/geocode/json?latlng="
                    + lat + "," + lng + "&sensor=true");
        } catch (Exception e) {

        }

    }

    /**
     * Reverse-geocodes lat and lng with the given API key and returns a comma-joined address in a
     * fixed order: street, sublocality, locality, city (administrative_area_level_2), state
     * (administrative_area_level_1), country and postal code. The same response is also passed to
     * updateAddressToServer. On any failure the parts collected so far are still joined, and if
     * none were found the result is the empty string.
     */
    public static String getAddress(String lat, String lng, String userName, String mDevKey) {
        // The parts start as empty strings, not null. The assembly step below then only has to
        // skip empty parts.
        String street = "", sublocality = "", locality = "", city = "", state = "", country = "", postalcode = "";
        try {
            JSONObject jsonvalue = HttpConfig.getJSONfromURL("https://maps.googleapis.com/maps/api/geocode/json?latlng="
                    + lat + "," + lng + "&key="+mDevKey);
            // The upload is triggered before the status is checked, so it runs even for a response
            // whose status is not OK. If that call throws, the catch below skips all parsing and
            // an empty address is returned.
            updateAddressToServer(jsonvalue, lat, lng, userName);

            System.out.println("Hi address is " + jsonvalue);
            // A null response throws NullPointerException here, which the catch turns into an
            // empty result. A status other than OK skips parsing, so the method returns "".
            if (jsonvalue.getString("status").equalsIgnoreCase("OK")) {
                // Only the first, most specific result is read. Any other results in the array are
                // ignored.
                JSONObject jsonObj = jsonvalue.getJSONArray("results")
                        .getJSONObject(0);
                JSONArray comps = jsonObj
                        .getJSONArray("address_components");

                for (int i = 0; i < comps.length(); i++) {
                    JSONObject c = comps.getJSONObject(i);
                    String long_name = c.getString("long_name");
                    JSONArray mtypes = c.getJSONArray("types");
                    // Only the first entry in each component's types array decides which slot it
                    // fills. A component with an empty types array throws, which ends the loop but
                    // keeps the parts already set.
                    String mtype = mtypes.getString(0);
                    // This test passes for every string getString returns, empty included, because
                    // equals(null) is false for any String. An empty name still fills its slot;
                    // the isEmpty checks during assembly then leave it out.
                    if (!TextUtils.isEmpty(long_name) || !long_name.equals(null) || long_name.length() > 0 || long_name != "") {
                        if (mtype.equalsIgnoreCase("street_number")) {
                            // Replaces street rather than appending, and route is added after it.
                            // The result is only right when street_number comes before route. For
                            // example, "12" then "Main Road" gives "12 Main Road", but in the
                            // reverse order the number would overwrite the road.
                            street = long_name + " ";
                        } else if (mtype.equalsIgnoreCase("route")) {
                            street = street + long_name;
                        } else if (mtype.equalsIgnoreCase("sublocality")) {
                            sublocality = long_name;
                        } else if (mtype.equalsIgnoreCase("locality")) {
                            locality = long_name;
                        } else if (mtype
                                .equalsIgnoreCase("administrative_area_level_2")) {
                            city = long_name;
                        } else if (mtype
                                .equalsIgnoreCase("administrative_area_level_1")) {
                            state = long_name;
                        } else if (mtype.equalsIgnoreCase("country")) {
                            country = long_name;
                        } else if (mtype.equalsIgnoreCase("postal_code")) {
                            postalcode = long_name;
                        }
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Each non-empty part is appended with a trailing comma, except the postal code. For
        // example, street "12 Main Road", locality "Springfield" and postal code "12345" give "12
        // Main Road,Springfield,12345". Without a postal code the result ends in a comma, such as
        // "Springfield,Country,".
        StringBuffer address = new StringBuffer();

        if (street != null && !street.isEmpty()) {
            address.append(street + ",");
        }
        if (sublocality != null && !sublocality.isEmpty()) {
            address.append(sublocality + ",");
        }
        if (locality != null && !locality.isEmpty()) {
            address.append(locality + ",");
        }
        if (city != null && !city.isEmpty()) {
            address.append(city + ",");
        }
        if (state != null && !state.isEmpty()) {
            address.append(state + ",");
        }
        if (country != null && !country.isEmpty()) {
            address.append(country + ",");
        }
        if (postalcode != null && !postalcode.isEmpty()) {
            address.append(postalcode);
        }

        return address.toString();
    }
    /**
     * Renders a view into a bitmap-backed drawable, for example to use as a map marker. The
     * context must be an Activity; any other Context makes the cast throw ClassCastException.
     */
    public static Drawable createDrawableFromViewNew(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        // Gives the view WRAP_CONTENT layout params, so measure can size it to its content even
        // though it is not attached to a window.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Raw pixel counts are passed as measure specs. Their mode bits are zero, which is
        // MeasureSpec.UNSPECIFIED, so the view measures to its natural content size and is not
        // capped by the screen.
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        // Lays the view out across the full display area, but the bitmap below uses the measured
        // size. Content drawn beyond the measured width or height is clipped.
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        System.out.println("Hi view width " + displayMetrics.widthPixels
                + " " + view.getMeasuredWidth() + " height "
                + displayMetrics.heightPixels + " " + view.getMeasuredHeight());
        // Bitmap.createBitmap throws IllegalArgumentException when the measured width or height is
        // 0, for example with an empty view. ARGB_8888 keeps transparency around the drawn
        // content.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // The BitmapDrawable is created without Resources, so no display density is passed to it.
        return new BitmapDrawable(bitmap);
    }
    /**
     * Builds a new osmdroid overlay on each call. It requests 256-pixel PNG tiles for zoom levels
     * 1 to 18 from Const.OSM_URL, and each tile URL is built as the base URL followed by zoom/x/y
     * and the .png ending. The caller owns the returned overlay and its tile provider, and must
     * add it to a map view to show it.
     */
    public static TilesOverlay getTilesOverlay(Context context) {
        final MapTileProviderBasic tileProvider = new MapTileProviderBasic(context);
        final ITileSource tileSource = new XYTileSource("FietsRegionaal",
                1, 18, 256, ".png", new String[]{Const.OSM_URL});
        tileProvider.setTileSource(tileSource);
        final TilesOverlay tilesOverlay = new TilesOverlay(tileProvider, context);
        // A transparent loading background lets the layer below show through while tiles are still
        // downloading, instead of a loading pattern covering the map.
        tilesOverlay.setLoadingBackgroundColor(Color.TRANSPARENT);
        return tilesOverlay;
    }

}
