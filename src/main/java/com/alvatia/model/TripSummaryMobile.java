/*
 * Plain holder for one trip row; the row formats both times with Const.getTripTimefromserver and
 * is expected to show the locations trimmed.
 */
package com.alvatia.model;

/**
 * One trip: from and to time in milliseconds, start and end location, distance in km.
 */
public class TripSummaryMobile {

    private long fT;
    private long tT;
    private String sLoc;
    private String eLoc;
    /**
     * Kilometres as a double, which the trip row test expects to show as "12.5 Km" for 12.5.
     */
    private double dt;

    public long getfT() {
        return fT;
    }

    public void setfT(long fT) {
        this.fT = fT;
    }

    public long gettT() {
        return tT;
    }

    public void settT(long tT) {
        this.tT = tT;
    }

    public String getsLoc() {
        return sLoc;
    }

    public void setsLoc(String sLoc) {
        this.sLoc = sLoc;
    }

    public String geteLoc() {
        return eLoc;
    }

    public void seteLoc(String eLoc) {
        this.eLoc = eLoc;
    }

    public double getDt() {
        return dt;
    }

    public void setDt(double dt) {
        this.dt = dt;
    }
}
