/*
 * Holds one saved sender address tied to an account number, and implements Parcelable so it can be
 * passed between Android components. writeToParcel and the Parcel constructor handle the same six
 * fields in the same order (int, four strings, int), and CREATOR links the two. Changing one
 * without the other misaligns every later field. It mirrors the receiver address model field for
 * field, with sender fields in place of recer fields.
 */
package com.dralanix.network.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ResGetSendAddressByAccNum implements Parcelable{

    private int ID;
    private String accountNum;
    private String senderPhone;
    private String senderName;
    private String senderAddress;
    /**
     * isDelete is carried as a plain int, and no value is checked or interpreted here.
     */
    private int isDelete;

    /**
     * Reads back in write order. senderPhone comes before senderName, so swapping these two reads
     * would silently exchange the phone and the name.
     */
    public ResGetSendAddressByAccNum(Parcel in) {
        ID = in.readInt();
        accountNum = in.readString();
        senderPhone = in.readString();
        senderName = in.readString();
        senderAddress = in.readString();
        isDelete = in.readInt();
    }

    /**
     * Android needs this public static CREATOR to rebuild instances. newArray returns an array
     * whose slots are all null.
     */
    public static final Creator<ResGetSendAddressByAccNum> CREATOR = new Creator<ResGetSendAddressByAccNum>() {
        @Override
        public ResGetSendAddressByAccNum createFromParcel(Parcel in) {
            return new ResGetSendAddressByAccNum(in);
        }

        @Override
        public ResGetSendAddressByAccNum[] newArray(int size) {
            return new ResGetSendAddressByAccNum[size];
        }
    };

    public String getAccountNum() {
        return accountNum;
    }

    public int getID() {
        return ID;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public String getSenderAddress() {
        return senderAddress;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderPhone() {
        return senderPhone;
    }

    public void setAccountNum(String accountNum) {
        this.accountNum = accountNum;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderPhone(String senderPhone) {
        this.senderPhone = senderPhone;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(ID);
        parcel.writeString(accountNum);
        parcel.writeString(senderPhone);
        parcel.writeString(senderName);
        parcel.writeString(senderAddress);
        parcel.writeInt(isDelete);
    }
}
