/*
 * Wraps calls on ApiService.getInstance().service in RxJava 2 Singles for the UI layer, which
 * reaches the object through instance, Instance or the currentUser property. Most methods follow
 * one chain: pass the request arguments (login calls add the device id and device descriptor), map
 * the raw reply with ApiResponseMapper, and then either pass lists through ErrorHandler or pull
 * one field out with a nested mapper object. On success, some methods run a side effect:
 * ApiService.userCacheConsumer, CategoryCacheWriter or ReplyUserFiller. Each chain ends by
 * composing SchedulerUtils.applyIoMainSchedulers, and sendMailCode also adds enforceMinDuration.
 */
package com.quavotia.guigui.api2

import com.quavotia.guigui.App
import com.quavotia.guigui.api2.transformer.ApiResponseMapper
import com.quavotia.guigui.api2.transformer.ErrorHandler
import com.quavotia.guigui.network.ApiService
import com.quavotia.guigui.cache.DiskCache
import com.quavotia.guigui.cache.UserSession
import com.quavotia.guigui.model.entity.MessageBoardBean
import com.quavotia.guigui.model.entity.PostCategory
import com.quavotia.guigui.model.entity.ResourceCollection
import com.quavotia.guigui.model.entity.User
import com.quavotia.guigui.model.entity.VisitRecord
import com.quavotia.guigui.model.reponse.MessageBoardResponse
import com.quavotia.guigui.model.reponse.UserResponse
import com.quavotia.guigui.network.model.RefreshType
import com.quavotia.guigui.utils.AppInfo
import com.quavotia.guigui.utils.SchedulerUtils
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * 数据入口：封装 ApiService 调用，统一 map / 缓存 / 线程切换。
 * 返回 Rx 类型，线程切换统一交给 SchedulerUtils。
 */
object GuiguiApi {
    /** Callers reach this object as GuiguiApi.instance (a static field for the Java callers). */
    @JvmField val instance = this
    /** The name ForgotPwdActivity uses for instance. */
    val Instance get() = this

    // region Common constants / helpers
    /**
     * 示例：guigui:xxxx
     */
    fun guiguiKey(guiguiAccount: String) = String.format("guigui:%s", guiguiAccount)

    /**
     * 示例：mail:someone@mail.com
     */
    fun mailKey(mail: String) = String.format("mail:%s", mail)
    // endregion

    // =========================== Auth & User ===========================
    /**
     * 密码登录。
     * postData: account + password + authCode(验证码)。
     */
    fun loginWithPassword(account: String, password: String, authCode: String): Single<UserResponse> =
        ApiService.getInstance().service.register(
            AppInfo.getDeviceId(App.appContext),
            AppInfo.deviceDescriptor,
            account, password, authCode
        )
            .map(ApiResponseMapper())
            .compose(SchedulerUtils.applyIoMainSchedulers()) // 不缓存用户

    /**
     * 验证码登录。
     */
    fun loginWithAuth(account: String, authType: Int, auth: String): Single<UserResponse> =
        ApiService.getInstance().service.login(
            AppInfo.getDeviceId(App.appContext),
            AppInfo.deviceDescriptor,
            account, authType, auth
        )
            .map(ApiResponseMapper())
            .doOnSuccess(ApiService.userCacheConsumer()) // 登录成功立即缓存用户
            .compose(SchedulerUtils.applyIoMainSchedulers())

    /**
     * 微信授权登录。
     * 使用微信授权码换取用户信息，成功后同样缓存。
     */
    fun loginWithWechat(wxCode: String): Single<UserResponse> =
        ApiService.getInstance().service.loginWithWx(
            AppInfo.getDeviceId(App.appContext),
            AppInfo.deviceDescriptor,
            wxCode
        )
            .map(ApiResponseMapper())
            .doOnSuccess(ApiService.userCacheConsumer())
            .compose(SchedulerUtils.applyIoMainSchedulers())

    /** 退出登录。 */
    fun logout(): Single<Void> =
        ApiService.getInstance().service.logout()
            .map(ApiResponseMapper())
            .compose(SchedulerUtils.applyIoMainSchedulers())

    /** 获取当前登录用户信息，并刷新本地用户缓存。 */
    fun getCurrentUser(): Single<User?> =
        ApiService.getInstance().service.getPersonalCenter()
            .map(ApiResponseMapper())
            .doOnSuccess(ApiService.userCacheConsumer())
            .map(UserInfoMapper)
            .compose(SchedulerUtils.applyIoMainSchedulers())

    // The name MeFragment reads as a property.
    val currentUser @JvmName("currentUserProperty") get() = getCurrentUser()

    /**
     * 更新用户资料。
     */
    fun updateProfile(token: String, nick: String, birthday: Int, profile: String, gender: String?): Single<UserResponse> =
        ApiService.getInstance().service.setUserInfo(
            token, nick, birthday, profile, gender
        )
            .map(ApiResponseMapper())
            .doOnSuccess(ApiService.userCacheConsumer())
            .compose(SchedulerUtils.applyIoMainSchedulers())

    /** 查询通知信息。 */
    fun getNotifyInfo(): Single<Void> =
        ApiService.getInstance().service.randomGreetingsToUser()
            .map(ApiResponseMapper())
            .compose(SchedulerUtils.applyIoMainSchedulers())

    /** 取消关注指定用户。 */
    fun blockUser(uid: String): Single<Void> =
        ApiService.getInstance().service.cancelFollow(uid)
            .map(ApiResponseMapper())
            .compose(SchedulerUtils.applyIoMainSchedulers())

    /** 注册账号（账号 + 密码 + 验证码）。 */
    fun registerAccount(account: String, password: String, authCode: String): Single<Void> =
        ApiService.getInstance().service.forgetPassword(account, password, authCode)
            .map(ApiResponseMapper())
            .compose(SchedulerUtils.applyIoMainSchedulers())

    /**
     * 获取用户列表。
     * @param isRefresh true 时按 RefreshType.OLD 请求，否则按 RefreshType.NEW。
     */
    fun getUserList(uid: String, nextId: Long, count: Int, isRefresh: Boolean): Single<MutableList<User>> =
        ApiService.getInstance().service.getMeFollowList(
            uid, if (isRefresh) RefreshType.OLD else RefreshType.NEW, nextId, count
        )
            .map(ApiResponseMapper())
            .map(ErrorHandler())
            .compose(SchedulerUtils.applyIoMainSchedulers())

    fun getUserListByRefresh(
        uid: String,
        nextId: Long,
        count: Int,
        isRefresh: Boolean,
        refresh: Boolean = false
    ): Single<List<User>> =
        ApiService.getInstance().service.getFollowMeList(
            uid, if (isRefresh) RefreshType.OLD else RefreshType.NEW, nextId, count, refresh
        )
            .map(ApiResponseMapper())
            .map(ErrorHandler())
            .compose(SchedulerUtils.applyIoMainSchedulers())

    /**
     * 关注某个用户。
     */
    fun followUser(uid: String): Single<Void> =
        ApiService.getInstance().service.addFollow(uid)
            .map(ApiResponseMapper())
            .compose(SchedulerUtils.applyIoMainSchedulers())

    /**
     * 账号是否可见开关。
     */
    fun setAccountVisibility(visible: Boolean): Single<Void> =
        ApiService.getInstance().service.updateGuestBookState(
            if (visible) 0 else 1
        )
            .map(ApiResponseMapper())
            .compose(SchedulerUtils.applyIoMainSchedulers())

    // =========================== Message Board / Resources ===========================
    /** 按类别处理未读。 */
    fun getUnreadByType(type: Int): Single<Void> =
        ApiService.getInstance().service.addCategory(type)
            .map(ApiResponseMapper())
            .compose(SchedulerUtils.applyIoMainSchedulers())

    /** 保存用户选择的分类。 */
    fun saveCategory(id: Int): Single<Void> =
        ApiService.getInstance().service.addCategory(id)
            .map(ApiResponseMapper())
            .compose(SchedulerUtils.applyIoMainSchedulers())

    /** 收藏资源。 */
    fun addCollection(type: Int, resourceId: Long): Single<Void> =
        ApiService.getInstance().service.addCollection(type, resourceId)
            .map(ApiResponseMapper())
            .compose(SchedulerUtils.applyIoMainSchedulers())

    /** 将所有消息标记为已读。 */
    fun markAllRead(): Single<Void> =
        ApiService.getInstance().service.canSendGreetings()
            .map(ApiResponseMapper())
            .compose(SchedulerUtils.applyIoMainSchedulers())

    /** 获取访问记录（分页/游标）。 */
    fun getVisitRecords(nextId: Int, count: Int, isRefresh: Boolean): Single<MutableList<VisitRecord>> =
        ApiService.getInstance().service.getVisitRecordList(nextId, count, isRefresh)
            .map(ApiResponseMapper())
            .map(ErrorHandler())
            .compose(SchedulerUtils.applyIoMainSchedulers())

    /** 删除某条收藏资源。 */
    fun removeCollection(id: Int, type: Long): Single<Void> =
        ApiService.getInstance().service.cancelCollection(id, type)
            .map(ApiResponseMapper())
            .compose(SchedulerUtils.applyIoMainSchedulers())

    /** 单个留言板删除。 */
    fun deleteGuestBook(beGuestBookId: Long): Single<Void> =
        ApiService.getInstance().service.deleteGuestBook(beGuestBookId)
            .map(ApiResponseMapper())
            .compose(SchedulerUtils.applyIoMainSchedulers())

    /** 获取资源收藏列表。 */
    fun getResourceCollections(nextId: Long, count: Int, isRefresh: Boolean): Single<MutableList<ResourceCollection>> =
        ApiService.getInstance().service.getCollectionList(
            if (isRefresh) RefreshType.OLD else RefreshType.NEW, nextId, count
        )
            .map(ApiResponseMapper())
            .map(ErrorHandler())
            .compose(SchedulerUtils.applyIoMainSchedulers())

    /** 留言单条评论的回复列表。 */
    fun getReplyList(guestBookId: Long, nextId: Long, count: Int, isRefresh: Boolean): Single<MutableList<MessageBoardBean>> =
        ApiService.getInstance().service.getGuestBookChildList(
            guestBookId, if (isRefresh) RefreshType.OLD else RefreshType.NEW, nextId, count
        )
            .map(ApiResponseMapper())
            .map(ErrorHandler())
            .compose(SchedulerUtils.applyIoMainSchedulers())

    /**
     * Passes nextId and messageboardId by position to service.addCollection, the same endpoint
     * addCollection calls with type and resourceId. The result is Single<Void>, so subscribers
     * learn only whether the call succeeded or failed and get no page data.
     */
    fun getMessageBoardPage(nextId: Int, messageboardId: Long): Single<Void> =
        ApiService.getInstance().service.addCollection(nextId, messageboardId)
            .map(ApiResponseMapper())
            .compose(SchedulerUtils.applyIoMainSchedulers())

    /**
     * 单条留言板获取。
     */
    fun getGuestBook(guestBookId: Long): Single<MessageBoardBean?> =
        ApiService.getInstance().service.getGuestBookDetail(guestBookId)
            .map(ApiResponseMapper())
            .map(GuestBookGetMapper)
            .compose(SchedulerUtils.applyIoMainSchedulers())

    /**
     * 主留言分页列表。
     */
    fun getGuestBookList(hostUid: String, nextId: Long, count: Int, isRefresh: Boolean): Single<MutableList<MessageBoardBean>> =
        ApiService.getInstance().service.getGuestBookList(
            hostUid, if (isRefresh) RefreshType.OLD else RefreshType.NEW, nextId, count
        )
            .map(ApiResponseMapper())
            .map(ErrorHandler())
            .compose(SchedulerUtils.applyIoMainSchedulers())

    /**
     * 发布留言，返回响应中的 guestBook。
     */
    fun postGuestBook(hostUid: String, content: String): Single<MessageBoardBean?> =
        ApiService.getInstance().service.createGuestBook(hostUid, content)
            .map(ApiResponseMapper())
            .map(GuestBookPostMapper)
            .compose(SchedulerUtils.applyIoMainSchedulers())

    /**
     * 留言回复。
     */
    fun replyToGuestBook(hostUid: String, content: String, topParentGuestbookId: Long, beGuestbookId: Long, replyUserId: String): Single<MessageBoardBean?> =
        ApiService.getInstance().service.replyGuestBook(hostUid, content, topParentGuestbookId, beGuestbookId, replyUserId)
            .map(ApiResponseMapper())
            .map(GuestBookReplyMapper)
            .doOnSuccess(ReplyUserFiller) // 以当前登录用户填充 user
            .compose(SchedulerUtils.applyIoMainSchedulers())

    /**
     * 提交留言/回复（统一入口）：
     * - 若 replyMessage == null 调用 postGuestBook（主留言）。
     * - 否则调用 replyToGuestBook（楼中楼逻辑）。
     */
    fun postGuestBookComment(hostUid: String, content: String, replyMessage: MessageBoardBean?): Single<MessageBoardBean?> =
        if (replyMessage == null) postGuestBook(hostUid, content)
        else replyToGuestBook(
            hostUid,
            content,
            replyMessage.topParentGuestBookId ?: replyMessage.id, // 顶级 ID
            replyMessage.id, // 当前被回复记录
            replyMessage.user.uid // 被回复用户
        )

    // =========================== Categories / Misc ===========================
    /** 获取分类（按用户写入本地磁盘缓存）。 */
    fun fetchPostCategories() : Single<List<PostCategory>> {
        // ErrorHandler runs before CategoryCacheWriter, so the cache write happens only after
        // ErrorHandler has returned a list. An error anywhere upstream skips doOnSuccess, which
        // leaves the previously cached categories untouched. The write is also placed ahead of the
        // scheduler composition, so it runs before the list is delivered to the subscriber.
        return ApiService.getInstance().service.getCategoryListByUser()
            .map(ApiResponseMapper())
            .map(ErrorHandler())
            .doOnSuccess(CategoryCacheWriter)
            .compose(SchedulerUtils.applyIoMainSchedulers())
    }
    /** 获取分类列表（不写缓存）。 */
    fun fetchCategoryList(): Single<List<PostCategory>> =
        ApiService.getInstance().service.getCategoryList()
            .map(ApiResponseMapper())
            .map(ErrorHandler())
            .compose(SchedulerUtils.applyIoMainSchedulers())

    /** 获取用户信息。 */
    fun getUserInfo(beUid: String): Single<User?> =
        ApiService.getInstance().service.getOthersCenter(beUid)
            .map(ApiResponseMapper())
            .map(UserResponseMapper)
            .compose(SchedulerUtils.applyIoMainSchedulers())

    /** 发送邮箱验证码。 */
    fun sendMailCode(email: String): Single<Void> =
        ApiService.getInstance().service.getAuthCode(email)
            .map(ApiResponseMapper())
            .compose(SchedulerUtils.applyIoMainSchedulers())
            .compose(SchedulerUtils.enforceMinDuration(500L)) // 至少持续 500ms
    // =========================== Internal Mappers & Helpers ===========================
    /**
     * map 小工具：从响应中提取字段。
     */
    object UserResponseMapper : Function<UserResponse, User?> {
        // Used by getUserInfo. Under RxJava 2, a map function that returns null fails the Single
        // with a NullPointerException, so a reply without a user arrives as an error rather than
        // as a null value, even though the declared type allows null.
        override fun apply(response: UserResponse) = response.user
    }

    /**
     * Used by getCurrentUser after userCacheConsumer. That order means the cache consumer receives
     * the whole UserResponse, while subscribers get only the extracted User. A null user here
     * fails the Single in the same way as UserResponseMapper.
     */
    object UserInfoMapper : Function<UserResponse, User?> {
        override fun apply(response: UserResponse) = response.user
    }

    /**
     * Extracts guestBook for getGuestBook. The mapper's output is typed non-null, so the nullable
     * MessageBoardBean? in getGuestBook's signature never actually carries null through this path.
     */
    object GuestBookGetMapper : Function<MessageBoardResponse, MessageBoardBean> {
        override fun apply(response: MessageBoardResponse) = response.guestBook
    }

    /**
     * Extracts guestBook from the createGuestBook reply for postGuestBook, which
     * postGuestBookComment calls when there is no message to reply to.
     */
    object GuestBookPostMapper : Function<MessageBoardResponse, MessageBoardBean> {
        override fun apply(response: MessageBoardResponse) = response.guestBook
    }

    /**
     * Extracts guestBook from the replyGuestBook reply. It runs before ReplyUserFiller in
     * replyToGuestBook, so the filler receives the extracted bean rather than the whole response.
     */
    object GuestBookReplyMapper : Function<MessageBoardResponse, MessageBoardBean> {
        override fun apply(response: MessageBoardResponse) = response.guestBook
    }

    /**
     * A doOnSuccess step in replyToGuestBook that changes the reply bean in place before it
     * reaches the subscriber, so whatever user the server attached is replaced.
     */
    object ReplyUserFiller : Consumer<MessageBoardBean> {
        /**
         * This runs once per successful reply. It returns nothing; the change is visible only
         * because the same bean object continues down the chain.
         */
        override fun accept(bean: MessageBoardBean) {
            // The session user is read when the reply succeeds, not when the request is built. If
            // the session changes while the request is in flight, the newer session user is the
            // one written in.
            val current = UserSession.getUser()
            // After this assignment, the bean's user is the current session user rather than
            // replyUserId, which is the user being replied to.
            bean.user = current
        }
    }

    /**
     * Whatever list arrives is passed to the cache as is.
     */
    object CategoryCacheWriter : Consumer<List<PostCategory>> {
        /**
         * Called by fetchPostCategories with the list that ErrorHandler produced.
         */
        override fun accept(categories: List<PostCategory>) {
            // The uid makes the cache key specific to each user, so categories saved by one
            // account are kept apart from another account's.
            val uid = UserSession.getUid2()
            // The key is the fixed path with the uid appended directly, with no separator. For
            // example, uid "42" gives "/forum/category/getCategoryListByUser42".
            DiskCache.getInstance()
                .putAsync("/forum/category/getCategoryListByUser$uid", categories)
        }
    }
}
