package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The path -> handler table of the backend stand-in, and the JSON views of its data in the shapes
 * the app's beans read.
 */
final class Api {

    interface Handler {
        /** Returns the answer's data (null for none); throws Req.Fail for a status other than 1. */
        Object handle(Req r);
    }

    static final Map<String, Handler> ROUTES = new HashMap<>();

    static {
        UserApi.register(ROUTES);
        CourseApi.register(ROUTES);
        ActivityApi.register(ROUTES);
    }

    private Api() {
    }

    // ---- views ---------------------------------------------------------------------------------

    /** LoginRsp.DataEntity; the token only in a login answer. */
    static JsonObject user(State.User u, String token) {
        return Req.obj("id", u.id, "phone", u.phone, "nickName", u.nickName, "photo", u.photo, "sex", u.sex,
                "realName", u.realName, "identityCard", u.identityCard, "birthday", u.birthday,
                "userIntroduce", u.userIntroduce, "userAddress", u.userAddress, "pushClientid", u.pushClientid,
                "lecturer", u.lecturer, "level", u.level, "credit", u.credit, "status", u.status,
                "createTime", u.createTime, "updateTime", u.updateTime, "token", token);
    }

    /** NewesCourseRsp.DataBean / ClassEBean.DataEntity / MyClassBean.DataEntity. */
    static JsonObject course(State st, State.Course c) {
        State.User teacher = st.users.get(c.userId);
        JsonObject cls = st.classById(c.classId);
        JsonObject parent = cls != null && cls.has("parentId") ? st.classById(cls.get("parentId").getAsInt()) : null;
        JsonObject one = parent != null ? parent : cls;
        int students = 0;
        for (State.Link l : st.purchases) {
            if (l.targetId == c.id) {
                students++;
            }
        }
        int favs = 0;
        for (State.Link l : st.courseFavs) {
            if (l.targetId == c.id) {
                favs++;
            }
        }
        int lessons = 0;
        for (State.Lesson l : st.lessons.values()) {
            if (l.courseId == c.id) {
                lessons++;
            }
        }
        return Req.obj("id", c.id, "userId", c.userId, "classId", c.classId,
                "oneClassId", one == null ? null : one.get("id").getAsInt(),
                "firstClass", one == null ? null : one.get("courseClassName").getAsString(),
                "twoClass", parent == null ? null : cls.get("courseClassName").getAsString(),
                "sysCourseName", c.sysCourseName, "imgUrl", c.imgUrl, "courseDetails", c.courseDetails,
                "price", c.price, "cost", c.cost, "lecturer", teacher == null ? null : teacher.nickName,
                "studentCount", students, "collectCount", favs, "courseCount", lessons,
                "amount", students + favs, "status", c.status, "top", 0,
                "createTime", c.createTime, "updateTime", c.updateTime);
    }

    /** ClassDirectory.DataEntity. */
    static JsonObject lesson(State.Lesson l) {
        return Req.obj("id", l.id, "courseId", l.courseId, "courseName", l.courseName, "openTime", l.openTime,
                "type", l.type, "videType", l.videType, "createTime", l.createTime, "updateTime", l.updateTime);
    }

    /** ActionBean.DataEntity. */
    static JsonObject activity(State st, State.Activity a) {
        State.User owner = st.users.get(a.userId);
        int has = 0;
        for (State.Link l : st.signUps) {
            if (l.targetId == a.id) {
                has++;
            }
        }
        return Req.obj("id", a.id, "userId", a.userId, "nickName", owner == null ? null : owner.nickName,
                "photo", owner == null ? null : owner.photo, "activityTitle", a.activityTitle,
                "activityBody", a.activityBody, "activityAddress", a.activityAddress, "activityImg", a.activityImg,
                "activityNum", a.activityNum, "phone", a.phone, "activityMoney", a.activityMoney, "hasNum", has,
                "startTime", a.startTime, "createTime", a.createTime, "updateTime", a.updateTime);
    }

    /** ClassRceiced.DataEntity: a published work, or (rc not null) one student's copy of it. */
    static JsonObject work(State st, State.Work w, State.Received rc) {
        State.Course c = st.courses.get(w.courseId);
        State.Lesson l = st.lessons.get(w.coursePlayId);
        State.User teacher = st.users.get(w.releaseUserId);
        State.User student = rc == null ? null : st.users.get(rc.userId);
        JsonObject o = Req.obj("id", rc == null ? w.id : rc.id, "workId", w.id, "courseId", w.courseId,
                "courseName", c == null ? null : c.sysCourseName, "coursePlayId", w.coursePlayId,
                "playName", l == null ? null : l.courseName, "workName", w.workName, "workImg", w.workImg,
                "workContent", w.workContent, "releaseUserId", w.releaseUserId,
                "releaseNikeName", teacher == null ? null : teacher.nickName,
                "releasePhoto", teacher == null ? null : teacher.photo,
                "type", rc == null ? 0 : rc.type, "status", rc == null ? 0 : rc.type,
                "createTime", rc == null ? w.createTime : rc.createTime,
                "updateTime", rc == null ? w.updateTime : rc.updateTime);
        if (rc != null) {
            o.addProperty("userId", rc.userId);
            if (student != null) {
                o.addProperty("userNickName", student.nickName);
                o.addProperty("userPhoto", student.photo);
            }
            o.addProperty("submitWork", rc.submitWork);
            o.addProperty("submitWorkImg", rc.submitWorkImg);
            o.addProperty("replyWork", rc.replyWork);
        }
        return o;
    }

    // ---- lookups -------------------------------------------------------------------------------

    static State.Course course(Req r, int id) {
        State.Course c = r.st.courses.get(id);
        if (c == null) {
            throw new Req.Fail("课程不存在");
        }
        return c;
    }

    /** The course, if the logged-in user published it. */
    static State.Course ownCourse(Req r, int id) {
        State.Course c = course(r, id);
        if (c.userId != r.user().id) {
            throw new Req.Fail("无权操作该课程");
        }
        return c;
    }

    static State.Activity activity(Req r, int id) {
        State.Activity a = r.st.activities.get(id);
        if (a == null) {
            throw new Req.Fail("活动不存在");
        }
        return a;
    }

    static State.Link link(java.util.List<State.Link> links, int userId, int targetId) {
        for (State.Link l : links) {
            if (l.userId == userId && l.targetId == targetId) {
                return l;
            }
        }
        return null;
    }

    static State.Link addLink(Req r, java.util.List<State.Link> links, int userId, int targetId) {
        State.Link l = new State.Link();
        l.userId = userId;
        l.targetId = targetId;
        l.createTime = r.st.now();
        links.add(0, l); // newest first
        return l;
    }

    /** Takes money from the wallet that payType names (3: balance, 4: income); "余额不足" if short. */
    static int pay(Req r, State.User u, int payType, double money) {
        if (payType != 3 && payType != 4) {
            throw new Req.Fail("请选择支付方式");
        }
        int wallet = payType == 3 ? 1 : 2;
        double has = wallet == 1 ? u.balance : u.income;
        if (has + 1e-9 < money) {
            throw new Req.Fail("余额不足");
        }
        if (wallet == 1) {
            u.balance = State.round(u.balance - money);
        } else {
            u.income = State.round(u.income - money);
        }
        r.st.log(u.id, wallet, 3, money);
        return wallet;
    }

    static JsonArray array(Iterable<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }
}
