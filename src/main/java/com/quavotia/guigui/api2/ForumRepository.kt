/*
 * Wraps the forum, comment, label and upvote calls on the API from ApiService, and every method
 * builds the same chain. The raw response goes through ApiResponseMapper, each call that returns a
 * list also goes through ErrorHandler, and every chain ends with RxUtils.singleToMain(). Paged
 * reads either turn isLoadMore into RefreshType.OLD or NEW with an anchor id, or take a page
 * number. Some first-page reads write their result to DiskCache under an endpoint path plus
 * UserInfoCache.getUid2(). Small singleton objects take the post or comment out of a response,
 * store label lists, or set the session user on a newly created comment.
 */
package com.quavotia.guigui.api2

import com.quavotia.guigui.network.ApiService
import com.quavotia.guigui.api2.transformer.ApiResponseMapper
import com.quavotia.guigui.api2.transformer.ErrorHandler
import com.quavotia.guigui.cache.DiskCache
import com.quavotia.guigui.cache.UserSession as UserInfoCache
import com.quavotia.guigui.model.entity.form.CommentBean
import com.quavotia.guigui.model.entity.form.HotPostBean
import com.quavotia.guigui.model.entity.form.LabelBean
import com.quavotia.guigui.model.entity.form.PostBean
import com.quavotia.guigui.model.entity.form.ResourceUp
import com.quavotia.guigui.model.entity.form.SearchPostBean
import com.quavotia.guigui.model.reponse.CommentResponse
import com.quavotia.guigui.model.reponse.PostResponse
import com.quavotia.guigui.network.model.RefreshType
import com.quavotia.guigui.utils.AppInfo
import com.quavotia.guigui.utils.SchedulerUtils as RxUtils
import e.a.c0.f_2
import e.a.c0.n
import e.a.v

/**
 * Repository for all forum/post-related API calls.
 */
object ForumRepository {

    /**
     * isLoadMore true sends RefreshType.OLD and false sends RefreshType.NEW, each with fromId as
     * the anchor and size as the count; uid goes first as an extra argument that getPostList does
     * not send.
     */
    fun getFollowPosts(uid: String, fromId: Long, size: Int, isLoadMore: Boolean): v<List<PostBean>> {
        return ApiService.getInstance().getApi()
            .getOtPostList(
                uid,
                if (isLoadMore) RefreshType.OLD else RefreshType.NEW,
                fromId,
                size
            )
            .a(ApiResponseMapper())
            .a(ErrorHandler())
            .a(RxUtils.singleToMain())
    }

    /**
     * The OLD/NEW choice works as in getFollowPosts, but with no uid, and id is passed after the
     * refresh type.
     */
    fun getPostList(id: Long, size: Int, isLoadMore: Boolean): v<List<PostBean>> {
        return ApiService.getInstance().getApi()
            .getMyPostList(
                if (isLoadMore) RefreshType.OLD else RefreshType.NEW,
                id,
                size
            )
            .a(ApiResponseMapper())
            .a(ErrorHandler())
            .a(RxUtils.singleToMain())
    }

    /**
     * Actions that return Void like this one skip ErrorHandler and pass only through
     * ApiResponseMapper and RxUtils.singleToMain().
     */
    fun deletePost(postId: Long): v<Void> {
        return ApiService.getInstance().getApi()
            .deletePost(postId)
            .a(ApiResponseMapper())
            .a(RxUtils.singleToMain())
    }

    /**
     * The mapped response is a CommentResponse, and CommentFetchExtractor returns its comments
     * field as the single CommentBean result.
     */
    fun getCommentById(forumId: Long): v<CommentBean> {
        return ApiService.getInstance().getApi()
            .getPostCommentsDetail(forumId)
            .a(ApiResponseMapper())
            .a(CommentFetchExtractor)
            .a(RxUtils.singleToMain())
    }

    /**
     * Its a method returns t.comments, the same body as CommentExtractor and
     * CommentReplyExtractor.
     */
    object CommentFetchExtractor : n<CommentResponse, CommentBean> {
        override fun a(t: CommentResponse) = t.comments
    }

    /**
     * Works like getCommentById, but PostFetchExtractor takes the post field out of the
     * PostResponse.
     */
    fun getPostById(id: Long): v<PostBean> {
        return ApiService.getInstance().getApi()
            .getPostDetail(id)
            .a(ApiResponseMapper())
            .a(PostFetchExtractor)
            .a(RxUtils.singleToMain())
    }

    object PostFetchExtractor : n<PostResponse, PostBean> {
        override fun a(t: PostResponse) = t.post
    }

    fun deleteComment(id: Long): v<Void> {
        return ApiService.getInstance().getApi()
            .deleteComments(id)
            .a(ApiResponseMapper())
            .a(RxUtils.singleToMain())
    }

    fun upComment(id: Long): v<Void> {
        return ApiService.getInstance().getApi()
            .upPostComments(id)
            .a(ApiResponseMapper())
            .a(RxUtils.singleToMain())
    }

    fun hidePost(id: Long): v<Void> {
        return ApiService.getInstance().getApi()
            .hidePost(id)
            .a(ApiResponseMapper())
            .a(RxUtils.singleToMain())
    }

    /**
     * The lambda after ErrorHandler sees the list and stores it only when isLoadMore is false.
     */
    fun getCategoryPosts(categoryId: Int, fromId: Long, size: Int, isLoadMore: Boolean): v<List<PostBean>> {
        return ApiService.getInstance().getApi()
            .getPostListByCategoryId(
                categoryId,
                if (isLoadMore) RefreshType.OLD else RefreshType.NEW,
                fromId,
                size
            )
            .a(ApiResponseMapper())
            .a(ErrorHandler())
            .c(f_2 { t ->
                if (!isLoadMore) {
                    // The key is the endpoint path plus UserInfoCache.getUid2(), so each user gets
                    // a separate entry. Load-more pages are never written, so the entry holds only
                    // the latest NEW fetch.
                    DiskCache.getInstance().putAsync("/forum/post/getPostListByCategoryId" + UserInfoCache.getUid2(), t)
                }
            })
            .a(RxUtils.singleToMain())
    }

    /**
     * PublishLabelCacher has no page or refresh condition, so every list that reaches it
     * overwrites the stored entry.
     */
    fun getPublishLabels(categoryId: Int): v<List<LabelBean>> {
        return ApiService.getInstance().getApi()
            .getPublishLabels(categoryId)
            .a(ApiResponseMapper())
            .a(ErrorHandler())
            .c(PublishLabelCacher)
            .a(RxUtils.singleToMain())
    }

    object PublishLabelCacher : f_2<List<LabelBean>> {
        override fun a(t: List<LabelBean>) {
            DiskCache.getInstance().putAsync("/label/getPublishLabel" + UserInfoCache.getUid2(), t)
        }
    }

    fun getFollowPostsV2(fromId: Long, size: Int, isLoadMore: Boolean): v<List<PostBean>> {
        return ApiService.getInstance().getApi()
            .getFollowPostListV2(
                if (isLoadMore) RefreshType.OLD else RefreshType.NEW,
                fromId,
                size
            )
            .a(ApiResponseMapper())
            .a(ErrorHandler())
            .c(f_2 { t ->
                if (!isLoadMore) {
                    // Uses the same refresh-only caching as getCategoryPosts, under the
                    // getFollowPostListV2 path key.
                    DiskCache.getInstance().putAsync("/forum/post/getFollowPostListV2" + UserInfoCache.getUid2(), t)
                }
            })
            .a(RxUtils.singleToMain())
    }

    fun cancelUpPost(forumId: Long): v<Void> {
        return ApiService.getInstance().getApi()
            .cancelUpPost(forumId)
            .a(ApiResponseMapper())
            .a(RxUtils.singleToMain())
    }

    fun upPost(postId: Long): v<Void> {
        return ApiService.getInstance().getApi()
            .upPost(postId)
            .a(ApiResponseMapper())
            .a(RxUtils.singleToMain())
    }

    fun cancelUpvote(toUid: String, upId: String): v<Void> {
        return ApiService.getInstance().getApi()
            .postUpClap(toUid, upId)
            .a(ApiResponseMapper())
            .a(RxUtils.singleToMain())
    }

    /**
     * categoryId may be null and is passed to the API unchanged.
     */
    fun getHotPosts(categoryId: Int?, page: Int, pageSize: Int): v<List<HotPostBean>> {
        return ApiService.getInstance().getApi()
            .getHotPostListByCategoryId(categoryId, page, pageSize)
            .a(ApiResponseMapper())
            .a(ErrorHandler())
            .c(f_2 { t ->
                if (page == 0) {
                    // Caching depends on the page number rather than a load-more flag. For
                    // example, page 0 writes the entry, while page 1 and later leave it as it was.
                    DiskCache.getInstance().putAsync("/forum/post/getHotPostListByCategoryId" + UserInfoCache.getUid2(), t)
                }
            })
            .a(RxUtils.singleToMain())
    }

    fun getComments(postId: Long, desc: Boolean, page: Int, pageSize: Int): v<List<CommentBean>> {
        return ApiService.getInstance().getApi()
            .getCommentChildList(postId, desc, page, pageSize)
            .a(ApiResponseMapper())
            .a(ErrorHandler())
            .a(RxUtils.singleToMain())
    }

    /**
     * The API takes the arguments in a different order: page and pageSize go first and resourceId
     * goes last.
     */
    fun getResourceUps(resourceId: Long, page: Int, pageSize: Int): v<List<ResourceUp>> {
        return ApiService.getInstance().getApi()
            .getPostUpListByPostId(page, pageSize, resourceId)
            .a(ApiResponseMapper())
            .a(ErrorHandler())
            .a(RxUtils.singleToMain())
    }

    fun searchPosts(categoryId: Int?, keyword: String, page: Int, pageSize: Int): v<List<SearchPostBean>> {
        return ApiService.getInstance().getApi()
            .queryPost(categoryId, keyword, page, pageSize)
            .a(ApiResponseMapper())
            .a(ErrorHandler())
            .a(RxUtils.singleToMain())
    }

    /**
     * Works like getPublishLabels except for the endpoint and the cache key used by
     * HotLabelCacher.
     */
    fun getHotLabels(categoryId: Int): v<List<LabelBean>> {
        return ApiService.getInstance().getApi()
            .getHotLabels(categoryId)
            .a(ApiResponseMapper())
            .a(ErrorHandler())
            .c(HotLabelCacher)
            .a(RxUtils.singleToMain())
    }

    object HotLabelCacher : f_2<List<LabelBean>> {
        override fun a(t: List<LabelBean>) {
            DiskCache.getInstance().putAsync("/label/getHotLabel" + UserInfoCache.getUid2(), t)
        }
    }

    /**
     * Upvote a resource.
     *
     * @param upId The ID of the resource
     */
    fun upvote(toUid: String, upId: String): v<Void> {
        // Sends toUid and upId in that order and returns Void, with no ErrorHandler step.
        return ApiService.getInstance().getApi()
            .postCommentUpClap(toUid, upId)
            .a(ApiResponseMapper())
            .a(RxUtils.singleToMain())
    }

    /**
     * Returns the created post, which PostExtractor takes from the PostResponse. The nullable
     * title, content, photoUrls, labelId and handle are forwarded unchanged, and tag is always
     * sent.
     */
    fun publishPost(title: String?, content: String?, photoUrls: String?, labelId: Int?, handle: String?, tag: Int): v<PostBean> {
        // This is read once per publish. When it is true, null is sent in place of
        // AppInfo.deviceDescriptor.
        val hidePostDevices: Boolean = UserInfoCache.getHidePostDevices()
        return ApiService.getInstance().getApi()
            .addPost(
                title,
                content,
                if (hidePostDevices) null else AppInfo.deviceDescriptor,
                photoUrls,
                labelId,
                handle,
                tag
            )
            .a(ApiResponseMapper())
            .a(PostExtractor)
            .a(RxUtils.singleToMain())
    }

    object PostExtractor : n<PostResponse, PostBean> {
        override fun a(t: PostResponse) = t.post
    }

    /**
     * Calls getPostComments with a comment id, whereas getComments calls getCommentChildList with
     * a post id; both take the same desc, page and pageSize arguments.
     */
    fun getReplies(commentId: Long, desc: Boolean, page: Int, pageSize: Int): v<List<CommentBean>> {
        return ApiService.getInstance().getApi()
            .getPostComments(commentId, desc, page, pageSize)
            .a(ApiResponseMapper())
            .a(ErrorHandler())
            .a(RxUtils.singleToMain())
    }

    fun cancelUpComment(forumId: Long): v<Void> {
        return ApiService.getInstance().getApi()
            .cancelUpPostComments(forumId)
            .a(ApiResponseMapper())
            .a(RxUtils.singleToMain())
    }

    /**
     * A null replyComment creates a top-level comment on fromId. Otherwise the reply is threaded
     * under the root of the answered comment's thread.
     */
    fun sendComment(jsstring: String?, content: String?, fromId: Long, replyComment: CommentBean?): v<CommentBean> {
        return if (replyComment == null) {
            postComment(fromId, jsstring, content)
        } else {
            // A top-level comment has no topParentCommentId, so its own id becomes the root. For
            // example, replying to comment 5 gives fromParent 5 and toId 5, while replying to
            // reply 9 whose topParentCommentId is 5 gives fromParent 5, toId 9 and toUid of the
            // author of 9.
            val firstComment = replyComment.topParentCommentId ?: replyComment.id
            postReply(fromId, jsstring, content, firstComment, replyComment.id, replyComment.user.uid)
        }
    }

    /**
     * CommentUserFiller comes after CommentExtractor, so it receives the CommentBean and sets its
     * user from UserInfoCache.getUser() instead of using the user in the response.
     */
    private fun postComment(fromId: Long, jsstring: String?, content: String?): v<CommentBean> {
        return ApiService.getInstance().getApi()
            .createComment(fromId, jsstring, content)
            .a(ApiResponseMapper())
            .a(CommentExtractor)
            .c(CommentUserFiller)
            .a(RxUtils.singleToMain())
    }

    object CommentExtractor : n<CommentResponse, CommentBean> {
        override fun a(t: CommentResponse) = t.comments
    }

    object CommentUserFiller : f_2<CommentBean> {
        override fun a(t: CommentBean) {
            t.user = UserInfoCache.getUser()
        }
    }

    /**
     * fromParent is the thread root chosen in sendComment, and toId and toUid name the comment
     * being answered. replyComments takes content last, not in the order of these parameters.
     */
    private fun postReply(fromId: Long, jsstring: String?, content: String?, fromParent: Long?, toId: Long, toUid: String): v<CommentBean> {
        return ApiService.getInstance().getApi()
            .replyComments(fromId, jsstring, fromParent, toId, toUid, content)
            .a(ApiResponseMapper())
            .a(CommentReplyExtractor)
            .c(ReplyUserFiller)
            .a(RxUtils.singleToMain())
    }

    object CommentReplyExtractor : n<CommentResponse, CommentBean> {
        override fun a(t: CommentResponse) = t.comments
    }

    /**
     * Changes the bean in place, as CommentUserFiller does for top-level comments.
     */
    object ReplyUserFiller : f_2<CommentBean> {
        override fun a(t: CommentBean) {
            t.user = UserInfoCache.getUser()
        }
    }
}
