/*
 * Mutable holder for a single account number string; nothing is validated, so a null or blank
 * value is kept exactly as given.
 */
package com.dralanix.network.model;

public class ReqGetSendAddressByAccNum {
  private String accountNum;

  public ReqGetSendAddressByAccNum() {
  }

  public String getAccountNum() {
    return accountNum;
  }

  public void setAccountNum(String accountNum) {
    this.accountNum = accountNum;
  }
}
