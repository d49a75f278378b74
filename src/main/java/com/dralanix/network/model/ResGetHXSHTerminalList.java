/*
 * Holds one terminal entry from a network response as a plain mutable bean. Each private field has
 * a matching getter and setter and nothing more, so values stay at Java defaults (null for text, 0
 * for numbers) until a setter or a reflection-based mapper fills them. The field names match the
 * keys listed in the class comment.
 */
package com.dralanix.network.model;

public class ResGetHXSHTerminalList {
    /**
     * address : string
     * distance : 0
     * ID : 0
     * largeDrawerCount : 0
     * latitude : 0
     * longitude : 0
     * midDrawerCount : 0
     * smallDrawerCount : 0
     * terminalCode : string
     * terminalName : string
     */
    private String address;
    /**
     * Distance is a double, so fractional values are kept even though the sample in the class
     * comment shows 0. This class fixes no unit for it.
     */
    private double distance;
    /**
     * The key uses upper-case ID, and the accessors keep that casing as getID and setID.
     */
    private int ID;
    /**
     * The large, mid and small drawer counts are independent ints with no shared total and no
     * range check, so a negative value is stored as given.
     */
    private int largeDrawerCount;
    /**
     * Latitude and longitude are separate doubles with no range check, so an unset pair reads as
     * 0.0, 0.0.
     */
    private double latitude;
    private double longitude;
    private int midDrawerCount;
    private int smallDrawerCount;
    private String terminalCode;
    private String terminalName;

    public String getAddress() {
        return address;
    }

    public double getDistance() {
        return distance;
    }

    public int getID() {
        return ID;
    }

    public int getLargeDrawerCount() {
        return largeDrawerCount;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getMidDrawerCount() {
        return midDrawerCount;
    }

    public int getSmallDrawerCount() {
        return smallDrawerCount;
    }

    public String getTerminalCode() {
        return terminalCode;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setLargeDrawerCount(int largeDrawerCount) {
        this.largeDrawerCount = largeDrawerCount;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMidDrawerCount(int midDrawerCount) {
        this.midDrawerCount = midDrawerCount;
    }

    public void setSmallDrawerCount(int smallDrawerCount) {
        this.smallDrawerCount = smallDrawerCount;
    }

    public void setTerminalCode(String terminalCode) {
        this.terminalCode = terminalCode;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }
}
