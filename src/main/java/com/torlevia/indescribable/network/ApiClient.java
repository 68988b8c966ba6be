/*
 * Declares the backend's endpoints for Retrofit; getApiService hands out the single
 * implementation, built on first use. Each method returns a cold RxJava Observable, so the request
 * is sent only on subscription and again on every new one. Form calls send url-encoded fields and
 * leave out any field whose value is null, multipart calls send the parts in list order, and the
 * GET calls take no arguments.
 */
package com.torlevia.indescribable.network;

import com.torlevia.indescribable.network.bean.req.PersonalDataResp;
import com.torlevia.indescribable.network.bean.resp.AndroidRechargeResp;
import com.torlevia.indescribable.network.bean.resp.AttentionResp;
import com.torlevia.indescribable.network.bean.resp.DetailsResp;
import com.torlevia.indescribable.network.bean.resp.DynamicResp;
import com.torlevia.indescribable.network.bean.resp.HomeHotResp;
import com.torlevia.indescribable.network.bean.resp.HotSearchResp;
import com.torlevia.indescribable.network.bean.resp.InviteListResp;
import com.torlevia.indescribable.network.bean.resp.IsTopResp;
import com.torlevia.indescribable.network.bean.resp.LoginResp;
import com.torlevia.indescribable.network.bean.resp.MessageNumberResp;
import com.torlevia.indescribable.network.bean.resp.MineEarningsResp;
import com.torlevia.indescribable.network.bean.resp.MyConcernedResp;
import com.torlevia.indescribable.network.bean.resp.MyPurchaseResp;
import com.torlevia.indescribable.network.bean.resp.PaySelectResp;
import com.torlevia.indescribable.network.bean.resp.PaySelfResult;
import com.torlevia.indescribable.network.bean.resp.PersonageResp;
import com.torlevia.indescribable.network.bean.resp.PersonalDataDetailResp;
import com.torlevia.indescribable.network.bean.resp.QueryOrderStateResp;
import com.torlevia.indescribable.network.bean.resp.RechargeAmtListResp;
import com.torlevia.indescribable.network.bean.resp.RechargeRecordResp;
import com.torlevia.indescribable.network.bean.resp.RegisterResp;
import com.torlevia.indescribable.network.bean.resp.ReportResp;
import com.torlevia.indescribable.network.bean.resp.SearchDynamicResp;
import com.torlevia.indescribable.network.bean.resp.SearchResultResp;
import com.torlevia.indescribable.network.bean.resp.SellRecordResp;
import com.torlevia.indescribable.network.bean.resp.SystemMessageResp;
import com.torlevia.indescribable.network.bean.resp.TradeRecordResp;
import com.torlevia.indescribable.network.bean.resp.WechatInfoResp;
import com.torlevia.indescribable.network.bean.resp.WithdrawResp;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The backend's calls. Form calls: "token" is UserManager.getTokenJson(); "encrypt" is a request
 * bean made by CommonUtils.encryptObject; "equipment" is the device id. Multipart calls carry
 * form fields "encrypt", "equipment", ... and the pictures as "image[]" parts. Every reply is a
 * {@link HttpResult} whose data is the type given here.
 */
public interface ApiClient {

    /**
     * Every call returns the same object; the first one causes Holder to build it.
     */
    static ApiClient getApiService() {
        return Holder.INSTANCE;
    }

    /**
     * A class nested in an interface is implicitly public and static; its field is set only when
     * Holder is first used, and class initialisation yields one instance even when two threads ask
     * at once.
     */
    final class Holder {
        /**
         * If ServiceCreator.create throws, the first call gets an ExceptionInInitializerError and
         * later ones a NoClassDefFoundError, as failed class initialisation is not retried.
         */
        static final ApiClient INSTANCE = ServiceCreator.create(ApiClient.class);
    }

    /**
     * Sends only the token; a null token leaves the field out of the form.
     */
    @FormUrlEncoded @POST("api/user/info")
    Observable<HttpResult<PersonalDataResp>> getPersonalData(@Field("token") String token);

    /** Register step 2: encrypt (uid, nickname, sex), equipment, version, platform, the avatar. */
    @Multipart @POST("api/register/material")
    Observable<HttpResult<LoginResp>> uploadImages(@Part List<MultipartBody.Part> parts);

    /**
     * Sends the parts exactly as given, so the caller builds both text fields and image parts; the
     * data comes back as Object.
     */
    @Multipart @POST("api/user/update")
    Observable<HttpResult<Object>> updateProfile(@Part List<MultipartBody.Part> parts);

    /** A new dynamic: encrypt, equipment, type_id, descrip, tag and its pictures. */
    @Multipart @POST("api/dynamic/add")
    Observable<HttpResult<Object>> submitDynamic(@Part List<MultipartBody.Part> parts);

    // 账号
    @FormUrlEncoded @POST("api/token")
    Observable<HttpResult<String>> fetchToken(@Field("equipment") String equipment);

    /**
     * No token field: the encrypted credentials, device id, app version and platform name each
     * travel as a separate form field.
     */
    @FormUrlEncoded @POST("api/login")
    Observable<HttpResult<LoginResp>> login(@Field("equipment") String equipment, @Field("encrypt") String encrypt,
                                            @Field("version") String version, @Field("platform") String platform);

    /**
     * Needs neither token nor device id; phone is a field of its own, outside any encrypt value.
     */
    @FormUrlEncoded @POST("api/sms/send")
    Observable<HttpResult<String>> sendVerifyCode(@Field("phone") String phone, @Field("type") String type);

    /**
     * Same shape as resetPassword, encrypt and equipment plus a code field outside the encrypted
     * bean; the reply is a RegisterResp here and a String there.
     */
    @FormUrlEncoded @POST("api/register")
    Observable<HttpResult<RegisterResp>> register(@Field("equipment") String equipment, @Field("encrypt") String encrypt,
                                                  @Field("code") String code);

    @FormUrlEncoded @POST("api/password/reset")
    Observable<HttpResult<String>> resetPassword(@Field("equipment") String equipment, @Field("encrypt") String encrypt,
                                                 @Field("code") String code);

    @FormUrlEncoded @POST("api/logout")
    Observable<HttpResult<Object>> logout(@Field("token") String token);

    // 首页与动态
    @FormUrlEncoded @POST("api/home/hot")
    Observable<HttpResult<HomeHotResp>> getHomeHot(@Field("token") String token, @Field("page") String page);

    /**
     * page goes as a String, so callers turn their page counter into text; the data is the list
     * itself.
     */
    @FormUrlEncoded @POST("api/dynamic/list")
    Observable<HttpResult<List<DynamicResp>>> getDynamicList(@Field("token") String token, @Field("page") String page);

    /**
     * Same fields and the same List<DynamicResp> data as getDynamicList; only the path differs.
     */
    @FormUrlEncoded @POST("api/dynamic/attention")
    Observable<HttpResult<List<DynamicResp>>> getAttentionDynamics(@Field("token") String token, @Field("page") String page);

    /**
     * Keyed by did and the token alone, with no page, so the data is one SearchDynamicResp rather
     * than a list.
     */
    @FormUrlEncoded @POST("api/dynamic/detail")
    Observable<HttpResult<SearchDynamicResp>> getSearchDynamicDetail(@Field("token") String token, @Field("did") String did);

    /**
     * Sends token and did, as setTop and deleteDynamic do; the data is a String.
     */
    @FormUrlEncoded @POST("api/dynamic/like")
    Observable<HttpResult<String>> likeDynamic(@Field("token") String token, @Field("did") String did);

    /**
     * Of those three, the only one with structured data, an IsTopResp.
     */
    @FormUrlEncoded @POST("api/dynamic/top")
    Observable<HttpResult<IsTopResp>> setTop(@Field("token") String token, @Field("did") String did);

    @FormUrlEncoded @POST("api/dynamic/delete")
    Observable<HttpResult<String>> deleteDynamic(@Field("token") String token, @Field("did") String did);

    /**
     * A GET with no token or other parameter; the data is a list of tag Strings.
     */
    @GET("api/dynamic/tags")
    Observable<HttpResult<List<String>>> getTags();

    @GET("api/report/types")
    Observable<HttpResult<List<ReportResp>>> getReportTypes();

    /**
     * token, did and rid go as three form fields; a null did or rid is left out rather than sent
     * empty.
     */
    @FormUrlEncoded @POST("api/report")
    Observable<HttpResult<String>> report(@Field("token") String token, @Field("did") String did, @Field("rid") String rid);

    // 支付
    @FormUrlEncoded @POST("api/pay/way")
    Observable<HttpResult<PaySelectResp>> getPayWay(@Field("encrypt") String encrypt);

    /** Pays from the balance: a dynamic (did), a reward (uid) or, with wechat set, a WeChat id (uid). */
    @FormUrlEncoded @POST("api/pay/balance")
    Observable<HttpResult<Object>> miliPay(@Field("encrypt") String encrypt, @Field("wechat") String wechat);

    /** An Alipay order for a dynamic (did) or a reward (uid); the reply holds the order string. */
    @FormUrlEncoded @POST("api/pay/alipay")
    Observable<HttpResult<PaySelfResult>> createAliPayOrder(@Field("encrypt") String encrypt, @Field("subject") String subject,
                                                            @Field("type") String type);

    /**
     * Same path and same first three fields as createAliPayOrder, plus wechat; both reply with a
     * PaySelfResult.
     */
    @FormUrlEncoded @POST("api/pay/alipay")
    Observable<HttpResult<PaySelfResult>> buyWechatOrder(@Field("encrypt") String encrypt, @Field("subject") String subject,
                                                         @Field("type") String type, @Field("wechat") String wechat);

    @FormUrlEncoded @POST("api/pay/query")
    Observable<HttpResult<QueryOrderStateResp>> queryOrderState(@Field("encrypt") String encrypt);

    // 消息
    @FormUrlEncoded @POST("api/message/number")
    Observable<HttpResult<MessageNumberResp>> getMessageNumber(@Field("token") String token);

    /**
     * Personal and system messages are separate paged lists; each request carries only token and
     * page.
     */
    @FormUrlEncoded @POST("api/message/personal")
    Observable<HttpResult<List<PersonageResp>>> getPersonageMessages(@Field("token") String token, @Field("page") String page);

    @FormUrlEncoded @POST("api/message/system")
    Observable<HttpResult<List<SystemMessageResp>>> getSystemMessages(@Field("token") String token, @Field("page") String page);

    @FormUrlEncoded @POST("api/message/detail")
    Observable<HttpResult<DetailsResp>> getDetails(@Field("token") String token, @Field("id") String id);

    // 搜索
    @GET("api/search/hot")
    Observable<HttpResult<HotSearchResp>> getHotSearch();

    /**
     * Keyword and page are separate fields; the form encoding escapes spaces and non-ASCII
     * characters in the keyword, so callers pass it as typed.
     */
    @FormUrlEncoded @POST("api/search")
    Observable<HttpResult<SearchResultResp>> search(@Field("token") String token, @Field("keyword") String keyword,
                                                    @Field("page") String page);

    // 用户
    /** Follows the user, or unfollows one already followed. */
    @FormUrlEncoded @POST("api/user/follow")
    Observable<HttpResult<AttentionResp>> toggleAttention(@Field("token") String token, @Field("uid") String uid);

    /**
     * Unlike getDetails and getSearchDynamicDetail, it also takes a page, so the detail is asked
     * for page by page.
     */
    @FormUrlEncoded @POST("api/user/detail")
    Observable<HttpResult<PersonalDataDetailResp>> getPersonalDetail(@Field("token") String token, @Field("uid") String uid,
                                                                     @Field("page") String page);

    /**
     * Follows and fans share MyConcernedResp entries and the same token and page fields.
     */
    @FormUrlEncoded @POST("api/user/follows")
    Observable<HttpResult<List<MyConcernedResp>>> getAttentionList(@Field("token") String token, @Field("page") String page);

    @FormUrlEncoded @POST("api/user/fans")
    Observable<HttpResult<List<MyConcernedResp>>> getFansList(@Field("token") String token, @Field("page") String page);

    @FormUrlEncoded @POST("api/purchase/list")
    Observable<HttpResult<List<MyPurchaseResp>>> getMyPurchases(@Field("token") String token, @Field("page") String page);

    /**
     * Only encrypt, with no token or page field; the data is a String.
     */
    @FormUrlEncoded @POST("api/purchase/friend")
    Observable<HttpResult<String>> makeFriend(@Field("encrypt") String encrypt);

    /**
     * Paged, yet the data is one InviteListResp object rather than a list.
     */
    @FormUrlEncoded @POST("api/invite/list")
    Observable<HttpResult<InviteListResp>> getInviteList(@Field("token") String token, @Field("page") String page);

    @FormUrlEncoded @POST("api/feedback")
    Observable<HttpResult<Object>> submitFeedback(@Field("token") String token, @Field("content") String content);

    // 充值
    @FormUrlEncoded @POST("api/recharge/amounts")
    Observable<HttpResult<RechargeAmtListResp>> getRechargeAmtList(@Field("token") String token);

    /**
     * Only encrypt and subject, without the type field of createAliPayOrder; the data is an
     * AndroidRechargeResp.
     */
    @FormUrlEncoded @POST("api/recharge/alipay")
    Observable<HttpResult<AndroidRechargeResp>> androidRecharge(@Field("encrypt") String encrypt, @Field("subject") String subject);

    @FormUrlEncoded @POST("api/recharge/records")
    Observable<HttpResult<List<RechargeRecordResp>>> getRechargeRecords(@Field("token") String token, @Field("page") String page);

    // 出售微信
    @FormUrlEncoded @POST("api/wechat/info")
    Observable<HttpResult<WechatInfoResp>> getWechatInfo(@Field("token") String token);

    /**
     * sellWechat sends only encrypt and soldOut only the token; both reply with a String.
     */
    @FormUrlEncoded @POST("api/wechat/sell")
    Observable<HttpResult<String>> sellWechat(@Field("encrypt") String encrypt);

    @FormUrlEncoded @POST("api/wechat/soldout")
    Observable<HttpResult<String>> soldOut(@Field("token") String token);

    @FormUrlEncoded @POST("api/wechat/records")
    Observable<HttpResult<List<SellRecordResp>>> sellRecords(@Field("token") String token, @Field("page") String page);

    // 收益与提现
    @FormUrlEncoded @POST("api/earnings")
    Observable<HttpResult<MineEarningsResp>> getMineEarnings(@Field("token") String token);

    /**
     * A paged list of TradeRecordResp entries.
     */
    @FormUrlEncoded @POST("api/earnings/records")
    Observable<HttpResult<List<TradeRecordResp>>> getTradeRecords(@Field("token") String token, @Field("page") String page);

    @FormUrlEncoded @POST("api/bank/info")
    Observable<HttpResult<WithdrawResp>> getBankInfo(@Field("token") String token);

    /**
     * Besides encrypt and equipment it sends the name, mobile and three bank fields beside the
     * encrypted bean. The three bank Strings share a type, so swapping bankName, bankLocation or
     * bankSubName still compiles and fills the wrong fields.
     */
    @FormUrlEncoded @POST("api/bank/add")
    Observable<HttpResult<String>> addBankCard(@Field("encrypt") String encrypt, @Field("equipment") String equipment,
                                               @Field("username") String username, @Field("mobile") String mobile,
                                               @Field("bank_name") String bankName, @Field("bank_location") String bankLocation,
                                               @Field("bank_sub_name") String bankSubName);

    /**
     * Only encrypt; the data is left as Object.
     */
    @FormUrlEncoded @POST("api/withdraw")
    Observable<HttpResult<Object>> applyWithdraw(@Field("encrypt") String encrypt);
}
