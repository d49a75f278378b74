/*
 * Holds one menu entry from the government-service menu: its display name, icon, style name,
 * owning department, type, group and target URL. It is a plain bean with a getter and setter for
 * each exposed field. ResGetGovMenuForApp keeps these entries in its detailList, one group per
 * department.
 */
package com.dralanix.network.model;

public class GetGovMenuForAppDetailList {
  /**
   * CSSNAME : dy_video-circleo
   * ICON :
   * MENUNAME : 视频客服
   * DEPARTMENTICON : dz
   * DEPARTMENTID : 1
   * MENUTYPE : 1
   * MENUGROUP : 1
   */

  private String cssName;
  private String icon;
  private String menuName;
  private String departmentIcon;
  private String departmentName;
  /**
   * Department id is numeric and defaults to 0 when unset, while every other field here stays
   * null.
   */
  private int departmentId;
  /**
   * Menu type and group are held as strings, although the sample above shows values such as 1.
   */
  private String menuType;
  private String menuUrl;
  private String menuGroup;
  private String functionName;

  public String getCssName() {
    return cssName;
  }

  public String getDepartmentIcon() {
    return departmentIcon;
  }

  public int getDepartmentId() {
    return departmentId;
  }

  public String getDepartmentName() {
    return departmentName;
  }

  public String getIcon() {
    return icon;
  }

  public String getMenuGroup() {
    return menuGroup;
  }

  public String getMenuName() {
    return menuName;
  }

  public String getMenuType() {
    return menuType;
  }

  public String getMenuUrl() {
    return menuUrl;
  }

  public void setCssName(String cssName) {
    this.cssName = cssName;
  }

  public void setDepartmentIcon(String departmentIcon) {
    this.departmentIcon = departmentIcon;
  }

  public void setDepartmentId(int departmentId) {
    this.departmentId = departmentId;
  }

  public void setDepartmentName(String departmentName) {
    this.departmentName = departmentName;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public void setMenuGroup(String menuGroup) {
    this.menuGroup = menuGroup;
  }

  public void setMenuName(String menuName) {
    this.menuName = menuName;
  }

  public void setMenuType(String menuType) {
    this.menuType = menuType;
  }

  public void setMenuUrl(String menuUrl) {
    this.menuUrl = menuUrl;
  }
}
