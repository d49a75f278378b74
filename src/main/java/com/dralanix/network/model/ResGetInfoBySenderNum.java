/*
 * Carries the details of one shipment looked up by its sender number: the carrier company, the
 * courier, the goods, the order date and price, the package status, the sender and receiver
 * contacts, and the terminal. It is a flat mutable bean whose private fields are reached only
 * through the paired getters and setters. It does no validation and derives no values, so each
 * field holds the value last set, or null or 0 if it was never set.
 */
package com.dralanix.network.model;

public class ResGetInfoBySenderNum {
    /**
     * companyID : 0
     * companyName : string
     * courierAccount : string
     * courierPhone : string
     * goodsId : 0
     * goodsName : string
     * orderDate : string
     * orderPrice : 0
     * packageStatus : 0
     * packageStatusString : string
     * recerAddress : string
     * recerName : string
     * recerPhone : string
     * senderAddress : string
     * senderName : string
     * senderNum : string
     * senderPhone : string
     * terminalAddr : string
     * terminalCode : string
     * terminalName : string
     */
    private int companyID;
    private String companyName;
    private String courierAccount;
    private String courierPhone;
    private int goodsId;
    private String goodsName;
    /**
     * The order date is kept as the raw response string. Nothing here parses or checks its format,
     * so callers that need a real date must parse it themselves.
     */
    private String orderDate;
    /**
     * The price is a double, so it carries fractions but also binary rounding. For example, 0.1 +
     * 0.2 summed in doubles gives 0.30000000000000004, so format the value before showing it.
     */
    private double orderPrice;
    /**
     * The numeric status and its text form are two separate fields. Nothing keeps them in step, so
     * setting one leaves the other unchanged.
     */
    private int packageStatus;
    private String packageStatusString;
    /**
     * The recer fields describe the receiving party and mirror the three sender address, name and
     * phone fields further down.
     */
    private String recerAddress;
    private String recerName;
    private String recerPhone;
    private String senderAddress;
    private String senderName;
    /**
     * The sender number is held as a string, so leading zeros or letters in it are kept exactly as
     * given.
     */
    private String senderNum;
    private String senderPhone;
    /**
     * The terminal address key here is terminalAddr, while the terminal list model uses address. A
     * name-based copy between the two models will not carry this value across.
     */
    private String terminalAddr;
    private String terminalCode;
    private String terminalName;

    public int getCompanyID() {
        return companyID;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCourierAccount() {
        return courierAccount;
    }

    public String getCourierPhone() {
        return courierPhone;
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

    public double getOrderPrice() {
        return orderPrice;
    }

    public int getPackageStatus() {
        return packageStatus;
    }

    public String getPackageStatusString() {
        return packageStatusString;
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

    public void setCourierAccount(String courierAccount) {
        this.courierAccount = courierAccount;
    }

    public void setCourierPhone(String courierPhone) {
        this.courierPhone = courierPhone;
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

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setPackageStatus(int packageStatus) {
        this.packageStatus = packageStatus;
    }

    public void setPackageStatusString(String packageStatusString) {
        this.packageStatusString = packageStatusString;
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
}
