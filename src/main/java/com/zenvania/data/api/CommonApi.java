/*
 * Declares the Retrofit endpoints for shared lookup data, ask-order queries, SMS codes, feedback
 * and image upload. Each method only builds a Call, and no request is sent until the caller runs
 * execute or enqueue; the JSON body is then converted into a DefaultResult wrapping the typed
 * payload. The GET methods send their arguments as URL query parameters, the form POSTs send them
 * as url-encoded body fields, and the upload is a multipart POST. These paths have no leading
 * slash, so Retrofit resolves them relative to the base URL's path.
 */
package com.zenvania.data.api;

import com.zenvania.data.bean.AdvPhotoBean;
import com.zenvania.data.bean.CategoryRoomBean;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.VerifyCodeBean;
import com.zenvania.data.bean.area.BuyTypeBean;
import com.zenvania.data.bean.area.ProvinceAreaBean;
import com.zenvania.data.bean.area.ShipperBean;
import com.zenvania.data.bean.area.TagMemuBean;
import com.zenvania.data.bean.find.BuyStatusBean;
import com.zenvania.data.bean.find.CancelReasonBean;
import com.zenvania.data.bean.find.FindBean;
import com.zenvania.data.bean.find.FindCenterDataBean;
import com.zenvania.data.bean.find.ShipUrlBean;
import com.zenvania.data.bean.home.MarketItemBean;
import com.zenvania.data.bean.upFile.UpImageBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public interface CommonApi {


    /**
     * 获取地区
     */
    @GET("area/getAllArea")
    Call<DefaultResult<List<ProvinceAreaBean>>> getAreas();


    /**
     * 获取找布意向单各状态类型
     */
    @GET("buyask/getBuyStatusList")
    Call<DefaultResult<List<BuyStatusBean>>> getBuyStatuses(@Query("type") int type);

    /**
     * 获取栏目详情
     */
    @GET("home/getRoomByMenuIdAndModuleId")
    Call<DefaultResult<CategoryRoomBean>> getRoomsByMenu(@Query("menuId") int menuId, @Query("moduleId") int linkId, @Query("pageNo") int page, @Query("pageSize") int pageSize);


    /**
     * 获取抢单列表
     */
    @GET("buyask/getGrabAskList")
    Call<DefaultResult<FindCenterDataBean>> getGrabAsks(@Query("createTimeType") int createTimeType, @Query("orderAmtType") int orderAmtType, @Query("pageNo") int page, @Query("pageSize") int pageSize, @Query("custId") long custId);


    /**
     * 获取找布详情
     */
    @GET("buyask/getBuyAskDetail")
    Call<DefaultResult<FindBean>> getBuyAskDetail(@Query("askId") long askId);


    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("base/sendSms")
    Call<DefaultResult<VerifyCodeBean>> sendSms(@Field("mobile") String mobile, @Field("type") int type);


    /**
     * 反馈
     */
    @FormUrlEncoded
    @POST("base/feedback")
    Call<DefaultResult> sendFeedback(@Field("feedbackContent") String feedbackContent, @Field("contact") String contact, @Field("userId") long userId);


    /**
     * 图片上传
     */
    @Multipart
    @POST("base/imgUpload")
    Call<DefaultResult<UpImageBean>> uploadImage(@QueryMap Map<String,String> paramMap, @Part MultipartBody.Part bean);


    /**
     * 获取广告位集合
     */
    @GET("base/getAdv")
    Call<DefaultResult<List<AdvPhotoBean>>> getAdvs();


    /**
     * 取消/放弃 找布原因列表
     */
    @GET("buyask/getBuyReasonList")
    Call<DefaultResult<List<CancelReasonBean>>> getBuyReasons(@Query("type") int type);


    /**
     * 获取物流轨迹
     */
    @GET("buyask/getTraceUrl")
    Call<DefaultResult<ShipUrlBean>> getTraceUrl(@Query("askId") long askId);


    /**
     * 获取市场分类
     */
    @GET("home/getMarketCategory")
    Call<DefaultResult<List<MarketItemBean>>> getMarketCategories();


    /**
     * 获取找布标签列表
     */
    @GET("buyask/getBuyMarksList")
    Call<DefaultResult<List<TagMemuBean>>> getBuyMarks();


    /**
     * 获取找布中心类型列表
     */
    @GET("buyask/getBuyTypeList")
    Call<DefaultResult<List<BuyTypeBean>>> getBuyTypes();


    /**
     * 获取物流公司列表
     */
    @GET("base/getTmsShipperList")
    Call<DefaultResult<List<ShipperBean>>> getShipperList();

    /**
     * 获取在线客服
     */
    @GET("user/getOnlineServicer")
    Call<DefaultResult<UserBean>> getOnlineServicer();


}
