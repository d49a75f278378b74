/*
 * Holds the decoded reply to the app update check: a status code, a message and an AppUpdate
 * payload with the new version's details. CustomUpdateParser fills it with JsonUtil.fromJson and
 * reads only the code and the payload.
 */
package com.dralanix.esubao.custom;

import java.util.Arrays;

public class CustomResult {

    /**
     * CustomUpdateParser treats 200 as "an update is available"; any other value means no update.
     */
    private int code;
    /**
     * Read only when code is 200.
     */
    private AppUpdate data;
    private String msg;

    public int getCode() {
        return code;
    }

    public AppUpdate getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(AppUpdate data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Details of the newest app build. Every field is a String except ID.
     */
    public static class AppUpdate {
        private int ID;
        private String appType;
        private String appFilePath;
        private String versionID;
        /**
         * AppMsg and appMsg differ only in case. getAppMsg and setAppMsg(String) use this String
         * field, while setAppMsg(String[]) sets the array, which has no getter and is read only by
         * toString.
         */
        private String AppMsg;
        private String appMsg[];
        /**
         * Compared against "True" exactly and case-sensitively, so "true" or "1" give a non-forced
         * update.
         */
        private String forcedUp;
        private String appFileTime;

        public int getID() {
            return ID;
        }

        public String getAppFilePath() {
            return appFilePath;
        }

        public String getAppType() {
            return appType;
        }

        public String getVersionID() {
            return versionID;
        }

        public String getAppMsg() {
            return AppMsg;
        }

        public String getForcedUp() {
            return forcedUp;
        }

        public String getAppFileTime() {
            return appFileTime;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public void setAppFilePath(String appFilePath) {
            this.appFilePath = appFilePath;
        }

        public void setAppType(String appType) {
            this.appType = appType;
        }

        public void setVersionID(String versionID) {
            this.versionID = versionID;
        }

        public void setAppMsg(String AppMsg) {
            this.AppMsg = AppMsg;
        }

        public void setAppMsg(String[] appMsg) {
            this.appMsg = appMsg;
        }

        public void setForcedUp(String forcedUp) {
            this.forcedUp = forcedUp;
        }

        public void setAppFileTime(String appFileTime) {
            this.appFileTime = appFileTime;
        }

        @Override
        public String toString() {
            // Lists all eight fields. The array is expanded with Arrays.toString, and a null field
            // prints as "null".
            return "AppUpdate{" +
                    "ID=" + ID +
                    ", appType='" + appType + '\'' +
                    ", versionID='" + versionID + '\'' +
                    ", appFilePath='" + appFilePath + '\'' +
                    ", forcedUp='" + forcedUp + '\'' +
                    ", AppMsg='" + AppMsg + '\'' +
                    ", appMsg=" + Arrays.toString(appMsg) +
                    ", appFileTime='" + appFileTime + '\'' +
                    '}';
        }
    }
}
