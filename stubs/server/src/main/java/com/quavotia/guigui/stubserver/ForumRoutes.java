// Stands in for the app's API server: the forum endpoints of api2/ApiService.kt (labels, posts,
// likes, comments, collections, search), done in memory.
package com.quavotia.guigui.stubserver;

import com.alibaba.fastjson.JSONObject;
import com.quavotia.guigui.stubserver.ApiServerStandIn.ApiError;
import com.quavotia.guigui.stubserver.ApiServerStandIn.Call;
import com.quavotia.guigui.stubserver.ApiServerStandIn.Route;
import com.quavotia.guigui.stubserver.StandInData.Account;
import com.quavotia.guigui.stubserver.StandInData.Comment;
import com.quavotia.guigui.stubserver.StandInData.Post;
import com.quavotia.guigui.stubserver.StandInData.Up;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class ForumRoutes {

    private final StandInData data;

    ForumRoutes(StandInData data) {
        this.data = data;
    }

    void register(Map<String, Route> routes) {
        routes.put("/label/getHotLabel", call -> labels(call, "score"));
        routes.put("/label/getPublishLabel", call -> labels(call, "publishScore"));
        routes.put("/forum/post/add", this::addPost);
        routes.put("/forum/post/getFollowPostListV2", call -> {
            Account me = call.me();
            return posts(call, data.postsWhere(post -> me.following.containsKey(post.uid) && data.isLive(post, me)), false);
        });
        routes.put("/forum/post/getPostListByCategoryId", call -> {
            int categoryId = call.integer("categoryId");
            return posts(call, data.postsWhere(post -> post.categoryId == categoryId && data.isLive(post, call.user)), true);
        });
        routes.put("/forum/post/getMyPostList", call -> {
            Account me = call.me();
            return posts(call, data.postsWhere(post -> post.uid.equals(me.uid) && post.state != 1), false);
        });
        routes.put("/forum/post/getOtPostList", call -> {
            String uid = call.text("beUid");
            return posts(call, data.postsWhere(post -> post.uid.equals(uid) && data.isLive(post, call.user)), false);
        });
        routes.put("/forum/post/getHotPostListByCategoryId", call -> {
            String categoryId = call.optional("categoryId");
            List<Post> hot = data.postsWhere(post -> data.isLive(post, call.user)
                    && (categoryId == null || String.valueOf(post.categoryId).equals(categoryId)));
            hot.sort(Comparator.comparingLong(data::hotScore).reversed());
            return page(call, hot);
        });
        routes.put("/forum/search/queryPost", call -> {
            String categoryId = call.optional("categoryIdList");
            String keyword = call.fields.getOrDefault("keyword", "").trim().toLowerCase();
            List<Post> found = data.postsWhere(post -> data.isLive(post, call.user)
                    && (categoryId == null || String.valueOf(post.categoryId).equals(categoryId))
                    && (post.content != null && post.content.toLowerCase().contains(keyword)
                    || post.labelName != null && post.labelName.toLowerCase().contains(keyword)));
            found.sort(Comparator.comparingLong((Post post) -> post.createTime).reversed());
            return page(call, found);
        });
        routes.put("/forum/post/getPostDetail", call -> {
            Post post = post(call.number("id"));
            post.visitCount++;
            if (call.user != null && !call.user.uid.equals(post.uid)) {
                SocialRoutes.recordVisit(data, call.user.uid, post.uid, post.id);
            }
            return one("post", data.post(post, call.user));
        });
        routes.put("/forum/post/deletePost", call -> {
            Post post = post(call.number("id"));
            ownerOrAdmin(call, post.uid);
            post.state = 1;
            return null;
        });
        routes.put("/admin/forum/post/hidePost", call -> {
            call.admin();
            post(call.number("id")).state = 2;
            return null;
        });
        routes.put("/forum/post/upPost", call -> {
            Post post = post(call.number("id"));
            like(call.me(), post.ups, post.id, false, post.uid, 2, post.id, null);
            return null;
        });
        routes.put("/forum/post/cancelUpPost", call -> {
            unlike(call.me(), post(call.number("id")).ups);
            return null;
        });
        routes.put("/forum/post/getPostUpListByPostId", call -> {
            Post post = post(call.number("postId"));
            List<JSONObject> likers = post.ups.values().stream()
                    .sorted(Comparator.comparingLong((Up up) -> up.createTime).reversed())
                    .map(up -> data.up(up, call.user)).collect(Collectors.toList());
            return StandInData.list(StandInData.byPage(likers, call.integer("page"), call.integer("size")));
        });
        routes.put("/forum/comments/createComment", call -> comment(call, post(call.number("postId")), null));
        routes.put("/forum/comments/replyComments", call -> {
            Comment parent = comment(call.number("parentCommentId"));
            return comment(call, post(call.number("postId")), parent);
        });
        routes.put("/forum/comments/getPostComments", call -> {
            long postId = call.number("postId");
            List<Comment> top = data.comments.values().stream()
                    .filter(comment -> comment.postId == postId && comment.parentId == null && comment.state == 0)
                    .collect(Collectors.toList());
            top.sort(call.flag("isScoreSorting")
                    ? Comparator.comparingDouble(data::score).reversed()
                    : Comparator.comparingLong((Comment comment) -> comment.createTime).reversed());
            return StandInData.list(StandInData.byPage(top, call.integer("page"), call.integer("size")).stream()
                    .map(comment -> data.comment(comment, call.user, true)).collect(Collectors.toList()));
        });
        routes.put("/forum/comments/getCommentChildList", call -> {
            List<Comment> children = data.children(call.number("topCommentId"));
            if (call.flag("isScoreSorting")) {
                children.sort(Comparator.comparingDouble(data::score).reversed());
            }
            return StandInData.list(StandInData.byPage(children, call.integer("page"), call.integer("size")).stream()
                    .map(comment -> data.comment(comment, call.user, false)).collect(Collectors.toList()));
        });
        routes.put("/forum/comments/getPostCommentsDetail", call -> {
            Comment comment = comment(call.number("commentsId"));
            JSONObject json = data.comment(comment, call.user, true);
            json.put("post", data.post(post(comment.postId), call.user));
            return one("comments", json);
        });
        routes.put("/forum/comments/upPostComments", call -> {
            Comment comment = comment(call.number("id"));
            like(call.me(), comment.ups, comment.id, true, comment.uid, 3, comment.postId, comment.id);
            return null;
        });
        routes.put("/forum/comments/cancelUpPostComments", call -> {
            unlike(call.me(), comment(call.number("id")).ups);
            return null;
        });
        routes.put("/forum/comments/deleteComments", call -> {
            Comment comment = comment(call.number("id"));
            Account me = call.me();
            if (!me.uid.equals(post(comment.postId).uid)) {
                ownerOrAdmin(call, comment.uid);
            }
            comment.state = 1;
            return null;
        });
        routes.put("/collection/addCollection", call -> {
            Post post = post(call.number("resourceId"));
            call.me().collections.putIfAbsent(post.id, data.now());
            return null;
        });
        routes.put("/collection/cancelCollection", call -> {
            call.me().collections.remove(call.number("resourceId"));
            return null;
        });
        routes.put("/collection/getCollectionList", call -> {
            Account me = call.me();
            List<Map.Entry<Long, Long>> entries = StandInData.byCursor(List.copyOf(me.collections.entrySet()),
                    Map.Entry::getValue, call.text("type"), call.number("createTime"), call.integer("size"));
            return StandInData.list(entries.stream().map(entry -> {
                Post post = data.posts.get(entry.getKey());
                JSONObject collection = new JSONObject();
                collection.put("id", entry.getKey());
                collection.put("type", 0);
                collection.put("resourceId", entry.getKey());
                collection.put("createTime", entry.getValue());
                collection.put("post", data.post(post, me));
                collection.put("user", data.user(data.byUid(post.uid), me));
                return collection;
            }).collect(Collectors.toList()));
        });
    }

    private Post post(long id) {
        Post post = data.posts.get(id);
        if (post == null) {
            throw new ApiError(1001, "帖子不存在");
        }
        return post;
    }

    private Comment comment(long id) {
        Comment comment = data.comments.get(id);
        if (comment == null) {
            throw new ApiError(1001, "评论不存在");
        }
        return comment;
    }

    private static void ownerOrAdmin(Call call, String ownerUid) {
        if (!call.me().uid.equals(ownerUid)) {
            call.admin();
        }
    }

    private static JSONObject one(String name, Object value) {
        JSONObject response = new JSONObject();
        response.put(name, value);
        return response;
    }

    private Object labels(Call call, String order) {
        return StandInData.list(data.labels.values().stream()
                .sorted(Comparator.comparingInt((JSONObject label) -> label.getIntValue(order)).reversed())
                .limit(call.integer("size")).collect(Collectors.toList()));
    }

    /** Cursor lists: category feeds page by activeTime, the others by createTime. */
    private Object posts(Call call, List<Post> posts, boolean byActiveTime) {
        return StandInData.list(StandInData.byCursor(posts, post -> byActiveTime ? post.activeTime : post.createTime,
                call.text("type"), call.number("createTime"), call.integer("size")).stream()
                .map(post -> data.post(post, call.user)).collect(Collectors.toList()));
    }

    private Object page(Call call, List<Post> posts) {
        return StandInData.list(StandInData.byPage(posts, call.integer("page"), call.integer("size")).stream()
                .map(post -> data.post(post, call.user)).collect(Collectors.toList()));
    }

    private Object addPost(Call call) {
        Account me = call.me();
        Post post = new Post();
        post.content = call.optional("content");
        if (call.optional("photos") != null) {
            post.photos.addAll(Arrays.asList(call.optional("photos").split(",")));
        }
        if (post.content == null && post.photos.isEmpty()) {
            throw new ApiError(1001, "请输入内容");
        }
        post.id = data.nextId();
        post.uid = me.uid;
        post.createTime = data.now();
        post.activeTime = post.createTime;
        post.deviceName = call.optional("deviceName");
        post.location = call.optional("location");
        post.commentState = call.fields.containsKey("commentState") ? call.integer("commentState") : 0;
        post.categoryId = me.categories.isEmpty() ? data.categories.get(0).getIntValue("id") : me.categories.iterator().next();
        post.labelName = call.optional("labelName");
        if (call.optional("labelId") != null) {
            JSONObject label = data.labels.get(call.integer("labelId"));
            if (label == null) {
                throw new ApiError(1001, "标签不存在");
            }
            post.labelId = label.getInteger("id");
            post.labelName = label.getString("name");
            label.put("score", label.getIntValue("score") + 1);
            label.put("publishScore", label.getIntValue("publishScore") + 1);
        }
        data.posts.put(post.id, post);
        return one("post", data.post(post, me));
    }

    private Object comment(Call call, Post post, Comment parent) {
        Account me = call.me();
        if (post.state != 0) {
            throw new ApiError(1001, "帖子已删除");
        }
        if (post.commentState == 2 || post.commentState == 1 && !post.uid.equals(me.uid)) {
            throw new ApiError(1001, "评论已关闭");
        }
        Comment comment = new Comment();
        comment.content = call.optional("content");
        comment.pic = call.optional("pic");
        if (comment.content == null && comment.pic == null) {
            throw new ApiError(1001, "请输入内容");
        }
        comment.id = data.nextId();
        comment.postId = post.id;
        comment.uid = me.uid;
        comment.createTime = data.now();
        post.activeTime = comment.createTime;
        if (parent != null) {
            comment.parentId = parent.id;
            comment.topParentId = parent.topParentId != null ? parent.topParentId : parent.id;
            comment.replyUid = call.optional("replyUserId") != null ? call.optional("replyUserId") : parent.uid;
        }
        data.comments.put(comment.id, comment);
        StandInData.Notice notice = data.notify(parent == null ? 0 : 1, parent == null ? post.uid : comment.replyUid, me.uid);
        notice.postId = post.id;
        notice.commentId = comment.id;
        notice.replyCommentId = parent == null ? null : parent.id;
        return one("comments", data.comment(comment, me, false));
    }

    private void like(Account me, Map<String, Up> ups, long resourceId, boolean ofComment, String ownerUid,
                      int noticeType, Long postId, Long commentId) {
        if (ups.containsKey(me.uid)) {
            return;
        }
        Up up = new Up();
        up.id = String.valueOf(data.nextId());
        up.uid = me.uid;
        up.resourceId = resourceId;
        up.ofComment = ofComment;
        up.createTime = data.now();
        ups.put(me.uid, up);
        data.ups.put(up.id, up);
        StandInData.Notice notice = data.notify(noticeType, ownerUid, me.uid);
        notice.postId = postId;
        notice.commentId = commentId;
        notice.upId = up.id;
    }

    private void unlike(Account me, Map<String, Up> ups) {
        Up up = ups.remove(me.uid);
        if (up != null) {
            up.state = 1;
        }
    }
}
