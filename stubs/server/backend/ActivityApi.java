package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Backend stand-in: activities (publish, list, detail, comments, favourites, sign-up and quitting, delete). */
final class ActivityApi {

    private ActivityApi() {
    }

    static void register(Map<String, Api.Handler> routes) {
        routes.put("activity/makeActivity", ActivityApi::make);
        routes.put("open/activityList", r -> {
            List<State.Activity> all = new ArrayList<>(r.st.activities.values());
            all.sort(Comparator.comparingLong((State.Activity a) -> a.createTime).reversed());
            return views(r, Req.page(all, a -> a.createTime, r.lng("createTime")));
        });
        routes.put("open/getActivityInfo", r -> Api.activity(r.st, Api.activity(r, r.integer("id"))));
        routes.put("open/activityCommentList", r -> {
            State.Activity a = Api.activity(r, r.integer("activityId"));
            List<State.Comment> list = State.commentsOn(r.st.activityComments, a.id);
            List<JsonObject> out = new ArrayList<>();
            for (State.Comment m : Req.page(list, m -> m.createTime, r.lng("createTime"))) {
                State.User u = r.st.users.get(m.userId);
                out.add(Req.obj("id", m.id, "activityId", a.id, "userId", m.userId,
                        "nickName", u == null ? null : u.nickName, "photo", u == null ? null : u.photo,
                        "activityComment", m.text, "createTime", m.createTime));
            }
            return Api.array(out);
        });
        routes.put("activity/makeActivityComment", r -> {
            State.User u = r.user();
            State.Activity a = Api.activity(r, r.integer("activityId"));
            r.st.comment(r.st.activityComments, "activityComment", u.id, a.id, r.need("activityComment", "请输入内容"));
            r.message = "评论成功";
            return null;
        });
        // data 0: in the caller's favourites, 1: not (as ActionDetailActivity reads it)
        routes.put("activity/activityHasCollection", r -> {
            State.User u = r.user();
            State.Activity a = Api.activity(r, r.integer("activityId"));
            return Api.link(r.st.activityFavs, u.id, a.id) != null ? 0 : 1;
        });
        routes.put("activity/makeActivityCollection", r -> {
            State.User u = r.user();
            State.Activity a = Api.activity(r, r.integer("activityId"));
            if (Api.link(r.st.activityFavs, u.id, a.id) == null) {
                Api.addLink(r, r.st.activityFavs, u.id, a.id);
            }
            r.message = "收藏成功";
            return null;
        });
        routes.put("activity/deleteActivityCollection", r -> {
            State.User u = r.user();
            r.st.activityFavs.remove(Api.link(r.st.activityFavs, u.id, r.integer("activityId")));
            r.message = "已取消收藏";
            return null;
        });
        routes.put("activity/activityCollectionList", r -> mine(r, r.st.activityFavs));
        routes.put("activity/activityBindList", r -> mine(r, r.st.signUps));
        routes.put("activity/bindActivity", r -> {
            State.User u = r.user();
            State.Activity a = Api.activity(r, r.integer("activityId"));
            String phone = r.need("phone", "请输入您的联系方式");
            if (Api.link(r.st.signUps, u.id, a.id) != null) {
                throw new Req.Fail("您已报名该活动");
            }
            int has = 0;
            for (State.Link l : r.st.signUps) {
                if (l.targetId == a.id) {
                    has++;
                }
            }
            if (has >= a.activityNum) {
                throw new Req.Fail("报名人数已满");
            }
            int wallet = 0;
            if (a.activityMoney > 0) {
                wallet = Api.pay(r, u, r.integer("payType"), a.activityMoney);
                State.User owner = r.st.users.get(a.userId);
                if (owner != null) {
                    owner.income = State.round(owner.income + a.activityMoney);
                }
            }
            State.Link l = Api.addLink(r, r.st.signUps, u.id, a.id);
            l.phone = phone;
            l.paid = a.activityMoney;
            l.walletId = wallet;
            r.st.push(a.userId, "新的活动报名", u.nickName + " 报名了活动《" + a.activityTitle + "》", "4", a.id);
            r.message = "报名成功";
            return null;
        });
        routes.put("activity/deleteActivityBind", r -> {
            State.User u = r.user();
            State.Link l = Api.link(r.st.signUps, u.id, r.integer("activityId"));
            if (l == null) {
                throw new Req.Fail("您未报名该活动");
            }
            refund(r.st, l);
            r.message = "已取消报名";
            return null;
        });
        routes.put("activity/activityBindUserList", r -> {
            State.Activity a = own(r, r.integer("activityId"));
            List<State.Link> list = new ArrayList<>();
            for (State.Link l : r.st.signUps) {
                if (l.targetId == a.id) {
                    list.add(l);
                }
            }
            List<JsonObject> out = new ArrayList<>();
            for (State.Link l : Req.page(list, l -> l.createTime, r.lng("createTime"))) {
                State.User u = r.st.users.get(l.userId);
                out.add(Req.obj("userId", l.userId, "activityId", a.id, "nickName", u == null ? null : u.nickName,
                        "photo", u == null ? null : u.photo, "phone", l.phone, "createTime", l.createTime));
            }
            return Api.array(out);
        });
        routes.put("activity/myActivityList", r -> {
            State.User u = r.user();
            List<State.Activity> list = new ArrayList<>();
            for (State.Activity a : r.st.activities.values()) {
                if (a.userId == u.id) {
                    list.add(a);
                }
            }
            list.sort(Comparator.comparingLong((State.Activity a) -> a.createTime).reversed());
            return views(r, Req.page(list, a -> a.createTime, r.lng("createTime")));
        });
        routes.put("activity/deleteActivity", r -> {
            State.Activity a = own(r, r.integer("activityId"));
            for (State.Link l : new ArrayList<>(r.st.signUps)) {
                if (l.targetId == a.id) {
                    refund(r.st, l);
                }
            }
            r.st.activities.remove(a.id);
            r.st.activityComments.removeIf(m -> m.targetId == a.id);
            r.st.activityFavs.removeIf(l -> l.targetId == a.id);
            r.message = "删除成功";
            return null;
        });
    }

    private static Object make(Req r) {
        State.User u = r.user();
        State.Activity a = new State.Activity();
        a.activityTitle = r.need("activityTitle", "请输入活动主题");
        a.activityBody = r.need("activityBody", "请输入活动详情内容");
        a.activityAddress = r.need("activityAddress", "请输入活动地址");
        a.activityImg = r.need("activityImg", "请选择活动图片");
        a.activityNum = r.integer("activityNum");
        if (a.activityNum <= 0) {
            throw new Req.Fail("请输入人数");
        }
        a.phone = r.need("phone", "请输入手机号码验证");
        a.activityMoney = State.round(r.dbl("activityMoney"));
        if (a.activityMoney < 0) {
            throw new Req.Fail("活动费用有误");
        }
        a.startTime = r.lng("startTime");
        if (a.startTime <= 0) {
            throw new Req.Fail("请选择活动开始时间");
        }
        r.checkCode(a.phone, r.str("code"));
        a.id = r.st.id("activity");
        a.userId = u.id;
        a.createTime = a.updateTime = r.st.now();
        r.st.activities.put(a.id, a);
        r.message = "发布成功";
        return Req.obj("activityId", a.id);
    }

    /** Ends a sign-up; a paid one goes back to the wallet it came from (money log type 8). */
    private static void refund(State st, State.Link l) {
        st.signUps.remove(l);
        if (l.paid <= 0 || l.walletId == 0) {
            return;
        }
        State.User u = st.users.get(l.userId);
        State.Activity a = st.activities.get(l.targetId);
        if (u != null) {
            if (l.walletId == 1) {
                u.balance = State.round(u.balance + l.paid);
            } else {
                u.income = State.round(u.income + l.paid);
            }
            st.log(u.id, l.walletId, 8, l.paid);
        }
        State.User owner = a == null ? null : st.users.get(a.userId);
        if (owner != null) {
            owner.income = State.round(owner.income - l.paid);
        }
    }

    private static State.Activity own(Req r, int id) {
        State.Activity a = Api.activity(r, id);
        if (a.userId != r.user().id) {
            throw new Req.Fail("无权操作该活动");
        }
        return a;
    }

    /** The caller's favourite or signed-up activities, newest first, paged by the activity's createTime. */
    private static Object mine(Req r, List<State.Link> links) {
        State.User u = r.user();
        List<State.Activity> list = new ArrayList<>();
        for (State.Link l : links) {
            State.Activity a = r.st.activities.get(l.targetId);
            if (l.userId == u.id && a != null) {
                list.add(a);
            }
        }
        return views(r, Req.page(list, a -> a.createTime, r.lng("createTime")));
    }

    private static Object views(Req r, List<State.Activity> list) {
        List<JsonObject> out = new ArrayList<>();
        for (State.Activity a : list) {
            out.add(Api.activity(r.st, a));
        }
        return Api.array(out);
    }
}
