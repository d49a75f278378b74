/*
 * Declares the app's HTTP endpoints as Retrofit POST methods, each returning an RxJava Observable
 * that RetrofitManager's adapter turns into a request on subscription. Every path is a full URL
 * built from one of two host constants, so it overrides the client's base URL. Main-server replies
 * are wrapped in BaseResponse, except the terminal list's BaseTerminal, while video-service
 * replies use BaseCCResponse. Most main-server calls carry @Encrypt, which the terminal-list and
 * video-service calls lack.
 */
package com.dralanix.network.api;

import com.dralanix.network.base.BaseCCResponse;
import com.dralanix.network.base.BaseResponse;
import com.dralanix.network.base.BaseTerminal;
import com.dralanix.network.base.Encrypt;
import com.dralanix.network.model.ReqAddRecerAddress;
import com.dralanix.network.model.ReqAddSendAddress;
import com.dralanix.network.model.ReqAppUpdate;
import com.dralanix.network.model.ReqCancelBySenderNum;
import com.dralanix.network.model.ReqCommunityByCardID;
import com.dralanix.network.model.ReqDelUserCommunity;
import com.dralanix.network.model.ReqDeleteRecerAddress;
import com.dralanix.network.model.ReqDeleteSenderAddress;
import com.dralanix.network.model.ReqDeleteUserSendBill;
import com.dralanix.network.model.ReqGetCertificateList;
import com.dralanix.network.model.ReqGetChannelAppidToken;
import com.dralanix.network.model.ReqGetGovMenuForApp;
import com.dralanix.network.model.ReqGetHXSHTerminalList;
import com.dralanix.network.model.ReqGetInfoBySenderNum;
import com.dralanix.network.model.ReqGetKjjComByTerm;
import com.dralanix.network.model.ReqGetLoginRandom;
import com.dralanix.network.model.ReqGetRecAddressByAccNum;
import com.dralanix.network.model.ReqGetSendAddressByAccNum;
import com.dralanix.network.model.ReqLoginRandom;
import com.dralanix.network.model.ReqLoginUserPwd;
import com.dralanix.network.model.ReqQueueCancleVideo;
import com.dralanix.network.model.ReqSetPassword;
import com.dralanix.network.model.ReqUpdatePassword;
import com.dralanix.network.model.ReqUserGetSendOrder;
import com.dralanix.network.model.ReqUserLoginOutByAccount;
import com.dralanix.network.model.ReqUserSendAddBill;
import com.dralanix.network.model.ReqUserSendUpdateBill;
import com.dralanix.network.model.ReqVideoAccess;
import com.dralanix.network.model.ReqVideoCutomerServiceEnd;
import com.dralanix.network.model.ResAppUpdate;
import com.dralanix.network.model.ResCommunityByCardID;
import com.dralanix.network.model.ResGetCertificateList;
import com.dralanix.network.model.ResGetChannelAppidToken;
import com.dralanix.network.model.ResGetGovMenuForApp;
import com.dralanix.network.model.ResGetInfoBySenderNum;
import com.dralanix.network.model.ResGetKjjComByTerm;
import com.dralanix.network.model.ResGetKjjTerminal;
import com.dralanix.network.model.ResGetRecAddressByAccNum;
import com.dralanix.network.model.ResGetSendAddressByAccNum;
import com.dralanix.network.model.ResGetSendBillType;
import com.dralanix.network.model.ResGetSendGoodsType;
import com.dralanix.network.model.ResLoginRandom;
import com.dralanix.network.model.ResLoginUserPwd;
import com.dralanix.network.model.ResUpdateInfoByRandom;
import com.dralanix.network.model.ResUserGetSendOrder;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IApi {

    /**
     * Host of the main app server, port included; RetrofitManager appends a slash to it for its
     * base URL. Annotation values must be compile-time constants, so paths are formed by
     * concatenating these static final strings at compile time.
     */
    String BASE_URL = "https://app-server.example:1004";

    /**
     * Host for the video customer-service calls; they reach it only because their annotations hold
     * full URLs built from this constant, while the client's base URL stays on BASE_URL.
     */
    String BASE_URL2 = "https://video-service.example";
    String BASE_WSS_URL2 = "wss://video-service.example";

    /**
     * Transport failures reach the subscriber through onError rather than as an emitted
     * BaseResponse; these include the five-second timeouts set in RetrofitManager, a conversion
     * error, and any non-2xx HTTP status as an HttpException.
     */
    @Encrypt
    @POST(BASE_URL + "/api/HxshApp/HxshApp/LoginRandom")
    Observable<BaseResponse<ResLoginRandom>> LoginRandom(
            @Body ReqLoginRandom reqLoginRandom);

    /**
     * Its payload is a bare String in BaseResponse, unlike LoginRandom's typed object; changing
     * the generic type changes what the converter is asked to build from the reply.
     */
    @Encrypt
    @POST(BASE_URL + "/api/HxshApp/HxshApp/GetLoginRandom")
    Observable<BaseResponse<String>> GetLoginRandom(
            @Body ReqGetLoginRandom reqGetLoginRandom);

    /**
     * Posted under HxshAPP, whose letter case differs from the HxshApp paths above; Retrofit sends
     * the string as written, so edits must keep the case the server expects.
     */
    @Encrypt
    @POST(BASE_URL + "/api/HxshAPP/HxshAPP/UpdatePassword")
    Observable<BaseResponse<String>> UpdatePassword(
            @Body ReqUpdatePassword reqUpdatePassword);

    /**
     * No header or query parameter is declared, so apart from anything interceptors add, all the
     * server receives for this call is the serialized request body.
     */
    @Encrypt
    @POST(BASE_URL + "/api/HxshAPP/HxshAPP/UserLoginOutByAccount")
    Observable<BaseResponse<String>> UserLoginOutByAccount(
            @Body ReqUserLoginOutByAccount reqUserLoginOutByAccount);

    /**
     * Targets the same URL as UpdatePassword; only the body type differs, so the server can tell
     * the two calls apart only by the fields each request object serializes.
     */
    @Encrypt
    @POST(BASE_URL + "/api/HxshAPP/HxshAPP/UpdatePassword")
    Observable<BaseResponse<String>> SetPassword(@Body ReqSetPassword reqSetPassword);

    /**
     * Returns a typed ResLoginUserPwd payload, so renaming or retyping its fields changes how the
     * reply is mapped onto it.
     */
    @Encrypt
    @POST(BASE_URL + "/api/HxshApp/HxshApp/LoginUserPwd")
    Observable<BaseResponse<ResLoginUserPwd>> LoginUserPwd(
            @Body ReqLoginUserPwd reqLoginUserPwd);

    @Encrypt
    @POST(BASE_URL + "/api/App/AppApp/AppUpdate")
    Observable<BaseResponse<ResAppUpdate>> AppUpdate(@Body ReqAppUpdate reqAppUpdate);

    /**
     * The body here is a ResUpdateInfoByRandom instance, serialized by the same converter as every
     * Req-typed body.
     */
    @Encrypt
    @POST(BASE_URL + "/api/HxshAPP/HxshAPP/UpdateInfoByRandom")
    Observable<BaseResponse<String>> UpdateInfoByRandom(
            @Body ResUpdateInfoByRandom resUpdateInfoByRandom);

    @Encrypt
    @POST(BASE_URL + "/api/HxshApp/Gov/GetGovMenuForApp")
    Observable<BaseResponse<List<ResGetGovMenuForApp>>> GetGovMenuForApp(
            @Body ReqGetGovMenuForApp reqGetGovMenuForApp);

    // 获取终端列表信息
    @POST(BASE_URL + "/api/HxshApp/HxshApp/GetHXSHTerminalList")
    Observable<BaseTerminal> GetHXSHTerminalList(
            @Body ReqGetHXSHTerminalList reqGetHXSHTerminalList);

    // 根据用户“帐号ACCOUNT”获取送包地址标签列表
    @Encrypt
    @POST(BASE_URL + "/api/HxshApp/SendRecAddress/GetSendAddressByAccNum")
    Observable<BaseResponse<List<ResGetSendAddressByAccNum>>> GetSendAddressByAccNum(
            @Body ReqGetSendAddressByAccNum reqGetSendAddressByAccNum);

    // 为用户“帐号ACCOUNT”新增送包地址标签
    @Encrypt
    @POST(BASE_URL + "/api/HxshApp/SendRecAddress/AddSendAddress")
    Observable<BaseResponse<String>> AddSendAddress(@Body ReqAddSendAddress reqAddSendAddress);

    // 为用户”帐号ACCOUNT“删除送包地址标签
    @Encrypt
    @POST(BASE_URL + "/api/HxshApp/SendRecAddress/DeleteSendAddress")
    Observable<BaseResponse<String>> DeleteSendAddress(
            @Body ReqDeleteSenderAddress reqDeleteSenderAddress);

    // 根据用户“帐号ACCOUNT”获取收包地址标签列表
    @Encrypt
    @POST(BASE_URL + "/api/HxshApp/SendRecAddress/GetRecAddressByAccNum")
    Observable<BaseResponse<List<ResGetRecAddressByAccNum>>> GetRecAddressByAccNum(
            @Body ReqGetRecAddressByAccNum reqGetRecAddressByAccNum);

    // 为用户“帐号ACCOUNT”新增收包地址标签
    @Encrypt
    @POST(BASE_URL + "/api/HxshApp/SendRecAddress/AddRecerAddress")
    Observable<BaseResponse<String>> AddRecerAddress(
            @Body ReqAddRecerAddress reqAddRecerAddress);

    // 为用户“帐号ACCOUNT”删除收包地址标签
    @Encrypt
    @POST(BASE_URL + "/api/HxshApp/SendRecAddress/DeleteRecerAddress")
    Observable<BaseResponse<String>> DeleteRecerAddress(
            @Body ReqDeleteRecerAddress reqDeleteRecerAddress);

    // 根据单号查询快递进度
    @Encrypt
    @POST(BASE_URL + "/api/HxshApp/SendPackage/GetInfoBySenderNum")
    Observable<BaseResponse<List<ResGetInfoBySenderNum>>> GetInfoBySenderNum(
            @Body ReqGetInfoBySenderNum reqGetInfoBySenderNum);

    // 删除发件箱订单
    @Encrypt
    @POST(BASE_URL + "/api/HxshApp/SendPackage/DeleteUserSendBill")
    Observable<BaseResponse<String>> DeleteUserSendBill(
            @Body ReqDeleteUserSendBill reqDeleteUserSendBill);

    // 根据传入的账号信息，查询指定用户的发件箱信息
    @Encrypt
    @POST(BASE_URL + "/api/HxshApp/SendPackage/UserGetSendOrder")
    Observable<BaseResponse<ResUserGetSendOrder>> UserGetSendOrder(
            @Body ReqUserGetSendOrder reqUserGetSendOrder);

    // 获取指定终端所属的快递局信息
    @Encrypt
    @POST(BASE_URL + "/api/HxshApp/SendPackage/GetKjjComByTerm")
    Observable<BaseResponse<List<ResGetKjjComByTerm>>> GetKjjComByTerm(
            @Body ReqGetKjjComByTerm reqGetKjjComByTerm);

    // 获取快递终端下拉列表参数
    @Encrypt
    @POST(BASE_URL + "/api/HxshApp/SendPackage/GetKjjTerminal")
    Observable<BaseResponse<List<ResGetKjjTerminal>>> GetKjjTerminal();

    // 根据卡号获取小区信息
    @Encrypt
    @POST(BASE_URL + "/api/HxshApp/HxshApp/CommunityByCardID")
    Observable<BaseResponse<List<ResCommunityByCardID>>> CommunityByCardID(
            @Body ReqCommunityByCardID reqCommunityByCardID);

    // 打包方式下拉框数据来源
    @Encrypt
    @POST(BASE_URL + "/api/HxshApp/SendPackage/GetSendBillType")
    Observable<BaseResponse<ResGetSendBillType>> GetSendBillType();

    // 物品类型下拉数据来源
    @Encrypt
    @POST(BASE_URL + "/api/HxshApp/SendPackage/GetSendGoodsType")
    Observable<BaseResponse<ResGetSendGoodsType>> GetSendGoodsType();

    // 保存发件箱新创建订单信息
    @Encrypt
    @POST(BASE_URL + "/api/HxshApp/SendPackage/UserSendAddBill")
    Observable<BaseResponse<String>> UserSendAddBill(@Body ReqUserSendAddBill reqUserSendAddBill);

    // 更新发件箱订单信息
    @Encrypt
    @POST(BASE_URL + "/api/HxshApp/SendPackage/UserSendUpdateBill")
    Observable<BaseResponse<String>> UserSendUpdateBill(
            @Body ReqUserSendUpdateBill reqUserSendUpdateBill);

    // 根据传入的单号，取消该发件订单信息
    @Encrypt
    @POST(BASE_URL + "/api/HxshApp/SendPackage/CancelBySenderNum")
    Observable<BaseResponse<String>> CancelBySenderNum(
            @Body ReqCancelBySenderNum reqCancelBySenderNum);

    // 根据传入的账号信息，查询指定用户的所拥有的证书
    @Encrypt
    @POST(BASE_URL + "/api/HxshApp/Gov/GetCertificateList")
    Observable<BaseResponse<List<ResGetCertificateList>>> GetCertificateList(
            @Body ReqGetCertificateList reqGetCertificateList);

    // 删除和用户相关的小区信息
    @Encrypt
    @POST(BASE_URL + "/api/HxshApp/HxshApp/DelUserCommunity")
    Observable<BaseResponse<String>> DelUserCommunity(
            @Body ReqDelUserCommunity reqDelUserCommunity);

    // 获取视频客服频道的 AppId 和 Token
    @POST(BASE_URL2 + "/api/AndroidClient/GetChannelAppidToken")
    Observable<BaseCCResponse<ResGetChannelAppidToken>> GetChannelAppidToken(
            @Body ReqGetChannelAppidToken reqGetChannelAppidToken);

    // 取消视频排队
    @POST(BASE_URL2 + "/api/AndroidClient/QueueCancleVideo")
    Observable<BaseCCResponse<Object>> QueueCancleVideo(
            @Body ReqQueueCancleVideo reqQueueCancleVideo);

    // 视频客服接入接口
    @POST(BASE_URL2 + "/api/AndroidClient/VideoAccess")
    Observable<BaseCCResponse<String>> VideoAccess(@Body ReqVideoAccess reqVideoAccess);

    // 视频客服结束
    @POST(BASE_URL2 + "/VideoCustomer/VideoCutomerServiceEnd")
    Observable<BaseCCResponse<Boolean>> VideoCutomerServiceEnd(
            @Body ReqVideoCutomerServiceEnd reqVideoCutomerServiceEnd);
}
