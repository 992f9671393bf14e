package com.quavotia.guigui.api2

import com.quavotia.guigui.model.entity.CustomerService
import com.quavotia.guigui.model.entity.DownloadLink
import com.quavotia.guigui.model.entity.MessageBoardBean
import com.quavotia.guigui.model.entity.NoticeBean
import com.quavotia.guigui.model.entity.OssAuthBean
import com.quavotia.guigui.model.entity.PostCategory
import com.quavotia.guigui.model.entity.ResourceCollection
import com.quavotia.guigui.model.entity.SpeedRule
import com.quavotia.guigui.model.entity.SpeedServer
import com.quavotia.guigui.model.entity.User
import com.quavotia.guigui.model.entity.VipProductBean
import com.quavotia.guigui.model.entity.VisitRecord
import com.quavotia.guigui.model.entity.activity.ActivityRanking
import com.quavotia.guigui.model.entity.activity.ActivityThirdUser
import com.quavotia.guigui.model.entity.form.CommentBean
import com.quavotia.guigui.model.entity.form.HotPostBean
import com.quavotia.guigui.model.entity.form.LabelBean
import com.quavotia.guigui.model.entity.form.PostBean
import com.quavotia.guigui.model.entity.form.ResourceUp
import com.quavotia.guigui.model.entity.form.SearchPostBean
import com.quavotia.guigui.model.reponse.ShareUrlResponse as ActivityShareResponse
import com.quavotia.guigui.model.reponse.ActivityStateResponse
import com.quavotia.guigui.model.reponse.CheckUpdateResponse
import com.quavotia.guigui.model.reponse.CommentResponse
import com.quavotia.guigui.model.reponse.MessageBoardResponse
import com.quavotia.guigui.model.reponse.PostResponse
import com.quavotia.guigui.model.reponse.ShareUrlResponse
import com.quavotia.guigui.model.reponse.UnreadResponse
import com.quavotia.guigui.model.reponse.UserResponse
import com.quavotia.guigui.model.reponse.WxOrderResponse
import com.quavotia.guigui.network.model.ListResponse
import com.quavotia.guigui.network.model.RefreshType
import com.quavotia.guigui.network.model.Response

import d.a.a.e_2

import e.a.v

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ApiService {

    /**
     * No fields are sent, so the POST goes out with an empty body. The payload type is shared with
     * validateAd.
     */
    @POST("/setting/config")
    fun getSettingConfig(): v<Response<e_2>>

    /**
     * There are no parameters, so there is no form encoding. The leading slash resolves this path
     * from the host root.
     */
    @POST("/appVersion/getAndroidUpdateTip")
    fun getAndroidUpdateTip(): v<Response<CheckUpdateResponse>>

    /**
     * 发送验证码
     * @param account 帐号
     */
    @FormUrlEncoded
    @POST("sms/getAuthCode")
    fun getAuthCode(@Field("account") account: String): v<Response<Void>>

    /**
     * 注册
     * @param deviceId 设备Id
     * @param deviceName 设备名称
     * @param account 帐号
     * @param password 密码
     * @param authCode 验证码
     */
    @FormUrlEncoded
    @POST("user/register")
    fun register(
        @Field("deviceId") deviceId: String,
        @Field("deviceName") deviceName: String,
        @Field("account") account: String,
        @Field("password") password: String,
        @Field("authCode") authCode: String
    ): v<Response<UserResponse>>

    /**
     * 登录
     * @param deviceId 设备Id
     * @param deviceName 设备名称
     * @param account 帐号
     * @param type 认证类型
     * @param code 密码或者验证码
     */
    @FormUrlEncoded
    @POST("user/login")
    fun login(
        @Field("deviceId") deviceId: String,
        @Field("deviceName") deviceName: String,
        @Field("account") account: String,
        @Field("type") type: Int,
        @Field("code") code: String
    ): v<Response<UserResponse>>

    /**
     * 微信登录
     * @param deviceId 设备Id
     * @param deviceName 设备名称
     * @param wxCode
     */
    @FormUrlEncoded
    @POST("user/loginWithWx")
    fun loginWithWx(
        @Field("deviceId") deviceId: String,
        @Field("deviceName") deviceName: String,
        @Field("wxCode") wxCode: String
    ): v<Response<UserResponse>>

    /**
     * 忘记密码
     * @param account 帐号
     * @param password 密码
     * @param code 验证码
     */
    @FormUrlEncoded
    @POST("user/forgetPassword")
    fun forgetPassword(
        @Field("account") account: String,
        @Field("password") password: String,
        @Field("code") code: String
    ): v<Response<Void>>

    /**
     * 完善用户资料
     * @param token
     * @param nick
     * @param sex 性别
     * @param profile 个人简介
     * @param imgUrl 头像
     */
    @FormUrlEncoded
    @POST("user/setUserInfo")
    fun setUserInfo(
        @Field("token") token: String,
        @Field("nick") nick: String,
        @Field("sex") sex: Int,
        @Field("profile") profile: String,
        @Field("imgUrl") imgUrl: String?
    ): v<Response<UserResponse>>

    /**
     * 获取个人中心接口
     */
    @POST("user/getPersonalCenter")
    fun getPersonalCenter(): v<Response<UserResponse>>

    /**
     * 获取他人中心数据接口
     * @param beUid 被访问者uid
     */
    @FormUrlEncoded
    @POST("user/getOthersCenter")
    fun getOthersCenter(@Field("beUid") beUid: String): v<Response<UserResponse>>

    /**
     * The leading slash resolves from the host root, as with getAndroidUpdateTip.
     */
    @POST("/appVersion/getShareAppUrl")
    fun getShareAppUrl(): v<Response<ShareUrlResponse>>

    /**
     * 获取下载链接列表接口
     */
    @POST("admin/download/getLinkList")
    fun getDownloadLinkList(): v<Response<ListResponse<DownloadLink>>>

    /**
     * 获取VIP商品列表接口
     */
    @POST("/vipProduct/getVipProductList")
    fun getVipProductList(): v<Response<ListResponse<VipProductBean>>>

    /**
     * 设置留言本状态接口
     * @param state 状态
     */
    @FormUrlEncoded
    @POST("/user/updateGuestBookState")
    fun updateGuestBookState(@Field("state") state: Int): v<Response<Void>>

    /**
     * 预创建微信订单接口
     * @param productId 商品Id
     */
    @FormUrlEncoded
    @POST("/payment/createWxOrder")
    fun createWxOrder(@Field("productId") productId: Int): v<Response<WxOrderResponse>>

    /**
     * 验证订单接口
     * @param orderNo 订单编号
     */
    @FormUrlEncoded
    @POST("/payment/validateWxOrder")
    fun validateWxOrder(@Field("orderNo") orderNo: String): v<Response<Void>>

    /**
     * 获取分类列表接口
     */
    @POST("/forum/category/getCategoryList")
    fun getCategoryList(): v<Response<ListResponse<PostCategory>>>

    /**
     * 获取用户订阅分类接口
     */
    @POST("/forum/category/getCategoryListByUser")
    fun getCategoryListByUser(): v<Response<ListResponse<PostCategory>>>

    /**
     * 增加用户订阅分类接口
     * @param id 分类Id
     */
    @FormUrlEncoded
    @POST("/forum/category/add")
    fun addCategory(@Field("id") id: Int): v<Response<Void>>

    /**
     * The size field is the only input. This returns the same LabelBean list type as
     * getPublishLabels, and only the path differs.
     */
    @FormUrlEncoded
    @POST("/label/getHotLabel")
    fun getHotLabels(@Field("size") size: Int): v<Response<ListResponse<LabelBean>>>

    /**
     * This has the same shape as getHotLabels, with only the path differing.
     */
    @FormUrlEncoded
    @POST("/label/getPublishLabel")
    fun getPublishLabels(@Field("size") size: Int): v<Response<ListResponse<LabelBean>>>

    /**
     * This path has no leading slash, so it resolves under the base URL's path. The time value
     * goes out as the decimal text of the Long.
     */
    @FormUrlEncoded
    @POST("speed/getRuleAndroid")
    fun getSpeedRule(@Field("time") time: Long): v<Response<SpeedRule>>

    /**
     * The receipt goes as one form field. The payload type is shared with getSettingConfig, so
     * changing e_2 affects both calls.
     */
    @FormUrlEncoded
    @POST("/ad/validate")
    fun validateAd(@Field("receipt") receipt: String): v<Response<e_2>>

    /**
     * 获取关注帖子列表接口
     * @param type 刷新类型
     * @param createTime 创建时间
     * @param size 每页数量
     */
    @FormUrlEncoded
    @POST("/forum/post/getFollowPostListV2")
    fun getFollowPostListV2(
        @Field("type") type: RefreshType,
        @Field("createTime") createTime: Long,
        @Field("size") size: Int
    ): v<Response<ListResponse<PostBean>>>

    /**
     * 获取分类帖子列表接口
     * @param categoryId 分类ID
     * @param type 刷新类型
     * @param createTime 时间
     * @param size 每页数量
     */
    @FormUrlEncoded
    @POST("/forum/post/getPostListByCategoryId")
    fun getPostListByCategoryId(
        @Field("categoryId") categoryId: Int,
        @Field("type") type: RefreshType,
        @Field("createTime") createTime: Long,
        @Field("size") size: Int
    ): v<Response<ListResponse<PostBean>>>

    /**
     * 获取热门帖子列表接口
     * @param categoryId 帖子分类
     * @param page
     * @param size
     */
    @FormUrlEncoded
    @POST("/forum/post/getHotPostListByCategoryId")
    fun getHotPostListByCategoryId(
        @Field("categoryId") categoryId: Int?,
        @Field("page") page: Int,
        @Field("size") size: Int
    ): v<Response<ListResponse<HotPostBean>>>

    /**
     * One Int is sent under the key categoryIdList. When it is null, Retrofit leaves the key out
     * of the body entirely. Keyword is always sent, even when it is empty.
     */
    @FormUrlEncoded
    @POST("/forum/search/queryPost")
    fun queryPost(
        @Field("categoryIdList") categoryIdList: Int?,
        @Field("keyword") keyword: String,
        @Field("page") page: Int,
        @Field("size") size: Int
    ): v<Response<ListResponse<SearchPostBean>>>

    /**
     * 获取用户帖子列表接口
     * @param type 刷新类型
     * @param createTime 时间
     * @param size 每页数量
     */
    @FormUrlEncoded
    @POST("forum/post/getMyPostList")
    fun getMyPostList(
        @Field("type") type: RefreshType,
        @Field("createTime") createTime: Long,
        @Field("size") size: Int
    ): v<Response<ListResponse<PostBean>>>

    /**
     * 获取用户帖子列表接口
     * @param beUid
     * @param type 刷新类型
     * @param createTime 时间
     * @param size 每页数量
     */
    @FormUrlEncoded
    @POST("forum/post/getOtPostList")
    fun getOtPostList(
        @Field("beUid") beUid: String,
        @Field("type") type: RefreshType,
        @Field("createTime") createTime: Long,
        @Field("size") size: Int
    ): v<Response<ListResponse<PostBean>>>

    /**
     * 获取帖子详情接口
     * @param id 帖子Id
     */
    @FormUrlEncoded
    @POST("forum/post/getPostDetail")
    fun getPostDetail(@Field("id") id: Long): v<Response<PostResponse>>

    /**
     * Fields are sent by name, so the body is the same whatever the order. Kotlin callers passing
     * positional arguments must still use the order page, size, postId, which differs from the
     * other per-post calls that take the id first.
     */
    @FormUrlEncoded
    @POST("/forum/post/getPostUpListByPostId")
    fun getPostUpListByPostId(
        @Field("page") page: Int,
        @Field("size") size: Int,
        @Field("postId") postId: Long
    ): v<Response<ListResponse<ResourceUp>>>

    /**
     * 回复帖子接口
     * @param pIc 图片地址
     * @param content 回复文本
     */
    @FormUrlEncoded
    @POST("/forum/comments/createComment")
    fun createComment(
        @Field("postId") postId: Long,
        @Field("content") content: String?,
        @Field("pic") pIc: String?
    ): v<Response<CommentResponse>>

    /**
     * 回复评论接口
     * @param pIc 图片地址
     * @param content 回复文本
     */
    @FormUrlEncoded
    @POST("/forum/comments/replyComments")
    fun replyComments(
        @Field("postId") postId: Long,
        @Field("content") content: String?,
        @Field("topParentCommentId") topParentCommentId: Long?,
        @Field("parentCommentId") parentCommentId: Long,
        @Field("replyUserId") replyUserId: String?,
        @Field("pic") pIc: String?
    ): v<Response<CommentResponse>>

    /**
     * 获取帖子的评论接口
     * @param postId 帖子Id
     * @param isScoreSorting 是否是评分排序
     * @param page 页码
     * @param size 每页数量
     */
    @FormUrlEncoded
    @POST("/forum/comments/getPostComments")
    fun getPostComments(
        @Field("postId") postId: Long,
        @Field("isScoreSorting") isScoreSorting: Boolean,
        @Field("page") page: Int,
        @Field("size") size: Int
    ): v<Response<ListResponse<CommentBean>>>

    /**
     * 获取评论子评论接口
     * @param topCommentId 顶级评论Id
     * @param isScoreSorting 是否是评分排序
     * @param page 页码
     * @param size 每页数量
     */
    @FormUrlEncoded
    @POST("/forum/comments/getCommentChildList")
    fun getCommentChildList(
        @Field("topCommentId") topCommentId: Long,
        @Field("isScoreSorting") isScoreSorting: Boolean,
        @Field("page") page: Int,
        @Field("size") size: Int
    ): v<Response<ListResponse<CommentBean>>>

    /**
     * 获取帖子评论详情接口
     * @param commentsId 评论Id
     */
    @FormUrlEncoded
    @POST("forum/comments/getPostCommentsDetail")
    fun getPostCommentsDetail(@Field("commentsId") commentsId: Long): v<Response<CommentResponse>>

    /**
     * 点赞帖子接口
     * @param id 帖子Id
     */
    @FormUrlEncoded
    @POST("forum/post/upPost")
    fun upPost(@Field("id") id: Long): v<Response<Void>>

    /**
     * 取消点赞帖子接口
     * @param id 帖子Id
     */
    @FormUrlEncoded
    @POST("forum/post/cancelUpPost")
    fun cancelUpPost(@Field("id") id: Long): v<Response<Void>>

    /**
     * This is the only method that returns a Call. Nothing is sent until the caller runs execute
     * or enqueue. A Call runs once, so a retry must use clone() or call this method again.
     */
    @POST("/aliyun/authAndroid")
    fun authAndroid(): Call<Response<OssAuthBean>>

    /**
     * 发布帖子接口
     * @param content 帖子内容
     * @param photos 图片
     * @param deviceName 设备名称
     * @param location 位置
     * @param labelId 标签Id
     * @param labelName 标签名称
     * @param commentState 评论状态
     */
    @FormUrlEncoded
    @POST("/forum/post/add")
    fun addPost(
        @Field("content") content: String?,
        @Field("photos") photos: String?,
        @Field("deviceName") deviceName: String?,
        @Field("location") location: String?,
        @Field("labelId") labelId: Int?,
        @Field("labelName") labelName: String?,
        @Field("commentState") commentState: Int
    ): v<Response<PostResponse>>

    /**
     * 获取微信好友列表接口
     * @param page
     * @param size
     */
    @FormUrlEncoded
    @POST("/activity/getWxUsers")
    fun getWxUsers(
        @Field("page") page: Int,
        @Field("size") size: Int
    ): v<Response<ListResponse<ActivityThirdUser>>>

    /**
     * This list pages by page number and size, like getWxUsers. Many other lists page by
     * RefreshType plus a createTime cursor, and the two styles are not interchangeable.
     */
    @FormUrlEncoded
    @POST("/activity/getRankingList")
    fun getRankingList(
        @Field("page") page: Int,
        @Field("size") size: Int
    ): v<Response<ListResponse<ActivityRanking>>>

    /**
     * 获取活动分享信息接口
     */
    @POST("/activity/getShareInfo")
    fun getActivityShareInfo(): v<Response<ActivityShareResponse>>

    /**
     * 获取活动状态接口
     */
    @POST("/activity/getState")
    fun getActivityState(): v<Response<ActivityStateResponse>>

    /**
     * 获取未读消息数接口
     */
    @POST("notice/getNoticeUnreadCount")
    fun getNoticeUnreadCount(): v<Response<UnreadResponse>>

    /**
     * 获取通知列表接口
     * @param createTime 创建时间戳
     * @param size 每页数量
     * @param setRead 是否设置为已读
     * @param type 刷新类型
     */
    @FormUrlEncoded
    @POST("/notice/getNoticeList")
    fun getNoticeList(
        @Field("type") type: RefreshType,
        @Field("createTime") createTime: Long,
        @Field("size") size: Int,
        @Field("setRead") setRead: Boolean
    ): v<Response<ListResponse<NoticeBean>>>

    /**
     * 帖子点赞通知接口
     * @param toUid 被点赞者
     * @param upId 点赞Id
     */
    @FormUrlEncoded
    @POST("notice/postUpClap")
    fun postUpClap(@Field("toUid") toUid: String, @Field("upId") upId: String): v<Response<Void>>

    /**
     * 评论点赞通知接口
     * @param toUid 被点赞者
     * @param upId 点赞评论Id
     */
    @FormUrlEncoded
    @POST("notice/postCommentUpClap")
    fun postCommentUpClap(@Field("toUid") toUid: String, @Field("upId") upId: String): v<Response<Void>>

    /**
     * 关注接口
     * @param beUid 被操作的用户Id
     */
    @FormUrlEncoded
    @POST("follow/addFollow")
    fun addFollow(@Field("beUid") beUid: String): v<Response<Void>>

    /**
     * 获取关注列表接口
     * @param beUid
     * @param type 刷新类型
     * @param createTime 时间
     * @param size 每页数量
     */
    @FormUrlEncoded
    @POST("follow/getMeFollowList")
    fun getMeFollowList(
        @Field("beUid") beUid: String,
        @Field("type") type: RefreshType,
        @Field("createTime") createTime: Long,
        @Field("size") size: Int
    ): v<Response<ListResponse<User>>>

    /**
     * 获取粉丝列表接口
     * @param beUid
     * @param type 刷新类型
     * @param createTime 时间
     * @param size 每页数量
     * @param setRead 设置已读标志
     */
    @FormUrlEncoded
    @POST("follow/getFollowMeList")
    fun getFollowMeList(
        @Field("beUid") beUid: String,
        @Field("type") type: RefreshType,
        @Field("createTime") createTime: Long,
        @Field("size") size: Int,
        @Field("setRead") setRead: Boolean
    ): v<Response<ListResponse<User>>>

    /**
     * 拉黑接口
     * @param beUid
     * @param state 状态
     */
    @FormUrlEncoded
    @POST("/report/defriend")
    fun defriend(@Field("beUid") beUid: String, @Field("state") state: Int): v<Response<Void>>

    /**
     * 取消关注接口
     * @param beUid
     */
    @FormUrlEncoded
    @POST("follow/cancelFollow")
    fun cancelFollow(@Field("beUid") beUid: String): v<Response<Void>>

    /**
     * 获取留言列表接口
     * @param hostUid 房主Uid
     * @param type 刷新类型
     * @param createTime 时间
     * @param size 每页数量
     */
    @FormUrlEncoded
    @POST("/guestBook/getGuestBookList")
    fun getGuestBookList(
        @Field("hostUid") hostUid: String,
        @Field("type") type: RefreshType,
        @Field("createTime") createTime: Long,
        @Field("size") size: Int
    ): v<Response<ListResponse<MessageBoardBean>>>

    /**
     * 获取留言详情接口
     * @param guestBookId 留言Id
     */
    @FormUrlEncoded
    @POST("/guestBook/getGuestBookDetail")
    fun getGuestBookDetail(@Field("guestBookId") guestBookId: Long): v<Response<MessageBoardResponse>>

    /**
     * 回复留言接口
     * @param hostUid 主人uid
     * @param content 内容
     * @param parentGuestBookId 父留言Id
     * @param topParentGuestBookId 顶级父留言Id
     * @param replyUserId 回复用户Uid
     */
    @FormUrlEncoded
    @POST("/guestBook/replyGuestBook")
    fun replyGuestBook(
        @Field("hostUid") hostUid: String,
        @Field("content") content: String,
        @Field("topParentGuestBookId") topParentGuestBookId: Long?,
        @Field("parentGuestBookId") parentGuestBookId: Long,
        @Field("replyUserId") replyUserId: String?
    ): v<Response<MessageBoardResponse>>

    /**
     * 创建留言接口
     * @param hostUid 主人uid
     * @param content 内容
     */
    @FormUrlEncoded
    @POST("/guestBook/createGuestBook")
    fun createGuestBook(
        @Field("hostUid") hostUid: String,
        @Field("content") content: String
    ): v<Response<MessageBoardResponse>>

    /**
     * 删除留言接口
     * @param id 留言Id
     */
    @FormUrlEncoded
    @POST("/guestBook/deleteGuestBook")
    fun deleteGuestBook(@Field("id") id: Long): v<Response<Void>>

    /**
     * 获取留言的子数据接口
     * @param parentId 父Id
     * @param type 刷新类型
     * @param createTime 时间
     * @param size 每页数量
     */
    @FormUrlEncoded
    @POST("/guestBook/getGuestBookChildList")
    fun getGuestBookChildList(
        @Field("parentId") parentId: Long,
        @Field("type") type: RefreshType,
        @Field("createTime") createTime: Long,
        @Field("size") size: Int
    ): v<Response<ListResponse<MessageBoardBean>>>

    /**
     * 随机送出许愿接口
     */
    @POST("/guestBook/randomGreetingsToUser")
    fun randomGreetingsToUser(): v<Response<Void>>

    /**
     * 获取留言送出许愿是否可用接口
     */
    @POST("/guestBook/canSendGreetings")
    fun canSendGreetings(): v<Response<Void>>

    /**
     * 上报举报被投诉者接口
     * @param type 举报类型
     * @param violatorId 违规者Uid
     * @param reason 原因
     */
    @FormUrlEncoded
    @POST("/report/reportViolator")
    fun reportViolator(
        @Field("type") type: Int,
        @Field("violatorId") violatorId: String,
        @Field("reason") reason: String
    ): v<Response<Void>>

    /**
     * 获取用户浏览记录列表
     *@param page
     * @param size
     * @param setRead
     */
    @FormUrlEncoded
    @POST("visitRecord/getVisitRecordListByUid")
    fun getVisitRecordList(
        @Field("page") page: Int,
        @Field("size") size: Int,
        @Field("setRead") setRead: Boolean
    ): v<Response<ListResponse<VisitRecord>>>

    /**
     * 增加收藏接口
     * @param type 类型
     * @param resourceId 资源Id
     */
    @FormUrlEncoded
    @POST("collection/addCollection")
    fun addCollection(@Field("type") type: Int, @Field("resourceId") resourceId: Long): v<Response<Void>>

    /**
     * 取消收藏接口
     * @param type 类型
     * @param resourceId 资源Id
     */
    @FormUrlEncoded
    @POST("collection/cancelCollection")
    fun cancelCollection(@Field("type") type: Int, @Field("resourceId") resourceId: Long): v<Response<Void>>

    /**
     * 获取用户收藏列表接口
     * @param type 刷新类型
     * @param createTime 时间
     * @param size 每页数量
     */
    @FormUrlEncoded
    @POST("collection/getCollectionList")
    fun getCollectionList(
        @Field("type") type: RefreshType,
        @Field("createTime") createTime: Long,
        @Field("size") size: Int
    ): v<Response<ListResponse<ResourceCollection>>>

    /**
     * 获取客服会话列表接口
     */
    @POST("/customerService/getCustomerServiceList")
    fun getCustomerServiceList(): v<Response<ListResponse<CustomerService>>>

    /**
     * This has the same single id field as deletePost, but the path sits under /admin/. Swapping
     * the two changes which endpoint the id reaches, not the request body.
     */
    @FormUrlEncoded
    @POST("/admin/forum/post/hidePost")
    fun hidePost(@Field("id") id: Long): v<Response<Void>>

    /**
     * The id is a post id, the same one upPost and getPostDetail take. Here the path has a leading
     * slash, unlike those two.
     */
    @FormUrlEncoded
    @POST("/forum/post/deletePost")
    fun deletePost(@Field("id") id: Long): v<Response<Void>>

    /**
     * This mirrors upPost, but the id is a comment id and the path is under /forum/comments/.
     */
    @FormUrlEncoded
    @POST("/forum/comments/upPostComments")
    fun upPostComments(@Field("id") id: Long): v<Response<Void>>

    /**
     * This is the undo for upPostComments, and it takes the same comment id.
     */
    @FormUrlEncoded
    @POST("/forum/comments/cancelUpPostComments")
    fun cancelUpPostComments(@Field("id") id: Long): v<Response<Void>>

    /**
     * The id is a comment id. Passing a post id here targets a different record.
     */
    @FormUrlEncoded
    @POST("/forum/comments/deleteComments")
    fun deleteComments(@Field("id") id: Long): v<Response<Void>>

    /**
     * 获取线路网络测速列表接口
     */
    @POST("speed/getServer")
    fun getSpeedServers(): v<Response<ListResponse<SpeedServer>>>

    /**
     * 管理员获取用户列表接口
     */
    @FormUrlEncoded
    @POST("admin/user/searchUserList")
    fun searchUserList(
        @Field("page") page: Int,
        @Field("size") size: Int = 30,
        @Field("sort") sort: Int = 0
    ): v<Response<ListResponse<User>>>

    @POST("/user/logout")
    fun logout(): v<Response<Void>>

    /**
     * The companion is empty, but it still gives ApiService.Companion as a receiver for extension
     * declarations.
     */
    companion object
}
