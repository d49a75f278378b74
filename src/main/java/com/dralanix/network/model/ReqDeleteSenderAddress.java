/*
 * Request body naming, by string ID, the sender address record to delete.
 */
package com.dralanix.network.model;

public class ReqDeleteSenderAddress {
  private String ID;

  public ReqDeleteSenderAddress() {
  }

  public String getID() {
    return ID;
  }

  public void setID(String ID) {
    this.ID = ID;
  }
}
