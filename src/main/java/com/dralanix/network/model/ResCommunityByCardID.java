/*
 * Response entry for a community tied to an ID card: numeric ID, community name and house number,
 * filled through setters.
 */
package com.dralanix.network.model;

public class ResCommunityByCardID {

  /**
   * ID defaults to 0 when it is never set.
   */
  private int ID;
  private String communityName;
  private String houseNumber;

  public ResCommunityByCardID() {
  }

  public String getCommunityName() {
    return communityName;
  }

  public String getHouseNumber() {
    return houseNumber;
  }

  public int getID() {
    return ID;
  }

  public void setCommunityName(String communityName) {
    this.communityName = communityName;
  }

  public void setHouseNumber(String houseNumber) {
    this.houseNumber = houseNumber;
  }

  public void setID(int ID) {
    this.ID = ID;
  }

}
