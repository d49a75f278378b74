/*
 * Response describing an app update: id, app type, version, file path, forced-update flag, message
 * and file time. The message lives in two separate fields, a String named AppMsg and a String[]
 * named appMsg; the overloaded setAppMsg picks one by argument type. getAppMsg returns only the
 * String one, and toString prints both, using Arrays.toString for the array.
 */
package com.dralanix.network.model;

import java.util.Arrays;

public class ResAppUpdate {

  /**
   * ID : 1
   * appType : com.dralanix.hjkzcjd
   * versionID : 1.0.0.3
   * appFilePath : /app/appupdate/com.dralanix.hjkzcjd/com.dralanix.hjkzcjd.1.0.0.3.apk
   * forcedUp : 0
   * AppMsg : 超级快递宝APP1.0.0${version-name}+更新正式版
   */

  private int ID;
  private String appType;
  private String versionID;
  private String appFilePath;
  /**
   * Forced-update flag is a string, "0" in the sample, so callers compare text rather than
   * numbers.
   */
  private String forcedUp;
  private String AppMsg;
  private String[] appMsg;
  private String appFileTime;

  public ResAppUpdate() {
  }

  public String getAppFilePath() {
    return appFilePath;
  }

  public String getAppFileTime() {
    return appFileTime;
  }

  public String getAppMsg() {
    return AppMsg;
  }

  public String getAppType() {
    return appType;
  }

  public String getForcedUp() {
    return forcedUp;
  }

  public int getID() {
    return ID;
  }

  public String getVersionID() {
    return versionID;
  }

  public void setAppFilePath(String appFilePath) {
    this.appFilePath = appFilePath;
  }

  public void setAppFileTime(String appFileTime) {
    this.appFileTime = appFileTime;
  }

  /**
   * Fills the String field AppMsg; the array field is left untouched.
   */
  public void setAppMsg(String appMsg) {
    AppMsg = appMsg;
  }

  /**
   * Fills only the String[] field; no getter here returns it.
   */
  public void setAppMsg(String[] appMsg) {
    this.appMsg = appMsg;
  }

  public void setAppType(String appType) {
    this.appType = appType;
  }

  public void setForcedUp(String forcedUp) {
    this.forcedUp = forcedUp;
  }

  public void setID(int ID) {
    this.ID = ID;
  }

  public void setVersionID(String versionID) {
    this.versionID = versionID;
  }

  @Override
  public String toString() {
    return "ResAppUpdate{" +
        "ID=" + ID +
        ", appType='" + appType + '\'' +
        ", versionID='" + versionID + '\'' +
        ", appFilePath='" + appFilePath + '\'' +
        ", forcedUp='" + forcedUp + '\'' +
        ", AppMsg='" + AppMsg + '\'' +
        ", appMsg=" + Arrays.toString(appMsg) +
        ", appFileTime='" + appFileTime + '\'' +
        '}';
  }
}
