package com.zenvania.data.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.FansListBean;
import com.zenvania.data.bean.FollowListsBean;
import com.zenvania.data.bean.PageBean;
import com.zenvania.data.bean.UserDetialBean;
import com.zenvania.data.bean.WechatAppPayView;
import com.zenvania.data.bean.area.AddressBean;
import com.zenvania.data.bean.find.AddFindResultBean;
import com.zenvania.data.bean.find.FindBean;
import com.zenvania.data.bean.find.FindListBean;
import com.zenvania.data.bean.find.FindSimpleBean;
import com.zenvania.data.bean.find.OrderDetialBean;
import com.zenvania.data.bean.message.SystemMsgBean;
import com.zenvania.data.bean.user.BlackNameBean;
import com.zenvania.data.bean.user.CouponBean;
import com.zenvania.data.bean.user.EarnBean;
import com.zenvania.data.bean.user.FansGXBean;
import com.zenvania.data.bean.user.VirBean;

import java.util.List;

/**
 * Retrofit resolves a path with a leading slash, such as "/address/addCrmAddress" or
 * "/buyprice/grabAskOrder", against the host root and drops any path in the base URL. A path
 * without one, such as "address/delCrmAddress", is appended to the base URL's path. Both styles
 * are mixed here, so adding or removing a leading slash can change the URL a call actually hits.
 */
public interface ApiService {

    /**
     * 获取系统通知
     * @param pageNo
     * @param pageSize
     * @param type
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("message/getMessList")
    Call<DefaultResult<SystemMsgBean>> getMessageList(@Field("pageNo") int pageNo, @Field("pageSize") int pageSize,
                                                      @Field("type") int type,
                                                      @Field("userId") long userId);

    /**
     * 获取粉丝列表
     * @param followUserId
     * @return
     */
    @GET("userfollow/getFans")
    Call<DefaultResult<FansListBean>> getFans(@Query("followUserId")long followUserId);

    /**
     * 地址列表
     * @param custId
     * @param typeId
     */
    @GET("address/selectCrmAddress")
    Call<DefaultResult<List<AddressBean>>> selectCrmAddress(@Query("custId")long custId,@Query("typeId")int typeId);

    /**
     * 关注所有数据
     * @param userId
     * @param pageNo 页数
     * @param pageSize 页大小
     * @return
     */
    @GET("userfollow/getFollows")
    Call<DefaultResult<FollowListsBean>> getFollows(@Query("userId") long userId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * buyask/getBuyAskList :
     * 分页获取买家购单列表信息
     */
    @GET("buyask/getBuyAskList")
    Call<DefaultResult<FindListBean>> getBuyAskList(@Query("custId") long custId, @Query("statusId") int statusId, @Query("pageNo") int pageNo,
                                                    @Query("pageSize") int pageSize);


    /**
     * 获取购单器列表 （分页）
     * @param custId long类型 客户标识
     * @param statusId int类型 订单状态
     * @param pageNo
     * @param pageSize
     * @return
     */
    @GET("buyprice/getBuyPriceList")
    Call<DefaultResult<PageBean<FindBean>>> getBuyPriceList(@Query("custId") long custId, @Query("statusId") int statusId,
                                                            @Query("pageNo") long pageNo, @Query("pageSize") long pageSize);
    /**addCrmAddress
     * 创建客户地址
     * @param custId long类型 客户id
     * @param typeId int类型 地址类型
     * @param buyer string类型 联系人
     * @param provinceId long类型 省页标识
     * @param cityId long类型 城市标识
     * @param areaId long类型 区域标识
     * @param address string类型 详细地址
     * @param phone string类型 联系电话
     * @param isMr string类型 默认地址
     */
    @POST("/address/addCrmAddress")
    @FormUrlEncoded
    Call<DefaultResult> addCrmAddress(@Field("custId") long custId, @Field("typeId") int typeId,
                                      @Field("buyer")String buyer,  @Field("provinceId") long provinceId,
                                      @Field("cityId") long cityId, @Field("areaId") long areaId,
                                      @Field("address")String address, @Field("phone")String phone,@Field("isMr")String isMr);

    /**
     * 删除客户地址
     * @param custId long类型 客户id
     * @param deliverId  long类型 地址id
     */
    @GET("address/delCrmAddress")
    Call<DefaultResult> deleteCrmAddress(@Query("custId")long custId, @Query("deliverId")long deliverId);

    /**
     * 评论购单
     * @param askId long类型 购单id
     * @param custId long类型 客户id
     * @param attitude int类型 态度
     * @param efficiency int类型 效率
     * @param accuracy int类型 准确度
     */
    @POST("buyask/evaluateBuyAsk")
    @FormUrlEncoded
    Call<DefaultResult> evaluateBuyAsk(@Field("askId")long askId, @Field("custId")long custId,
                                       @Field("attitude")int attitude, @Field("efficiency")int efficiency, @Field("accuracy") int accuracy);

    /**
     * 更新客户地址
     * @param deliverId long类型 地址标识
     * @param custId long类型 客户id
     * @param typeId int类型 地址类型
     * @param buyer string类型 联系人
     * @param provinceId long类型 省页标识
     * @param cityId long类型 城市标识
     * @param areaId long类型 区域标识
     * @param address string类型 详细地址
     * @param phone string类型 联系电话
     * @param isMr string类型 默认地址
     */
    @POST("address/updateCrmAddress")
    @FormUrlEncoded
    Call<DefaultResult> updateCrmAddress(@Field("deliverId")long deliverId, @Field("custId")long custId,
                                         @Field("typeId")int typeId, @Field("buyer")String buyer,
                                         @Field("provinceId")long provinceId, @Field("cityId")long cityId,
                                         @Field("areaId")long areaId, @Field("address")String address,
                                         @Field("phone")String phone, @Field("isMr")String isMr);

    /**
     * 确认购单
     * @param askId long类型 购单标识
     * @param custId long类型 用户标识
     * @param statusId long类型 交易确认标识
     */
    @POST("buyask/confirmBuyAsk")
    @FormUrlEncoded
    Call<DefaultResult> confirmBuyAsk(@Field("askId")long askId, @Field("custId")long custId, @Field("statusId")long statusId);

    /**
     * 取消购单
     * @param priceId long类型 购单标识
     * @param custId long类型 用户标识
     * @param cancelReason string类型 取消原因
     * @return
     */
    @POST("/buyprice/cancelBuyPrice")
    @FormUrlEncoded
    Call<DefaultResult> cancelBuyPrice(@Field("priceId")long priceId, @Field("custId")long custId,
                                       @Field("cancelReason")String  cancelReason);

    /**
     * 更新购单
     * @param custId 客户id long
     * @param askId long类型  购单id
     * @param goodsName string类型  商品名称
     * @param typeId long类型  购单类型id
     * @param descriptions string类型  要求
     * @param marks string类型  特殊标注
     * @param remarks string类型  需要发票
     * @param imgUrl string类型  买家上传用于比对商品的图片
     * @param otherUrls string类型  买家上传用于比对的图片
     * @param addressId long类型  收货地址Id
     * @param askPrice  long类型求购价格
     * @param discountPrice  long类型优惠金额
     * @param finalPrice  long类型订单金额
     * @param discountId  long类型购单支付信息
     * @return
     */
    @POST("buyask/updateBuyAsk")
    @FormUrlEncoded
    Call<DefaultResult<AddFindResultBean>> updateBuyAsk(@Field("custId") long custId, @Field("askId") long askId, @Field("goodsName") String goodsName, @Field("typeId") long typeId, @Field("descriptions") String descriptions,
                                                     @Field("marks") String marks, @Field("remarks") String remarks, @Field("imgUrl") String imgUrl, @Field("otherUrls") String otherUrls,
                                                     @Field("addressId") long addressId,@Field("askPrice") long askPrice,@Field("discountPrice") long discountPrice,
                                                     @Field("finalPrice") long finalPrice,@Field("discountId") long discountId);
    /**
     * 添加实样
     * @param priceId long类型 购单标识
     * @param custId long类型 用户id
     * @param  descriptions string类型  描述
     * @param  mpImages   图片id
     * @param  sampleImages   图片id
     *
     * buyprice/addSamplePicture
     */
    @POST("/buyprice/addSamplePicture")
    @FormUrlEncoded
    Call<DefaultResult<DefaultResult>> addSamplePicture(@Field("priceId")long priceId, @Field("custId")long custId,
                                                        @Field("descriptions")String  descriptions,
                                                        @Field("mpImages")String  mpImages, @Field("sampleImages")String  sampleImages);

    /**
     * 添加物流信息
     * @param priceId long类型  购单标识
     * @param custId long类型 用户id
     * @param carriageComcode string类型 物流公司编码
     * @param carriageCom string类型 物流公司
     * @param carriageNo string类型  物流编号
     * @param carriageRemark string类型 物流备注
     *
     * buyprice/addCarriageInfo
     */
    @POST("/buyprice/addCarriageInfo")
    @FormUrlEncoded
    Call<DefaultResult> addCarriageInfo(@Field("priceId")long priceId, @Field("custId")long custId,
                                        @Field("carriageComcode")String carriageComcode,@Field("carriageCom")String carriageCom,
                                        @Field("carriageNo")String carriageNo,
                                        @Field("carriageRemark")String carriageRemark);

    /**
     * 更新用户手机号码
     * @param tel
     * @return
     */
    @FormUrlEncoded
    @POST("user/modifyUserInfo")
    Call<DefaultResult> updateUserTel(@Field("userId") long userId, @Field("tel") String tel);


    /**
     * 添加购单
     * @param custId long类型 客户id
     * @param goodsName string类型 商品名称
     * @param typeId  long类型 购单类型id
     * @param descriptions string类型 要求
     * @param marks string类型 特殊标注
     * @param remarks string类型 需要发票
     * @param imgUrl string类型 买家上传用于比对商品的图片
     * @param otherUrls string类型 买家上传用于比对的图片
     * @param addressId long类型 收货地址Id
     * @param askPrice long类型 求购价格
     * @param discountPrice long类型 优惠金额
     * @param finalPrice long类型 订单金额
     * @param discountId long类型 购单支付信息
     * @return
     */
    @POST("buyask/addBuyAsk")
    @FormUrlEncoded
    Call<DefaultResult<AddFindResultBean>> addBuyAsk(@Field("custId") long custId, @Field("goodsName") String goodsName, @Field("typeId") long typeId, @Field("descriptions") String descriptions,
                                                     @Field("marks") String marks, @Field("remarks") String remarks, @Field("imgUrl") String imgUrl, @Field("otherUrls") String otherUrls,
                                                     @Field("addressId") long addressId,@Field("askPrice") long askPrice,@Field("discountPrice") long discountPrice,
                                                     @Field("finalPrice") long finalPrice,@Field("discountId") long discountId);


    /**
     * 更新用户部分信息
     * @param sex 性别
     * @param cityAreaId 城市信息
     * @param userLogo 图片
     * @param nickName 昵称
     * @return
     */
    @FormUrlEncoded
    @POST("user/modifyUserInfo")
    Call<DefaultResult> updateUserProfile(@Field("userId") long userId, @Field("sex") String sex, @Field("cityAreaId") Long cityAreaId, @Field("userLogo") String userLogo, @Field("nickName") String nickName);

    /**
     * 修改用户财务密码
     * @param oldTxPass 老的密码
     * @param newTxPass 新的密码
     * @return
     */
    @FormUrlEncoded
    @POST("userAccount/modifyTxPassword")
    Call<DefaultResult> modifyTxPassword(@Field("userId") long userId, @Field("oldTxPass") String oldTxPass, @Field("newTxPass") String newTxPass);

    /**
     * 设置直播间信息
     * @param userId
     * @param roomName
     * @param imgUrl
     * @param introduction
     * @return
     */
    @FormUrlEncoded
    @POST("/star/setRoomInfo")
    Call<DefaultResult> setRoomInfo(@Field("userId") long userId, @Field("roomName") String roomName, @Field("imgPath") String imgUrl, @Field("mainBusiness") String introduction);

    /**
     * 注册看货人员
     * @param custId
     * @param personName
     * @param sex
     * @param mainBusiness
     * @param telephone
     * @param verifyCode
     * @return
     */
    @FormUrlEncoded
    @POST("user/becomeLookingMan")
    Call<DefaultResult> becomeLookingMan(@Field("custId") long custId, @Field("personName") String personName, @Field("sex") String sex, @Field("mainBusiness") String mainBusiness,
                                         @Field("telephone") String telephone, @Field("verifyCode") String verifyCode);


    /**
     * 认证信息
     * @param userId
     * @param companyName 公司名称
     * @param businessLicense 营业执照
     * @param realName 名字
     * @param idCard 身份证号
     * @param mobile 电话
     * @param businessLicenseImgUrl 营业照片
     * @return
     */
    @POST("star/approveRealName")
    @FormUrlEncoded
    Call<DefaultResult<VirBean>> approveRealName(@Field("userId") long userId,
                                                 @Field("companyName") String companyName,
                                                 @Field("businessLicense") String businessLicense,
                                                 @Field("realName") String realName,
                                                 @Field("idCard") String idCard,
                                                 @Field("Mobile") String mobile,
                                                 @Field("businessLicenseImgUrl") String businessLicenseImgUrl);

    /**
     * 获取支付数据
     * @param outTradeNo
     * @param finalPrice
     * @param description
     * @param payType
     * @param useBalance
     * @param password
     * @param type
     * @param timestamp
     * @return
     */
    @POST("pay/getPayData")
    @FormUrlEncoded
    Call<DefaultResult<String>> getPayData(@Field("outTradeNo") String outTradeNo,
                                           @Field("finalPrice") float finalPrice,
                                           @Field("description") String description,
                                           @Field("payType") int payType,
                                           @Field("useBalance") boolean useBalance,
                                           @Field("password") String password,
                                           @Field("type") int type,
                                           @Field("timestamp") long timestamp);

    /**
     * 修改密码
     *  @param loginName
     * @param oldLoginPass
     * @param newLoginPass
     * @return
     */
    @POST("user/modifyPassword")
    @FormUrlEncoded
    Call<DefaultResult> modifyPassword(@Field("loginName") String loginName, @Field("oldLoginPass") String oldLoginPass, @Field("newLoginPass") String newLoginPass);

    /**
     * 获取用户信息
     * @param userId
     * @return
     */
    @GET("user/getUserByUserId")
    Call<DefaultResult<UserDetialBean>> getUserByUserId(@Query("userId") long userId);
    /**
     * 设置地址为默认
     * @param custId long
     * @param deliverId long类型
     */
    @POST("address/setDefaultCrmAddress")
    @FormUrlEncoded
    Call<DefaultResult> setDefaultCrmAddress(@Field("custId")long custId, @Field("deliverId")long deliverId);

    /**
     * 取消订单
     * @param askId long类型 购单标识
     * @param custId long类型 用户标识
     * @param reason string类型 取消理由
     */
    @POST("buyask/cancelBuyAsk")
    @FormUrlEncoded
    Call<DefaultResult> cancelBuyAsk(@Field("askId") long askId, @Field("custId") long custId,
                                     @Field("reason") String reason);

    /**
     * 验证loginToken是否合法
     * @param userId
     * @param loginToken
     * @return
     */
    @POST("user/validateLoginToken")
    @FormUrlEncoded
    Call<DefaultResult> validateLoginToken(@Field("userId") long userId, @Field("token") String loginToken);

    /**
     * 绑定手机号码
     * @param userId
     * @param telephone 电话
     * @param verifyCode 验证码
     * @return
     */
    @FormUrlEncoded
    @POST("user/modifyUserInfo")
    Call<DefaultResult> bindTelephone(@Field("userId") long userId, @Field("telephone") String telephone, @Field("verifyCode") String verifyCode);

    /**
     * 获取微信支付数据
     */
    @POST("pay/getPayData")
    @FormUrlEncoded
    Call<DefaultResult<WechatAppPayView>> getWechatPayData(@Field("outTradeNo") String outTradeNo,
                                                           @Field("finalPrice") float finalPrice,
                                                           @Field("description") String description,
                                                           @Field("payType") int payType,
                                                           @Field("useBalance") boolean useBalance,
                                                           @Field("password") String password,
                                                           @Field("type") int type,
                                                           @Field("timestamp") long timestamp);

    /**
     * 重置密码
     * @param phone
     * @param verifyCode 验证码
     * @param newLoginPass 新密码
     * @return
     */
    @FormUrlEncoded
    @POST("/user/resetPassword")
    Call<DefaultResult> resetPassword(@Field("phone") String phone, @Field("verifyCode") String verifyCode, @Field("newLoginPass") String newLoginPass);

    /**
     * 获取用户的虚拟币
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("userAccount/getUserTotalVir")
    Call<DefaultResult<VirBean>> getUserTotalVir(@Field("userId") long userId);

    /**
     * 删除购单
     * @param priceId long类型 购单标识
     * @param custId long类型 用户标识
     * /buyprice/deleteBuyPrice
     */
    @POST("/buyprice/deleteBuyPrice")
    @FormUrlEncoded
    Call<DefaultResult> deleteBuyPrice(@Field("priceId")long priceId, @Field("custId")long custId);
/**
 * 获取用户收益
 */
@POST("userAccount/getUserEarnings")
@FormUrlEncoded
Call<DefaultResult<EarnBean>> getUserEarnings(@Field("userId")long userId);

    /**
     * 完成后删除购单
     * @param priceId long类型 购单标识
     * @param custId long类型 用户标识
     *
     * /buyprice/deleteBuyPriceAfterComplete
     */
    @POST("/buyprice/deleteBuyPriceAfterComplete")
    @FormUrlEncoded
    Call<DefaultResult> deleteBuyPriceAfterComplete(@Field("priceId")long priceId, @Field("custId")long custId);

    /**
     * 获取粉丝归属列表
     * @param userId long 用户id
     * user/getFansGXList
     * @return
     */
    @GET("user/getFansGXList")
    Call<DefaultResult<List<FansGXBean>>> getFansGXList(@Query("userId")long userId);


    /**
     * 抢单
     * @param askId long类型 购单标识
     * @param custId long 用户id
     * /buyprice/grabAskOrder
     * @return
     */
    @POST("/buyprice/grabAskOrder")
    @FormUrlEncoded
    Call<DefaultResult> grabAskOrder(@Field("askId") long askId, @Field("custId") long custId);

    /**
     * 获取用户黑名单
     * @param userId
     * @return
     */
    @POST("/star/getUserBlackList")
    @FormUrlEncoded
    Call<DefaultResult<List<BlackNameBean>>> getUserBlackList(@Field("userId") long  userId);
    /**
     * 获取购单样品
     * @param askId long类型 购单标识
     * @param custId long 用户id
     * buyask/getBuyAskSample
     * @return
     */
    @GET("buyask/getBuyAskSample")
    Call<DefaultResult<FindSimpleBean>> getBuyAskSample(@Query("askId") long askId, @Query("custId") long custId);

    /**
     * 获取系统优惠券
     * @param custId long 用户id
     */
    @GET("buyask/getCrmTicketTakeList")
    Call<DefaultResult<List<CouponBean>>> getCrmTicketTakeList(@Query("custId")long custId);

    /**
     * 确认收货
     * @param askId long类型 购单标识
     * @param custId long 用户id
     */
    @POST("buyask/confirmTakeDelivery")
    @FormUrlEncoded
    Call<DefaultResult> confirmTakeDelivery(@Field("askId") long askId,@Field("custId") long custId);

    /**
     * 删除购单
     */
    @POST("buyask/deleteBuyAsk")
    @FormUrlEncoded
    Call<DefaultResult> deleteBuyAsk(@Field("askId")long askId);

    /**
     * 购单历史信息
     * @param askId long类型 购单标识
     * @return
     */
    @GET("buyask/getBuyAskHistoryMsg")
    Call<DefaultResult<List<OrderDetialBean>>> getBuyAskHistoryMsg(@Query("askId") long askId);
}
