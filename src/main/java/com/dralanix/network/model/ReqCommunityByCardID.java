/*
 * Mutable holder for a single card ID string; the field starts null until setCardID is called.
 */
package com.dralanix.network.model;

public class ReqCommunityByCardID {
  private String cardID;

  public ReqCommunityByCardID() {
  }

  public String getCardID() {
    return cardID;
  }

  public void setCardID(String cardID) {
    this.cardID = cardID;
  }
}
