/*
 * One department group in the government-service menu: the department's icon and name, a service
 * count, and the list of GetGovMenuForAppDetailList entries under it.
 */
package com.dralanix.network.model;

import java.util.List;

public class ResGetGovMenuForApp {
  /**
   * departmentIcon : dz
   * departmentName : 农委
   * serviceNum : 5
   */

  private String departmentIcon;
  private String departmentName;
  /**
   * serviceNum is stored as given and is not derived from the size of detailList.
   */
  private int serviceNum;
  /**
   * Null until set; setDetailList stores the list reference it receives, and getDetailList returns
   * that same list, so changes to it show here.
   */
  private List<GetGovMenuForAppDetailList> detailList;

  public String getDepartmentIcon() {
    return departmentIcon;
  }

  public String getDepartmentName() {
    return departmentName;
  }

  public List<GetGovMenuForAppDetailList> getDetailList() {
    return detailList;
  }

  public int getServiceNum() {
    return serviceNum;
  }

  public void setDepartmentIcon(String departmentIcon) {
    this.departmentIcon = departmentIcon;
  }

  public void setDepartmentName(String departmentName) {
    this.departmentName = departmentName;
  }

  public void setDetailList(List<GetGovMenuForAppDetailList> detailList) {
    this.detailList = detailList;
  }

  public void setServiceNum(int serviceNum) {
    this.serviceNum = serviceNum;
  }
}
