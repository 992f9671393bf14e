/*
 * Builds ready-made request chains over the backend endpoints reached through
 * ApiService.getInstance().api. Every member looks up the api when called, adds ApiResponseMapper
 * (built with true for some endpoints), sometimes ErrorHandler, and always ends with
 * RxUtils.singleToMain. Three chains also pass a private consumer singleton through c: settings
 * and the customer service list go to DiskCache under fixed keys, and the speed rule is decrypted
 * and stored in AppRuntime. Properties use custom getters, so each read builds a new chain;
 * speedRule also reads TimeManager's current time anew on every access.
 */
package com.quavotia.guigui.api2

import com.quavotia.guigui.AppRuntime
import com.quavotia.guigui.cache.DiskCache
import com.quavotia.guigui.component.utils.crypto.AesUtils as AESUtils
import com.quavotia.guigui.model.entity.CustomerService
import com.quavotia.guigui.model.entity.SpeedRule
import com.quavotia.guigui.model.entity.SpeedServer
import com.quavotia.guigui.model.entity.VipProductBean
import com.quavotia.guigui.model.entity.activity.ActivityRanking
import com.quavotia.guigui.model.entity.activity.ActivityThirdUser
import com.quavotia.guigui.model.reponse.ShareUrlResponse as ActivityShareResponse
import com.quavotia.guigui.model.reponse.ActivityStateResponse
import com.quavotia.guigui.model.reponse.CheckUpdateResponse
import com.quavotia.guigui.model.reponse.ShareUrlResponse
import com.quavotia.guigui.model.reponse.WxOrderResponse
import com.quavotia.guigui.api2.transformer.ApiResponseMapper
import com.quavotia.guigui.api2.transformer.ErrorHandler
import com.quavotia.guigui.network.ApiService
import com.quavotia.guigui.report.ReportType
import com.quavotia.guigui.time.TimeManager
import com.quavotia.guigui.utils.SchedulerUtils as RxUtils
import d.a.a.e_2
import e.a.c0.f_2
import e.a.v

object ApiRequests {


    /**
     * 检查版本更新
     * @return CheckUpdateResponse 版本信息模型
     */
    @JvmStatic
    val checkUpdate: v<CheckUpdateResponse>
        get() = ApiService.getInstance().api
            .getAndroidUpdateTip()
            .a(ApiResponseMapper(true))
            .a(RxUtils.singleToMain())

     /**
     * 获取加速规则
     */
    @JvmStatic
    val speedRule: v<SpeedRule>
        get() = ApiService.getInstance().api
            .getSpeedRule(TimeManager.getInstance().currentTime)
            .a(ApiResponseMapper(true))
            .c(SpeedRuleConsumer.instance)
            .a(RxUtils.singleToMain())

    /**
     * 获取加速服务器
     *
     * @return v<List<SpeedServer>>
     */
    @JvmStatic
    val speedServers: v<List<SpeedServer>>
        get() = ApiService.getInstance().api
            .getSpeedServers()
            .a(ApiResponseMapper(true))
            .a(ErrorHandler())
            .a(RxUtils.singleToMain())

    /**
     * 获取VIP列表
     *
     * @return v<List<VipProductBean>>
     */
    @JvmStatic
    val vipProducts: v<List<VipProductBean>>
        get() = ApiService.getInstance().api
            .getVipProductList()
            .a(ApiResponseMapper(true))
            .a(ErrorHandler())
            .a(RxUtils.singleToMain())

    /**
     * 举报
     *
     * @param type       类型
     * @param violatorId 举报对象ID
     * @param reason     举报理由
     * @return v<Void>
     */
    fun report(type: ReportType, violatorId: String, reason: String): v<Void> {
        // The ReportType goes to the api as its code value, not as the enum; the mapper here is
        // built with no argument.
        return ApiService.getInstance().api
            .reportViolator(type.code, violatorId, reason)
            .a(ApiResponseMapper())
            .a(RxUtils.singleToMain())
    }

    /**
     * 获取系统配置，并缓存结果
     */
    val settingConfig: v<e_2>
        get() = ApiService.getInstance().api
            .getSettingConfig()
            .a(ApiResponseMapper())
            .c(ConfigConsumer.instance)
            .a(RxUtils.singleToMain())

    /**
     * 关注用户
     *
     * @param beUid  被关注用户

     * @param followType 关注的类型
     * @return v<Void>
     */
    fun followUser(beUid: String, followType: Int): v<Void> {
        // beUid and followType are forwarded unchanged to the api's defriend call, with the same
        // no-argument mapper as report.
        return ApiService.getInstance().api
            .defriend(beUid, followType)
            .a(ApiResponseMapper())
            .a(RxUtils.singleToMain())
    }

    /**
     * 取消订单
     */
    @JvmStatic
    fun cancelOrder(orderNo: String): v<Void> {
        // orderNo is passed as-is to validateWxOrder; the mapper is built with true and no
        // ErrorHandler step follows it.
        return ApiService.getInstance().api
            .validateWxOrder(orderNo)
            .a(ApiResponseMapper(true))
            .a(RxUtils.singleToMain())
    }

    /**
     * 获取客服列表
     *
     * @return v<List<CustomerService>>
     */
    val customerServices: v<List<CustomerService>>
        get() = ApiService.getInstance().api.getCustomerServiceList()
            .a(ApiResponseMapper())
            .a(ErrorHandler())
            .c(CustomerServiceConsumer.instance)
            .a(RxUtils.enforceMinDuration(3000L))
            .a(RxUtils.singleToMain())

    /**
     * 获第三方得提现用户列表
     *
     * @param page 页码
     * @param pageSize 每页条数
     * @return v<List<ActivityThirdUser>>
     */
    @JvmStatic
    fun getThirdUserList(page: Int, pageSize: Int): v<List<ActivityThirdUser>> =
        ApiService.getInstance().api
            .getWxUsers(page, pageSize)
            .a(ApiResponseMapper())
            .a(ErrorHandler())
            .a(RxUtils.singleToMain())

    /**
     * Same shape as shareUrl further down, but it uses getActivityShareInfo and the no-argument
     * mapper; the ShareUrlResponse type appears here under the ActivityShareResponse alias.
     */
    @JvmStatic
    val activityShare: v<ActivityShareResponse>
        get() = ApiService.getInstance().api
            .getActivityShareInfo()
            .a(ApiResponseMapper())
            .a(RxUtils.singleToMain())

    /**
     * Each call starts its own createWxOrder request for the given id; nothing is cached or reused
     * between calls.
     */
    @JvmStatic
    fun getWxOrder(id: Int): v<WxOrderResponse> {
        return ApiService.getInstance().api
            .createWxOrder(id)
            .a(ApiResponseMapper(true))
            .a(RxUtils.singleToMain())
    }

    /**
     * Read as a property, so every access issues a new getActivityState request.
     */
    @JvmStatic
    val activityState: v<ActivityStateResponse>
        get() = ApiService.getInstance().api
            .getActivityState()
            .a(ApiResponseMapper())
            .a(RxUtils.singleToMain())

    /**
     *校验订单
     *
     * @param receipt 订单信息
     * @return v<e_2>
     */
    @JvmStatic
    fun verifyReceipt(receipt: String): v<e_2> {
        // The receipt string is sent unchanged to validateAd; the result has the same type as
        // settingConfig but is not written to DiskCache.
        return ApiService.getInstance().api
            .validateAd(receipt)
            .a(ApiResponseMapper(true))
            .a(RxUtils.singleToMain())
    }

    /**
     * activityId and rankType are forwarded unchanged, and ErrorHandler is applied after the
     * mapper, as in the other list requests.
     */
    @JvmStatic
    fun getActivityRanking(activityId: Int, rankType: Int): v<List<ActivityRanking>> {
        return ApiService.getInstance().api
            .getRankingList(activityId, rankType)
            .a(ApiResponseMapper())
            .a(ErrorHandler())
            .a(RxUtils.singleToMain())
    }

    /**
     * Uses the true mapper, unlike activityShare, even though both produce ShareUrlResponse.
     */
    @JvmStatic
    val shareUrl: v<ShareUrlResponse>
        get() = ApiService.getInstance().api
            .getShareAppUrl()
            .a(ApiResponseMapper(true))
            .a(RxUtils.singleToMain())

    /** 缓存系统配置 */
    private class ConfigConsumer : f_2<e_2> {

        companion object {
            /**
             * Created once when the companion is first used and shared by every settingConfig
             * read.
             */
            val instance = ConfigConsumer()
        }

        override fun a(settingConfig: e_2) {
            // Each received config is stored under the same fixed key, /setting/config.
            DiskCache.getInstance().putAsync("/setting/config", settingConfig)
        }
    }

    /** 解密并保存加速规则 */
    private class SpeedRuleConsumer private constructor() : f_2<SpeedRule> {

        companion object {
            /**
             * With the private constructor, this is the only SpeedRuleConsumer the code can
             * create.
             */
            val instance = SpeedRuleConsumer()
        }

        override fun a(rule: SpeedRule) {
            // Only the decrypted text of rule.rule reaches AppRuntime; the SpeedRule object itself
            // is not kept.
            AppRuntime.saveSpeedRule(AESUtils.decrypt(rule.rule))
        }
    }

    /** 缓存客服列表 */
    private class CustomerServiceConsumer private constructor() : f_2<List<CustomerService>> {
        companion object {
            /**
             * The only instance, since the constructor is private.
             */
            val instance = CustomerServiceConsumer()
        }

        override fun a(list: List<CustomerService>) {
            // The whole list goes under the fixed key /customerService/getCustomerServiceList,
            // which matches the endpoint name.
            DiskCache.getInstance().putAsync("/customerService/getCustomerServiceList", list)
        }

    }
}
