/*
 * Holds the Retrofit interface for account login and registration; both calls are form-encoded
 * POSTs whose credentials travel as body fields.
 */
package com.zenvania.data.api;

import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.UserBean;
import com.framework.common.http.BaseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class LoginModel extends BaseModel {


    /**
     * Registration returns a DefaultResult carrying a String payload rather than a UserBean, and
     * it also posts the verifyCode and sbmNo fields.
     */
    public interface LoginApi {


        /**
         * 用户登录
         */
        @FormUrlEncoded
        @POST("user/login")
        Call<DefaultResult<UserBean>> login(@Field("loginName") String loginName, @Field("loginPass") String loginPass);

        /**
         * 用户注册
         */
        @FormUrlEncoded
        @POST("user/register")
        Call<DefaultResult<String>> register(@Field("loginName") String loginName, @Field("loginPass") String loginPass, @Field("verifyCode") String verifyCode,@Field("sbmNo") String sbmNo);

    }
}
