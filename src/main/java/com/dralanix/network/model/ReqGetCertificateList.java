/*
 * Paged query for a certificate list, optionally narrowed by ID card number and state, with a
 * fixed token sent alongside.
 */
package com.dralanix.network.model;

/**
 * {"idcard":"","page":1,"pageSize":10,"state":-1,"token":"YOUR_TOKEN"}
 */

public class ReqGetCertificateList {
  /**
   * page : 1
   * pageSize : 10
   * state : 1
   */

  private String idcard;//身份证号不为空时放入
  /**
   * page and pageSize default to 0 when unset, whereas the sample above uses 1 and 10.
   */
  private int page;
  private int pageSize;
  private int state;//可选参数，-1/0/1/2/3/4 不选全部/待接证/等待取证/已收证/拒收/退票

  /**
   * Final and without a setter, so every instance carries this same token value.
   */
  private final String token="YOUR_TOKEN";

  public ReqGetCertificateList() {
  }

  public String getIdcard() {
    return idcard;
  }

  public int getPage() {
    return page;
  }

  public int getPageSize() {
    return pageSize;
  }

  public int getState() {
    return state;
  }

  public String getToken() {
    return token;
  }

  public void setIdcard(String idcard) {
    this.idcard = idcard;
  }

  public void setPage(int page) {
    this.page = page;
  }

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  /**
   * Leaving state unset sends 0, which the list above maps to a single status rather than to all,
   * so an unfiltered query needs setState(-1).
   */
  public void setState(int state) {
    this.state = state;
  }
}
