/*
 * Logged-in user data that can be passed between components as a Parcelable. writeToParcel writes
 * the seven fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order.
 */
package com.dralanix.esubao.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录用户，登录后存于 MMKV 的 "key_user"
 */
public class User implements Parcelable {

    private String accountNum;
    private String cardAddress;
    private String cardID;
    private String name;
    private int openid;
    private String phoneNum;
    private String status;

    public User() {
    }

    /**
     * The reads must keep exactly the order and types of writeToParcel: four strings, then openid
     * as an int, then two strings. Adding or moving a field in one place without the other shifts
     * every later value.
     */
    protected User(Parcel in) {
        accountNum = in.readString();
        cardAddress = in.readString();
        cardID = in.readString();
        name = in.readString();
        openid = in.readInt();
        phoneNum = in.readString();
        status = in.readString();
    }

    /**
     * Android rebuilds User objects and arrays from a Parcel through this public static CREATOR
     * field.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountNum);
        dest.writeString(cardAddress);
        dest.writeString(cardID);
        dest.writeString(name);
        dest.writeInt(openid);
        dest.writeString(phoneNum);
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public String getAccountNum() {
        return accountNum;
    }

    public void setAccountNum(String accountNum) {
        this.accountNum = accountNum;
    }

    public void setCardAddress(String cardAddress) {
        this.cardAddress = cardAddress;
    }

    public String getCardID() {
        return cardID;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenid(int openid) {
        this.openid = openid;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
