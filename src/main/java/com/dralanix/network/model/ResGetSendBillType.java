/*
 * Wraps a list of package types from a response. Each PackageType entry pairs a name and a remark
 * with an int status code. The outer class only holds the list reference, which stays null until
 * set, so callers must check it before iterating.
 */
package com.dralanix.network.model;

import java.util.List;

public class ResGetSendBillType {


    private List<PackageType> packageType;

    public List<PackageType> getPackageType() {
        return packageType;
    }

    public void setPackageType(List<PackageType> packageType) {
        this.packageType = packageType;
    }

    public static class PackageType {
        /**
         * name : string
         * packageStatus : 0
         * remark : string
         */

        private String name;
        /**
         * The status code is stored beside its name and remark, with no check that codes are
         * unique across the list.
         */
        private int packageStatus;
        private String remark;

        public String getName() {
            return name;
        }

        public int getPackageStatus() {
            return packageStatus;
        }

        public String getRemark() {
            return remark;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPackageStatus(int packageStatus) {
            this.packageStatus = packageStatus;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
