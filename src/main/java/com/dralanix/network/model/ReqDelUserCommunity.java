/*
 * Request body carrying the numeric ID of a community entry; it defaults to 0.
 */
package com.dralanix.network.model;

public class ReqDelUserCommunity {
  /**
   * ID : xxxxxxxxxxxxxx
   */

  private int ID;

  public int getID() {
    return ID;
  }

  public void setID(int ID) {
    this.ID = ID;
  }
}
