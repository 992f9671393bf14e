/*
 * Shows a paged list of forum posts for one category, or for followed users when the category id
 * is -1. When the view is created, a cached list is read from DiskCache. On the first resume the
 * fragment subscribes to RxBus post, active and user events, and 200 ms later it starts a network
 * load. Refresh and load-more both go through loadPosts, which pages by the last post's timestamp.
 * Every path edits the one posts list in place, and that same list is handed to the adapter.
 */
package com.quavotia.guigui.category

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.quavotia.guigui.R
import com.quavotia.guigui.api2.ForumRepository
import com.quavotia.guigui.api2.observer.ErrorObserver
import com.quavotia.guigui.base.BaseListFragment
import com.quavotia.guigui.base.PageChangeListener
import com.quavotia.guigui.base.PageSelectListener
import com.quavotia.guigui.event.ActiveEvent
import com.quavotia.guigui.event.PostAction
import com.quavotia.guigui.event.PostEvent
import com.quavotia.guigui.event.UserEvent
import com.quavotia.guigui.business.forum.item.PostItem
import com.quavotia.guigui.component.adapter.RecyclerAdapter
import com.quavotia.guigui.component.utils.ListUtils
import com.quavotia.guigui.component.widget.CommonStatusView
import com.quavotia.guigui.cache.DiskCache
import com.quavotia.guigui.cache.UserSession
import com.quavotia.guigui.model.entity.PostCategory
import com.quavotia.guigui.model.entity.form.PostBean
import com.quavotia.guigui.utils.RxBus
import com.quavotia.guigui.utils.TaskRunner
import d.i.a.f.a.a.a
import e.a.c0.f

class CategoryPostListFragment : BaseListFragment(R.layout.fragment_category_list), PageChangeListener, PageSelectListener {
    /**
     * Reads the category that newInstance stored. The first access must come after the arguments
     * are attached, and it throws if the key is missing or holds a different type.
     */
    private val categoryLazy = lazy { requireArguments().getSerializable("android.intent.extra.data") as PostCategory }
    private val category: PostCategory get() = categoryLazy.value

    // The category with id -1 lists posts of followed users
    private val isFollowList: Boolean get() = category.id == -1

    /**
     * This list is the adapter's backing list, so changes are made in place and followed by
     * adapter notifications rather than by replacing the list.
     */
    private val posts = ArrayList<PostBean>()

    private fun loadFirstPage() {
        // The cache key is the endpoint path followed by the user id, so each account and list
        // kind has its own cache entry. For example, a uid of 42 on a category list gives
        // "/forum/post/getPostListByCategoryId42".
        val key = if (isFollowList) "/forum/post/getFollowPostListV2" + UserSession.getUid2() else "/forum/post/getPostListByCategoryId" + UserSession.getUid2()
        DiskCache.getInstance().getListAsync(key, PostBean::class.java, object : DiskCache.Callback<List<PostBean>> {
            override fun accept(t: List<PostBean>?) {
                if (t == null || t.isEmpty()) {
                    return
                }
                // If a network result has already filled the list, the slower cached copy is
                // dropped so it cannot overwrite fresher data.
                if (posts.isNotEmpty()) {
                    return
                }
                posts.addAll(t)
                adapter.setItems(posts)
            }
        })
    }

    private fun loadPosts(loadMore: Boolean) {
        // Paging cursor: the follow list pages by the last post's createTime and category lists by
        // its activeTime. A refresh, or a load-more on an empty list, sends 0. Each request asks
        // for 20 posts.
        val createTime = if (loadMore && posts.size > 0) {
            if (isFollowList) posts[posts.size - 1].createTime else posts[posts.size - 1].activeTime
        } else 0L
        val request = if (isFollowList) {
            ForumRepository.getFollowPostsV2(createTime, 20, loadMore)
        } else {
            ForumRepository.getCategoryPosts(category.id, createTime, 20, loadMore)
        }
        request.a(this, Lifecycle.Event.ON_DESTROY).a(object : ErrorObserver<List<PostBean>>(activity) {
            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                // A failed load-more calls loadMoreFailed, while a failed refresh ends the refresh
                // with arguments 0 and true.
                if (loadMore) {
                    loadMoreFailed()
                } else {
                    finishRefresh(0L, true)
                }
            }

            override fun onNext(postBeans: List<PostBean>) {
                super.onNext(postBeans)
                if (loadMore) {
                    // An empty page leaves posts unchanged and passes true to setAdapterLoading.
                    if (postBeans.isEmpty()) {
                        setAdapterLoading(true)
                        return
                    }
                    // The new page is merged into posts, and the listener turns changed indexes
                    // and inserted ranges into matching adapter notifications.
                    ListUtils.mergeLists(posts, postBeans, false, object : ListUtils.MergeListener {
                        override fun onItemChanged(index: Int) {
                            adapter.updateItem(index)
                        }

                        override fun onRangeInserted(positionStart: Int, itemCount: Int) {
                            adapter.notifyItemRangeInserted(positionStart, itemCount)
                        }
                    })
                    setAdapterLoading(false)
                } else {
                    // A refresh replaces the contents while keeping the same list instance.
                    posts.clear()
                    posts.addAll(postBeans)
                    adapter.setItems(posts)
                    finishRefresh(-1L, false)
                    setAdapterLoading(false)
                }
            }
        })
    }

    override fun onFirstResume() {
        super.onFirstResume()
        RxBus.getInstance().toObservable(PostEvent::class.java).a(this, Lifecycle.Event.ON_DESTROY).a(f { event ->
            // Events sent by this fragment's own items are ignored
            if (event.count == hashCode()) {
                return@f
            }
            when (event.type) {
                PostAction.COLLECTION_CHANGE -> {
                    // indexOf relies on PostBean equality to find the local copy of the event's
                    // post.
                    val index = posts.indexOf(event.post)
                    if (index >= 0) {
                        posts[index].isCollection = event.post.isCollection
                    }
                }
                // A newly created post triggers a reload only for category lists.
                PostAction.CREATE -> if (!isFollowList) {
                    loadData(false)
                }
                PostAction.DELETE -> {
                    val index = posts.indexOf(event.post)
                    if (index >= 0) {
                        posts.removeAt(index)
                        adapter.notifyItemRemoved(index)
                    }
                }
                PostAction.INFO -> {
                    val index = posts.indexOf(event.post)
                    if (index >= 0) {
                        posts[index] = event.post
                        adapter.notifyItemChanged(index)
                    }
                }
                PostAction.UP_CHANGE -> {
                    val index = posts.indexOf(event.post)
                    if (index >= 0) {
                        posts[index].isUp = event.post.isUp
                        adapter.notifyItemChanged(index)
                    }
                }
                else -> {}
            }
        })
        // An ActiveEvent whose active flag is true reloads the list.
        RxBus.getInstance().toObservable(ActiveEvent::class.java)
                .a(this, Lifecycle.Event.ON_DESTROY)
                .a(f { event -> if (event.active) loadData(false) })
        RxBus.getInstance().toObservable(UserEvent::class.java)
                .a(this, Lifecycle.Event.ON_DESTROY)
                .a(f { event ->
                    for (post in posts) {
                        // Assumes every post has a user, because a null user throws here.
                        if (post.user!!.isUser(event.user)) {
                            post.user!!.isFollow = event.user.isFollow
                        }
                    }
                })
        // The network load starts 200 ms after the first resume, which is after the cache read
        // begun in onViewCreated.
        TaskRunner.runDelayedOnMain(200) { this.loadData(false) }
    }

    override fun onRefresh() {
        loadPosts(false)
    }

    override fun onPageSelected(currentPage: Int) {
        scrollToPosition(10)
    }

    override fun onPageChanged(currentPage: Int) {
        scrollToPosition(10)
        // Unlike a page select, a page change also calls loadData with true.
        loadData(true)
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        loadFirstPage()
    }

    override fun onBindAdapter(view: RecyclerView, adapter: RecyclerAdapter) {
        // The hashCode passed here is the value the PostEvent filter compares against.
        adapter.register(PostItem(this.hashCode()))
        // Posts of unsupported types are handled by UnhiddenPostItem.
        adapter.register(UnhiddenPostItem())
    }

    override fun onStatusViewReady(viewStatus: CommonStatusView) {
        // The follow list and category lists show different empty-state texts and icons.
        if (isFollowList) {
            viewStatus.setEmptyContent("还没有任何发布", "", R.drawable.ic_empty_publish)
        } else {
            viewStatus.setEmptyContent("暂无数据", "", R.drawable.ic_empty_content)
        }
    }

    override fun onLoadMore(recyclerAdapter: RecyclerAdapter?) {
        super.onLoadMore(recyclerAdapter)
        loadPosts(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(type: Int, category: PostCategory): CategoryPostListFragment {
            val fragment = CategoryPostListFragment()
            val bundle = Bundle()
            // The type is stored under the id key, which is not read in this class, and the
            // category is stored under the data key, which categoryLazy reads.
            bundle.putInt("android.intent.extra.id", type)
            bundle.putSerializable("android.intent.extra.data", category)
            fragment.arguments = bundle
            return fragment
        }
    }
}
