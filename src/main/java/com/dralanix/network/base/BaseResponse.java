/*
 * Generic response envelope with an int code, a msg text and a payload of type T, built through
 * the no-argument constructor and setters.
 */
package com.dralanix.network.base;

/**
 * 接口统一响应：code 为业务码，msg 为提示信息，data 为数据。
 * 加密接口的响应体是这段 JSON 的 3DES 密文。
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public BaseResponse() {
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
