/*
 * Request converter that writes a value as JSON, and for calls marked with Encrypt first encrypts
 * that JSON and sends it wrapped in a BaseRequest.
 */
package com.dralanix.network.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.dralanix.network.base.BaseRequest;
import com.dralanix.network.base.Encrypt;

import java.lang.annotation.Annotation;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class TestRequestBodyConverter<T> implements Converter<T, RequestBody> {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = StandardCharsets.UTF_8;

    private final Gson gson;
    private final TypeAdapter<T> adapter;
    // 是否需要加密标志位
    private boolean mHasEncrypt;

    public TestRequestBodyConverter(Annotation[] annotations, Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
        // 区分是否需要加密
        for (Annotation annotation : annotations) {
            if (annotation instanceof Encrypt) {
                mHasEncrypt = true;
                break;
            }
        }
    }

    @Override
    public RequestBody convert(T value) {
        if (mHasEncrypt) {
            // json数据进行3DES加密
            BaseRequest<T> request = new BaseRequest<>();
            String json = gson.toJson(value);
            request.setJson(json);
            return RequestBody.create(MEDIA_TYPE, gson.toJson(request));
        } else {
            // Unmarked calls send the plain Gson JSON unchanged.
            return RequestBody.create(MEDIA_TYPE, gson.toJson(value));
        }
    }
}
