/*
 * Robolectric tests for the trip, report and site row adapters, reusing the list helpers from
 * VehicleListAdapterTest. Each test builds model objects and shows them through the adapter in a
 * real ListView or RecyclerView laid out at 1080 by 1920. It then checks the rows' texts, sizes
 * and callbacks. Expected times come from the same Const formatters the rows use, so they hold in
 * any time zone.
 */
package com.alvatia.adapter;

import static com.alvatia.adapter.VehicleListAdapterTest.rows;
import static com.alvatia.adapter.VehicleListAdapterTest.showInList;
import static com.alvatia.adapter.VehicleListAdapterTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatia.model.ReportData;
import com.alvatia.model.Site;
import com.alvatia.model.TripSummaryMobile;
import com.alvatia.utils.Constant;
import com.alvatia.vamos.Const;
import com.deeplimitlite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RowAdaptersTest {

    private Activity activity;

    @Before
    public void setUp() {
        // A bare Activity is enough as context and content host; setup() takes it through create,
        // start and resume.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void tripRowShowsTimesAddressesAndDistanceSizedFromTheScreen() {
        // The trip row reads these static sizes, so they are set before the adapter builds a row.
        Constant.ScreenWidth = 720;
        Constant.ScreenHeight = 1280;
        TripSummaryMobile trip = new TripSummaryMobile();
        trip.setfT(1700000000000L);
        trip.settT(1700003600000L);
        // The leading and trailing spaces must be trimmed in the row.
        trip.setsLoc(" Adyar, Chennai ");
        trip.seteLoc("Guindy, Chennai");
        trip.setDt(12.5);
        List<TripSummaryMobile> trips = new ArrayList<TripSummaryMobile>();
        trips.add(trip);

        // There is only one trip, so get(0) is its row.
        View row = rows(showInList(activity, new TripSummaryAdapter(activity, trips))).get(0);

        assertEquals(Const.getTripTimefromserver("1700000000000") + " Start", text(row, R.id.trip_summ_adap_start_time_txt));
        assertEquals(Const.getTripTimefromserver("1700003600000") + " End", text(row, R.id.trip_summ_adap_end_time_txt));
        assertEquals("Adyar, Chennai", text(row, R.id.trip_summ_adap_start_adds_txt));
        assertEquals("Guindy, Chennai", text(row, R.id.trip_summ_adap_end_adds_txt));
        assertEquals("12.5 Km", text(row, R.id.trip_summ_adap_dist_txt));
        // Both pixel sizes follow from the 720 by 1280 screen set above, so changing either value
        // changes these expectations.
        assertEquals(468, row.findViewById(R.id.trip_summ_adap_txt_layout).getWidth());
        assertEquals(72, row.findViewById(R.id.trip_summ_adap_right_image).getHeight());
        // 16sp converted to pixels with the test device's scaledDensity; the 0.01 tolerance
        // absorbs float rounding.
        assertEquals(16f * activity.getResources().getDisplayMetrics().scaledDensity,
                ((TextView) row.findViewById(R.id.trip_summ_adap_start_time_txt)).getTextSize(), 0.01f);
    }

    /**
     * millis may be null here, which is used to build a report with no start time.
     */
    private static ReportData report(String millis, String state, String address) {
        ReportData report = new ReportData();
        report.setStartTime(millis);
        report.setState(state);
        report.setAddress(address);
        return report;
    }

    /**
     * The row puts time and state together in tvStartTime, separated by a newline, and leaves
     * tvState empty.
     */
    private static void assertReportRow(View row, String millis, String state, String address) {
        assertEquals(Const.getReportTimefromserver(millis) + "\n" + state, text(row, R.id.tvStartTime));
        assertEquals("", text(row, R.id.tvState));
        assertEquals(address, text(row, R.id.tvAddress));
    }

    @Test
    public void reportRowsShowTimeStateAndAddressAndTheListCanBeSwapped() {
        List<ReportData> reports = Arrays.asList(report("1700000000000", "Location Alert", "Adyar"));
        // "Location Alert" is expected to show as " Alert", leading space kept, while "Parked" and
        // "Moving" below show unchanged.
        assertReportRow(rows(showInList(activity, new ReportDataAdapter(activity, reports))).get(0),
                "1700000000000", " Alert", "Adyar");

        // ReportListAdapter gets its own ArrayList holding the same report.
        ReportListAdapter adapter = new ReportListAdapter(activity, new ArrayList<ReportData>(reports));
        ListView list = showInList(activity, adapter);
        assertReportRow(rows(list).get(0), "1700000000000", " Alert", "Adyar");

        // setItemList must refresh the list by itself: rows(list) lays out again with no explicit
        // notify and must find two rows.
        adapter.setItemList(new ArrayList<ReportData>(Arrays.asList(
                report("1700003600000", "Parked", "Guindy"), report("1700007200000", "Moving", "Tambaram"))));
        List<View> swapped = rows(list);
        assertEquals(2, swapped.size());
        assertReportRow(swapped.get(1), "1700007200000", "Moving", "Tambaram");

        // A recycled row bound to a report with no start time keeps nothing of the earlier one.
        adapter.setItemList(new ArrayList<ReportData>(Arrays.asList(report(null, "Idle", "Velachery"))));
        // Passing the old second row as convertView makes the adapter rebind a recycled view, the
        // path on which stale text could survive.
        View untimed = adapter.getView(0, swapped.get(1), list);
        // With no start time, both the time and the address must be empty, even though this report
        // has an address.
        assertEquals("", text(untimed, R.id.tvStartTime));
        assertEquals("", text(untimed, R.id.tvAddress));
    }

    private static Site site(String name, String type) {
        Site site = new Site();
        site.setSiteName(name);
        site.setSiteType(type);
        return site;
    }

    /**
     * RecyclerView creates and binds child views only during layout, so this measure and layout
     * are needed before getChildAt returns rows.
     */
    private static void layOut(RecyclerView recycler) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
    }

    @Test
    public void siteRowsReportCloseAndRowTapsAndShowAnUpdatedList() {
        final List<String> calls = new ArrayList<String>();
        // The listener records each callback with its position, so the targets and their order can
        // be compared at the end.
        SiteListAdapterNew adapter = new SiteListAdapterNew(activity,
                Arrays.asList(site("Depot", "Parking"), site("Port", "Loading")),
                new SiteListAdapterNew.OnItemClickListener() {
                    @Override
                    public void onClicked(int position) {
                        calls.add("close " + position);
                    }

                    @Override
                    public void onLongClicked(int position) {
                        calls.add("row " + position);
                    }
                });
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(adapter);
        activity.setContentView(recycler);
        layOut(recycler);

        View second = recycler.getChildAt(1);
        assertEquals("Port", text(second, R.id.txt_site_name));
        assertEquals("Loading", text(second, R.id.txt_site_type));
        // A tap on the close icon must reach onClicked with the row's position 1, and a tap on the
        // whole first row must reach onLongClicked with 0.
        second.findViewById(R.id.img_site_close).performClick();
        recycler.getChildAt(0).performClick();
        assertEquals(Arrays.asList("close 1", "row 0"), calls);

        // After updateList, a fresh layout must show only the single new site, with no stale rows
        // left.
        adapter.updateList(Arrays.asList(site("Yard", "Service")));
        layOut(recycler);
        assertEquals(1, recycler.getChildCount());
        assertEquals("Yard", text(recycler.getChildAt(0), R.id.txt_site_name));
    }
}
