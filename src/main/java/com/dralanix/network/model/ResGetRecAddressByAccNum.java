/*
 * Holds one saved receiver address tied to an account number, and implements Parcelable so it can
 * be passed between Android components. writeToParcel writes the six fields in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order. The two
 * methods must therefore be changed together, because a field added to one but not the other
 * shifts every later read.
 */
package com.dralanix.network.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ResGetRecAddressByAccNum implements Parcelable {

    private int ID;
    private String accountNum;
    private String recerPhone;
    private String recerName;
    private String recerAddress;
    /**
     * isDelete is read and written as a plain int, and this class attaches no meaning to its
     * values.
     */
    private int isDelete;

    /**
     * Reads fields in exactly the order writeToParcel wrote them: int, four strings, int. For
     * example, reading recerName before recerPhone would silently swap those two values.
     */
    public ResGetRecAddressByAccNum(Parcel in) {
        ID = in.readInt();
        accountNum = in.readString();
        recerPhone = in.readString();
        recerName = in.readString();
        recerAddress = in.readString();
        isDelete = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances. newArray
     * only allocates an array of the given size with every slot null.
     */
    public static final Creator<ResGetRecAddressByAccNum> CREATOR = new Creator<ResGetRecAddressByAccNum>() {
        @Override
        public ResGetRecAddressByAccNum createFromParcel(Parcel in) {
            return new ResGetRecAddressByAccNum(in);
        }

        @Override
        public ResGetRecAddressByAccNum[] newArray(int size) {
            return new ResGetRecAddressByAccNum[size];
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

    public String getRecerAddress() {
        return recerAddress;
    }

    public String getRecerName() {
        return recerName;
    }

    public String getRecerPhone() {
        return recerPhone;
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

    public void setRecerAddress(String recerAddress) {
        this.recerAddress = recerAddress;
    }

    public void setRecerName(String recerName) {
        this.recerName = recerName;
    }

    public void setRecerPhone(String recerPhone) {
        this.recerPhone = recerPhone;
    }

    /**
     * Builds a debug string with the string fields wrapped in single quotes. A null field prints
     * as the word null.
     */
    @Override
    public String toString() {
        return "ResGetRecAddressByAccNum{" +
                "ID=" + ID +
                ", accountNum='" + accountNum + '\'' +
                ", recerPhone='" + recerPhone + '\'' +
                ", recerName='" + recerName + '\'' +
                ", recerAddress='" + recerAddress + '\'' +
                ", isDelete=" + isDelete +
                '}';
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
        parcel.writeString(recerPhone);
        parcel.writeString(recerName);
        parcel.writeString(recerAddress);
        parcel.writeInt(isDelete);
    }
}
