/*
 * An admin menu with two entries, which open the download-link statistics list and the newest-user
 * list. Screens slide in from the right when opened and from the left when this screen finishes.
 */
package com.quavotia.guigui.business.admin

import android.content.Intent
import android.os.Bundle
import android.view.View
import butterknife.OnClick
import com.qmuiteam.qmui.k.a
import com.qmuiteam.qmui.util.j
import com.quavotia.guigui.R
import com.quavotia.guigui.base.BaseActivity
import com.quavotia.guigui.extensions.isMultipleClicks
import kotlinx.android.synthetic.main.activity_admin.*

class AdminManagerActivity : BaseActivity() {
    override fun onFirstFocus() {
        super.onFirstFocus()
    }

    override fun initView(bundle: Bundle?) {

    }

    override fun initData(bundle: Bundle?) {
        titleBar.setTitle("管理");
        titleBar.addLeftBackImageButton().a { onBackPressed() }
        j.b(this)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_admin;
    }

    // The transition runs on every finish, whether it comes from the back button or from anywhere
    // else.
    override fun finish() {
        super.finish()
        animateEnterFromLeft()
    }

    @OnClick(R.id.itemDownloadStat, R.id.itemUserAdmin )
    fun onOtherClick(button: View) {
        // Taps that isMultipleClicks marks as repeats are dropped, so a quick double tap cannot
        // open the same screen twice.
        if (button.isMultipleClicks) {
            return
        }
        when (button.id) {
            R.id.itemDownloadStat -> {
                startActivity(Intent(this, AdminDownloadStatActivity::class.java))
                // The enter transition is applied right after startActivity so that it goes with
                // the launch of the new screen.
                animateEnterFromRight()
                return
            }
            R.id.itemUserAdmin-> {
                startActivity(Intent(this, AdminUserManagerActivity::class.java))
                animateEnterFromRight()
                return
            }
        }
    }
}
