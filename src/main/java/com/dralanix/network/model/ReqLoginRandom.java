/*
 * Login request pairing a phone number with a random code.
 */
package com.dralanix.network.model;

public class ReqLoginRandom {
  private String phoneNum;
  /**
   * The code is held as an int and defaults to 0 when never set.
   */
  private int randomCode;

  public ReqLoginRandom() {
  }

  public String getPhoneNum() {
    return phoneNum;
  }

  public int getRandomCode() {
    return randomCode;
  }

  public void setPhoneNum(String phoneNum) {
    this.phoneNum = phoneNum;
  }

  public void setRandomCode(int randomCode) {
    this.randomCode = randomCode;
  }
}
