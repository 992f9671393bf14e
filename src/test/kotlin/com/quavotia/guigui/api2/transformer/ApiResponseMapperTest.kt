/*
 * Feeds a Response that carries an error code and message through ApiResponseMapper and then
 * ErrorHandler. It checks that the chain ends in an ApiException holding that same code and
 * message.
 */
package com.quavotia.guigui.api2.transformer

import com.quavotia.guigui.api2.exception.ApiException
import com.quavotia.guigui.network.model.ListResponse
import com.quavotia.guigui.network.model.Response
import e.a.v
import org.junit.Test

/** A list call's chain (mapper, then ErrorHandler) fails with the server's code as ApiException. */
class ApiResponseMapperTest {

    @Test
    fun serverErrorCodeComesOutAsApiException() {
        // Only code and info are set; the response carries no list data.
        val response = Response<ListResponse<String>>().setCode(1102).setInfo("请先登录")
        v.a(response).a(ApiResponseMapper()).a(ErrorHandler()).test()
            .assertError { it is ApiException && it.code == 1102 && it.message == "请先登录" }
    }
}
