/*
 * Holds two int values, type and videoStatus, which stay zero until set, with plain getters and
 * setters; toString prints both as name=value pairs inside CustomerHubModel{...}.
 */
package com.dralanix.esubao.model;

public class CustomerHubModel {
    private int type;
    private int videoStatus;

    public int getType() {
        return type;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    @Override
    public String toString() {
        return "CustomerHubModel{" +
                "type=" + type +
                ", videoStatus=" + videoStatus +
                '}';
    }
}
