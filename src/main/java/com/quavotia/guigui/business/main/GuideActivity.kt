/*
 * Shows a three-page swipeable guide of full-screen images, then records in the user session that
 * it has been seen. Tapping an image advances the pager, and selecting the last page starts a
 * 2.5-second timer that leaves the guide as if Back were pressed. Swiping to another page cancels
 * that timer. The timer is also cancelled on destroy, where the session flags are updated.
 */
package com.quavotia.guigui.business.main

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.qmuiteam.qmui.kotlin.onClick
import com.quavotia.guigui.R
import com.quavotia.guigui.base.BaseActivity
import com.quavotia.guigui.cache.UserSession
import com.quavotia.guigui.utils.TaskRunner
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_guide.*

class GuideActivity : BaseActivity() {

    // Pending automatic exit; it is cancelled before any new one is scheduled, so at most one is
    // pending.
    var autoJumpDisposable: Disposable? = null
    // The same three views are reused as pages: the adapter adds and removes them rather than
    // creating new ones.
    val imageList = arrayListOf<ImageView>()

    override fun v(): Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_guide

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData(savedInstanceState: Bundle?) {
        imageList.add(ImageView(this).apply { setImageResource(R.drawable.bg_guide_1) })
        imageList.add(ImageView(this).apply { setImageResource(R.drawable.bg_guide_2) })
        imageList.add(ImageView(this).apply { setImageResource(R.drawable.bg_guide_3) })
        for (i in imageList) {
            i.scaleType = ImageView.ScaleType.CENTER_CROP
            i.onClick {
                // Example: tapping while on page 0 selects page 1.
                if (viewPager.currentItem < imageList.size) {
                    viewPager.currentItem = viewPager.currentItem + 1
                }
            }
        }
        viewPager.apply {
            adapter = object : PagerAdapter() {
                // Pages are matched by identity because instantiateItem returns the view itself.
                override fun isViewFromObject(p0: View, p1: Any): Boolean = p0 == p1

                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    container.addView(imageList[position],
                            ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT))
                    return imageList[position]
                }

                // Fixed at three to match the three images added to imageList.
                override fun getCount(): Int = 3

                override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                    // Detaching the cached view lets it be added again when the user pages back.
                    container.removeView(imageList[position])
                }
            }
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(p0: Int) {
                }

                override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
                }

                // Leave the guide automatically a little after the last page is shown.
                override fun onPageSelected(position: Int) {
                    // Index 2 is the last page.
                    if (position == 2) {
                        cancelAutoJump()
                        autoJumpDisposable = TaskRunner.runDelayedOnMain(2500L) {
                            // Skips the exit if the activity is already closing, for example after
                            // the user pressed Back first.
                            if (!isFinishing) {
                                onBackPressed()
                            }
                        }
                    } else {
                        cancelAutoJump()
                    }
                }
            })
        }
    }

    override fun finish() {
        super.finish()
        animateExitDown()
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelAutoJump()
        // Runs however the guide is left, so the flags change even without reaching the last page.
        UserSession.setShowGuide(false)
        UserSession.setShowGreet(true)
    }

    private fun cancelAutoJump() {
        autoJumpDisposable?.apply { if (!isDisposed) dispose() }
    }
}
