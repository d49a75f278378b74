/*
 * Request body setting an account's password; the password goes through
 * EncryptionTool.getMD5String inside its setter.
 */
package com.dralanix.network.model;

import com.dralanix.network.utils.EncryptionTool;

public class ReqSetPassword {

  private String  accountNum;
  private String  passWord;

  public ReqSetPassword() {
  }

  public String getAccountNum() {
    return accountNum;
  }

  public String getPassWord() {
    return passWord;
  }

  public void setAccountNum(String accountNum) {
    this.accountNum = accountNum;
  }

  /**
   * Stores the transformed value, so getPassWord never returns the plain text that was passed in.
   */
  public void setPassWord(String passWord) {
    this.passWord = EncryptionTool.getMD5String(passWord);
  }
}
