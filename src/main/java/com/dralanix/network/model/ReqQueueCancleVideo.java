/*
 * Request body carrying a request ID string and an integer user type, e.g. 12331231231231 and 1 as
 * in the sample below.
 */
package com.dralanix.network.model;

public class ReqQueueCancleVideo {
  /**
   * requestID : 12331231231231
   * userType : 1
   */

  private String requestID;
  private int userType;

  public String getRequestID() {
    return requestID;
  }

  public int getUserType() {
    return userType;
  }

  public void setRequestID(String requestID) {
    this.requestID = requestID;
  }

  public void setUserType(int userType) {
    this.userType = userType;
  }
}
