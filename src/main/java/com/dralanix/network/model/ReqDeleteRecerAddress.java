/*
 * Request body naming, by string ID, the recipient address record to delete.
 */
package com.dralanix.network.model;

public class ReqDeleteRecerAddress {
  private String ID;

  public ReqDeleteRecerAddress() {
  }

  public String getID() {
    return ID;
  }

  public void setID(String ID) {
    this.ID = ID;
  }
}
