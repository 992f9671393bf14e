// Stands in for the app's API server: the endpoints of api2/ApiService.kt between users (follows,
// blocks, reports, visitors, guest book, greetings, notices and clap back), done in memory.
package com.quavotia.guigui.stubserver;

import com.alibaba.fastjson.JSONObject;
import com.quavotia.guigui.stubserver.ApiServerStandIn.ApiError;
import com.quavotia.guigui.stubserver.ApiServerStandIn.Call;
import com.quavotia.guigui.stubserver.ApiServerStandIn.Route;
import com.quavotia.guigui.stubserver.StandInData.Account;
import com.quavotia.guigui.stubserver.StandInData.GuestBook;
import com.quavotia.guigui.stubserver.StandInData.Notice;
import com.quavotia.guigui.stubserver.StandInData.Up;
import com.quavotia.guigui.stubserver.StandInData.Visit;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class SocialRoutes {

    private final StandInData data;

    SocialRoutes(StandInData data) {
        this.data = data;
    }

    /** One record per visitor, page and visited user; a new visit moves it to the top, unread. */
    static void recordVisit(StandInData data, String visitorUid, String toUid, Long postId) {
        Visit visit = data.visits.stream().filter(old -> old.uid.equals(visitorUid) && old.toUid.equals(toUid)
                && (postId == null ? old.postId == null : postId.equals(old.postId))).findFirst().orElse(null);
        if (visit == null) {
            visit = new Visit();
            visit.id = data.nextId();
            visit.uid = visitorUid;
            visit.toUid = toUid;
            visit.postId = postId;
            visit.type = postId == null ? 1 : 0;
            data.visits.add(visit);
        }
        visit.operateTime = data.now();
        visit.read = false;
    }

    void register(Map<String, Route> routes) {
        routes.put("/follow/addFollow", call -> {
            Account me = call.me();
            Account other = other(call, "beUid");
            if (other == me) {
                throw new ApiError(1001, "不能关注自己");
            }
            if (me.following.putIfAbsent(other.uid, data.now()) == null) {
                data.notify(4, other.uid, me.uid);
            }
            return null;
        });
        routes.put("/follow/cancelFollow", call -> {
            call.me().following.remove(call.text("beUid"));
            return null;
        });
        routes.put("/follow/getMeFollowList", call -> {
            Account owner = other(call, "beUid");
            return followList(call, owner.following);
        });
        routes.put("/follow/getFollowMeList", call -> {
            Account owner = other(call, "beUid");
            if (call.flag("setRead") && owner == call.user) {
                markRead(owner, 4);
            }
            Map<String, Long> followers = new java.util.LinkedHashMap<>();
            data.accounts.values().stream().filter(account -> account.following.containsKey(owner.uid))
                    .forEach(account -> followers.put(account.uid, account.following.get(owner.uid)));
            return followList(call, followers);
        });
        routes.put("/report/defriend", call -> {
            Account me = call.me();
            String uid = other(call, "beUid").uid;
            if (call.integer("state") == 1) {
                me.blocked.add(uid);
            } else {
                me.blocked.remove(uid);
            }
            return null;
        });
        routes.put("/report/reportViolator", call -> {
            JSONObject report = new JSONObject();
            report.put("uid", call.me().uid);
            report.put("type", call.integer("type"));
            report.put("violatorId", call.text("violatorId"));
            report.put("reason", call.text("reason"));
            report.put("createTime", data.now());
            data.reports.add(report);
            return null;
        });
        routes.put("/visitRecord/getVisitRecordListByUid", call -> {
            Account me = call.me();
            List<Visit> visits = data.visits.stream().filter(visit -> visit.toUid.equals(me.uid))
                    .sorted(Comparator.comparingLong((Visit visit) -> visit.operateTime).reversed())
                    .collect(Collectors.toList());
            List<JSONObject> page = StandInData.byPage(visits, call.integer("page"), call.integer("size")).stream().map(visit -> {
                JSONObject record = new JSONObject();
                record.put("id", visit.id);
                record.put("type", visit.type);
                record.put("operateTime", visit.operateTime);
                record.put("toUid", visit.toUid);
                record.put("user", data.user(data.byUid(visit.uid), me));
                if (visit.postId != null) {
                    record.put("resourceId", String.valueOf(visit.postId));
                    record.put("post", data.post(data.posts.get(visit.postId), me));
                }
                return record;
            }).collect(Collectors.toList());
            if (call.flag("setRead")) {
                visits.forEach(visit -> visit.read = true);
            }
            return StandInData.list(page);
        });
        routes.put("/guestBook/getGuestBookList", call -> {
            String hostUid = other(call, "hostUid").uid;
            return guestBooks(call, book -> book.hostUid.equals(hostUid) && book.parentId == null, true);
        });
        routes.put("/guestBook/getGuestBookChildList", call -> {
            long parentId = call.number("parentId");
            return guestBooks(call, book -> book.topParentId != null && book.topParentId == parentId, false);
        });
        routes.put("/guestBook/getGuestBookDetail", call ->
                guestBookResponse(data.guestBook(guestBook(call.number("guestBookId")), call.user, true)));
        routes.put("/guestBook/createGuestBook", call -> writeGuestBook(call, null));
        routes.put("/guestBook/replyGuestBook", call -> writeGuestBook(call, guestBook(call.number("parentGuestBookId"))));
        routes.put("/guestBook/deleteGuestBook", call -> {
            GuestBook book = guestBook(call.number("id"));
            Account me = call.me();
            if (!me.uid.equals(book.uid) && !me.uid.equals(book.hostUid)) {
                call.admin();
            }
            book.state = 1;
            return null;
        });
        routes.put("/guestBook/canSendGreetings", call -> {
            checkGreeting(call.me());
            return null;
        });
        routes.put("/guestBook/randomGreetingsToUser", call -> {
            Account me = call.me();
            checkGreeting(me);
            List<Account> others = data.accounts.values().stream()
                    .filter(account -> account != me && account.accountState == 1 && !account.blocked.contains(me.uid))
                    .collect(Collectors.toList());
            Collections.shuffle(others);
            others.stream().limit(5).forEach(account -> data.notify(8, account.uid, me.uid));
            me.greetedDay = LocalDate.now().toEpochDay();
            return null;
        });
        routes.put("/notice/getNoticeUnreadCount", call -> {
            Account me = call.me();
            JSONObject counts = new JSONObject();
            String[] names = {"postCommentCount", "postChildCommentCount", "upPostCount", "upPostCommentCount", "followCount",
                    "systemCount", "postClapCount", "postCommentsClapCount", "upUserCount", "guestBookCount", "guestBookCount",
                    "officialNoticeUnreadCount"};
            for (String name : names) {
                counts.put(name, 0);
            }
            data.notices.stream().filter(notice -> notice.toUid.equals(me.uid) && !notice.read && notice.type < names.length)
                    .forEach(notice -> counts.put(names[notice.type], counts.getIntValue(names[notice.type]) + 1));
            counts.put("visitRecordUnreadCount", data.visits.stream().filter(visit -> visit.toUid.equals(me.uid) && !visit.read).count());
            return counts;
        });
        routes.put("/notice/getNoticeList", call -> {
            Account me = call.me();
            List<Notice> mine = data.notices.stream().filter(notice -> notice.toUid.equals(me.uid)).collect(Collectors.toList());
            List<Notice> page = StandInData.byCursor(mine, notice -> notice.createTime, call.text("type"),
                    call.number("createTime"), call.integer("size"));
            List<JSONObject> result = page.stream().map(notice -> data.notice(notice, me)).collect(Collectors.toList());
            if (call.flag("setRead")) {
                mine.stream().filter(notice -> notice.type != 4).forEach(notice -> notice.read = true);
            }
            return StandInData.list(result);
        });
        routes.put("/notice/postUpClap", call -> clapBack(call, false));
        routes.put("/notice/postCommentUpClap", call -> clapBack(call, true));
    }

    private Account other(Call call, String field) {
        Account account = data.byUid(call.text(field));
        if (account == null) {
            throw new ApiError(1001, "用户不存在");
        }
        return account;
    }

    private void markRead(Account account, int type) {
        data.notices.stream().filter(notice -> notice.toUid.equals(account.uid) && notice.type == type)
                .forEach(notice -> notice.read = true);
    }

    /** Users keyed by uid → time of the follow, paged by that time, which they carry as createTime. */
    private Object followList(Call call, Map<String, Long> follows) {
        List<Map.Entry<String, Long>> page = StandInData.byCursor(new ArrayList<>(follows.entrySet()), Map.Entry::getValue,
                call.text("type"), call.number("createTime"), call.integer("size"));
        return StandInData.list(page.stream().map(entry -> {
            JSONObject user = data.user(data.byUid(entry.getKey()), call.user);
            user.put("createTime", entry.getValue());
            return user;
        }).collect(Collectors.toList()));
    }

    private GuestBook guestBook(long id) {
        GuestBook book = data.guestBooks.get(id);
        if (book == null) {
            throw new ApiError(1001, "留言不存在");
        }
        return book;
    }

    private static JSONObject guestBookResponse(JSONObject book) {
        JSONObject response = new JSONObject();
        response.put("guestBook", book);
        return response;
    }

    private Object guestBooks(Call call, java.util.function.Predicate<GuestBook> filter, boolean withChildren) {
        List<GuestBook> books = data.guestBooks.values().stream().filter(book -> book.state == 0 && filter.test(book))
                .collect(Collectors.toList());
        return StandInData.list(StandInData.byCursor(books, book -> book.createTime, call.text("type"),
                call.number("createTime"), call.integer("size")).stream()
                .map(book -> data.guestBook(book, call.user, withChildren)).collect(Collectors.toList()));
    }

    private Object writeGuestBook(Call call, GuestBook parent) {
        Account me = call.me();
        Account host = other(call, "hostUid");
        String content = call.text("content").trim();
        if (content.isEmpty()) {
            throw new ApiError(1001, "请输入内容");
        }
        if (host != me && (host.guestBookState != 0 || host.blocked.contains(me.uid))) {
            throw new ApiError(1001, "对方已关闭留言板");
        }
        GuestBook book = new GuestBook();
        book.id = data.nextId();
        book.hostUid = host.uid;
        book.uid = me.uid;
        book.content = content;
        book.createTime = data.now();
        if (parent != null) {
            book.parentId = parent.id;
            book.topParentId = parent.topParentId != null ? parent.topParentId : parent.id;
            book.replyUid = call.optional("replyUserId") != null ? call.optional("replyUserId") : parent.uid;
        }
        data.guestBooks.put(book.id, book);
        Notice notice = data.notify(parent == null ? 9 : 10, parent == null ? host.uid : book.replyUid, me.uid);
        notice.guestBookId = parent == null ? book.id : book.topParentId;
        notice.replyGuestBookId = parent == null ? null : book.id;
        return guestBookResponse(data.guestBook(book, me, false));
    }

    private static void checkGreeting(Account me) {
        if (me.greetedDay == LocalDate.now().toEpochDay()) {
            throw new ApiError(1001, "今天已经打过招呼了");
        }
    }

    /** The liked user claps back at whoever liked their post or comment (upId names the like). */
    private Object clapBack(Call call, boolean ofComment) {
        Account me = call.me();
        Up up = data.ups.get(call.text("upId"));
        if (up == null || up.ofComment != ofComment || !up.uid.equals(call.text("toUid"))) {
            throw new ApiError(1001, "点赞不存在");
        }
        String ownerUid = ofComment ? data.comments.get(up.resourceId).uid : data.posts.get(up.resourceId).uid;
        if (!ownerUid.equals(me.uid)) {
            throw new ApiError(1001, "没有权限");
        }
        if (up.clap == 0) {
            up.clap = 1;
            Notice notice = data.notify(ofComment ? 7 : 6, up.uid, me.uid);
            notice.upId = up.id;
            if (ofComment) {
                notice.commentId = up.resourceId;
                notice.postId = data.comments.get(up.resourceId).postId;
            } else {
                notice.postId = up.resourceId;
            }
        }
        return null;
    }
}
