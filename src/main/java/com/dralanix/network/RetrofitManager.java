/*
 * Builds one shared Retrofit client for IApi. It combines an OkHttp stack with custom TLS
 * handling, logging and five-second timeouts, a custom converter, and an RxJava 3 adapter so that
 * each endpoint returns an Observable. Callers reach it through getInstance().service().
 */
package com.dralanix.network;

import com.dralanix.network.api.IApi;
import com.dralanix.network.base.SSLSocketClient;
import com.dralanix.network.convert.TestConverterFactory;
import com.dralanix.network.intercept.MyLogInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

public class RetrofitManager {

    private final IApi iApi;

    /**
     * Runs once, when InstanceHolder is first initialized; the JVM serializes class
     * initialization, so concurrent first callers share one instance.
     */
    private RetrofitManager() {
        // okhttp
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        // 设置 Https 证书
        httpBuilder.sslSocketFactory(SSLSocketClient.getSSLSocketFactory());
        // 设置 Https 域名校验
        httpBuilder.hostnameVerifier(SSLSocketClient.getHostnameVerifier());
        // 日志拦截器
        httpBuilder.addInterceptor(new MyLogInterceptor());
        // 设置读取、连接、写入超时
        httpBuilder.readTimeout(5000, TimeUnit.MILLISECONDS);
        httpBuilder.connectTimeout(5000, TimeUnit.MILLISECONDS);
        httpBuilder.writeTimeout(5000, TimeUnit.MILLISECONDS);

        // retrofit
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.client(httpBuilder.build());
        // Retrofit rejects a base URL that does not end in a slash, hence the appended one;
        // endpoints in IApi use full URLs, which replace this base.
        retrofitBuilder.baseUrl(IApi.BASE_URL + "/");
        retrofitBuilder.addConverterFactory(TestConverterFactory.create());
        retrofitBuilder.addCallAdapterFactory(RxJava3CallAdapterFactory.create());
        iApi = retrofitBuilder.build().create(IApi.class);
    }

    public static RetrofitManager getInstance() {
        return InstanceHolder.instance;
    }

    public IApi service() {
        return iApi;
    }

    public static final class InstanceHolder {
        public static final RetrofitManager instance = new RetrofitManager();

        private InstanceHolder() {
        }
    }
}
