/*
 * Builds and fills list rows for message board entries. MessageBoardItem accepts MessageBoardBean
 * objects, reports view type 3, and inflates item_message_board into a MessageBoardRecyclerItem.
 * The row binds its views through ButterKnife in bindViews, attaches lambdas in setupListeners,
 * and fills the avatar, nickname, time, content and reply area in bindData from the current bean.
 * The factory passes its showChild flag to each row. That flag decides whether replies are shown
 * and whether the reply area's lambda opens the detail screen.
 */
package com.quavotia.guigui.business.mine.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.qmuiteam.qmui.k.a
import com.quavotia.guigui.R
import com.quavotia.guigui.business.mine.MessageBoardDetailActivity
import com.quavotia.guigui.business.mine.OtherCenterActivity
import com.quavotia.guigui.component.adapter.BaseRecyclerItem
import com.quavotia.guigui.component.adapter.ItemFactory
import com.quavotia.guigui.component.utils.DateUtils
import com.quavotia.guigui.component.widget.emojicon.EmojiconTextView
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView
import com.quavotia.guigui.extensions.createChildCommentAttr
import com.quavotia.guigui.extensions.createCommentAttr
import com.quavotia.guigui.extensions.createNickTitleAttr
import com.quavotia.guigui.extensions.enableTouchScaleAnim
import com.quavotia.guigui.extensions.gone
import com.quavotia.guigui.extensions.getActivity
import com.quavotia.guigui.extensions.visible
import com.quavotia.guigui.image.request.ImageShape
import com.quavotia.guigui.model.entity.MessageBoardBean

open class MessageBoardItem(private val showChild: Boolean, private val from: Int) :
    ItemFactory<MessageBoardItem.MessageBoardRecyclerItem>() {
    open class MessageBoardRecyclerItem(
        itemView: View,
        private val showChild: Boolean,
        from: Int
    ) : BaseRecyclerItem<MessageBoardBean>(itemView) {

        /**
         * Inflating with attachToRoot false applies the parent's layout params but leaves adding
         * the view to the RecyclerView.
         */
        constructor(itemLayoutId: Int, parent: ViewGroup, showChild: Boolean, from: Int) : this(
            LayoutInflater.from(parent.context).inflate(
                itemLayoutId, parent, false
            ),
            showChild,
            from
        )

        @BindView(R.id.iv_avatar)
        lateinit var ivAvatar: HiGuiGuiImageView

        @BindView(R.id.tv_nick)
        lateinit var tvNick: EmojiconTextView

        @BindView(R.id.tv_info)
        lateinit var tvInfo: TextView

        @BindView(R.id.tv_content)
        lateinit var tvContent: EmojiconTextView

        @BindView(R.id.layout_child_comment)
        lateinit var layoutChildComment: View

        @BindView(R.id.tv_child_comment)
        lateinit var tvChildComment: EmojiconTextView

        @BindView(R.id.line)
        lateinit var line: View

        override fun bindViews() {
            // This fills the @BindView properties below; reading any of them before this runs
            // throws UninitializedPropertyAccessException.
            ButterKnife.bind(this, itemView)
        }

        fun bindCreateTime() {
            // This reads data, so a bean must already be bound; it is public so callers can
            // refresh just the time text without calling bindData again.
            tvInfo.text = DateUtils.formatRelativeTime(data.createTime)
        }

        override fun setupListeners(context: Context) {
            // The lambdas read data and bindingAdapterPosition when they run, not when attached,
            // so they follow whichever bean the recycled row holds at that moment.
            itemView.a { _ -> itemClickListener?.onItemClick(data, itemView, bindingAdapterPosition) }
            ivAvatar.enableTouchScaleAnim()
            ivAvatar.a {
                // Both !! throw if the view's context yields no activity or the bean has no user.
                OtherCenterActivity.launch(ivAvatar.context.getActivity()!!, data.user!!, ivAvatar)
            }
            layoutChildComment.a {
                // When showChild is false, this lambda does nothing.
                if (showChild) {
                    MessageBoardDetailActivity.start(it.context.getActivity()!!, data)
                }
            }
        }

        override fun bindData(position: Int, comment: MessageBoardBean) {
            val bean = comment
            // A bean with a null user throws here, before any view is changed.
            val userBean = bean.user!!
            ivAvatar.setOptionsByName(ImageShape.AVATAR)
            ivAvatar.displayMediaAtLayoutSize(userBean.imgMedia)
            val paint = tvNick.paint
            tvNick.text = userBean.createNickTitleAttr(paint)
            bindCreateTime()
            // Null, empty or whitespace-only content hides the content view with GONE.
            if (bean.content.isNullOrBlank()) {
                tvContent.gone()
            } else {
                tvContent.visible()
                tvContent.text = bean.createCommentAttr(tvContent)
            }
            // For example, showChild true with two child entries shows the reply area; showChild
            // false, or a null or empty child list, hides it.
            val canShowChildComment = showChild && !bean.child.isNullOrEmpty()
            layoutChildComment.visibility = if (canShowChildComment) View.VISIBLE else View.GONE
            if (canShowChildComment) {
                tvChildComment.text = bean.createChildCommentAttr(tvChildComment)
            }
            // The divider depends only on child, not on showChild. A bean with replies gets an
            // INVISIBLE divider that keeps its space, even when the reply area is hidden.
            line.visibility = if (bean.child.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Rows this factory adds to the list beside the messages it shows: none.
     */
    open val itemCount: Int
        get() = 0

    override fun createItem(viewGroup: ViewGroup): MessageBoardRecyclerItem {
        // Each row gets the factory's showChild and from values.
        return MessageBoardRecyclerItem(R.layout.item_message_board, viewGroup, showChild, from)
    }

    override fun accepts(o: Any): Boolean {
        // Only this type check decides which objects this factory takes.
        return o is MessageBoardBean
    }

    override fun getViewType(): Int {
        // The value is fixed for the factory; MyPostItem returns 1.
        return 3
    }
}
