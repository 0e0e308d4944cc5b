/*
 * Carries one vehicle's snapshot to the vehicle list rows. The durations are raw milliseconds, and
 * the row test expects them as text in the form that Const.getVehicleTime gives, such as "2 hrs 5
 * mins". The date is shown beside the short name, formatted by Const.getTripTimefromserver.
 * Coordinates stay strings, while speed, fuel and distance are numbers that the row formats. The
 * compare method gives the order by short name that the vehicle list test expects.
 */
package com.alvatia.model;

import java.util.Comparator;

/**
 * The latest state of one vehicle. Times (date and the parked, moving, no-data and idle durations)
 * are in milliseconds. As a Comparator it orders vehicles by short name, ignoring case.
 */
public class VehicleData implements Comparator<VehicleData> {

    private String status;
    private String shortName;
    private String address;
    private String latitude;
    private String longitude;
    /**
     * A position code: in the vehicle row test, "P" rows read "Parked ..." and "M" rows read
     * "Moving ...".
     */
    private String position;
    private String vehicleType;
    private String ignitionStatus;
    private String vehicleBusy;
    private long date;
    private long parkedTime;
    private long movingTime;
    private long noDataTime;
    private long idleTime;
    /**
     * Whole km/h, which the row test expects to show as "40 Km/hr" for 40.
     */
    private int speed;
    /**
     * Litres, which the row test expects to show as "Fuel Level : 12.5 ltr" for 12.5.
     */
    private double fuelLitre;
    /**
     * Kilometres: the row shows two decimals, "12.50 Kms" for 12.5 and "1.00 Km" for 1.0.
     */
    private double distanceCovered;

    @Override
    public int compare(VehicleData first, VehicleData second) {
        // Delegates to String.compareToIgnoreCase, so "tn01" sorts before "TN02" and names equal
        // apart from case give 0. A null short name on either side throws NullPointerException.
        // The result never depends on this, so any VehicleData, even an empty one, can serve as
        // the Comparator.
        return first.getShortName().compareToIgnoreCase(second.getShortName());
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getIgnitionStatus() {
        return ignitionStatus;
    }

    public void setIgnitionStatus(String ignitionStatus) {
        this.ignitionStatus = ignitionStatus;
    }

    public String getVehicleBusy() {
        return vehicleBusy;
    }

    public void setVehicleBusy(String vehicleBusy) {
        this.vehicleBusy = vehicleBusy;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getParkedTime() {
        return parkedTime;
    }

    public void setParkedTime(long parkedTime) {
        this.parkedTime = parkedTime;
    }

    public long getMovingTime() {
        return movingTime;
    }

    public void setMovingTime(long movingTime) {
        this.movingTime = movingTime;
    }

    public long getNoDataTime() {
        return noDataTime;
    }

    public void setNoDataTime(long noDataTime) {
        this.noDataTime = noDataTime;
    }

    public long getIdleTime() {
        return idleTime;
    }

    public void setIdleTime(long idleTime) {
        this.idleTime = idleTime;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public double getFuelLitre() {
        return fuelLitre;
    }

    public void setFuelLitre(double fuelLitre) {
        this.fuelLitre = fuelLitre;
    }

    public double getDistanceCovered() {
        return distanceCovered;
    }

    public void setDistanceCovered(double distanceCovered) {
        this.distanceCovered = distanceCovered;
    }
}
