/*
 * Mutable holder for a latitude and a longitude, both kept as strings rather than numbers, so any
 * formatting or parsing is left to the caller; each stays null until its setter runs.
 */
package com.dralanix.network.model;

public class ReqGetHXSHTerminalList {
  private String latitude;
  private String longitude;

  public ReqGetHXSHTerminalList() {
  }

  public String getLatitude() {
    return latitude;
  }

  public String getLongitude() {
    return longitude;
  }

  public void setLatitude(String latitude) {
    this.latitude = latitude;
  }

  public void setLongitude(String longitude) {
    this.longitude = longitude;
  }
}
