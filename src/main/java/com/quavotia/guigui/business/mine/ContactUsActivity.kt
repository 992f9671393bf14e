/*
 * Shows a static contact page: initData sets the title from a string resource and connects the
 * back button to onBackPressed, and initView does nothing.
 */
package com.quavotia.guigui.business.mine

import android.os.Bundle
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.util.j
import com.quavotia.guigui.R
import com.quavotia.guigui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_contact_us.titleBar

class ContactUsActivity : BaseActivity() {
    override fun getLayoutId(): Int =
        R.layout.activity_contact_us

    override fun initData(savedInstanceState: Bundle?) {
        titleBar.setTitle(R.string.settings_subtitle_contact_us)
        titleBar.addLeftBackImageButton().onClick {
            onBackPressed()
        }
        j.b(this)
    }

    override fun initView(savedInstanceState: Bundle?) {

    }
}
