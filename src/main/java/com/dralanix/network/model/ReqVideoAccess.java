package com.dralanix.network.model;

/**
 * Mutable holder for a user ID string and an integer user type; the type defaults to 0 until
 * setUserType is called, so a 0 read back cannot be told apart from never set.
 */
public class ReqVideoAccess {
  private String userID;
  private int userType;

  public ReqVideoAccess() {
  }

  public String getUserID() {
    return userID;
  }

  public int getUserType() {
    return userType;
  }

  public void setUserID(String userID) {
    this.userID = userID;
  }

  public void setUserType(int userType) {
    this.userType = userType;
  }
}
