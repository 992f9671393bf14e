/*
 * Robolectric tests of the forum screens: the home feed, search, post detail, comments, likers,
 * publishing, sharing and reporting. Every screen is built through open, which records its
 * controller for closeScreens and advances the main looper by 2 s so that later taps are not
 * dropped. until wraps StandIn.waitFor with 50 ms looper steps, so delayed posts run while a test
 * waits, and call turns an RxJava Single into its value through until. shown finds text in any
 * window by reading WindowManagerGlobal's root views. Each test calls StandIn.point() and signIn
 * first, creates posts through ForumRepository, drives the screens, and checks the results through
 * repository calls or StandIn.server.
 */
package com.quavotia.guigui.business.forum

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.quavotia.guigui.R
import com.quavotia.guigui.Screens
import com.quavotia.guigui.StandIn
import com.quavotia.guigui.api2.ForumRepository
import com.quavotia.guigui.api2.GuiguiApi
import com.quavotia.guigui.business.main.MainActivity
import com.quavotia.guigui.component.dialog.ConfirmTitleDialog
import com.quavotia.guigui.component.picture.PictureImageGridActivity
import com.quavotia.guigui.component.preview.image.ImagePreviewActivity
import com.quavotia.guigui.component.widget.CommonStatusView
import com.quavotia.guigui.component.widget.emojicon.EmojiconTextView
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView
import com.quavotia.guigui.component.widget.ninegridimageview.NineGridView
import com.quavotia.guigui.extensions.nickDisplay
import com.quavotia.guigui.model.entity.form.PostBean
import com.quavotia.guigui.report.ReportType
import com.quavotia.guigui.utils.ViewUtils2
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** Jobs 10-16 and 37: the home feed, search, a post and its comments, likers, publish, share and report. */
@RunWith(RobolectricTestRunner::class)
class ForumJobsTest {

    /**
     * Holds the controllers in the order they were opened, for closeScreens to pause, stop and
     * destroy.
     */
    private val screens = ArrayList<ActivityController<*>>()

    /**
     * putExtra changes the given intent and returns it, so a started intent passed in gets the
     * post extra added, and a null post is put in as well. windowFocusChanged(true) serves screens
     * that only start work once they have the focus.
     */
    private fun <T : Activity> open(type: Class<T>, post: PostBean? = null, intent: Intent = Intent()): T =
        Robolectric.buildActivity(type, intent.putExtra("android.intent.extra.data", post)).also { screens.add(it) }
                .setup().windowFocusChanged(true).get()
                // the clock starts near 0 here, and buttons drop taps within 2 s of the last (0)
                .also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) }

    /** A main screen left alive would sign out the next test's account (see CampaignNoticeGreetingJobsTest). */
    @After
    fun closeScreens() = screens.forEach { it.pause().stop().destroy() }

    /** Waits for replies, letting the screens' delayed steps run too. */
    private fun until(done: () -> Boolean) =
        StandIn.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }

    /**
     * Blocks the test until the Single succeeds and returns its value. The value must be non-null,
     * since until polls for result != null.
     */
    private fun <T> call(single: Single<T>): T {
        var result: T? = null
        // The value may arrive later, or on another thread, so the next line polls for it instead
        // of reading it at once.
        single.subscribe({ result = it }, { throw it })
        until { result != null }
        return result!!
    }

    /**
     * Publishes a text-only post with every other field null or 0, and returns the PostBean the
     * server gives back.
     */
    private fun publish(text: String) = call(ForumRepository.publishPost(text, null, null, null, null, 0))

    /**
     * Collects the TextViews in depth-first order. isShown is false when the view or any ancestor
     * is hidden or detached, so a hidden subtree is skipped whole.
     */
    private fun View.texts(): List<TextView> = if (!isShown) emptyList() else when (this) {
        is TextView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** Text views of every window: screens, dialogs and the app's top toasts. */
    @Suppress("UNCHECKED_CAST")
    private fun windowTexts(): List<TextView> {
        // WindowManagerGlobal is a hidden platform class; its mViews field holds the root view of
        // every window added through the window manager, dialogs and toasts included.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }
                .get(global.getMethod("getInstance").invoke(null)) as List<View>
        return views.flatMap { it.texts() }
    }

    /**
     * Waits until some window shows a TextView containing the text, then returns the first match,
     * in mViews order and then depth-first order.
     */
    private fun shown(text: String): TextView {
        until { windowTexts().any { text in it.text } }
        return windowTexts().first { text in it.text }
    }

    /**
     * The word comes from nanoTime, so posts from earlier tests cannot match the search. The
     * second post lacks the word and must not be in the results.
     */
    @Test
    fun homeFeedListsTheUsersCategoryPostsAndSearchFindsThem() {
        StandIn.point()
        StandIn.signIn()
        val word = "w" + System.nanoTime()
        publish("home $word")
        publish("other " + System.nanoTime())
        val main = open(MainActivity::class.java)
        shown("home $word")
        main.findViewById<View>(R.id.tabSearch).performClick()
        until { main.findViewById<View>(R.id.etSearch)?.isShown == true }
        val search = main.findViewById<EditText>(R.id.etSearch)
        search.setText(word)
        // Fires the keyboard's search action directly, as if the search key had been pressed.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // the hot list shows both posts; the search result only the one with the word
        until { windowTexts().let { texts -> texts.any { word in it.text } && texts.none { "other " in it.text } } }
    }

    /**
     * The author publishes, a second account likes and collects the post, and then the likers list
     * must show that second account's nick.
     */
    @Test
    fun postDetailShowsThePostTakesALikeAndOpensTheLikers() {
        StandIn.point()
        StandIn.signIn()
        val post = publish("detail " + System.nanoTime())
        val liker = StandIn.signIn()
        val detail = open(PostDetailActivity::class.java, post)
        shown(post.content)
        shown("暂无评论") // the post and its comments have loaded
        detail.findViewById<View>(R.id.btnUp).performClick()
        until { detail.findViewById<View>(R.id.btnUp).isSelected }
        StandIn.control(R.id.layoutCollection, "收藏") { detail.window.decorView }.performClick()
        // The collection request is sent again on every poll until the post shows up in the
        // signed-in account's collections.
        until { call(GuiguiApi.getResourceCollections(0, 20, true)).any { it.post?.id == post.id } }
        // The post is fetched again from the server rather than reusing the published copy, so the
        // likers list is opened with the post as it stands after the like.
        open(PostUpListActivity::class.java, call(ForumRepository.getPostById(post.id)))
        shown(liker.nickDisplay)
    }

    @Test
    fun commentThreadShowsTheRepliesToAComment() {
        StandIn.point()
        StandIn.signIn()
        val post = publish("thread " + System.nanoTime())
        val comment = call(ForumRepository.sendComment("top comment", null, post.id, null))
        call(ForumRepository.sendComment("a reply", null, post.id, comment))
        // The thread screen gets both the post and the top comment as extras, and must list the
        // reply sent under that comment.
        open(CommentDetailActivity::class.java, post, Intent().putExtra("android.intent.extra.comment", comment))
        shown("a reply")
    }

    @Test
    fun publishRefusesAnEmptyPostBeforeTheRulesConfirmation() {
        StandIn.point()
        StandIn.signIn()
        val screen = open(PostPublishActivity::class.java)
        screen.findViewById<View>(R.id.btnPublish).performClick()
        shown("请输入内容或选择图片")
        // The refusal happens before any rules confirmation dialog is shown, and the screen stays
        // open.
        assertFalse(screen.supportFragmentManager.fragments.any { it is ConfirmTitleDialog })
        assertFalse(screen.isFinishing)
        // a draft of spaces is still a draft: leaving asks first
        screen.findViewById<EditText>(R.id.etContent).setText("   ")
        // The draft holds only spaces, yet going back must still show the close-without-saving
        // prompt instead of finishing.
        screen.onBackPressed()
        shown("关闭后将不保存")
        assertFalse(screen.isFinishing)
    }

    @Test
    fun sharePosterIsSentThroughTheFileProvider() {
        StandIn.point()
        StandIn.signIn()
        val screen = open(SharePostActivity::class.java, publish("share " + System.nanoTime()))
        screen.findViewById<View>(R.id.btnShare).performClick()
        // peekNextStartedActivity leaves the intent in place, so nextStartedActivity on the next
        // line can still take it.
        until { shadowOf(screen).peekNextStartedActivity() != null }
        // The started intent carries the actual ACTION_SEND intent as its EXTRA_INTENT extra.
        val send = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The content scheme shows the poster is shared as a content URI, not as a file path.
        assertEquals("content", send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.scheme)
    }

    @Test
    fun reportSendsTheChosenReason() {
        StandIn.point()
        StandIn.signIn()
        val post = publish("report " + System.nanoTime())
        val screen = open(PostDetailActivity::class.java, post)
        // The count is taken before the dialog opens, so the check at the end needs exactly one
        // new report.
        val reports = StandIn.server.reportCount()
        ViewUtils2.showReportDialog(screen, ReportType.POST, post.id.toString())
        var reason: View = shown(screen.resources.getStringArray(R.array.menu_post_report)[0])
        // The reason's text view may not take clicks itself, so the loop climbs to the nearest
        // clickable ancestor. The cast fails if no ancestor is clickable.
        while (!reason.isClickable) reason = reason.parent as View
        reason.performClick()
        until { StandIn.server.reportCount() == reports + 1 }
    }

    /**
     * Every listed id must resolve to a view of the given class. isInstance(null) is false, so an
     * id missing from the layout fails as well.
     */
    @Test
    fun postDetailLayoutHoldsTheViewsItsCodeBinds() {
        StandIn.point()
        StandIn.signIn()
        val screen: FragmentActivity = open(PostDetailActivity::class.java, publish("views " + System.nanoTime()))
        mapOf(R.id.stateView to CommonStatusView::class.java, R.id.ivAvatar to HiGuiGuiImageView::class.java,
                R.id.tvNick to EmojiconTextView::class.java, R.id.tvContent to EmojiconTextView::class.java,
                R.id.photoView to NineGridView::class.java, R.id.ivUser1 to HiGuiGuiImageView::class.java,
                R.id.btnAddComment to com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout::class.java,
                R.id.layoutAppbar to com.google.android.material.appbar.AppBarLayout::class.java,
                R.id.recyclerView to androidx.recyclerview.widget.RecyclerView::class.java,
                R.id.swipeRefresh to com.scwang.smartrefresh.layout.SmartRefreshLayout::class.java
        ).forEach { (id, type) -> assertTrue(type.isInstance(screen.findViewById(id))) }
    }

    /** Picks all [count] gallery pictures through the publish screen's + tile; gives its photo tiles. */
    private fun pickAll(publish: Activity, count: Int): RecyclerView {
        // Before any pick, child 0 is the + tile. After the picks the photos come first and the +
        // tile comes last.
        val photos = publish.findViewById<RecyclerView>(R.id.recyclerPhoto)
        Screens.tap(photos.getChildAt(0)) // the + tile
        Screens.child(publish, PictureImageGridActivity::class.java, { type, intent -> open(type, intent = intent) }) { grid ->
            val tiles = grid.findViewById<RecyclerView>(R.id.recycler_view)
            // Waits until exactly count check boxes are shown, then taps every check box found and
            // confirms.
            StandIn.waitFor { (0 until tiles.childCount).count { tiles.getChildAt(it).findViewById<View>(R.id.ll_check)?.isShown == true } == count }
            (0 until tiles.childCount).mapNotNull { tiles.getChildAt(it).findViewById<View>(R.id.ll_check) }.forEach { Screens.tap(it) }
            Screens.tap(grid.window.decorView, "完成")
        }
        // count photo tiles plus the + tile. For example, picking 2 photos gives 3 children.
        until { photos.childCount == count + 1 }
        return photos
    }

    /** Publish: deleting the only picked photo in its preview closes the preview and leaves the + tile. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theOnlyPickedPhotoIsDeletedInItsPreview() {
        StandIn.point()
        StandIn.signIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Screens.addToGallery(Color.RED, 80, 60)
        val publish = open(PostPublishActivity::class.java)
        val photos = pickAll(publish, 1)
        // Tapping the single photo tile starts the preview, which is then built from the started
        // intent.
        Screens.tap(photos.getChildAt(0))
        val preview = open(ImagePreviewActivity::class.java, intent = shadowOf(publish).nextStartedActivity)
        Screens.tap(preview.window.decorView, "删除")
        // a layout pass (a window resize, say) can reach the pager before the closing preview is gone
        preview.findViewById<View>(R.id.vp_main).requestLayout()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(preview.isFinishing)
        // Only the + tile is left, so the deleted photo is gone from the publish screen too.
        until { photos.childCount == 1 }
    }

    /** Jobs 15 and 10: from the main tabs, a post with text and two gallery photos is published and shows in the home feed. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun postWithTwoPickedPhotosIsPublishedAndShowsInTheHomeFeed() {
        StandIn.point()
        val me = StandIn.signIn()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Screens.addToGallery(Color.BLUE, 80, 60)
        Screens.addToGallery(Color.GREEN, 80, 60)
        val main = open(MainActivity::class.java)
        Screens.tap(main.window.decorView, "发布")
        val publish = open(PostPublishActivity::class.java, intent = shadowOf(main).nextStartedActivity)
        assertFalse(publish.findViewById<View>(R.id.layoutEnableComment).isShown) // for admins only
        val photos = pickAll(publish, 2)
        val text = "two photos " + System.nanoTime()
        publish.findViewById<EditText>(R.id.etContent).setText(text)
        Screens.tap(publish.window.decorView, "发布")
        Screens.tap(shown("我确定"))
        until { publish.isFinishing }
        // The just-published post is expected at the head of the first page, carrying the text and
        // both photos.
        val post = call(ForumRepository.getPostList(0, 20, false)).first()
        assertEquals(text, post.content)
        assertEquals(2, post.photoMedias.size)
        // the home feed's row: avatar, nick, the text across the row, the picture
        screens.first { it.get() === main }.pause().resume()
        until { main.window.decorView.texts().any { it.text.toString() == text } }
        val content = main.window.decorView.texts().first { it.text.toString() == text }
        // Walks up from the text to the enclosing feed row. first() throws if no ancestor has that
        // id.
        val row = generateSequence(content as View) { it.parent as? View }.first { it.id == R.id.layout_post_root }
        assertTrue(row.findViewById<View>(R.id.iv_avatar).isShown)
        assertTrue(row.findViewById<TextView>(R.id.tv_nick).text.contains(me.nickDisplay))
        // "Across the row" means the text view is wider than half the row's width.
        assertTrue(content.width > row.width / 2)
        val image = row.findViewById<HiGuiGuiImageView>(R.id.iv_image)
        // Both gallery pictures (blue and green) have a red channel of 0, so an opaque centre
        // pixel with red below 50 shows that one of them has loaded into the row.
        until { (image.drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) }?.let { Color.alpha(it) == 255 && Color.red(it) < 50 } == true }
    }
}
