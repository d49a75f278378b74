/*
 * Paged query for an account's send orders, filtered by package status; page, size and
 * packageStatus are ints that default to 0 when unset.
 */
package com.dralanix.network.model;

public class ReqUserGetSendOrder {
  private String accountNum;
  private int packageStatus;
  private int page;
  /**
   * Page length is named size here, not pageSize as in ReqGetCertificateList.
   */
  private int size;

  public ReqUserGetSendOrder() {
  }

  public String getAccountNum() {
    return accountNum;
  }

  public int getPackageStatus() {
    return packageStatus;
  }

  public int getPage() {
    return page;
  }

  public int getSize() {
    return size;
  }

  public void setAccountNum(String accountNum) {
    this.accountNum = accountNum;
  }

  public void setPackageStatus(int packageStatus) {
    this.packageStatus = packageStatus;
  }

  public void setPage(int page) {
    this.page = page;
  }

  public void setSize(int size) {
    this.size = size;
  }

}
