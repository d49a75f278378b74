package com.dralanix.network.intercept;

import android.util.Log;

import com.qmuiteam.qutil.net.JsonUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Invocation;

public class MyLogInterceptor implements Interceptor {
  public static final String TAG = "Http";
  private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request mRequest = chain.request();
    Response mResponse;
    ResponseBody responseBody;
    String bodyString;
    //request log

    Invocation methodAnnotation = mRequest.tag(Invocation.class);

    //response log
    mResponse = chain.proceed(mRequest);
    responseBody = mResponse.body();
    if (responseBody != null) {
      bodyString = responseBody.string();

      if (methodAnnotation != null) {
        Log.i(TAG, "|【请求路径】" + mResponse.request().url());
        Log.i(TAG, "|【请求参数】" + JsonUtil.toJson(methodAnnotation.arguments()));
        Log.i(TAG, "|【请求响应码】" + mResponse.code());
        Log.i(TAG, "|【请求响应码方法】" + mRequest.method());
      }

      // the body has been consumed, so hand on a fresh copy of it
      responseBody.close();
      Response.Builder builder = mResponse.newBuilder();
      builder.body(ResponseBody.create(MEDIA_TYPE, bodyString));
      mResponse = builder.build();
    }
    return mResponse;
  }
}
