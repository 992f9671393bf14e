/*
 * Exercises the Me tab and the screens it opens under Robolectric, against StandIn's server. Each
 * test calls StandIn.point, signs in one or more accounts (signing in again by email switches back
 * to a given user), seeds data through GuiguiApi or ApiRequests, and then opens activities with
 * open(). open() records every controller in screens so that closeScreens can tear them all down
 * after the test. Views are located by id plus shown title text through control(), texts() and
 * shows(). open() and click() advance the main looper so that posted work runs, while the other
 * waits poll through StandIn.waitFor.
 */
package com.quavotia.guigui.business.mine

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.TransitionDrawable
import android.os.Looper.getMainLooper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.qqface.QMUIQQFaceView
import com.quavotia.guigui.R
import com.quavotia.guigui.Screens
import com.quavotia.guigui.StandIn
import com.quavotia.guigui.api2.ApiRequests
import com.quavotia.guigui.api2.ForumRepository
import com.quavotia.guigui.api2.GuiguiApi
import com.quavotia.guigui.business.admin.AdminDownloadStatActivity
import com.quavotia.guigui.business.admin.AdminManagerActivity
import com.quavotia.guigui.business.admin.AdminUserManagerActivity
import com.quavotia.guigui.business.auth.FillInfoViewActivity
import com.quavotia.guigui.business.main.MainActivity
import com.quavotia.guigui.business.main.StartupActivity
import com.quavotia.guigui.business.menber.MemberActivity
import com.quavotia.guigui.business.mine.item.VisitItem
import com.quavotia.guigui.business.mine.item.VisitTitleItemFactory
import com.quavotia.guigui.cache.OtherStore
import com.quavotia.guigui.cache.UserSession
import com.quavotia.guigui.component.picture.PictureCameraActivity
import com.quavotia.guigui.component.picture.PictureImageGridActivity
import com.quavotia.guigui.component.picture.compress.PictureCropImageActivity
import com.quavotia.guigui.component.update.UpdateChecker
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView
import com.quavotia.guigui.event.PayEvent
import com.quavotia.guigui.extensions.isVip
import com.quavotia.guigui.extensions.nickDisplay
import com.quavotia.guigui.session.AppManager
import com.quavotia.guigui.session.UserStore
import com.quavotia.guigui.utils.RxBus
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.net.URL
import java.time.Duration

/** Jobs 18-28 and 31: the Me tab, the screens it opens, app update and VIP purchase, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class MineJobsTest {

    /**
     * Every controller that open() builds is added here in order. Screens opened through child()
     * are included too, because child() passes open() as its launcher, so closeScreens destroys
     * them as well.
     */
    private val screens = ArrayList<ActivityController<*>>()

    /**
     * Builds the activity, brings it to resumed through setup(), optionally gives it window focus
     * and records the controller. It then advances the main looper by one second so that work
     * posted within that time has run before the caller inspects the screen. Passing focus = false
     * leaves the window unfocused.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null, focus: Boolean = true): T =
        Robolectric.buildActivity(type, intent).setup().windowFocusChanged(focus).also { screens += it }.get()
                .also { shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)) }

    /**
     * Collects text depth-first from shown TextViews and QMUIQQFaceViews. isShown is checked
     * before recursing, so a hidden group contributes nothing for its whole subtree, and views of
     * any other type add nothing.
     */
    private fun View.texts(): List<String> = if (!isShown) emptyList() else when (this) {
        is TextView -> listOf(text.toString())
        is QMUIQQFaceView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /**
     * This is a substring match, so shows("hello") passes for a view reading "hello from a
     * visitor".
     */
    private fun Activity.shows(text: String) = StandIn.waitFor { window.decorView.texts().any { text in it } }

    /**
     * StandIn.control searches for the view under the decor view that the lambda supplies as the
     * root.
     */
    private fun Activity.control(id: Int, title: String) = StandIn.control(id, title) { window.decorView }

    /** Waits until the signed-in account neither follows nor blocks [uid] on the stand-in. */
    private fun unfollowed(uid: String) =
            StandIn.waitFor { StandIn.await(GuiguiApi.getUserInfo(uid))!!.run { !isFollow && defriend == 0 } }

    /** Clicks the row [id] found shown under its [title] and checks it opens [screen]. */
    private fun Activity.opens(id: Int, title: String, screen: Class<*>) {
        // click() idles the main looper after the click, so the activity start is recorded before
        // it is read.
        control(id, title).click()
        // nextStartedActivity consumes the intent, so each call checks only the start caused by
        // its own click, provided no earlier start was left unread.
        assertEquals(screen.name, shadowOf(this).nextStartedActivity.component!!.className)
    }

    @Test
    fun anotherUsersPageAndBothFollowListsFollowAndUnfollowWithoutBlocking() {
        StandIn.point()
        val me = StandIn.signIn()
        // The second signIn creates the other account and leaves it signed in, so the follow below
        // is made by the other account toward me.
        val other = StandIn.signIn()
        StandIn.await(GuiguiApi.followUser(me.uid))
        // Signing in again with me's email makes me the acting account.
        StandIn.signIn(me.email)
        val page = open(OtherCenterActivity::class.java,
                Intent().putExtra("android.intent.extra.userInfo", other))
        page.shows("${other.nickDisplay}的主页")
        val follow = page.control(R.id.btnFollow, "关注")
        follow.performClick()
        // The button's selected state is the follow state, and the loop waits until the first
        // click has taken effect.
        StandIn.waitFor { follow.isSelected }
        // the button takes one click per 200 ms of the looper's clock
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        follow.performClick()
        StandIn.waitFor { !follow.isSelected }
        // Polls the server until me neither follows nor blocks the other account (defriend back at
        // 0), which proves the second click unfollowed rather than blocked.
        unfollowed(other.uid)
        // Following again gives the list screen a row whose cancel control can be clicked.
        StandIn.await(GuiguiApi.followUser(other.uid))
        open(MeFollowUserActivity::class.java).control(R.id.btn_cancel_follow, "取消关注").click()
        unfollowed(other.uid)
        StandIn.await(GuiguiApi.followUser(other.uid))
        open(FollowedMeUserActivity::class.java).control(R.id.layout_follow, "关注").click()
        unfollowed(other.uid)
    }

    @Test
    fun guestBookListsAMessageAndDeletesIt() {
        StandIn.point()
        val host = StandIn.signIn()
        // A new visitor account posts the message to the host's board.
        StandIn.signIn()
        StandIn.await(GuiguiApi.postGuestBook(host.uid, "hello from a visitor"))
        StandIn.signIn(host.email)
        // the board loads once it is built, before it has the window's focus
        val board = open(MessageBoardActivity::class.java, focus = false)
        board.shows("hello from a visitor")
        // The message id is read through the API rather than from the screen, and the deletion is
        // also made through the API.
        val id = StandIn.await(GuiguiApi.getGuestBookList(host.uid, 0, 20, true))!!.first().id
        StandIn.await(GuiguiApi.deleteGuestBook(id))
        assertTrue(StandIn.await(GuiguiApi.getGuestBookList(host.uid, 0, 20, true))!!.isEmpty())
    }

    @Test
    fun contactsListTheCustomerServices() {
        StandIn.point()
        open(FeedbackActivity::class.java).shows("support@app.example")
        open(ContactUsActivity::class.java).shows("如有问题，请通过意见反馈联系我们")
    }

    /** Robolectric names no process, so App.onCreate skips the main-process setup that tracks the screens. */
    private fun trackScreens() = AppManager.getInstance().register(RuntimeEnvironment.getApplication())

    /**
     * Takes the last DialogFragment in the fragment list as the one on top. The result is null
     * when there is none or when its dialog or window does not exist yet.
     */
    private fun FragmentActivity.dialogView(): View? =
        supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull()?.dialog?.window?.decorView

    @Test
    fun updateIsOfferedIgnoredAndForced() {
        StandIn.point()
        trackScreens()
        // Gives the server an update tip so that the checks below have a version to offer.
        StandIn.server.setUpdateTip("99.0.0", 40, 0, "new things", "http://app.example/download")
        val settings = open(SettingActivity::class.java)
        // an automatic check offers to ignore the version; the next automatic one stays quiet
        UpdateChecker.getInstance().checkUpdate(settings, false)
        // The automatic check's dialog offers the ignore button, and clicking it records the
        // version as ignored.
        StandIn.control(R.id.btn_cancel, "忽略") { settings.dialogView() }.click()
        UpdateChecker.getInstance().checkUpdate(settings, false)
        // runCatching swallows the timeout, because the dialog is expected not to appear; the
        // assert on the next line is the real check.
        runCatching { StandIn.waitFor(1500) { settings.dialogView() != null } }
        assertTrue(settings.dialogView() == null)
        // A manual check from the settings row still reports the ignored version, and its dialog
        // carries the tip's text.
        settings.control(R.id.itemCheckUpdate, "检查更新").click()
        StandIn.waitFor { settings.dialogView()?.texts()?.contains("new things") == true }
        StandIn.control(R.id.btn_cancel, "关闭") { settings.dialogView() }.click()
        UpdateChecker.getInstance().setForced(true).checkUpdate(settings, false)
        StandIn.waitFor { settings.dialogView()?.findViewById<View>(R.id.layout_bottom_force)?.isShown == true }
        settings.dialogView()!!.findViewById<View>(R.id.btn_cancel).performClick()
        assertTrue(settings.dialogView() != null)
    }

    @Test
    fun vipPurchaseStaysUnpaidUntilTheTestPaysTheOrder() {
        StandIn.point()
        StandIn.signIn()
        val member = open(MemberActivity::class.java)
        // the products are listed, and the loading page is gone once they are
        member.shows("月度会员")
        // Once the product names are shown, no loading text may remain anywhere in the window.
        assertFalse(member.window.decorView.texts().any { "加载中" in it })
        member.findViewById<View>(R.id.btnBuy).performClick()
        // The order is created directly through ApiRequests for the first VIP product, rather than
        // through the buy button's flow.
        val order = StandIn.await(ApiRequests.getWxOrder(StandIn.await(ApiRequests.vipProducts)!!.first().id))!!
        // OtherStore.vipOrder is set to this order number before the pay result is posted.
        OtherStore.vipOrder = order.orderNo
        // errCode 0 is the WeChat SDK's success code. It is posted here while the server still has
        // the order unpaid.
        RxBus.getInstance().post(PayEvent(PayResp().apply { errCode = 0 }))
        // The screen must stay open and the account must not become VIP while the order is unpaid;
        // the timeout is swallowed and the asserts below decide.
        runCatching { StandIn.waitFor(1500) { member.isFinishing } }
        assertFalse(member.isFinishing)
        assertFalse(StandIn.await(GuiguiApi.getCurrentUser())!!.isVip())
        // After the server marks the order paid, the same success event finishes the screen and
        // the session user becomes VIP.
        StandIn.server.markOrderPaid(order.orderNo)
        RxBus.getInstance().post(PayEvent(PayResp().apply { errCode = 0 }))
        StandIn.waitFor { member.isFinishing }
        assertTrue(UserSession.getUser().isVip())
    }

    /** Presses the confirm button of the dialog the screen shows. */
    private fun FragmentActivity.confirm() {
        // Committing a DialogFragment is posted, so the check waits for it to appear and then
        // takes the last one.
        StandIn.waitFor { supportFragmentManager.fragments.any { it is DialogFragment } }
        supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
                .dialog!!.findViewById<View>(R.id.btn_confirm).performClick()
    }

    /** ButterKnife's click listeners take one click per main-looper turn: let the turn pass. */
    private fun View.click() = performClick().also { shadowOf(getMainLooper()).idle() }

    /**
     * The turn that turns them back on must pass before the looper is reset for the next test; and
     * a main screen left alive would sign out the next test's account (see CampaignNoticeGreetingJobsTest).
     */
    @After
    fun closeScreens() {
        shadowOf(getMainLooper()).idle()
        // Each recorded controller is driven through pause, stop and destroy in the order it was
        // opened.
        screens.forEach { it.pause().stop().destroy() }
    }

    @Test
    fun meTabShowsProfileCountsUnreadDotsAndOpensItsEntries() {
        StandIn.point()
        val me = StandIn.signIn()
        StandIn.signIn()
        StandIn.await(GuiguiApi.followUser(me.uid))
        StandIn.await(GuiguiApi.getUserInfo(me.uid))
        StandIn.await(GuiguiApi.postGuestBook(me.uid, "hello"))
        StandIn.signIn(me.email)
        val main = open(MainActivity::class.java)
        // The tab is switched with performClick and not click(), so the looper is not idled here;
        // shows() polls instead.
        main.control(R.id.tabMe, "我的").performClick()
        main.shows("龟龟号：${me.guiGuiId}")
        StandIn.waitFor { main.findViewById<TextView>(R.id.tvVisitorNumber).run { isShown && text.toString() == "1" } }
        // Both rows must contain a shown child whose background was created from shape_red_point:
        // one for the new follower and one for the board message.
        for (row in listOf(R.id.btnFollowMe, R.id.btnMessageBoard)) {
            assertTrue(main.findViewById<ViewGroup>(row).children.any {
                it.isShown && it.background?.let { dot -> shadowOf(dot).createdFromResId } == R.drawable.shape_red_point })
        }
        // Each opens() call consumes the intent it caused, so the five checks do not read one
        // another's starts.
        main.opens(R.id.btnMyPost, "我的动态", SelfPostListActivity::class.java)
        main.opens(R.id.btnCollection, "我的收藏", CollectionListActivity::class.java)
        main.opens(R.id.btnMeFollow, "我关注的龟友", MeFollowUserActivity::class.java)
        main.opens(R.id.btnFollowMe, "关注我的龟友", FollowedMeUserActivity::class.java)
        main.opens(R.id.btnMessageBoard, "私信", MessageBoardActivity::class.java)
    }

    @Test
    fun visitorsShowTheAdAndTheUpsellFooterToNonMembersOnly() {
        StandIn.point()
        val host = StandIn.signIn()
        // the footer asks for more, and so shows its end, from 9 rows on: 8 visitors under their day
        repeat(8) { StandIn.signIn(); StandIn.await(GuiguiApi.getUserInfo(host.uid)) }
        StandIn.signIn(host.email)
        val visitors = open(VisitorListActivity::class.java)
        // A non-member gets one view in the ad container.
        assertEquals(1, visitors.findViewById<ViewGroup>(R.id.layoutAd).childCount)
        // the day's header and its visits are each drawn by their own item factory
        visitors.shows("查看了您的主页")
        val list = visitors.findViewById<RecyclerView>(R.id.recyclerView)
        // Position 0 is the day's header and position 1 is the first visit.
        assertTrue(list.findViewHolderForAdapterPosition(0) is VisitTitleItemFactory.VisitTitleRecyclerItem)
        assertTrue(list.findViewHolderForAdapterPosition(1) is VisitItem.VisitRecyclerItem)
        visitors.endShows("开通会员查看全部访客")
        // The upsell footer opens MemberActivity.
        visitors.control(R.id.tv_load_end, "开通会员查看全部访客").click()
        assertEquals(MemberActivity::class.java.name, shadowOf(visitors).nextStartedActivity.component!!.className)
        val order = StandIn.await(ApiRequests.getWxOrder(StandIn.await(ApiRequests.vipProducts)!!.first().id))!!.orderNo!!
        StandIn.server.markOrderPaid(order)
        StandIn.await(ApiRequests.cancelOrder(order))
        UserSession.setUser(StandIn.await(GuiguiApi.getCurrentUser()))
        val member = open(VisitorListActivity::class.java)
        // For a member the footer shows the plain end text, the ad container is empty and no
        // upsell text appears anywhere.
        member.endShows("没有更多了")
        assertEquals(0, member.findViewById<ViewGroup>(R.id.layoutAd).childCount)
        assertFalse(member.window.decorView.texts().any { "开通会员" in it })
    }

    /**
     * Waits for the first visit to show, then scrolls to position 9 so that the footer is bound:
     * the header is at 0, the eight visits are at 1 to 8 and the footer is at 9. It then waits for
     * the footer text.
     */
    private fun Activity.endShows(text: String) = shows("查看了您的主页").also {
        findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(9)
        shows(text)
    }

    @Test
    fun myPostsAndCollectionsRemoveAnEntryThroughTheSwipeMenu() {
        StandIn.point()
        StandIn.signIn()
        // The post is published and collected through the API, so both lists start with exactly
        // this one entry.
        val post = StandIn.await(ForumRepository.publishPost("my own post", null, null, null, null, 0))!!
        StandIn.await(GuiguiApi.addCollection(0, post.id))
        val collections = open(CollectionListActivity::class.java)
        collections.shows("my own post")
        // The swipe menu's button is clicked through its id, which opens a confirm dialog that
        // confirm() accepts.
        collections.findViewById<View>(R.id.btn_cancel_follow).click()
        collections.confirm()
        // Polls the server until the collection list comes back empty.
        StandIn.waitFor { StandIn.await(GuiguiApi.getResourceCollections(0, 20, true))!!.isEmpty() }
        val posts = open(SelfPostListActivity::class.java)
        posts.shows("my own post")
        posts.findViewById<View>(R.id.btn_delete).click()
        posts.confirm()
        // Polls the server until the account's own post list comes back empty.
        StandIn.waitFor { StandIn.await(ForumRepository.getPostList(0, 20, false))!!.isEmpty() }
    }

    @Test
    fun settingsShowAdminEntryOnlyToAdminsAndLogOutToTheStart() {
        StandIn.point()
        trackScreens()
        // nanoTime makes the address unique per run.
        val account = "admin" + System.nanoTime() + "@test.example"
        StandIn.signIn(account)
        // For a non-admin, the settings screen hides the admin row (GONE).
        assertEquals(View.GONE, open(SettingActivity::class.java).findViewById<View>(R.id.itemAdmin).visibility)
        // The server grants admin to the account under the key "mail:" plus the address, and
        // signing in again loads the new role.
        StandIn.server.makeAdmin("mail:$account")
        StandIn.signIn(account)
        val settings = open(SettingActivity::class.java)
        settings.opens(R.id.itemAdmin, "管理", AdminManagerActivity::class.java)
        val admin = open(AdminManagerActivity::class.java)
        admin.findViewById<View>(R.id.itemDownloadStat).click()
        // The stats screen is built from the intent that the admin list's click started.
        val links = open(AdminDownloadStatActivity::class.java, shadowOf(admin).nextStartedActivity)
        links.shows("官网")
        links.findViewById<View>(R.id.btnCopyLink).click()
        val clipboard = links.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text
        // The copied link must be the download URL on the server's own host with tag=site.
        assertEquals("http://${StandIn.server.host()}/download?tag=site", clipboard)
        admin.findViewById<View>(R.id.itemUserAdmin).click()
        // The user admin screen lists the signed-in admin by display name.
        open(AdminUserManagerActivity::class.java, shadowOf(admin).nextStartedActivity).shows(UserSession.getUser().nickDisplay)
        // The app opens the start from the topmost screen it tracks (here the admin list).
        val top = AppManager.getInstance().topActivity!!
        settings.control(R.id.itemLogout, "退出登录").click()
        StandIn.waitFor { !UserSession.isLoggedIn() }
        assertEquals(StartupActivity::class.java.name, shadowOf(top).nextStartedActivity.component!!.className)
    }

    /**
     * Delegates to Screens.child with open() as the launcher, so child screens are built like the
     * others and recorded in screens.
     */
    private fun <T : Activity> Activity.child(type: Class<T>, use: (T) -> Unit) = Screens.child(this, type, { t, i -> open(t, i) }, use)

    /** Job 7 from the Me tab, the avatar: a gallery picture cropped as the screen asks, uploaded and shown; or the camera, also from the grid's tile. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun avatarIsPickedCroppedUploadedAndShownOnTheMeTabOrShot() {
        StandIn.point()
        StandIn.signIn()
        // The profile is filled first, so the main tabs open normally for this account.
        StandIn.await(GuiguiApi.updateProfile(UserStore.getToken()!!, "龟龟", 1, "", null))
        val app = RuntimeEnvironment.getApplication()
        // Granting these permissions lets the picker and camera flows proceed without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Registers a resolver for ACTION_IMAGE_CAPTURE so that the capture intent has an activity
        // to go to.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera.app"; name = "Camera" } })
        // Adds a 60×40 red picture to the gallery for the grid to offer.
        Screens.addToGallery(Color.RED, 60, 40)
        val main = open(MainActivity::class.java)
        Screens.tap(main.findViewById(R.id.tabMe))
        Screens.tap(main.window.decorView, "编辑资料")
        val fill = open(FillInfoViewActivity::class.java, shadowOf(main).nextStartedActivity)
        Screens.tap(fill.findViewById(R.id.btnAvatar))
        Screens.tap(ShadowDialog.getLatestDialog().window!!.decorView, "从手机相册选择")
        fill.child(PictureImageGridActivity::class.java) { grid ->
            val tiles = grid.findViewById<RecyclerView>(R.id.recycler_view)
            // Waits until some tile's picture view is shown, meaning the gallery has loaded.
            StandIn.waitFor { (0 until tiles.childCount).any { tiles.getChildAt(it).findViewById<View>(R.id.picture)?.isShown == true } }
            // The first tile that has a picture view is tapped; tiles without one, such as the
            // camera tile, are skipped.
            Screens.tap((0 until tiles.childCount).map { tiles.getChildAt(it) }.first { it.findViewById<View>(R.id.picture) != null })
            grid.child(PictureCropImageActivity::class.java) { crop -> Screens.tap(crop.window.decorView, "确定") }
        }
        Screens.tap(fill.window.decorView, "保存")
        StandIn.waitFor { fill.isFinishing }
        val url = StandIn.await(GuiguiApi.getCurrentUser())!!.imgUrl!!
        // The saved avatar URL must start with the upload host's temp path.
        assertTrue(url, url.startsWith("http://image.uploads.example/temp/"))
        val served = URL(url).openStream().use { BitmapFactory.decodeStream(it) }
        // The 60×40 source comes back square, which shows the crop took effect before upload.
        assertEquals(served.width, served.height)
        // back on the main tabs, the Me tab loads the account again and shows the red picture
        screens.first { it.get() === main }.pause().resume()
        val portrait = main.findViewById<HiGuiGuiImageView>(R.id.ivPortrait)
        // Passes when the TransitionDrawable's second layer is a bitmap whose centre pixel has red
        // above 200 and green below 50.
        StandIn.waitFor {
            ((portrait.drawable as? TransitionDrawable)?.getDrawable(1) as? BitmapDrawable)?.bitmap
                    ?.let { Color.red(it.getPixel(it.width / 2, it.height / 2)) > 200 && Color.green(it.getPixel(it.width / 2, it.height / 2)) < 50 } == true
        }
        Screens.tap(main.window.decorView, "编辑资料")
        val again = open(FillInfoViewActivity::class.java, shadowOf(main).nextStartedActivity)
        Screens.tap(again.findViewById(R.id.btnAvatar))
        Screens.tap(ShadowDialog.getLatestDialog().window!!.decorView, "拍摄")
        again.child(PictureCameraActivity::class.java) { camera ->
            var capture: Intent? = null
            // Polls until the camera screen has started an ACTION_IMAGE_CAPTURE intent for a
            // result.
            StandIn.waitFor { capture = shadowOf(camera).nextStartedActivityForResult?.intent?.takeIf { it.action == MediaStore.ACTION_IMAGE_CAPTURE }; capture != null }
            shadowOf(camera).receiveResult(capture, Activity.RESULT_CANCELED, null) // the user leaves the camera
        }
        // or shoots from the album grid's camera tile, crops the shot and saves it
        Screens.tap(again.findViewById(R.id.btnAvatar))
        Screens.tap(ShadowDialog.getLatestDialog().window!!.decorView, "从手机相册选择")
        again.child(PictureImageGridActivity::class.java) { grid ->
            Screens.tap(grid.window.decorView, "拍照")
            var capture: Intent? = null
            StandIn.waitFor { capture = shadowOf(grid).nextStartedActivityForResult?.intent; capture != null }
            // Writes a 50×30 blue PNG to the URI the capture intent passed in EXTRA_OUTPUT, then
            // returns RESULT_OK as if the shot were taken.
            app.contentResolver.openOutputStream(capture!!.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)!!.use {
                Bitmap.createBitmap(50, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it)
            }
            shadowOf(grid).receiveResult(capture, Activity.RESULT_OK, null)
            grid.child(PictureCropImageActivity::class.java) { crop -> Screens.tap(crop.window.decorView, "确定") }
        }
        Screens.tap(again.window.decorView, "保存")
        StandIn.waitFor { again.isFinishing }
        // Saving the cropped shot replaces the earlier gallery avatar's URL.
        assertNotEquals(url, StandIn.await(GuiguiApi.getCurrentUser())!!.imgUrl)
    }
}
