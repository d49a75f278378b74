/*
 * Holds the account profile returned by the user-and-password login. It has the same seven fields
 * as ResLoginRandom, with the same types and accessor names, so code that reads one can read the
 * other through the same getters. The class only stores values, so unset strings stay null and
 * openid stays 0.
 */
package com.dralanix.network.model;

public class ResLoginUserPwd {

    /**
     * accountNum : string
     * cardAddress : string
     * cardID : string
     * name : string
     * openid : 0
     * phoneNum : string
     * status : string
     */

    private String accountNum;
    private String cardAddress;
    /**
     * cardID is kept as a string, so any leading zeros survive.
     */
    private String cardID;
    private String name;
    /**
     * openid is the only int field. An unset value reads as 0, which cannot be told apart from a
     * real 0.
     */
    private int openid;
    private String phoneNum;
    /**
     * status is stored as given, with no list of allowed values.
     */
    private String status;

    public String getAccountNum() {
        return accountNum;
    }

    public String getCardAddress() {
        return cardAddress;
    }

    public String getCardID() {
        return cardID;
    }

    public String getName() {
        return name;
    }

    public int getOpenid() {
        return openid;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getStatus() {
        return status;
    }

    public void setAccountNum(String accountNum) {
        this.accountNum = accountNum;
    }

    public void setCardAddress(String cardAddress) {
        this.cardAddress = cardAddress;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenid(int openid) {
        this.openid = openid;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
