// Stands in for the app's API server (api2/ApiService.kt): the records it keeps in memory and the
// JSON it answers with, under the field names of the app's model classes (model/entity, model/reponse).
package com.quavotia.guigui.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;
import java.util.stream.Collectors;

/**
 * Keeps accounts, posts, comments, likes, guest-book entries, notices, visits and orders in
 * memory, and turns them into JSON objects as a given viewer sees them. Counts such as posts,
 * followers, comments, likes and the hot score are not stored; they are worked out from the maps
 * on each call to user, post or comment. post and notice build their nested objects by calling
 * user, comment, guestBook and up. nextId and now give out increasing ids and times for new
 * records, and byCursor and byPage page over those records.
 */
final class StandInData {

    static final class Account {
        String uid, email, nick = "", profile = "", imgUrl;
        long guiGuiId, createTime, actionTime, memberState, freeMemberState, greetedDay = -1;
        Integer sex;
        int accountState, type, guestBookState;
        Set<Integer> categories = new HashSet<>();
        /** uid followed → time of the follow. */
        Map<String, Long> following = new LinkedHashMap<>();
        Set<String> blocked = new HashSet<>();
        /** post id → time of the collection. */
        Map<Long, Long> collections = new LinkedHashMap<>();
    }

    static final class Post {
        long id, createTime, activeTime, visitCount;
        String uid, content, deviceName, location, labelName;
        Integer labelId;
        List<String> photos = new ArrayList<>();
        int categoryId, commentState, state;
        /** uid → like. */
        Map<String, Up> ups = new LinkedHashMap<>();
    }

    /** A like of a post or a comment (ResourceUp). */
    static final class Up {
        String id, uid;
        long resourceId, createTime;
        boolean ofComment;
        int clap, state;
    }

    static final class Comment {
        long id, postId, createTime;
        String uid, content, pic, replyUid;
        Long parentId, topParentId;
        int state;
        Map<String, Up> ups = new LinkedHashMap<>();
    }

    static final class GuestBook {
        long id, createTime;
        String hostUid, uid, content, replyUid;
        Long parentId, topParentId;
        int state;
    }

    static final class Notice {
        long id, createTime;
        int type;
        String toUid, fromUid, upId, systemContent;
        Long postId, commentId, replyCommentId, guestBookId, replyGuestBookId;
        boolean read;
    }

    static final class Visit {
        long id, operateTime;
        int type;
        String uid, toUid;
        Long postId;
        boolean read;
    }

    static final class Order {
        String orderNo, uid;
        int productId, duration;
        boolean paid, applied;
    }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> authCodes = new HashMap<>();
    final Map<Long, Post> posts = new LinkedHashMap<>();
    final Map<Long, Comment> comments = new LinkedHashMap<>();
    final Map<String, Up> ups = new HashMap<>();
    final Map<Long, GuestBook> guestBooks = new LinkedHashMap<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Visit> visits = new ArrayList<>();
    final Map<String, Order> orders = new HashMap<>();
    final List<JSONObject> reports = new ArrayList<>();
    final Map<String, JSONObject> uploads = new LinkedHashMap<>();
    /** uid → WeChat users who opened that user's campaign share. */
    final Map<String, List<JSONObject>> campaignVisitors = new LinkedHashMap<>();
    /** label id → label (id, name, keywords, score, publishScore, state, createTime). */
    final Map<Integer, JSONObject> labels = new LinkedHashMap<>();
    final List<JSONObject> categories = new ArrayList<>();
    private long lastId = 1000;
    private long lastTime;

    long nextId() {
        return ++lastId;
    }

    /** Unique and increasing, so records made in one millisecond still page apart. */
    long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    Account byUid(String uid) {
        return uid == null ? null : accounts.get(uid);
    }

    /** Account keys as the app sends them: "mail:someone@mail.com" or "guigui:&lt;guiGuiId&gt;". */
    Account byAccountKey(String key) {
        for (Account account : accounts.values()) {
            if (key.equals("mail:" + account.email) || key.equals("guigui:" + account.guiGuiId)) {
                return account;
            }
        }
        return null;
    }

    boolean isLive(Post post, Account viewer) {
        return post.state == 0 && (viewer == null || !viewer.blocked.contains(post.uid));
    }

    List<Post> postsWhere(Predicate<Post> filter) {
        return posts.values().stream().filter(filter).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- paging

    /**
     * RefreshType paging: NEW with no cursor is the newest page, NEW with a cursor the items newer
     * than it, OLD the items older than the cursor; always newest first.
     */
    static <T> List<T> byCursor(List<T> items, ToLongFunction<T> time, String type, long cursor, int size) {
        boolean older = "OLD".equals(type);
        return items.stream()
                .sorted(Comparator.comparingLong(time).reversed())
                .filter(item -> cursor <= 0 || (older ? time.applyAsLong(item) < cursor : time.applyAsLong(item) > cursor))
                .limit(Math.max(size, 0))
                .collect(Collectors.toList());
    }

    /** Page-number paging; page 0 is the first page. */
    static <T> List<T> byPage(List<T> items, int page, int size) {
        int from = Math.max(page, 0) * Math.max(size, 0);
        return from >= items.size() ? new ArrayList<>() : items.subList(from, Math.min(items.size(), from + size));
    }

    /** The ListResponse payload. */
    static JSONObject list(List<?> items) {
        JSONObject page = new JSONObject();
        page.put("list", new JSONArray(new ArrayList<>(items)));
        return page;
    }

    // ---------------------------------------------------------------- JSON as the viewer sees it

    JSONObject user(Account account, Account viewer) {
        if (account == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        json.put("uid", account.uid);
        json.put("guiGuiId", account.guiGuiId);
        json.put("nick", account.nick);
        json.put("sex", account.sex);
        json.put("profile", account.profile);
        json.put("imgUrl", account.imgUrl);
        json.put("type", account.type);
        json.put("accountState", account.accountState);
        json.put("memberState", account.memberState);
        json.put("freeMemberState", account.freeMemberState);
        json.put("createTime", account.createTime);
        json.put("actionTime", account.actionTime);
        json.put("guestBookState", account.guestBookState);
        json.put("postCount", postsWhere(post -> post.uid.equals(account.uid) && post.state == 0).size());
        json.put("meFollowCount", account.following.size());
        json.put("followMeCount", accounts.values().stream().filter(other -> other.following.containsKey(account.uid)).count());
        json.put("collectionCount", account.collections.size());
        json.put("visitCount", visits.stream().filter(visit -> visit.toUid.equals(account.uid)).count());
        json.put("guestBookCount", guestBooks.values().stream()
                .filter(book -> book.hostUid.equals(account.uid) && book.parentId == null && book.state == 0).count());
        if (viewer != null) {
            json.put("follow", viewer.following.containsKey(account.uid));
            json.put("defriend", viewer.blocked.contains(account.uid) ? 1 : 0);
            if (viewer == account) {
                json.put("email", account.email);
            }
        }
        return json;
    }

    JSONObject post(Post post, Account viewer) {
        JSONObject json = new JSONObject();
        json.put("id", post.id);
        json.put("content", post.content);
        json.put("photos", post.photos);
        json.put("user", user(byUid(post.uid), viewer));
        json.put("commentCount", comments.values().stream().filter(c -> c.postId == post.id && c.state == 0).count());
        json.put("collectionCount", accounts.values().stream().filter(a -> a.collections.containsKey(post.id)).count());
        json.put("collection", viewer != null && viewer.collections.containsKey(post.id));
        json.put("up", viewer != null && post.ups.containsKey(viewer.uid));
        json.put("upCount", post.ups.size());
        json.put("createTime", post.createTime);
        json.put("activeTime", post.activeTime);
        json.put("visitCount", post.visitCount);
        json.put("categoryId", post.categoryId);
        json.put("state", post.state);
        json.put("commentState", post.commentState);
        json.put("location", post.location);
        json.put("deviceName", post.deviceName);
        json.put("hot", hotScore(post));
        JSONArray labelList = new JSONArray();
        if (post.labelId != null || post.labelName != null) {
            JSONObject label = new JSONObject();
            label.put("id", post.labelId == null ? 0 : post.labelId);
            label.put("name", post.labelName);
            labelList.add(label);
        }
        json.put("labels", labelList);
        json.put("postUpList", post.ups.values().stream().sorted(Comparator.comparingLong((Up up) -> up.createTime).reversed())
                .limit(10).map(up -> up(up, viewer)).collect(Collectors.toList()));
        return json;
    }

    long hotScore(Post post) {
        return post.ups.size() * 2L + post.visitCount
                + comments.values().stream().filter(c -> c.postId == post.id && c.state == 0).count() * 3L;
    }

    JSONObject comment(Comment comment, Account viewer, boolean withChildren) {
        JSONObject json = new JSONObject();
        List<Comment> children = children(comment.id);
        json.put("id", comment.id);
        json.put("postId", comment.postId);
        json.put("content", comment.content == null ? "" : comment.content);
        json.put("pic", comment.pic);
        json.put("user", user(byUid(comment.uid), viewer));
        json.put("replyUser", user(byUid(comment.replyUid), viewer));
        json.put("up", viewer != null && comment.ups.containsKey(viewer.uid));
        json.put("upCount", comment.ups.size());
        json.put("score", score(comment));
        json.put("childCount", children.size());
        json.put("state", comment.state);
        json.put("parentCommentId", comment.parentId);
        json.put("topParentCommentId", comment.topParentId);
        json.put("createTime", comment.createTime);
        json.put("child", withChildren
                ? children.stream().limit(3).map(child -> comment(child, viewer, false)).collect(Collectors.toList())
                : new JSONArray());
        return json;
    }

    /** Live replies under a top comment, oldest first. */
    List<Comment> children(long topId) {
        return comments.values().stream().filter(c -> c.topParentId != null && c.topParentId == topId && c.state == 0)
                .sorted(Comparator.comparingLong(c -> c.createTime)).collect(Collectors.toList());
    }

    float score(Comment comment) {
        return comment.ups.size() + children(comment.id).size() * 0.5f;
    }

    JSONObject up(Up up, Account viewer) {
        JSONObject json = new JSONObject();
        json.put("id", up.id);
        json.put("resourceId", up.resourceId);
        json.put("user", user(byUid(up.uid), viewer));
        json.put("clap", up.clap);
        json.put("state", up.state);
        json.put("createTime", up.createTime);
        return json;
    }

    JSONObject guestBook(GuestBook book, Account viewer, boolean withChildren) {
        JSONObject json = new JSONObject();
        List<GuestBook> children = guestBooks.values().stream()
                .filter(child -> child.topParentId != null && child.topParentId == book.id && child.state == 0)
                .sorted(Comparator.comparingLong((GuestBook child) -> child.createTime).reversed())
                .collect(Collectors.toList());
        json.put("id", book.id);
        json.put("hostUid", book.hostUid);
        json.put("content", book.content);
        json.put("createTime", book.createTime);
        json.put("user", user(byUid(book.uid), viewer));
        json.put("replyUser", user(byUid(book.replyUid), viewer));
        json.put("parentGuestBookId", book.parentId);
        json.put("topParentGuestBookId", book.topParentId);
        json.put("state", book.state);
        json.put("childCount", children.size());
        json.put("child", withChildren
                ? children.stream().limit(3).map(child -> guestBook(child, viewer, false)).collect(Collectors.toList())
                : new JSONArray());
        return json;
    }

    JSONObject notice(Notice notice, Account viewer) {
        JSONObject json = new JSONObject();
        json.put("id", notice.id);
        json.put("type", notice.type);
        json.put("toUid", notice.toUid);
        json.put("createTime", notice.createTime);
        json.put("user", user(byUid(notice.fromUid), viewer));
        if (notice.postId != null) {
            json.put("post", post(posts.get(notice.postId), viewer));
            json.put("resourceId", String.valueOf(notice.postId));
        }
        if (notice.commentId != null) {
            json.put("comments", comment(comments.get(notice.commentId), viewer, false));
        }
        if (notice.replyCommentId != null) {
            json.put("replyComments", comment(comments.get(notice.replyCommentId), viewer, false));
        }
        if (notice.guestBookId != null) {
            json.put("guestBook", guestBook(guestBooks.get(notice.guestBookId), viewer, false));
        }
        if (notice.replyGuestBookId != null) {
            json.put("replyGuestBook", guestBook(guestBooks.get(notice.replyGuestBookId), viewer, false));
        }
        if (notice.upId != null && ups.containsKey(notice.upId)) {
            json.put("resourceUp", up(ups.get(notice.upId), viewer));
            json.put("resourceId", notice.upId);
        }
        if (notice.systemContent != null) {
            JSONObject system = new JSONObject();
            system.put("id", notice.id);
            system.put("content", notice.systemContent);
            system.put("createTime", notice.createTime);
            json.put("systemNotice", system);
        }
        return json;
    }

    Notice notify(int type, String toUid, String fromUid) {
        Notice notice = new Notice();
        notice.id = nextId();
        notice.createTime = now();
        notice.type = type;
        notice.toUid = toUid;
        notice.fromUid = fromUid;
        if (toUid != null && !toUid.equals(fromUid)) {
            notices.add(notice);
        }
        return notice;
    }
}
