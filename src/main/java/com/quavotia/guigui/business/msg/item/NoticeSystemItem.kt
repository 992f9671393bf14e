/*
 * Shows one system notice in the message list and opens the links written in its content. The
 * lateinit view fields are set only by ButterKnife.bind in bindViews, so initView and bindData
 * depend on that having run first. bindData picks the title, tint and card style from the bean's
 * systemNotice. onItemClick reads the bound data again and pulls URLs from the same content text,
 * opening one link directly or offering a list when there are several.
 */
package com.quavotia.guigui.business.msg.item

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.qmuiteam.qmui.k.a
import com.qmuiteam.qmui.widget.dialog.b
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout
import com.quavotia.guigui.R
import com.quavotia.guigui.component.activity.WebActivity
import com.quavotia.guigui.component.adapter.BaseRecyclerItem
import com.quavotia.guigui.component.utils.DateUtils
import com.quavotia.guigui.component.utils.StringUtils
import com.quavotia.guigui.component.widget.emojicon.EmojiconTextView
import com.quavotia.guigui.extensions.addItems
import com.quavotia.guigui.extensions.enableTouchScaleAnim
import com.quavotia.guigui.extensions.setLinks
import com.quavotia.guigui.extensions.toSpannableBuild
import com.quavotia.guigui.model.entity.NoticeBean
import com.quavotia.guigui.utils.AppInfo
import com.quavotia.guigui.utils.TaskRunner

/**
 * The layout is inflated with attachToRoot false, because RecyclerView attaches item views itself.
 */
class NoticeSystemItem(parent: ViewGroup) : BaseRecyclerItem<NoticeBean>(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.item_notice_system, parent, false)
) {
    /**
     * Reading any of these fields before bindViews has run throws
     * UninitializedPropertyAccessException.
     */
    @BindView(R.id.layout_content)
    lateinit var layoutContent: QMUIRoundRelativeLayout

    @BindView(R.id.tv_title)
    lateinit var tvTitle: TextView

    @BindView(R.id.tv_content)
    lateinit var tvContent: EmojiconTextView

    @BindView(R.id.tv_info)
    lateinit var tvInfo: TextView

    @BindView(R.id.ic_title)
    lateinit var icTitle: ImageView

    override fun bindViews() {
        ButterKnife.bind(this, itemView)
    }

    override fun initView(context: Context) {
        // The same onItemClick handler is passed to both itemView and layoutContent.
        itemView.a {
            onItemClick(it)
        }
        layoutContent.a {
            onItemClick(it)
        }
        layoutContent.enableTouchScaleAnim(0.98f)
    }

    override fun bindData(p: Int, noticeBean: NoticeBean) {
        tvTitle.text = "系统通知"
        tvInfo.text = DateUtils.formatRelativeTime(noticeBean.createTime)
        val systemNotice = noticeBean.systemNotice
        if (systemNotice != null) {
            // Every branch sets both the title text and the tint, because a recycled holder keeps
            // the text colour and colour filter from its previous notice. For example, a row last
            // used for type 10 and rebound to type 5 gets the else-branch colour back.
            when (systemNotice.type) {
                2, 3, 4 -> {
                    tvTitle.text = "会员通知"
                    // 0xFFFE6057 is a Long literal in Kotlin because it exceeds Int.MAX_VALUE.
                    // toInt() keeps its low 32 bits, giving the ARGB int with full alpha that
                    // setTextColor and setColorFilter take.
                    val color = 0xFFFE6057.toInt()
                    tvTitle.setTextColor(color)
                    icTitle.setColorFilter(color)
                }

                10 -> {
                    tvTitle.text = "风险提醒"
                    val color = 0xFFE0AE03.toInt()
                    tvTitle.setTextColor(color)
                    icTitle.setColorFilter(color)
                }

                else -> {
                    tvTitle.text = "系统通知"
                    val color = 0xFF2BB6FF.toInt()
                    tvTitle.setTextColor(color)
                    icTitle.setColorFilter(color)
                }
            }
            val span = systemNotice.content.toSpannableBuild()
            span.setLinks(tvContent)
            tvContent.text = span
        } else {
            tvContent.text = "未知消息"
        }
        // If the background is not a QMUIRoundButtonDrawable, the safe cast yields null and
        // padding, margins and fill are left as an earlier bind set them.
        val bg = layoutContent.background

        // Notices with links are shown as an inset, tinted card
        (bg as? com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable)?.let {
            // Both branches write padding, margins and fill so a recycled row cannot keep the
            // other style. paddingBottom is passed back unchanged, so only the left, top and right
            // padding move. A linked notice gets 7/12/7 dp padding and 12 dp side margins; an
            // unlinked one gets zero padding and 6 dp margins.
            if (systemNotice != null && systemNotice.hasLink()) {
                layoutContent.setPadding(
                    AppInfo.dpToPx(7f),
                    AppInfo.dpToPx(12f),
                    AppInfo.dpToPx(7f),
                    layoutContent.paddingBottom
                )
                (layoutContent.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    // This cast throws ClassCastException unless layoutContent's layout params are
                    // MarginLayoutParams.
                    marginStart = AppInfo.dpToPx(12f)
                    marginEnd = AppInfo.dpToPx(12f)
                }
                it.setBgData(
                    ColorStateList.valueOf(0xFFF6F6F6.toInt())
                )
            } else {
                layoutContent.setPadding(
                    0,
                    0,
                    0,
                    layoutContent.paddingBottom
                )
                (layoutContent.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    marginStart = AppInfo.dpToPx(6f)
                    marginEnd = AppInfo.dpToPx(6f)
                }

                it.setBgData(
                    ColorStateList.valueOf(Color.TRANSPARENT)
                )
            }

        }
    }


   protected  fun onItemClick(view: View) {
        // Reads data rather than a parameter, so the click acts on whatever bean is bound to this
        // holder at click time.
        val systemNotice = data.systemNotice
        val links = StringUtils.extractUrls(systemNotice?.content)
        // When extractUrls gives null or an empty list, the click does nothing.
        if (links.isNullOrEmpty())
            return
        // A single URL opens straight in WebActivity, using the activity unwrapped from the
        // clicked view's context.
        if (links.size == 1) {
            WebActivity.open(
                AppInfo.unwrapActivity(view.context),
                links.single(),
                null
            )
        } else {
            // Several links: let the user pick one from a list
            b.e_2(AppInfo.unwrapActivity(view.context))
                .apply {
                    addItems(
                        links.toTypedArray()
                    )
                }.c(true)
                .a(true)
                .a("选择打开的链接")
                .b(true)
                .a(object : b.e_2.c_2 {
                    override fun a(
                        dialog: b,
                        itemView: View?,
                        position: Int,
                        prop: String?
                    ) {
                        // The open is handed to TaskRunner.runDelayedOnMain with 100L, while
                        // dismiss is called directly after it. links[position] relies on position
                        // indexing the same array that was given to addItems.
                        TaskRunner.runDelayedOnMain(
                            100L
                        ) {
                            WebActivity.open(
                                AppInfo.unwrapActivity(view.context),
                                links[position],
                                null
                            )
                        }
                        dialog.dismiss()
                    }
                }).a().show()
        }
    }
}
