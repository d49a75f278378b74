/*
 * Request body carrying a single sender number for a cancel request; it is null until set.
 */
package com.dralanix.network.model;

public class ReqCancelBySenderNum {
  private String senderNum;

  public ReqCancelBySenderNum() {
  }

  public String getSenderNum() {
    return senderNum;
  }

  public void setSenderNum(String senderNum) {
    this.senderNum = senderNum;
  }
}
