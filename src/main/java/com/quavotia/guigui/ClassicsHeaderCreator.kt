/*
 * Supplies SmartRefreshLayout's default refresh header, building a new ClassicsHeader on each
 * call; App registers the shared instance at startup.
 */
package com.quavotia.guigui

import android.content.Context
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader

internal class ClassicsHeaderCreator : DefaultRefreshHeaderCreator {
    override fun createRefreshHeader(context: Context?, layout: RefreshLayout?): ClassicsHeader {
        return ClassicsHeader(context)
    }

    companion object {
        val instance = ClassicsHeaderCreator()
    }
}
