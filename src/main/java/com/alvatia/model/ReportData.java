/*
 * Plain holder for a report row; the start time stays text so that the row can format it with
 * Const.getReportTimefromserver.
 */
package com.alvatia.model;

/**
 * One report row: start time (milliseconds as text), state and address.
 */
public class ReportData {

    /**
     * May be null: the report row test then expects the row's time and address texts to be empty.
     */
    private String startTime;
    private String state;
    private String address;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
