/*
 * Mutable holder pairing a phone number with a password string; both start null, and the setters
 * store whatever they are passed without any checks.
 */
package com.dralanix.network.model;

public class ReqUserLoginOutByAccount {
  private String phoneNum;
  // 调用方传入的已是 MD5 摘要，这里不再摘要
  private String password;

  public ReqUserLoginOutByAccount() {
  }

  public String getPassword() {
    return password;
  }

  public String getPhoneNum() {
    return phoneNum;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setPhoneNum(String phoneNum) {
    this.phoneNum = phoneNum;
  }
}
