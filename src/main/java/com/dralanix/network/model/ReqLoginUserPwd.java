/*
 * Password-login request holding a phone number and a password that is passed through
 * EncryptionTool.getMD5String as it is set.
 */
package com.dralanix.network.model;

import com.dralanix.network.utils.EncryptionTool;

public class ReqLoginUserPwd {
  private String phoneNum;
  private String passWord;

  public ReqLoginUserPwd() {
  }

  public String getPassWord() {
    return passWord;
  }

  public String getPhoneNum() {
    return phoneNum;
  }

  /**
   * getPassWord returns the transformed value, never the raw input; each call transforms only its
   * own argument.
   */
  public void setPassWord(String passWord) {
    this.passWord = EncryptionTool.getMD5String(passWord);
  }

  public void setPhoneNum(String phoneNum) {
    this.phoneNum = phoneNum;
  }
}
