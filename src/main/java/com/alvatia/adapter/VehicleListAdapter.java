/*
 * Binds a list of VehicleData records to rows of a list view, inflating one row per position that
 * shows the name with a last-seen time, the address, a motion state with its duration, optional
 * A/C and fuel lines, speed, distance, and a type icon tinted by state. Each getView call sorts
 * the shared list in place before reading the record at that position. When a record lacks a
 * usable address, getView starts a GetAddressTaskNew that looks it up off the main thread with a
 * key read from the database through getStdTableValue, then writes it into the row's address view.
 * getView runs dbSetup first, so dbhelper exists before any lookup reads from it.
 */
package com.alvatia.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.DrawableCompat;

import com.deeplimitlite.R;
import com.alvatia.model.VehicleData;
import com.alvatia.utils.Constant;
import com.alvatia.utils.TypefaceUtil;
import com.alvatia.vamos.Const;
import com.alvatia.vamos.DBHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adapter whose rows are rebuilt from mVehicleLocationList on every getView call; the list is the
 * caller's own reference, so sorting here also reorders the caller's list.
 */
public class VehicleListAdapter extends BaseAdapter {

    Activity myacActivity;
    Context mContext;
    DBHelper dbhelper;
    /**
     * Reassigned on each getView call, so it only holds the most recently built row; address tasks
     * receive their TextView directly instead of reading this field.
     */
    ViewHolder holder;
    /**
     * Retry counter shared by every address task of this adapter, not kept per row; it starts at 1
     * and is raised after each placeholder result.
     */
    int mPopupStartCountNew = 1;
    /**
     * Replaced by the constructor's list, so the empty list created here is discarded.
     */
    List<VehicleData> mVehicleLocationList = new ArrayList<>();
    private LayoutInflater inflater = null;
    int layoutResourceId, width, height;

    public static class ViewHolder {

        public LinearLayout id_vehicles_layout, id_sub_vehicles_layout;
        public TextView id_lastseen_vehicle = null, id_lastseen_address = null, id_speed_value,
                id_distance_value, id_vehicle_position_timimg, id_vehicle_fuel_level, id_vehicle_ac_status;
        public ImageView vehicle_type;
        public CheckedTextView checkedtextView;
    }

    /**
     * Keeps the activity for resources, fonts, toasts and database access, and gets the layout
     * inflater from it once for all later rows.
     */
    public VehicleListAdapter(Activity myac, List<VehicleData> mAllVehiclesList) {
        this.myacActivity = myac;
        this.mVehicleLocationList = mAllVehiclesList;
        inflater = (LayoutInflater) myacActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mVehicleLocationList.size();
    }

    @Override
    public Object getItem(int position) {
        return mVehicleLocationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id names a different vehicle whenever the list is
        // re-sorted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates a fresh row on each call without attaching it to the parent, then finds each
        // child view into a new ViewHolder that is stored as the row's tag.
        View vi = inflater.inflate(R.layout.vehicle_group, null);
        holder = new ViewHolder();
        holder.id_lastseen_vehicle = (TextView) vi
                .findViewById(R.id.id_vehicle_name);
        holder.id_lastseen_address = (TextView) vi
                .findViewById(R.id.id_lastseen_vehicle);
        holder.id_vehicle_position_timimg = (TextView) vi
                .findViewById(R.id.id_vehicle_position_timimg);

        holder.id_vehicle_fuel_level = (TextView) vi
                .findViewById(R.id.id_vehicle_fuel_level);

        holder.id_vehicle_ac_status = (TextView) vi
                .findViewById(R.id.id_vehicle_ac_status);

        holder.id_speed_value = (TextView) vi
                .findViewById(R.id.vehilcle_speed_value);

        holder.id_distance_value = (TextView) vi
                .findViewById(R.id.vehilcle_distance_value);

        holder.vehicle_type = (ImageView) vi.findViewById(R.id.id_vehicle_icon);

        holder.id_lastseen_address.setTypeface(TypefaceUtil
                .getMyFont(myacActivity.getApplicationContext()));
        holder.id_lastseen_vehicle.setTypeface(TypefaceUtil
                .getMyFont(myacActivity.getApplicationContext()));
        holder.id_vehicle_position_timimg.setTypeface(TypefaceUtil
                .getMyFont(myacActivity.getApplicationContext()));

        holder.id_vehicle_fuel_level.setTypeface(TypefaceUtil
                .getMyFont(myacActivity.getApplicationContext()));

        holder.id_vehicle_ac_status.setTypeface(TypefaceUtil
                .getMyFont(myacActivity.getApplicationContext()));

        holder.id_vehicles_layout = (LinearLayout) vi
                .findViewById(R.id.id_vehicles_layout);
        holder.id_sub_vehicles_layout = (LinearLayout) vi
                .findViewById(R.id.id_sub_vehicles_layout);
        vi.setTag(holder);


        // Must run before the address lookup below, because getStdTableValue reads through
        // dbhelper, which dbSetup creates on its first run.
        dbSetup();

        //sort the vehicle list
        Collections.sort(mVehicleLocationList, new VehicleData());

        // Only the exact, case-sensitive status "ON" gets the normal style; any other value uses
        // the offline style.
        if (mVehicleLocationList.get(position).getStatus().equals("ON")) {
            holder.id_lastseen_vehicle
                    .setTextAppearance(
                            myacActivity,
                            R.style.vehicles_list_style_normal);
        } else {

            holder.id_lastseen_vehicle
                    .setTextAppearance(
                            myacActivity,
                            R.style.offline_vehicles_list_style_normal);
        }


        String vehicleStatusData = mVehicleLocationList.get(position).getShortName() + " (" +
                Const.getTripTimefromserver(String.valueOf(mVehicleLocationList.get(position).getDate())) + ")";
        SpannableString str = new SpannableString(vehicleStatusData);
        // Shrinks everything after the short name to 0.8 size. For a short name of 4 characters,
        // characters 4 to the end, the space and the bracketed time, render smaller while the name
        // stays full size.
        str.setSpan(new RelativeSizeSpan(0.8f),
                mVehicleLocationList.get(position).getShortName().length(),
                vehicleStatusData.length(), 0);

        Log.d("lastseen", "" + str);
        holder.id_lastseen_vehicle
                .setText(str);

        // An address longer than five trimmed characters is shown at once; a null or shorter one
        // starts a lookup from the coordinates.
        if (mVehicleLocationList.get(position).getAddress() != null && mVehicleLocationList.get(position).getAddress().trim().length() > 5) {
            holder.id_lastseen_address
                    .setText((mVehicleLocationList.get(position).getAddress()));
        } else {
            // getLatitude and getLongitude must hold numeric text here, since Double.parseDouble
            // throws on anything else.
            GetAddressTaskNew get = new GetAddressTaskNew(holder.id_lastseen_address,
                    Double.parseDouble(mVehicleLocationList.get(position).getLatitude()), Double.parseDouble(mVehicleLocationList.get(position).getLongitude()));
            get.execute();

        }
        String vName = mVehicleLocationList.get(position).getShortName();
        String vPosition = mVehicleLocationList.get(position).getPosition();
        // Position codes pick both the label and the duration field: P uses parked time, M moving
        // time, U no-data time, S idle time; the codes are compared case-insensitively and any
        // other code shows "-".
        if (vPosition.equalsIgnoreCase("P")) {
            String singleLine = String.valueOf(mVehicleLocationList.get(position).getParkedTime());
            holder.id_vehicle_position_timimg.setText("Parked " + Const.getVehicleTime(singleLine));

        } else if (vPosition.equalsIgnoreCase("M")) {
            String singleLine = String.valueOf(mVehicleLocationList.get(position).getMovingTime());
            holder.id_vehicle_position_timimg.setText("Moving " + Const.getVehicleTime(singleLine));

        } else if (vPosition.equalsIgnoreCase("U")) {
            String singleLine = String.valueOf(mVehicleLocationList.get(position).getNoDataTime());
            holder.id_vehicle_position_timimg.setText("No Data " + Const.getVehicleTime(singleLine));

        } else if (vPosition.equalsIgnoreCase("S")) {
            String singleLine = String.valueOf(mVehicleLocationList.get(position).getIdleTime());
            holder.id_vehicle_position_timimg.setText("Idle " + Const.getVehicleTime(singleLine));

        } else {

            holder.id_vehicle_position_timimg.setText("-");
        }
        // The A/C line is visible only when getVehicleBusy is "yes" after trimming, in any case; a
        // null or other value hides it.
        if ((mVehicleLocationList.get(position).getVehicleBusy() != null)) {
            if (mVehicleLocationList.get(position).getVehicleBusy().trim().equalsIgnoreCase("yes")) {
                holder.id_vehicle_ac_status.setText("A/C Status : ON");
                holder.id_vehicle_ac_status.setVisibility(View.VISIBLE);
            } else {
                holder.id_vehicle_ac_status.setVisibility(View.GONE);
            }
        } else {
            holder.id_vehicle_ac_status.setVisibility(View.GONE);

        }
        Log.d("vehiclelisttype", "" + mVehicleLocationList.get(position).getVehicleType());
        Log.d("vehiclelistpos", "" + mVehicleLocationList.get(position));
        // Picks the base icon by type name, ignoring case; HeavyVehicle shares the truck image,
        // and a type matching none of these leaves the layout's own image unchanged.
        if (mVehicleLocationList.get(position).getVehicleType().equalsIgnoreCase("Bus")) {
            holder.vehicle_type
                    .setImageDrawable(setVehicleImage(myacActivity
                                    .getResources().getDrawable(R.drawable.bus_east),
                            vPosition,
                            mVehicleLocationList.get(position).getIgnitionStatus())
                    );

        } else if (mVehicleLocationList.get(position).getVehicleType().equalsIgnoreCase("Truck")) {
            holder.vehicle_type
                    .setImageDrawable(setVehicleImage(myacActivity
                                    .getResources().getDrawable(
                                            R.drawable.truck_east),
                            vPosition,
                            mVehicleLocationList.get(position).getIgnitionStatus())
                    );

        } else if (mVehicleLocationList.get(position).getVehicleType().equalsIgnoreCase("Car")) {
            holder.vehicle_type
                    .setImageDrawable(setVehicleImage(myacActivity
                                    .getResources().getDrawable(R.drawable.car_east),
                            vPosition,
                            mVehicleLocationList.get(position).getIgnitionStatus())
                    );

        } else if (mVehicleLocationList.get(position).getVehicleType().equalsIgnoreCase("Cycle")) {
            holder.vehicle_type
                    .setImageDrawable(setVehicleImage(myacActivity
                                    .getResources().getDrawable(R.drawable.cycle_east),
                            vPosition,
                            mVehicleLocationList.get(position).getIgnitionStatus())
                    );

        } else if (mVehicleLocationList.get(position).getVehicleType().equalsIgnoreCase("Jcb")) {
            holder.vehicle_type
                    .setImageDrawable(setVehicleImage(myacActivity
                                    .getResources().getDrawable(R.drawable.jcb_icon),
                            vPosition,
                            mVehicleLocationList.get(position).getIgnitionStatus())
                    );

        } else if (mVehicleLocationList.get(position).getVehicleType().equalsIgnoreCase("Bike")) {
            holder.vehicle_type
                    .setImageDrawable(setVehicleImage(myacActivity
                                    .getResources().getDrawable(R.drawable.vehicle_bike),
                            vPosition,
                            mVehicleLocationList.get(position).getIgnitionStatus())
                    );

        } else if (mVehicleLocationList.get(position).getVehicleType().equalsIgnoreCase("HeavyVehicle")) {
            holder.vehicle_type
                    .setImageDrawable(setVehicleImage(myacActivity
                                    .getResources().getDrawable(R.drawable.truck_east),
                            vPosition,
                            mVehicleLocationList.get(position).getIgnitionStatus())
                    );

        } else if (mVehicleLocationList.get(position).getVehicleType().equalsIgnoreCase("Ambulance")) {
            holder.vehicle_type
                    .setImageDrawable(setVehicleImage(myacActivity
                                    .getResources().getDrawable(R.drawable.ambulance),
                            vPosition,
                            mVehicleLocationList.get(position).getIgnitionStatus())
                    );

        }


        holder.id_speed_value
                .setText(mVehicleLocationList.get(position).getSpeed() + " Km/hr");

        // The fuel line appears only for a positive litre value; zero or less hides it.
        if (mVehicleLocationList.get(position).getFuelLitre() > 0) {
            holder.id_vehicle_fuel_level
                    .setText(("Fuel Level : " + mVehicleLocationList.get(position).getFuelLitre()) + " ltr");
            holder.id_vehicle_fuel_level.setVisibility(View.VISIBLE);
        } else {
            holder.id_vehicle_fuel_level.setVisibility(View.GONE);
        }


        // Values above 1 get the plural unit and the rest the singular: 1.0 shows "1.00 Km", 1.5
        // shows "1.50 Kms". String.format uses the default locale, so the decimal separator can
        // differ.
        if (mVehicleLocationList.get(position).getDistanceCovered() > 1) {
            holder.id_distance_value.setText(String.format("%.2f", mVehicleLocationList.get(position).getDistanceCovered()) + " Kms");
        } else {
            holder.id_distance_value.setText(String.format("%.2f", mVehicleLocationList.get(position).getDistanceCovered()) + " Km");
        }

        return vi;
    }

    /**
     * Creates the helper on the first run and opens the database each time it runs. Failures are
     * only printed, and the helper stays assigned.
     */
    void dbSetup() {
        if (dbhelper == null) {
            dbhelper = new DBHelper(myacActivity);
        }

        try {
            dbhelper.createDataBase();
            dbhelper.openDataBase();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when s holds any character outside ASCII letters, digits and space: "KA 01"
     * gives false, "KA-01" gives true.
     */
    public boolean containsSpecialCharacter(String s) {

        Pattern p = Pattern.compile("[^a-z0-9 ]", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(s);
        return m.find();
    }

    /**
     * Tints the icon by position code: P black, U red, S yellow, any other code grey, and M green
     * unless ignition reads "OFF" after trimming, which gives grey; a null ignition counts as
     * green.
     */
    private Drawable setVehicleImage(Drawable vehicleImage, String vehicle_position, String vehicleIgnition) {
        Log.d("GPSVTS", "setVehicleImage() called with: vehicle_position = [" + vehicle_position + "]");
        Drawable d1 = vehicleImage;

        if (vehicle_position
                .equalsIgnoreCase("P")) {
            d1 = setVehicleDrawable(d1, myacActivity.getResources().getColor(R.color.black));
        } else if (vehicle_position
                .equalsIgnoreCase("M")) {

            if (vehicleIgnition != null) {
                if (vehicleIgnition.trim().equalsIgnoreCase("OFF")) {
                    d1 = setVehicleDrawable(d1, myacActivity.getResources().getColor(R.color.grey));
                } else {
                    d1 = setVehicleDrawable(d1, myacActivity.getResources().getColor(R.color.green));
                }
            } else {
                d1 = setVehicleDrawable(d1, myacActivity.getResources().getColor(R.color.green));
            }

        } else if (vehicle_position.equalsIgnoreCase("U")) {
            d1 = setVehicleDrawable(d1, myacActivity.getResources().getColor(R.color.red));
        } else if (vehicle_position
                .equalsIgnoreCase("S")) {
            d1 = setVehicleDrawable(d1, myacActivity.getResources().getColor(R.color.yellow));
        } else {
            d1 = setVehicleDrawable(d1, myacActivity.getResources().getColor(R.color.grey));
        }

        return d1;
    }

    private Drawable setVehicleDrawable(Drawable d1, int mColor) {
        // Wrapping through DrawableCompat makes setTint work on older API levels. mutate() keeps
        // the tint off the state that other drawables of the same resource share.
        Drawable wrappedDrawable = DrawableCompat.wrap(d1.mutate());
        DrawableCompat.setTint(wrappedDrawable, mColor);
        return wrappedDrawable;
    }

    /**
     * Copies the screen size kept in Constant into width and height.
     */
    public void screenArrange() {
        width = Constant.ScreenWidth;
        height = Constant.ScreenHeight;
    }

    //Get value from std table in DB
    public String getStdTableValue(String val) {
        // Returns the first column of the first row for the key, or null when the query fails; an
        // empty cursor also lands in the catch, since getString throws once moveToFirst finds no
        // row.
        String fetchedValue = null;
        Cursor c1 = null;
        try {
            c1 = dbhelper.get_std_table_info(val);
            c1.moveToFirst();
            fetchedValue = c1.getString(0);
        } catch (Exception e) {
            Toast.makeText(myacActivity, "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
        } finally {
            // The cursor is closed in finally so it is released whether or not the read succeeded.
            if (c1 != null) {
                c1.close();
            }
        }

        return fetchedValue;
    }


    /**
     * Fetches one address off the main thread and writes it into the row's TextView that was
     * passed in, keeping its own copy of the coordinates for retries.
     */
    private class GetAddressTaskNew extends AsyncTask<Double, String, String> {

        TextView addressView;
        /**
         * The coordinates are kept in fields because doInBackground reads them from here rather
         * than from its params.
         */
        double mAddsLat;
        double mAddsLng;

        public GetAddressTaskNew(TextView addressView, double latitude, double longitude) {
            this.addressView = addressView;
            this.mAddsLat = latitude;
            this.mAddsLng = longitude;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Double... param) {
            String addressString = null;
            try {
                // The lookup takes the coordinates as strings, the "appid" value from the database
                // and the address_api string resource.
                addressString = Constant.getAddress(
                        String.valueOf(mAddsLat),
                        String.valueOf(mAddsLng), getStdTableValue("appid"), myacActivity.getString(R.string.address_api));
            } catch (Exception e) {
                // Failures are only printed, leaving addressString null so the placeholder below
                // is returned.
                e.printStackTrace();
            }

            // A null or empty result becomes the "Loading Address..." placeholder, which
            // onPostExecute treats as a request to retry.
            if (addressString != null && addressString.length() > 0) {
                return addressString;
            } else
                return "Loading Address...";

        }

        @Override
        protected void onPostExecute(String addsFrmLatlng) {
            if (addsFrmLatlng != null && !addsFrmLatlng.isEmpty()) {
                if (!addsFrmLatlng.equals("IO Exception trying to get address") || !addsFrmLatlng.equals("Loading Address...")) {

                    // A real address is any result that neither contains the placeholder text nor
                    // equals the IO exception message.
                    if (!(addsFrmLatlng.trim().contains("Loading Address...") || addsFrmLatlng.equals("IO Exception trying to get address"))) {
                        // Writes only while the view holds fewer than five trimmed characters, so
                        // a view already showing a longer address keeps it.
                        if (addressView.getText().toString().trim() != null && addressView.getText().toString().trim().length() < 5) {
                            // A literal "null" string from the lookup is shown as "No Data".
                            addressView.setText((addsFrmLatlng.equals("null")) ? "No Data" : addsFrmLatlng);
                        }
                    } else {
                        // retry the lookup a limited number of times
                        if (mPopupStartCountNew < 10) {
                            // The new task copies this task's view and coordinates; the values
                            // passed to execute are not read by doInBackground.
                            new GetAddressTaskNew(addressView, mAddsLat, mAddsLng).execute(mAddsLat, mAddsLng, 4.0);
                        } else {
                            if (addressView.getText().toString().trim() != null && addressView.getText().toString().trim().length() < 5) {
                                addressView.setText((addsFrmLatlng.equals("null")) ? "No Data" : addsFrmLatlng);
                            }
                        }
                        // Raised after every placeholder result, whether or not a retry started,
                        // so the count keeps growing once past the limit.
                        mPopupStartCountNew++;
                    }
                }
            } else {
                // Reached only for a null or empty result.
                Toast.makeText(myacActivity, "Please Try Again", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

    }
}
