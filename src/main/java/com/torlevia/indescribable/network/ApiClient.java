package com.torlevia.indescribable.network;

import com.torlevia.indescribable.network.bean.req.PersonalDataResp;
import com.torlevia.indescribable.network.bean.resp.LoginResp;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The backend's multipart calls (form fields "encrypt", "equipment", ... and the pictures as
 * "image[]" parts), and the profile, which both clients read.
 */
public interface ApiClient {

    static ApiClient getApiService() {
        return Holder.INSTANCE;
    }

    final class Holder {
        static final ApiClient INSTANCE = ServiceCreator.create(ApiClient.class);
    }

    @FormUrlEncoded @POST("api/user/info")
    Observable<HttpResult<PersonalDataResp>> getPersonalData(@Field("token") String token);

    /** Register step 2: encrypt (uid, nickname, sex), equipment, version, platform, the avatar. */
    @Multipart @POST("api/register/material")
    Observable<HttpResult<LoginResp>> uploadImages(@Part List<MultipartBody.Part> parts);

    @Multipart @POST("api/user/update")
    Observable<HttpResult<Object>> updateProfile(@Part List<MultipartBody.Part> parts);

    /** A new dynamic: encrypt, equipment, type_id, descrip, tag and its pictures. */
    @Multipart @POST("api/dynamic/add")
    Observable<HttpResult<Object>> submitDynamic(@Part List<MultipartBody.Part> parts);
}
