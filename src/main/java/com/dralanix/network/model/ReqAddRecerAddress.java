/*
 * Request body for adding a recipient address under an account. It carries a name, a phone, an
 * address and an account number, each a string that stays null until its setter runs. The empty
 * constructor lets callers build it step by step.
 */
package com.dralanix.network.model;

public class ReqAddRecerAddress {
  private String recerName;
  private String recerPhone;
  private String recerAddress;
  private String accountNum;

  public ReqAddRecerAddress() {
  }

  public String getAccountNum() {
    return accountNum;
  }

  public String getRecerAddress() {
    return recerAddress;
  }

  public String getRecerName() {
    return recerName;
  }

  public String getRecerPhone() {
    return recerPhone;
  }

  public void setAccountNum(String accountNum) {
    this.accountNum = accountNum;
  }

  public void setRecerAddress(String recerAddress) {
    this.recerAddress = recerAddress;
  }

  public void setRecerName(String recerName) {
    this.recerName = recerName;
  }

  public void setRecerPhone(String recerPhone) {
    this.recerPhone = recerPhone;
  }
}
