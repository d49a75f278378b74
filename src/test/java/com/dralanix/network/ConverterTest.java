/*
 * Tests the network converters. TestConverterFactory chooses encrypted or plain handling from the
 * IApi method annotations it is given. An encrypted request carries its JSON in a "json" field
 * that EncryptionTool.getDe3DesString turns back into the fields, with the password sent as its
 * MD5 digest. An encrypted response is read back with EncryptionTool.get3DesString. With no
 * annotations the request stays plain JSON, and plain JSON given to an encrypted response
 * converter fails with an IOException. CommonResponseBodyConverter parses plain JSON through a
 * Gson adapter.
 */
package com.dralanix.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.dralanix.network.api.IApi;
import com.dralanix.network.base.BaseResponse;
import com.dralanix.network.convert.CommonResponseBodyConverter;
import com.dralanix.network.convert.TestConverterFactory;
import com.dralanix.network.model.ReqLoginUserPwd;
import com.dralanix.network.model.ResLoginUserPwd;
import com.dralanix.network.utils.EncryptionTool;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;
import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class ConverterTest {

    /**
     * Retrofit rejects a base URL whose path does not end in "/", so one is appended. No request
     * is ever sent; the instance only satisfies the factory's signature.
     */
    private final Retrofit retrofit = new Retrofit.Builder().baseUrl(IApi.BASE_URL + "/").build();
    /**
     * The anonymous TypeToken subclass keeps the generic type BaseResponse<ResLoginUserPwd>, which
     * a class literal would lose.
     */
    private final Type responseType = new TypeToken<BaseResponse<ResLoginUserPwd>>() { }.getType();

    private static Annotation[] annotationsOf(String method, Class<?> body) throws Exception {
        // The annotations of IApi.LoginUserPwd decide whether the factory encrypts. getMethod
        // needs the exact parameter type.
        return IApi.class.getMethod(method, body).getAnnotations();
    }

    @SuppressWarnings("unchecked")
    private static String send(Annotation[] annotations, Object body, Retrofit retrofit) throws Exception {
        // Only the method annotations are passed; the parameter annotations are an empty array.
        Converter<Object, RequestBody> converter = (Converter<Object, RequestBody>) TestConverterFactory.create()
                .requestBodyConverter(body.getClass(), new Annotation[0], annotations, retrofit);
        Buffer buffer = new Buffer();
        // The body is written to an okio Buffer and read as UTF-8, which gives the exact text that
        // would go out.
        converter.convert(body).writeTo(buffer);
        return buffer.readUtf8();
    }

    @Test
    public void encryptedRequestAndResponseRoundTripThroughTheServersDecoding() throws Exception {
        ReqLoginUserPwd req = new ReqLoginUserPwd();
        req.setPhoneNum("13800138000");
        req.setPassWord("123456");
        Annotation[] annotations = annotationsOf("LoginUserPwd", ReqLoginUserPwd.class);

        String sent = send(annotations, req, retrofit);
        // The sent text is an outer JSON object whose "json" string holds the encrypted inner
        // JSON.
        String json = new Gson().fromJson(sent, JsonObject.class).get("json").getAsString();
        JsonObject decoded = new Gson().fromJson(EncryptionTool.getDe3DesString(json), JsonObject.class);
        assertEquals("13800138000", decoded.get("phoneNum").getAsString());
        // The password must equal the MD5 of "123456", so the converter hashes it before
        // encrypting.
        assertEquals(EncryptionTool.getMD5String("123456"), decoded.get("passWord").getAsString());

        // The server's answer is built by encrypting a JSON body with the same tool, so decoding
        // it checks the full round trip.
        String answer = EncryptionTool.get3DesString("{\"code\":200,\"msg\":\"登录成功\",\"data\":{\"accountNum\":\"100001\"}}");
        Converter<ResponseBody, ?> converter = TestConverterFactory.create().responseBodyConverter(responseType, annotations, retrofit);
        BaseResponse<ResLoginUserPwd> response = (BaseResponse<ResLoginUserPwd>) converter.convert(
                ResponseBody.create(MediaType.parse("text/plain"), answer));
        assertEquals(200, response.getCode());
        assertEquals("100001", response.getData().getAccountNum());
    }

    @Test
    public void plainEndpointsStayPlainAndAnUnreadableEncryptedAnswerFails() throws Exception {
        ReqLoginUserPwd req = new ReqLoginUserPwd();
        req.setPhoneNum("13800138000");
        // Without annotations, phoneNum sits at the top level of the sent JSON, with no "json"
        // wrapper.
        String sent = send(new Annotation[0], req, retrofit);
        assertEquals("13800138000", new Gson().fromJson(sent, JsonObject.class).get("phoneNum").getAsString());

        Converter<ResponseBody, ?> converter = TestConverterFactory.create()
                .responseBodyConverter(responseType, annotationsOf("LoginUserPwd", ReqLoginUserPwd.class), retrofit);
        // Plain JSON cannot be decrypted, and the converter reports this as an IOException instead
        // of returning a response.
        assertThrows(IOException.class, () -> converter.convert(ResponseBody.create(MediaType.parse("text/plain"), "{\"code\":200}")));
    }

    @Test
    public void theCommonConverterParsesTheBodyItLogs() throws Exception {
        // Gson's getAdapter returns a TypeAdapter of the raw token type, so it is cast to the
        // generic response type.
        CommonResponseBodyConverter<BaseResponse<ResLoginUserPwd>> converter = new CommonResponseBodyConverter<>(
                (com.google.gson.TypeAdapter<BaseResponse<ResLoginUserPwd>>) new Gson().getAdapter(TypeToken.get(responseType)));
        // A JSON body with only a code parses to a response whose getCode() is 200.
        assertEquals(200, converter.convert(ResponseBody.create(MediaType.parse("application/json"), "{\"code\":200}")).getCode());
    }
}
