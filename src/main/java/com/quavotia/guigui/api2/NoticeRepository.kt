/*
 * Fetches notices and the unread-notice count through ApiService, passing each response through
 * ApiResponseMapper and ending with RxUtils.singleToMain().
 */
package com.quavotia.guigui.api2

import com.quavotia.guigui.network.ApiService
import com.quavotia.guigui.api2.transformer.ApiResponseMapper
import com.quavotia.guigui.api2.transformer.ErrorHandler
import com.quavotia.guigui.model.entity.NoticeBean
import com.quavotia.guigui.model.reponse.UnreadResponse
import com.quavotia.guigui.network.model.RefreshType
import com.quavotia.guigui.utils.SchedulerUtils as RxUtils
import e.a.v

/**
 * Repository for all notice/notification-related API calls.
 */
object NoticeRepository {

    /**
     * isLoadMore picks RefreshType.OLD or NEW around the anchor id, and unreadOnly is passed as
     * the last argument.
     */
    fun getNotices(id: Long, size: Int, isLoadMore: Boolean, unreadOnly: Boolean): v<List<NoticeBean>> {
        return ApiService.getInstance().getApi()
            .getNoticeList(
                if (isLoadMore) RefreshType.OLD else RefreshType.NEW,
                id,
                size,
                unreadOnly
            )
            .a(ApiResponseMapper())
            .a(ErrorHandler())
            .a(RxUtils.singleToMain())
    }

    /**
     * Unlike getNotices, this skips ErrorHandler and returns the whole UnreadResponse.
     */
    fun getUnreadCount(): v<UnreadResponse> {
        return ApiService.getInstance().getApi()
            .getNoticeUnreadCount()
            .a(ApiResponseMapper())
            .a(RxUtils.singleToMain())
    }
}
