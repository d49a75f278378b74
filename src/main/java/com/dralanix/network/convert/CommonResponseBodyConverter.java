/*
 * Response converter that logs the raw body text under the tag @@@ and parses it with the Gson
 * adapter, without any decryption.
 */
package com.dralanix.network.convert;

import android.util.Log;

import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class CommonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final TypeAdapter<T> adapter;

    public CommonResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() reads the whole body and closes it, so the text is kept for both logging and
        // parsing.
        String body = value.string();
        Log.i("@@@", body);
        return adapter.fromJson(body);
    }

}
