/*
 * Retrofit converter factory that builds the Test request and response converters for every type,
 * sharing one Gson instance. Each converter gets the call's method annotations, so a method marked
 * with Encrypt has its request body encrypted and its response decrypted. Because it returns a
 * converter for any type, factories registered after it are not consulted for bodies.
 */
package com.dralanix.network.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 *自定义Converter
 */

public class TestConverterFactory extends Converter.Factory {

    private final Gson gson;

    private TestConverterFactory(Gson gson) {
        // Rejects a null Gson when the factory is built rather than on the first call.
        Objects.requireNonNull(gson, "gson == null");
        this.gson = gson;
    }

    public static TestConverterFactory create() {
        return create(new Gson());
    }

    public static TestConverterFactory create(Gson gson) {
        return new TestConverterFactory(gson);
    }

    /**
     * 重写 requestBodyConverter 获取 requestBody 的方法。
     *
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // methodAnnotations, not the parameter's, are passed because Encrypt can only sit on
        // methods.
        return new TestRequestBodyConverter<>(methodAnnotations, gson, adapter);
    }

    /**
     * 重写 responseBodyConverter 获取 responseBody 的方法。
     *
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new TestResponseBodyConverter<>(annotations, gson, adapter);
    }
}
