/*
 * Response converter that reads the body as text, decrypts it when the call is marked with
 * Encrypt, logs a pretty-printed copy, and parses the text with the Gson adapter.
 */
package com.dralanix.network.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.dralanix.network.base.Encrypt;
import com.dralanix.network.utils.EncryptionTool;
import com.dralanix.network.utils.LogUtil;

import java.lang.annotation.Annotation;
import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

public class TestResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    // 是否解密标志位
    private boolean mHasEncrypt;

    private final TypeAdapter<T> adapter;
    private final Gson gson;

    public TestResponseBodyConverter(Annotation[] annotations, Gson gson, TypeAdapter<T> adapter) {
        this.adapter = adapter;
        this.gson = gson;

        // 区分是否需要加密
        for (Annotation annotation : annotations) {
            if (annotation instanceof Encrypt) {
                mHasEncrypt = true;
                break;
            }
        }
    }

    /**
     * Used only for the log line: indents a JSON object by four spaces; input that is not a JSON
     * object, such as an array, logs an empty string but is still parsed below.
     */
    private String formatJSON(String json) {
        try {
            return new JSONObject(json).toString(JSON_INDENT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static final int JSON_INDENT = 4;

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() consumes the body, so it can be read only once here.
        String content = value.string();
        if (mHasEncrypt) {
            content = EncryptionTool.getDe3DesString(content);
            // A null from decryption becomes an IOException, which Retrofit delivers as the call's
            // error.
            if (content == null) {
                throw new IOException("响应解密失败");
            } else {
                LogUtil.i("Http", "|【加密的请求响应】" + formatJSON(content));
            }
        } else {
            LogUtil.i("Http", "|【不加密的请求响应】" + formatJSON(content));
        }
        return adapter.fromJson(content);
    }

}
