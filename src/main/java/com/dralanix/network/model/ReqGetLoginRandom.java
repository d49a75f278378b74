/*
 * Mutable holder for one phone number string, null until setPhoneNum assigns it; no format is
 * checked here.
 */
package com.dralanix.network.model;

public class ReqGetLoginRandom {
  private String phoneNum;

  public ReqGetLoginRandom() {
  }

  public String getPhoneNum() {
    return phoneNum;
  }

  public void setPhoneNum(String phoneNum) {
    this.phoneNum = phoneNum;
  }
}
