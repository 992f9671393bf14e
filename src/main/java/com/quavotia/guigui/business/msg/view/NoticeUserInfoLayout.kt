/*
 * Shows who sent a notification. bind stores the user and fills in the avatar, the nickname and a
 * relative time label. The avatar click handler set up in initViews uses that stored user to open
 * the other user's center page. Until bind has run, user is null and a click only shakes the
 * avatar.
 */
package com.quavotia.guigui.business.msg.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import butterknife.BindView
import com.qmuiteam.qmui.k.a
import com.quavotia.guigui.R
import com.quavotia.guigui.business.mine.OtherCenterActivity
import com.quavotia.guigui.component.utils.DateUtils
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView
import com.quavotia.guigui.extensions.createNickTitleAttr
import com.quavotia.guigui.extensions.enableTouchScaleAnim
import com.quavotia.guigui.extensions.getActivity
import com.quavotia.guigui.extensions.shakeAnim
import com.quavotia.guigui.image.request.ImageShape
import com.quavotia.guigui.model.entity.User

class NoticeUserInfoLayout : BaseLayout {
    @BindView(R.id.iv_avatar)
    lateinit var ivAvatar: HiGuiGuiImageView

    @BindView(R.id.tv_nick)
    lateinit var tvNick: TextView

    @BindView(R.id.tv_info)
    lateinit var tvInfo: TextView

    /**
     * Set only by bind and read on each avatar click, so a click acts on the most recently bound
     * user.
     */
    var user: User? = null

    override fun getLayoutId(): Int {
        return R.layout.view_notice_user
    }

    override fun initViews() {
        ivAvatar.enableTouchScaleAnim()
        // Shake the avatar when the user center cannot be opened (no user or own profile)
        ivAvatar.a {
            if (!openUserCenter()) {
                ivAvatar.shakeAnim()
            }
        }
    }

    /** Opens the other user's center page; returns false when there is no user or it is the current user. */
    fun openUserCenter(): Boolean {
        if (user != null && !user!!.isSelf()) {
            // The non-null assertion throws if the avatar's context yields no Activity; the avatar
            // view is passed along with the user.
            OtherCenterActivity.launch(ivAvatar.context.getActivity()!!, user!!, ivAvatar)
            return true
        }
        return false
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun bind(user: User, commentTime: Long) {
        this.user = user
        // The nickname text is built with this TextView's own paint.
        tvNick.text = user.createNickTitleAttr(tvNick.paint)
        // Shape options are set before the media is displayed.
        ivAvatar.setOptionsByName(ImageShape.AVATAR)
        ivAvatar.displayMediaAtLayoutSize(user.imgMedia)
        tvInfo.text = DateUtils.formatRelativeTime(commentTime)
    }
}
