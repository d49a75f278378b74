/*
 * One entry of the certificate list: creation time, project id and department name, all kept as
 * strings.
 */
package com.dralanix.network.model;

public class ResGetCertificateList {

  /**
   * PROJID : 4a703f6a22c046036e0c2c141a40b1ce
   * DEPTNAME : 身份证号为空
   */

  private String CREATETIME;
  private String PROJID;
  private String DEPTNAME;

  public ResGetCertificateList() {
  }

  public String getCREATETIME() {
    return CREATETIME;
  }

  public String getDEPTNAME() {
    return DEPTNAME;
  }

  public String getPROJID() {
    return PROJID;
  }

  public void setCREATETIME(String CREATETIME) {
    this.CREATETIME = CREATETIME;
  }

  public void setDEPTNAME(String DEPTNAME) {
    this.DEPTNAME = DEPTNAME;
  }

  public void setPROJID(String PROJID) {
    this.PROJID = PROJID;
  }
}
