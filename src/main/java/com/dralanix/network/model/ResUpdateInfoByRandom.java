/*
 * Mutable holder for an account number, a name and a card ID, all strings that start null; nothing
 * here ties them together or checks the card ID's format.
 */
package com.dralanix.network.model;

public class ResUpdateInfoByRandom {
  private String accountNum;
  private String name;
  private String cardID;

  public ResUpdateInfoByRandom() {
  }

  public String getAccountNum() {
    return accountNum;
  }

  public String getCardID() {
    return cardID;
  }

  public String getName() {
    return name;
  }

  public void setAccountNum(String accountNum) {
    this.accountNum = accountNum;
  }

  public void setCardID(String cardID) {
    this.cardID = cardID;
  }

  public void setName(String name) {
    this.name = name;
  }
}
