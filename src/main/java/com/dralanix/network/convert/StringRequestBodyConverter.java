/*
 * Request converter that serializes a value with its Gson adapter into an in-memory buffer, logs
 * the resulting UTF-8 JSON, and sends it as a JSON body, without encryption.
 */
package com.dralanix.network.convert;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

public class StringRequestBodyConverter<T> implements Converter<T, RequestBody> {

    private static final MediaType MEDIA_TYPE = MediaType.parse(
            "application/json; charset=UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public StringRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), StandardCharsets.UTF_8);
        // Going through gson.newJsonWriter applies that Gson's writer settings, such as null
        // serialization and HTML escaping.
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // The OutputStreamWriter buffers characters; without this flush, part of the JSON could be
        // missing from the buffer read next.
        jsonWriter.flush();
        String json = buffer.readString(StandardCharsets.UTF_8);
        Log.i("StringConverter", json);
        return RequestBody.create(MEDIA_TYPE, json);
    }
}
