/*
 * Mutable holder for one account number string; the setter stores any value, including null or
 * empty, unchanged.
 */
package com.dralanix.network.model;

public class ReqGetRecAddressByAccNum {
  private String accountNum;

  public ReqGetRecAddressByAccNum() {
  }

  public String getAccountNum() {
    return accountNum;
  }

  public void setAccountNum(String accountNum) {
    this.accountNum = accountNum;
  }
}
