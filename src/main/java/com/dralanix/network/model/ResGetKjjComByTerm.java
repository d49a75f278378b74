/*
 * Mutable holder for four strings: a company ID and name, plus a courier account and phone number.
 * Each field is independent and starts null, so a caller reading one should not assume the others
 * were filled.
 */
package com.dralanix.network.model;

public class ResGetKjjComByTerm {
  private String companyID;
  private String companyName;
  private String courierAccount;
  /**
   * Kept as text, so leading zeros or separators in the number survive unchanged.
   */
  private String courierPhone;

  public ResGetKjjComByTerm() {
  }

  public String getCompanyID() {
    return companyID;
  }

  public String getCompanyName() {
    return companyName;
  }

  public String getCourierAccount() {
    return courierAccount;
  }

  public String getCourierPhone() {
    return courierPhone;
  }

  public void setCompanyID(String companyID) {
    this.companyID = companyID;
  }

  public void setCompanyName(String companyName) {
    this.companyName = companyName;
  }

  public void setCourierAccount(String courierAccount) {
    this.courierAccount = courierAccount;
  }

  public void setCourierPhone(String courierPhone) {
    this.courierPhone = courierPhone;
  }
}
