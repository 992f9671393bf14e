/*
 * Fetches download links, and users filtered by sex, through ApiService's shared api. Each request
 * result gets ApiResponseMapper, ErrorHandler and RxUtils.singleToMain() passed to its a method,
 * in that order, and the final v is returned.
 */
package com.quavotia.guigui.api2

import com.quavotia.guigui.api2.transformer.ApiResponseMapper
import com.quavotia.guigui.api2.transformer.ErrorHandler
import com.quavotia.guigui.network.ApiService
import com.quavotia.guigui.model.entity.DownloadLink
import com.quavotia.guigui.model.entity.User
import com.quavotia.guigui.utils.SchedulerUtils as RxUtils
import e.a.v

/**
 * App 仓库层.
 */
object ApiRepository {

    fun loadDownloadLinks(): v<List<DownloadLink>> {
        return ApiService.getInstance().api
                .getDownloadLinkList()
                .a(ApiResponseMapper())
                .a(ErrorHandler())
                .a(RxUtils.singleToMain())
    }

    /**
     * The sex value goes to searchUserList unchanged.
     */
    fun loadUsers(sex: Int): v<List<User>> {
        return ApiService.getInstance().api
                .searchUserList(sex)
                .a(ApiResponseMapper())
                .a(ErrorHandler())
                .a(RxUtils.singleToMain())
    }

}
