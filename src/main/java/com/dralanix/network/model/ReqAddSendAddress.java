/*
 * Request body for adding a sender address under an account: phone, name, address and account
 * number, all strings that stay null until set.
 */
package com.dralanix.network.model;

public class ReqAddSendAddress {
  private String senderPhone;
  private String senderName;
  private String senderAddress;
  private String accountNum;

  public ReqAddSendAddress() {
  }

  public String getAccountNum() {
    return accountNum;
  }

  public String getSenderAddress() {
    return senderAddress;
  }

  public String getSenderName() {
    return senderName;
  }

  public String getSenderPhone() {
    return senderPhone;
  }

  public void setAccountNum(String accountNum) {
    this.accountNum = accountNum;
  }

  public void setSenderAddress(String senderAddress) {
    this.senderAddress = senderAddress;
  }

  public void setSenderName(String senderName) {
    this.senderName = senderName;
  }

  public void setSenderPhone(String senderPhone) {
    this.senderPhone = senderPhone;
  }

  @Override
  public String toString() {
    // Builds a log-friendly line with accountNum listed first, unlike the declaration order; a
    // null field prints inside quotes, e.g. senderName='null'.
    return "ReqAddSendAddress{" +
        "accountNum='" + accountNum + '\'' +
        ", senderPhone='" + senderPhone + '\'' +
        ", senderName='" + senderName + '\'' +
        ", senderAddress='" + senderAddress + '\'' +
        '}';
  }
}
