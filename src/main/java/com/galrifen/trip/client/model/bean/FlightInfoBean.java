/*
 * Holds one flight's departure and destination details as plain strings, with hand-written
 * accessors instead of Lombok. Dates, codes, coordinates, status and timestamp are stored exactly
 * as set; nothing is parsed or validated. Only the departure-date, arrived-minutes and
 * flight-number getters turn a null field into an empty string. Every other getter returns the
 * field as it is, so an unset field comes back null. The class declares no equals, hashCode or
 * toString, so it has Object's.
 */
package com.galrifen.trip.client.model.bean;

/**
 * 航班基础信息类
 */
public class FlightInfoBean {

    private String deptCity;
    private String deptCityCode;
    private String deptFlightDate;
    private String destAirportName;
    private String destCity;
    private String destCityCode;
    private String destCoord;
    private String destFlightDate;
    private String destTerminal;
    private String displayDestFlightDate;
    private String et;
    private String flightStatus;
    private String st;
    private String timeStamp;
    private String flightArrivedMin;
    private String flightNo;

    /**
     * Returns "" in place of null, so callers can concatenate or compare without a null check. A
     * fresh instance yields "" here but null from getDestFlightDate.
     */
    public String getDeptFlightDate() {

        return deptFlightDate == null ? "" : deptFlightDate;
    }

    /**
     * Stores null as given. The substitution happens only on read, so the field itself may still
     * be null.
     */
    public void setDeptFlightDate(String deptFlightDate) {
        this.deptFlightDate = deptFlightDate;
    }
    /**
     * Same null-to-empty rule as the departure date; an unset value reads as "", never null.
     */
    public String getFlightArrivedMin() {
        return flightArrivedMin == null ? "" : flightArrivedMin;
    }

    public void setFlightArrivedMin(String flightArrivedMin) {
        this.flightArrivedMin = flightArrivedMin;
    }
    /**
     * Also null-safe on read; setting null and then reading returns "".
     */
    public String getFlightNo() {
        return flightNo == null ? "" : flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    /**
     * From here on, getters return the stored value untouched, so any field never set comes back
     * as null.
     */
    public String getDeptCity() {
        return deptCity;
    }

    public void setDeptCity(String deptCity) {
        this.deptCity = deptCity;
    }

    public String getDeptCityCode() {
        return deptCityCode;
    }

    public void setDeptCityCode(String deptCityCode) {
        this.deptCityCode = deptCityCode;
    }

    public String getDestAirportName() {
        return destAirportName;
    }

    public void setDestAirportName(String destAirportName) {
        this.destAirportName = destAirportName;
    }

    public String getDestCity() {
        return destCity;
    }

    public void setDestCity(String destCity) {
        this.destCity = destCity;
    }

    public String getDestCityCode() {
        return destCityCode;
    }

    public void setDestCityCode(String destCityCode) {
        this.destCityCode = destCityCode;
    }

    public String getDestCoord() {
        return destCoord;
    }

    public void setDestCoord(String destCoord) {
        this.destCoord = destCoord;
    }

    /**
     * Unlike getDeptFlightDate, this getter returns null when unset.
     */
    public String getDestFlightDate() {
        return destFlightDate;
    }

    public void setDestFlightDate(String destFlightDate) {
        this.destFlightDate = destFlightDate;
    }

    public String getDestTerminal() {
        return destTerminal;
    }

    public void setDestTerminal(String destTerminal) {
        this.destTerminal = destTerminal;
    }

    /**
     * Separate from destFlightDate; setting one never updates the other.
     */
    public String getDisplayDestFlightDate() {
        return displayDestFlightDate;
    }

    public void setDisplayDestFlightDate(String displayDestFlightDate) {
        this.displayDestFlightDate = displayDestFlightDate;
    }

    public String getEt() {
        return et;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public String getFlightStatus() {
        return flightStatus;
    }

    public void setFlightStatus(String flightStatus) {
        this.flightStatus = flightStatus;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    /**
     * Kept as a string with no conversion to a time type.
     */
    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
