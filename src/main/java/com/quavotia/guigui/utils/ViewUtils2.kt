/*
 * Static view helpers that live in the companion: shared interpolators, click throttling, a
 * horizontal shake, clear-icon and focus-background behaviour for input fields, RecyclerView
 * scrolling and offset math, layout sizing, and a report dialog that passes the picked reason to
 * ApiRequests.report. Per-view state sits in view tags, not in fields, so helpers called on the
 * same view share it. The last click time sits under R.id.last_click_time and the running animator
 * under R.id.anim, which startAnimator writes and cancelAnimation reads.
 */
package com.quavotia.guigui.utils

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavotia.guigui.App
import com.quavotia.guigui.R
import com.quavotia.guigui.api2.ApiRequests
import com.quavotia.guigui.api2.observer.DelayedObserver
import com.quavotia.guigui.base.BaseActivity
import com.quavotia.guigui.component.utils.ScreenUtils
import com.quavotia.guigui.component.utils.listeners.EmptyTextWatcher
import com.quavotia.guigui.component.widget.EditText
import com.quavotia.guigui.extensions.addItems
import com.quavotia.guigui.report.ReportType
import com.quavotia.guigui.toast.Toaster

class ViewUtils2 : ScreenUtils() {


    companion object ViewActions {

        @JvmField
        val linearInterpolator: Interpolator = LinearInterpolator()

        @JvmField
        val strongDecelerateInterpolator: Interpolator = DecelerateInterpolator(2f)

        @JvmField
        val decelerateInterpolator: Interpolator = DecelerateInterpolator()

        init {
            //仅创建实例，未保存
            OvershootInterpolator(1.2f)
        }

        @JvmField
        val anticipateInterpolator: Interpolator = androidx.interpolator.view.animation.FastOutSlowInInterpolator()

        init {
            //仅创建实例，未保存
            androidx.interpolator.view.animation.FastOutLinearInInterpolator()
        }

        @JvmField
        val bounceInterpolator: Interpolator = androidx.interpolator.view.animation.LinearOutSlowInInterpolator()

        @JvmField
        val overshootInterpolator: Interpolator = OvershootInterpolator(2f)

        /**
         * Returns true when a click comes within millis of the last accepted click on the same
         * view. A rejected click does not move the stamp: with millis 300 and an accepted click at
         * 1000, a click at 1200 is too fast, and one at 1350 passes and stamps 1350.
         */
        @JvmStatic
        fun isClickTooFast(v: View?, millis: Long): Boolean {
            if (v == null) return false

            val now = System.currentTimeMillis()
            // A non-positive window turns throttling off for this call but still stamps the time,
            // so a later call with a real window measures from now.
            if (millis <= 0L) {
                v.setTag(R.id.last_click_time, now)
                return false
            }
            val lastTime = v.getTag(R.id.last_click_time)
            val isFast: Boolean
            // The is check also treats a missing tag, or one holding another type, as a first
            // click.
            if (lastTime is Long && now - lastTime <= millis) {
                isFast = true
            } else {
                isFast = false
                v.setTag(R.id.last_click_time, now)
            }
            return isFast
        }

        @JvmStatic
        fun isDoubleClick(v: View?): Boolean {
            return isClickTooFast(v, 300L)
        }

        // Other names the callers use for the companion and for isDoubleClick (isFastClick).
        val actions: ViewActions get() = this
        @JvmStatic fun isFastClick(v: View?) = isDoubleClick(v)

        /**
         * Cancels only the animator that startAnimator stored under R.id.anim, and only while it
         * runs; an ended animator or a tag of another type is left alone.
         */
        fun cancelAnimation(view: View) {
            val anim = view.getTag(R.id.anim)
            if (anim is ValueAnimator
                && anim.isRunning
            ) {
                anim.cancel()
            }
        }

        /**
         * 水平方向抖动
         */
        @JvmStatic
        fun shake(view: View?, offset: Float): ValueAnimator? {
            if (view == null) return null

            // Cancelling first keeps two shakes from fighting over translationX when this is
            // called again mid-animation.
            cancelAnimation(view)
            // Keyframes swing to plus and minus offset twice, then halve the swing twice before
            // settling: offset 8 gives 0, 8, -8, 8, -8, 4, -4, 2, -2, 0.
            val o = ObjectAnimator.ofFloat(
                view,
                View.TRANSLATION_X,
                0f,
                offset,
                -offset,
                offset,
                -offset,
                offset / 2,
                -offset / 2,
                offset / 4,
                -offset / 4,
                0f
            )
            // The duration is dpToPx(offset) times 200 ms, so a converted value of 10 yields a
            // 2000 ms shake.
            o.duration = (AppInfo.dpToPx(offset).toFloat() * 200).toLong()
            o.interpolator = decelerateInterpolator
            startAnimator(view,o)
            return o
        }

        private fun startAnimator(v: View, anim: ValueAnimator) {
            // The tag is set before start, so cancelAnimation can find the animator from the first
            // frame.
            v.setTag(R.id.anim, anim)
            anim.start()
        }


        /**
         * Sets no icon by itself: ClearIconWatcher adds or removes it on the next text change, and
         * a tap on the right drawable empties the field.
         */
        fun setClearIcon(editText: EditText) {
            editText.setOnCompoundRightClickListener(EditClearListener)
            editText.addTextChangedListener(ClearIconWatcher(editText))
        }

        //输入框切换颜色
        fun setFocusBackground(editText: View) {
            //输入框焦点状态的改变
            val listener = FocusBackgroundListener(editText)
            // Assigning replaces any focus listener already on the view.
            editText.onFocusChangeListener = listener
        }

        //第一个可见位置超过阈值时先跳到阈值位置，再平滑滚动到顶部
        @JvmStatic
        fun scrollToTopIfBeyond(recyclerView: RecyclerView, threshold: Int) {
            val layoutManager = recyclerView.layoutManager
            if (layoutManager !is LinearLayoutManager) return

            // While a smooth scroll is running, repeated calls do nothing, so taps do not restart
            // it.
            if (layoutManager.isSmoothScrolling) return

            // With threshold 10, a first visible position of 50 jumps to 10 and then glides to 0;
            // position 5, or -1 for an empty list, only glides.
            val position = layoutManager.findFirstVisibleItemPosition()
            if (position > threshold) {
                layoutManager.scrollToPosition(threshold)
                recyclerView.smoothScrollToPosition(0)
            } else {
                recyclerView.smoothScrollToPosition(0)
            }
        }

        @JvmStatic
        fun computeScrollOffset(rv: RecyclerView?): Int {
            if (rv == null) return 0

            val layoutManager = rv.layoutManager
            if (layoutManager is LinearLayoutManager) {
                val firstCompletelyVisiblePosition =
                    layoutManager.findFirstVisibleItemPosition()
                // Returns 0 when the layout manager is not linear or no view is found. The one
                // item's height stands for every row above it: height 100, position 2 and a bottom edge at
                // 30 give 100 * 3 - 30 = 270.
                layoutManager.findViewByPosition(firstCompletelyVisiblePosition)?.let {
                    val itemHeight = it.height
                    val offset = layoutManager.getDecoratedBottom(it)
                    return itemHeight * (firstCompletelyVisiblePosition + 1) - offset
                }

            }
            return 0
        }

        @JvmStatic
        fun setSize(view: View?, width: Int, height: Int) {
            if (view == null) return

            // Params are written only when a dimension differs, so an unchanged size asks for no
            // new layout; a view without params gets plain ViewGroup.LayoutParams.
            var layoutParams = view.layoutParams
            if (needsResize(layoutParams, width, height)) {
                if (layoutParams == null) {
                    layoutParams = ViewGroup.LayoutParams(width, height)
                } else {
                    layoutParams.width = width
                    layoutParams.height = height
                }
                view.layoutParams = layoutParams
            }
        }

        @JvmStatic
        fun needsResize(params: ViewGroup.LayoutParams?, width: Int, height: Int): Boolean {
            return params == null || params.width != width || params.height != height
        }

        @JvmStatic
        fun showReportDialog(baseCommonActivity: BaseActivity, type: ReportType, violatorId: String) {
            if (!InputValidator.checkLoggedInCurrent()) return
            val items =
                baseCommonActivity.resources.getStringArray(type.menuRes)
            val builder = com.qmuiteam.qmui.widget.dialog.b.e_2(baseCommonActivity)
                .addItems(items)
                .c(true)
                .a(true)
                .b(true)
            builder.a("请选择举报理由")
            builder.a(ReportItemListener(type, violatorId, items, baseCommonActivity))
                .a().show()
        }

        private class ReportItemListener(
            private val reportType: ReportType,
            private val violatorId: String,
            private val items: Array<String>,
            private val activity: BaseActivity
        ) : com.qmuiteam.qmui.widget.dialog.b.e_2.c_2 {
            /**
             * Dismisses before sending, then posts items[position] as the reason for this report
             * type and violator; the confirmation toast shows only when the observer receives
             * onNext.
             */
            override fun a(
                dialog: com.qmuiteam.qmui.widget.dialog.b,
                itemView: View?, position: Int, tag: String?
            ) {
                dialog.dismiss()
                val reason = items[position]
                ApiRequests.report(reportType, violatorId, reason)
                    .a(activity.bindUntilDestroy())
                    .a(object : DelayedObserver<Void>(activity) {
                        override fun onNext(t: Void) {
                            super.onNext(t)
                            Toaster.show("已收到您的举报,我们会尽快处理")
                        }
                    })
            }
        }

        /**
         * One stateless instance serves every field, since it clears whichever EditText it is
         * given.
         */
        private object EditClearListener : EditText.CompoundRightClickListener {
            override fun onCompoundRightClick(v: EditText) {
                v.setText("")
            }

        }

        private class ClearIconWatcher(private val editText: EditText) : EmptyTextWatcher() {
            /**
             * Index 2 is the right-hand drawable in left, top, right, bottom order. Drawables are
             * reset only when emptiness flips: typing into an empty field adds the clear icon
             * once, deleting the last character removes it, and other edits change nothing.
             */
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val compoundDrawables = editText.compoundDrawables
                when {
                    s.isNotEmpty() && compoundDrawables[2] == null -> {
                        compoundDrawables[2] = App.instance.resources.getDrawable(
                            R.drawable.ic_reg_edit_clear
                        )
                        editText.setCompoundDrawablesWithIntrinsicBounds(
                            compoundDrawables[0],
                            compoundDrawables[1],
                            compoundDrawables[2],
                            compoundDrawables[3]
                        )
                    }
                    s.isEmpty() && compoundDrawables[2] != null -> {
                        compoundDrawables[2] = null
                        editText.setCompoundDrawablesWithIntrinsicBounds(
                            compoundDrawables[0],
                            compoundDrawables[1],
                            compoundDrawables[2],
                            compoundDrawables[3]
                        )
                    }
                }
            }
        }

        private class FocusBackgroundListener(val target: View) : View.OnFocusChangeListener {
            /**
             * The background is set on target, not on v; through setFocusBackground they are the
             * same view.
             */
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    target.setBackgroundResource(R.drawable.shape_edit_focus)
                } else {
                    target.setBackgroundResource(R.drawable.shape_edit)
                }
            }
        }

    }
}
