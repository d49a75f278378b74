/*
 * Request body for fetching the government-service menu, chosen by section type, service object
 * and area code.
 */
package com.dralanix.network.model;

public class ReqGetGovMenuForApp {
  /**
   * sectionType : 0
   * serviceObject : 1
   * areaCode : 420621001
   */

  private int sectionType;
  private int serviceObject;
  /**
   * Area code is a string, e.g. 420621001 in the sample above, while the other two selectors are
   * ints that default to 0.
   */
  private String areaCode;

  public String getAreaCode() {
    return areaCode;
  }

  public int getSectionType() {
    return sectionType;
  }

  public int getServiceObject() {
    return serviceObject;
  }

  public void setAreaCode(String areaCode) {
    this.areaCode = areaCode;
  }

  public void setSectionType(int sectionType) {
    this.sectionType = sectionType;
  }

  public void setServiceObject(int serviceObject) {
    this.serviceObject = serviceObject;
  }
}
