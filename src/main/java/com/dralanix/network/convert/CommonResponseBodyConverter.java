package com.dralanix.network.convert;

import android.util.Log;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.MalformedJsonException;

import java.net.MalformedURLException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class CommonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final TypeAdapter<T> adapter;

    public CommonResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws MalformedJsonException, MalformedURLException,
            UnknownHostException {
        Log.i("@@@", value.string());
        return adapter.fromJson(value.string());
    }

}
