/*
 * Models the response listing a user's send orders. The outer class holds a list of
 * UserGetSendOrder entries, and each entry is a flat record of one shipment: times, company,
 * courier, goods, price, status, sender, receiver and terminal. Each entry implements Parcelable
 * so a single order can be handed between Android components, but the outer wrapper does not.
 * writeToParcel and the Parcel constructor must list the twenty-six fields in the same order with
 * the same types, because a Parcel carries no field names and any mismatch shifts every later
 * value.
 */
package com.dralanix.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 寄件订单
 */

public class ResUserGetSendOrder {

    /**
     * SendTime : 0001-01-01 00:00:00
     * companyID : 0
     * companyName :
     * courierAccount : 0
     * courierPhone :
     * expressNum :
     * expressUpDate : 0001-01-01 00:00:00
     * goodsId : 0
     * goodsName :
     * orderDate : string
     * orderOverDate : 0001-01-01 00:00:00
     * orderPrice : 0
     * packageStatus : 1
     * packageStatusString :
     * payDate : 0001-01-01 00:00:00
     * recTime : 0001-01-01 00:00:00
     * recerAddress : string
     * recerName : string
     * recerPhone : string
     * senderAddress : string
     * senderName : string
     * senderNum : string
     * senderPhone : string
     * terminalAddr :
     * terminalCode :
     * terminalName :
     */

    public List<UserGetSendOrder> list;

    /**
     * The list field is also public, so callers may read or replace it directly. This getter
     * returns that same reference, which is null until set.
     */
    public List<UserGetSendOrder> getList() {
        return list;
    }

    public void setList(List<UserGetSendOrder> list) {
        this.list = list;
    }

    /**
     * Every field is public and also has a plain getter and setter that add no checks, so writing
     * a field directly has the same effect as calling its setter.
     */
    public static class UserGetSendOrder implements Parcelable {
        /**
         * SendTime starts with a capital letter, unlike its neighbours. Its accessors are
         * getSendTime and setSendTime, and the key in the class comment uses the same capital.
         */
        public String SendTime;
        public int companyID;
        public String companyName;
        /**
         * courierAccount is an int here, while the sender-number lookup model stores the courier
         * account as a string. Copying between the two therefore needs an explicit conversion.
         */
        public int courierAccount;
        public String courierPhone;
        public String expressNum;
        /**
         * All time fields, including expressUpDate, orderOverDate, payDate and recTime, are kept
         * as raw strings. Nothing here parses them, and an unset one is null rather than empty.
         */
        public String expressUpDate;
        public int goodsId;
        public String goodsName;
        public String orderDate;
        public String orderOverDate;
        /**
         * The price is the only double and travels through writeDouble and readDouble. Changing
         * its type means changing both Parcel calls.
         */
        public double orderPrice;
        /**
         * packageStatus and packageStatusString are set independently, so the code and its text
         * can disagree.
         */
        public int packageStatus;
        public String packageStatusString;
        public String payDate;
        public String recTime;
        public String recerAddress;
        public String recerName;
        public String recerPhone;
        public String senderAddress;
        public String senderName;
        public String senderNum;
        public String senderPhone;
        public String terminalAddr;
        public String terminalCode;
        public String terminalName;

        /**
         * Reads fields strictly in the order writeToParcel writes them. For example, if orderPrice
         * were read with readInt, that call would consume only four of the eight bytes written for
         * the double. packageStatus and every later read would then be misaligned.
         */
        public UserGetSendOrder(Parcel in) {
            SendTime = in.readString();
            companyID = in.readInt();
            companyName = in.readString();
            courierAccount = in.readInt();
            courierPhone = in.readString();
            expressNum = in.readString();
            expressUpDate = in.readString();
            goodsId = in.readInt();
            goodsName = in.readString();
            orderDate = in.readString();
            orderOverDate = in.readString();
            // readDouble matches the writeDouble used for orderPrice. It is the only eight-byte
            // value in the record.
            orderPrice = in.readDouble();
            packageStatus = in.readInt();
            packageStatusString = in.readString();
            payDate = in.readString();
            recTime = in.readString();
            recerAddress = in.readString();
            recerName = in.readString();
            recerPhone = in.readString();
            senderAddress = in.readString();
            senderName = in.readString();
            senderNum = in.readString();
            senderPhone = in.readString();
            terminalAddr = in.readString();
            terminalCode = in.readString();
            terminalName = in.readString();
        }

        /**
         * Android finds this CREATOR by name when unparceling. createFromParcel delegates to the
         * Parcel constructor, and newArray returns an array of the requested size with every slot
         * null.
         */
        public static final Creator<UserGetSendOrder> CREATOR = new Creator<UserGetSendOrder>() {
            @Override
            public UserGetSendOrder createFromParcel(Parcel in) {
                return new UserGetSendOrder(in);
            }

            @Override
            public UserGetSendOrder[] newArray(int size) {
                return new UserGetSendOrder[size];
            }
        };

        public int getCompanyID() {
            return companyID;
        }

        public String getCompanyName() {
            return companyName;
        }

        public int getCourierAccount() {
            return courierAccount;
        }

        public String getCourierPhone() {
            return courierPhone;
        }

        public String getExpressNum() {
            return expressNum;
        }

        public String getExpressUpDate() {
            return expressUpDate;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public String getOrderOverDate() {
            return orderOverDate;
        }

        public double getOrderPrice() {
            return orderPrice;
        }

        public int getPackageStatus() {
            return packageStatus;
        }

        public String getPackageStatusString() {
            return packageStatusString;
        }

        public String getPayDate() {
            return payDate;
        }

        public String getRecTime() {
            return recTime;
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

        /**
         * The getters are sorted by name ignoring case, which places getSendTime here between the
         * recer and sender getters.
         */
        public String getSendTime() {
            return SendTime;
        }

        public String getSenderAddress() {
            return senderAddress;
        }

        public String getSenderName() {
            return senderName;
        }

        public String getSenderNum() {
            return senderNum;
        }

        public String getSenderPhone() {
            return senderPhone;
        }

        public String getTerminalAddr() {
            return terminalAddr;
        }

        public String getTerminalCode() {
            return terminalCode;
        }

        public String getTerminalName() {
            return terminalName;
        }

        public void setCompanyID(int companyID) {
            this.companyID = companyID;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setCourierAccount(int courierAccount) {
            this.courierAccount = courierAccount;
        }

        public void setCourierPhone(String courierPhone) {
            this.courierPhone = courierPhone;
        }

        public void setExpressNum(String expressNum) {
            this.expressNum = expressNum;
        }

        public void setExpressUpDate(String expressUpDate) {
            this.expressUpDate = expressUpDate;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public void setOrderOverDate(String orderOverDate) {
            this.orderOverDate = orderOverDate;
        }

        public void setOrderPrice(double orderPrice) {
            this.orderPrice = orderPrice;
        }

        public void setPackageStatus(int packageStatus) {
            this.packageStatus = packageStatus;
        }

        public void setPackageStatusString(String packageStatusString) {
            this.packageStatusString = packageStatusString;
        }

        public void setPayDate(String payDate) {
            this.payDate = payDate;
        }

        public void setRecTime(String recTime) {
            this.recTime = recTime;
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
         * The parameter differs from the field only in the case of its first letter, so the field
         * is assigned without this and nothing is shadowed.
         */
        public void setSendTime(String sendTime) {
            SendTime = sendTime;
        }

        public void setSenderAddress(String senderAddress) {
            this.senderAddress = senderAddress;
        }

        public void setSenderName(String senderName) {
            this.senderName = senderName;
        }

        public void setSenderNum(String senderNum) {
            this.senderNum = senderNum;
        }

        public void setSenderPhone(String senderPhone) {
            this.senderPhone = senderPhone;
        }

        public void setTerminalAddr(String terminalAddr) {
            this.terminalAddr = terminalAddr;
        }

        public void setTerminalCode(String terminalCode) {
            this.terminalCode = terminalCode;
        }

        public void setTerminalName(String terminalName) {
            this.terminalName = terminalName;
        }

        /**
         * Returns 0 since no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the twenty-six fields in declaration order, and the flags value does not change
         * what is written. Any field added here must be read at the same position in the Parcel
         * constructor, and the reverse also holds.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(SendTime);
            parcel.writeInt(companyID);
            parcel.writeString(companyName);
            parcel.writeInt(courierAccount);
            parcel.writeString(courierPhone);
            parcel.writeString(expressNum);
            parcel.writeString(expressUpDate);
            parcel.writeInt(goodsId);
            parcel.writeString(goodsName);
            parcel.writeString(orderDate);
            parcel.writeString(orderOverDate);
            // The price is written as a double between the order-over time and the status int,
            // which matches the read order in the constructor.
            parcel.writeDouble(orderPrice);
            parcel.writeInt(packageStatus);
            parcel.writeString(packageStatusString);
            parcel.writeString(payDate);
            parcel.writeString(recTime);
            parcel.writeString(recerAddress);
            parcel.writeString(recerName);
            parcel.writeString(recerPhone);
            parcel.writeString(senderAddress);
            parcel.writeString(senderName);
            parcel.writeString(senderNum);
            parcel.writeString(senderPhone);
            parcel.writeString(terminalAddr);
            parcel.writeString(terminalCode);
            parcel.writeString(terminalName);
        }
    }
}
