/*
 * Request holder with two string fields, app type and app version, set through setters and read
 * back through getters.
 */
package com.dralanix.network.model;

public class ReqAppUpdate {
  private String appType;
  private String appVersion;

  public ReqAppUpdate() {
  }

  public String getAppType() {
    return appType;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public void setAppType(String appType) {
    this.appType = appType;
  }

  public void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }
}
