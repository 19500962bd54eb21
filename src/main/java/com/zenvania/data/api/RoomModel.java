/*
 * Holds the Retrofit interface for live rooms: room listings, search, entering a room, starting or
 * stopping a live, gifts, viewers and follow relations. Every method returns an unexecuted Call
 * whose response is converted into a DefaultResult wrapping a typed bean, or into a raw
 * DefaultResult with no typed payload. Paged endpoints take pageNo and pageSize as query
 * parameters, and the actions are form-encoded POSTs.
 */
package com.zenvania.data.api;

import com.zenvania.data.bean.CallHelpRoomBean;
import com.zenvania.data.bean.CategoryRoomBean;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.FollowListsBean;
import com.zenvania.data.bean.GiftPageBean;
import com.zenvania.data.bean.HomeBean;
import com.zenvania.data.bean.OnLineUserBean;
import com.zenvania.data.bean.RoomBean;
import com.zenvania.data.bean.RoomDetialBean;
import com.zenvania.data.bean.SearchBean;
import com.zenvania.data.bean.SendGiftResultBean;
import com.zenvania.data.bean.user.CompanyInfoBean;
import com.framework.common.http.BaseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

/**
 * Extends BaseModel but declares nothing of its own; the endpoints live in the nested RoomApi
 * interface.
 */
public class RoomModel extends BaseModel {




    /**
     * Wire names come from the annotations: getCategoryRooms sends cateId as categoryId, and
     * searchRoom sends keyword as searchStr. enterRoom and startLive both return RoomDetialBean,
     * while stopLive, followUser and unfollowUser use the raw DefaultResult with no typed payload.
     * sendGift posts five body fields, for example fromUserId=7, toUserId=9, giftId=3, giftNum=10,
     * roomId=100. getLiveSkipRooms and getCompanyInfo start with a slash, so Retrofit resolves
     * them from the host root and drops any path the base URL carries, unlike the other relative
     * paths.
     */
    public interface RoomApi {


        /**
         * 获取礼物列表
         */
        @GET("gift/getGiftList")
        Call<DefaultResult<List<GiftPageBean>>> getGiftList();


        /**
         * 获取所有直播间
         */
        @GET("home/getRoomList")
        Call<DefaultResult<CategoryRoomBean>> getRoomList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);


        /**
         * 获取分类直播间列表
         */
        @GET("home/getCategoryRoom")
        Call<DefaultResult<CategoryRoomBean>> getCategoryRooms(@Query("categoryId") int cateId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);


        /**
         * 获取在观看用户列表
         */
        @GET("room/onlineViewer")
        Call<DefaultResult<OnLineUserBean>> getOnlineViewers(@Query("roomId") long roomId);


        /**
         * 获取关注列表
         */
        @GET("userfollow/getFollows")
        Call<DefaultResult<FollowListsBean>> getFollows(@Query("userId") long userId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);


        /**
         * 直播间入间接口
         */
        @FormUrlEncoded
        @POST("room/enterRoom")
        Call<DefaultResult<RoomDetialBean>> enterRoom(@Field("roomId") long roomId, @Field("userId") long userId);


        /**
         * 赠送礼物
         */
        @FormUrlEncoded
        @POST("gift/sendGift")
        Call<DefaultResult<SendGiftResultBean>> sendGift(@Field("fromUserId") long fromUserId, @Field("toUserId") long toUserId, @Field("giftId") long giftId, @Field("giftNum") int giftNum, @Field("roomId") long roomId);


        /**
         * 搜索
         */
        @GET("room/searchRoom")
        Call<DefaultResult<CategoryRoomBean>> searchRoom(@Query("searchStr") String keyword, @Query("userId") long userId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);


        /**
         * 获取首页模块和分类
         */
        @GET("home/getModuleAndCategory")
        Call<DefaultResult<HomeBean>> getHomeModules();


        /**
         * 开始直播
         */
        @FormUrlEncoded
        @POST("star/startLive")
        Call<DefaultResult<RoomDetialBean>> startLive(@Field("userId") long userId);


        /**
         * 获取历史浏览室
         */
        @GET("room/getInRoomHisList")
        Call<DefaultResult<CategoryRoomBean>> getInRoomHistory(@Query("userId") long userId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);


        /**
         * 关注用户
         */
        @FormUrlEncoded
        @POST("userfollow/follow")
        Call<DefaultResult> followUser(@Field("userId") long userId, @Field("followUserId") long followUserId);


        /**
         * 获取问询房列表
         */
        @GET("home/getWenxunRoom")
        Call<DefaultResult<CallHelpRoomBean>> getCallHelpRooms();


        /**
         * 结束直播
         */
        @FormUrlEncoded
        @POST("star/stopLive")
        Call<DefaultResult> stopLive(@Field("userId") long userId);


        /**
         * 取关关注用户
         */
        @FormUrlEncoded
        @POST("userfollow/unFollow")
        Call<DefaultResult> unfollowUser(@Field("userId") long userId, @Field("followUserId") long followUserId);

        /**
         * 获取跳转直播间列表*/
        @GET("/room/getLiveSkipList")
        Call<DefaultResult<List<RoomBean>>> getLiveSkipRooms();


        /**
         * 获取搜索词列表
         */
        @GET("room/getSearchKey")
        Call<DefaultResult<SearchBean>> getSearchKeys(@Query("userId") long userId);


        /**
         * 获取商家信息
         */
        @GET("/room/getCompanyInfo")
        Call<DefaultResult<CompanyInfoBean>> getCompanyInfo(@Query("roomId") long roomId);


    }
}
