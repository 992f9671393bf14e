/*
 * Gives custom RelativeLayout subclasses one shared setup: every constructor inflates the
 * subclass's layout into the view itself, then, outside the layout editor preview, binds annotated
 * views and runs the subclass's view setup.
 */
package com.quavotia.guigui.business.msg.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.LayoutRes
import butterknife.ButterKnife

abstract class BaseLayout : RelativeLayout {
    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun initViews()

    constructor(context: Context) : super(context) {
        inflateLayout(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout(context, attrs)
    }

    private fun inflateLayout(context: Context, attrs: AttributeSet?) {
        // This runs inside the superclass constructor, before subclass property initializers, so
        // getLayoutId and initViews must not rely on subclass state set by initializers.
        View.inflate(context, getLayoutId(), this)
        // In the editor preview, views are not bound and initViews never runs.
        if (!isInEditMode) {
            ButterKnife.bind(this, this)
            initViews()
        }
    }
}
