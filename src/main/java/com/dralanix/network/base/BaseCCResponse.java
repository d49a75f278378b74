/*
 * Generic response envelope with a numeric code, a message and a payload of type T. The field is
 * named message here, where BaseResponse uses msg.
 */
package com.dralanix.network.base;

/**
 * 视频客服接口（IApi.BASE_URL2）的统一响应：code、message、data，不加密。
 */
public class BaseCCResponse<T> {
    private int code;
    private String message;
    private T data;

    public BaseCCResponse() {
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
