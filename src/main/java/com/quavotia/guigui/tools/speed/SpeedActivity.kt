/*
 * Shows SpeedFragment inside the speedContainer view of the activity_speed layout; the activity
 * itself loads no data.
 */
package com.quavotia.guigui.tools.speed

import android.os.Bundle
import com.quavotia.guigui.R
import com.quavotia.guigui.base.BaseActivity
import com.quavotia.guigui.speed.SpeedFragment

/**
 * Hosts the accelerator's screen, opened from the Me tab.
 */
class SpeedActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_speed

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?) {
        // After a recreation the fragment manager restores the fragment it already holds, so
        // adding another here would put two in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.speedContainer, SpeedFragment()).commit()
        }
    }
}
