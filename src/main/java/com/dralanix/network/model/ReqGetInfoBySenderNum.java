/*
 * Request body that looks up information by a single sender number, sent as the senderNum field
 * shown above.
 */
package com.dralanix.network.model;

/**
 * {
 * "senderNum":"1008718137007274"
 * }
 */
public class ReqGetInfoBySenderNum {
  private String senderNum;

  public ReqGetInfoBySenderNum() {
  }

  public String getSenderNum() {
    return senderNum;
  }

  public void setSenderNum(String senderNum) {
    this.senderNum = senderNum;
  }
}
