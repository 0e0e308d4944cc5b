/*
 * Sets the default time zone to UTC around each test, then checks that Const turns millisecond
 * strings into date text and short durations. It also checks that VehicleData, used as a
 * comparator, orders vehicles by short name regardless of case.
 */
package com.alvatia.vamos;

import static org.junit.Assert.assertEquals;

import com.alvatia.model.VehicleData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public class RowTextRulesTest {

    private TimeZone machineZone;

    @Before
    public void useUtc() {
        // The machine's zone is kept so restoreZone can put it back; otherwise later tests in the
        // same JVM would run in UTC.
        machineZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(machineZone);
    }

    @Test
    public void millisecondsTextBecomesTheRowsDateAndTime() {
        // Read in UTC, 1700000000000 ms is 22:13:20, so this expected text holds only under
        // useUtc.
        assertEquals("14 Nov 2023 10:13 PM", Const.getTripTimefromserver("1700000000000"));
        assertEquals("14-11-2023 10:13:20 PM", Const.getReportTimefromserver("1700000000000"));
    }

    @Test
    public void elapsedMillisecondsBecomeAShortDuration() {
        // 59999 ms falls short of a minute, so the minute count rounds down to zero.
        assertEquals("0 mins", Const.getVehicleTime("59999"));
        assertEquals("1 min", Const.getVehicleTime("60000"));
        assertEquals("2 hrs 5 mins", Const.getVehicleTime(String.valueOf((2 * 60 + 5) * 60000L)));
        assertEquals("1 hr 0 mins", Const.getVehicleTime("3600000"));
        assertEquals("2 days 0 hrs 1 min", Const.getVehicleTime(String.valueOf((2 * 24 * 60 + 1) * 60000L)));
    }

    @Test
    public void vehiclesSortByShortNameIgnoringCase() {
        List<VehicleData> vehicles = new ArrayList<VehicleData>();
        for (String name : new String[]{"tn10", "TN02", "Ka01"}) {
            VehicleData vehicle = new VehicleData();
            vehicle.setShortName(name);
            vehicles.add(vehicle);
        }
        // A fresh VehicleData serves as the Comparator, so it must implement Comparator for this
        // call to compile.
        Collections.sort(vehicles, new VehicleData());

        assertEquals("Ka01", vehicles.get(0).getShortName());
        assertEquals("TN02", vehicles.get(1).getShortName());
        assertEquals("tn10", vehicles.get(2).getShortName());
    }
}
