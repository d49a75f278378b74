/*
 * Mutable holder for a single request ID string, which stays null until setRequestID assigns it.
 */
package com.dralanix.network.model;

public class ReqGetChannelAppidToken {
  private String requestID;

  public ReqGetChannelAppidToken() {
  }

  public String getRequestID() {
    return requestID;
  }

  public void setRequestID(String requestID) {
    this.requestID = requestID;
  }
}
