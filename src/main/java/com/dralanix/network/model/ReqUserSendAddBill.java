/*
 * Request body for creating a send bill: sender and recipient contact details, the owning account,
 * and identifiers for terminal, courier account, company and goods. It is a flat bean filled
 * through setters; goodsId is the only numeric field and defaults to 0, while the string fields
 * stay null until set. toString lists every field in declaration order for logging.
 */
package com.dralanix.network.model;

public class ReqUserSendAddBill {
  /**
   * The sender fields use the same names and types as ReqAddSendAddress and the recipient fields
   * match ReqAddRecerAddress, so saved address values carry over field by field.
   */
  private String accountNum;
  private String senderPhone;
  private String senderName;
  private String senderAddress;
  private String recerPhone;
  private String recerName;
  private String recerAddress;
  /**
   * Terminal, courier account and company identifiers are all strings, so values pass through
   * unchanged.
   */
  private String terminalCode;
  private String courierAccount;
  private String companyID;
  /**
   * Goods id is an int; when it is never set the request carries 0.
   */
  private int goodsId;

  public ReqUserSendAddBill() {
  }

  public String getAccountNum() {
    return accountNum;
  }

  public String getCompanyID() {
    return companyID;
  }

  public String getCourierAccount() {
    return courierAccount;
  }

  public int getGoodsId() {
    return goodsId;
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

  public String getSenderAddress() {
    return senderAddress;
  }

  public String getSenderName() {
    return senderName;
  }

  public String getSenderPhone() {
    return senderPhone;
  }

  public String getTerminalCode() {
    return terminalCode;
  }

  public void setAccountNum(String accountNum) {
    this.accountNum = accountNum;
  }

  public void setCompanyID(String companyID) {
    this.companyID = companyID;
  }

  public void setCourierAccount(String courierAccount) {
    this.courierAccount = courierAccount;
  }

  public void setGoodsId(int goodsId) {
    this.goodsId = goodsId;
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

  public void setSenderAddress(String senderAddress) {
    this.senderAddress = senderAddress;
  }

  public void setSenderName(String senderName) {
    this.senderName = senderName;
  }

  public void setSenderPhone(String senderPhone) {
    this.senderPhone = senderPhone;
  }

  public void setTerminalCode(String terminalCode) {
    this.terminalCode = terminalCode;
  }

  @Override
  public String toString() {
    // A null string prints inside quotes, e.g. senderName='null', which reads like literal text;
    // goodsId is printed last and unquoted.
    return "ReqUserSendAddBill{" +
        "accountNum='" + accountNum + '\'' +
        ", senderPhone='" + senderPhone + '\'' +
        ", senderName='" + senderName + '\'' +
        ", senderAddress='" + senderAddress + '\'' +
        ", recerPhone='" + recerPhone + '\'' +
        ", recerName='" + recerName + '\'' +
        ", recerAddress='" + recerAddress + '\'' +
        ", terminalCode='" + terminalCode + '\'' +
        ", courierAccount='" + courierAccount + '\'' +
        ", companyID='" + companyID + '\'' +
        ", goodsId=" + goodsId +
        '}';
  }
}
