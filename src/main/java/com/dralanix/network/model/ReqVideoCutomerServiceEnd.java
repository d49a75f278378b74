/*
 * Request body sent when a video customer-service session ends, carrying the request ID, user type
 * and video time.
 */
package com.dralanix.network.model;

public class ReqVideoCutomerServiceEnd {
  /**
   * requestID : 12312312
   * userType : 1
   * videoTime : 202001011220
   */

  private String requestID;
  private int userType;
  /**
   * Video time is a string, so a value such as the twelve-digit sample above is passed on
   * unparsed.
   */
  private String videoTime;

  public String getRequestID() {
    return requestID;
  }

  public int getUserType() {
    return userType;
  }

  public String getVideoTime() {
    return videoTime;
  }

  public void setRequestID(String requestID) {
    this.requestID = requestID;
  }

  public void setUserType(int userType) {
    this.userType = userType;
  }

  public void setVideoTime(String videoTime) {
    this.videoTime = videoTime;
  }
}
