/*
 * Request body for changing an account's password, carrying the account number, the old password
 * and the new one.
 */
package com.dralanix.network.model;

public class ReqUpdatePassword {
  private String accountNum;
  private String oldPassWord;
  private String passWord;

  public ReqUpdatePassword() {
  }

  public String getAccountNum() {
    return accountNum;
  }

  public String getOldPassWord() {
    return oldPassWord;
  }

  public String getPassWord() {
    return passWord;
  }

  public void setAccountNum(String accountNum) {
    this.accountNum = accountNum;
  }

  public void setOldPassWord(String oldPassWord) {
    this.oldPassWord = oldPassWord;
  }

  /**
   * Both passwords are stored exactly as passed; neither setter calls EncryptionTool the way
   * ReqSetPassword and ReqLoginUserPwd do.
   */
  public void setPassWord(String passWord) {
    this.passWord = passWord;
  }
}
