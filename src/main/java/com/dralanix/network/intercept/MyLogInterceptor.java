/*
 * Logs the URL, arguments, response code and method of each Retrofit-built call, then hands on a
 * response whose body can still be read. The call proceeds first; the body is read fully into a
 * string, the log lines are printed, and a new body built from that string replaces the consumed
 * one.
 */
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
  /**
   * Content type given to every rebuilt body, whatever type the server sent.
   */
  private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    Response response;
    ResponseBody responseBody;
    String bodyString;
    //request log

    Invocation invocation = request.tag(Invocation.class);

    //response log
    response = chain.proceed(request);
    responseBody = response.body();
    if (responseBody != null) {
      // Reads the entire body into memory here, even when nothing gets logged.
      bodyString = responseBody.string();

      // Retrofit tags the requests it builds with an Invocation; requests without that tag skip
      // the log lines.
      if (invocation != null) {
        Log.i(TAG, "|【请求路径】" + response.request().url());
        Log.i(TAG, "|【请求参数】" + JsonUtil.toJson(invocation.arguments()));
        Log.i(TAG, "|【请求响应码】" + response.code());
        Log.i(TAG, "|【请求响应码方法】" + request.method());
      }

      // the body has been consumed, so hand on a fresh copy of it
      responseBody.close();
      Response.Builder builder = response.newBuilder();
      builder.body(ResponseBody.create(MEDIA_TYPE, bodyString));
      response = builder.build();
    }
    return response;
  }
}
