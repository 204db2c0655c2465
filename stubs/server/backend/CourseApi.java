package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** Backend stand-in: classes, banners, courses, lessons, comments, favourites, buying, playing, live and homework. */
final class CourseApi {

    private static final Random RANDOM = new Random();
    private static final int HOME_COUNT = 6;

    private CourseApi() {
    }

    static void register(Map<String, Api.Handler> routes) {
        routes.put("open/home/getShuffling", r -> r.st.homeBanners);
        routes.put("open/getShufflingTwo", r -> r.st.activityBanners);
        routes.put("open/home/getOneClasslist", r -> r.st.oneClasses);
        routes.put("open/home/getOneClasslist2", r -> r.st.homeModules);
        routes.put("open/home/getTwoClasslist", r -> r.st.twoClasses);
        routes.put("open/home/findClassByClassId", r -> {
            int classId = r.str("classId") == null ? -1 : r.integer("classId");
            if (classId <= 0) {
                return r.st.oneClasses; // the free-course column shows every first-level class
            }
            JsonArray a = new JsonArray();
            for (JsonElement e : r.st.twoClasses) {
                if (e.getAsJsonObject().get("parentId").getAsInt() == classId) {
                    a.add(e);
                }
            }
            return a;
        });
        routes.put("open/home/findNewestCourse", r -> {
            List<State.Course> all = new ArrayList<>(r.st.courses.values());
            all.sort(Comparator.comparingLong((State.Course c) -> c.createTime).reversed());
            return views(r, all.subList(0, Math.min(HOME_COUNT, all.size())));
        });
        routes.put("open/home/findRandomCourse", r -> {
            List<State.Course> all = new ArrayList<>(r.st.courses.values());
            Collections.shuffle(all, RANDOM);
            return views(r, all.subList(0, Math.min(HOME_COUNT, all.size())));
        });
        routes.put("open/home/findCourse", r -> {
            List<State.Course> list = inClass(r.st, r.str("classId") == null ? -1 : r.integer("classId"));
            list.sort(Comparator.comparingLong((State.Course c) -> c.updateTime).reversed());
            return views(r, Req.page(list, c -> c.updateTime, r.lng("updateTime")));
        });
        routes.put("open/course/screening", CourseApi::screening);
        routes.put("open/course/getCourse", r -> Api.course(r.st, Api.course(r, r.integer("courseId"))));
        routes.put("open/course/CourseContents", r -> {
            State.Course c = Api.course(r, r.integer("courseId"));
            List<JsonObject> out = new ArrayList<>();
            for (State.Lesson l : lessonsOf(r.st, c.id)) {
                out.add(Api.lesson(l));
            }
            return Api.array(out);
        });
        routes.put("open/course/getComments", r -> {
            State.Course c = Api.course(r, r.integer("courseId"));
            List<State.Comment> list = State.commentsOn(r.st.courseComments, c.id);
            List<JsonObject> out = new ArrayList<>();
            for (State.Comment m : Req.page(list, m -> m.updateTime, r.lng("updateTime"))) {
                State.User u = r.st.users.get(m.userId);
                out.add(Req.obj("id", m.id, "courseId", c.id, "userId", m.userId,
                        "userName", u == null ? null : u.nickName, "photo", u == null ? null : u.photo,
                        "comments", m.text, "createTime", m.createTime, "updateTime", m.updateTime));
            }
            return Api.array(out);
        });
        routes.put("course/sendComments", r -> {
            State.User u = r.user();
            State.Course c = Api.course(r, r.integer("courseId"));
            r.st.comment(r.st.courseComments, "courseComment", u.id, c.id, r.need("comments", "请输入内容"));
            r.message = "评论成功";
            return null;
        });
        routes.put("course/release", CourseApi::release);
        routes.put("course/getCourseData", r -> {
            State.User u = r.user();
            State.Course c = Api.course(r, r.integer("courseId"));
            if (c.userId != u.id && c.price > 0 && Api.link(r.st.purchases, u.id, c.id) == null) {
                throw new Req.Fail("购买后可查看资料");
            }
            return Req.obj("courseId", c.id, "courseData", c.courseData == null ? "{}" : c.courseData);
        });
        routes.put("course/getReleaseCourse", r -> {
            State.User u = r.user();
            List<State.Course> mine = new ArrayList<>();
            for (State.Course c : r.st.courses.values()) {
                if (c.userId == u.id) {
                    mine.add(c);
                }
            }
            mine.sort(Comparator.comparingLong((State.Course c) -> c.updateTime).reversed());
            return views(r, Req.page(mine, c -> c.updateTime, r.lng("updateTime")));
        });
        routes.put("course/delCourse", r -> {
            State.Course c = Api.ownCourse(r, r.integer("courseId"));
            r.st.courses.remove(c.id);
            r.st.lessons.values().removeIf(l -> l.courseId == c.id);
            r.st.courseComments.removeIf(m -> m.targetId == c.id);
            r.st.courseFavs.removeIf(l -> l.targetId == c.id);
            r.st.purchases.removeIf(l -> l.targetId == c.id);
            removeWorks(r.st, w -> w.courseId == c.id);
            r.message = "删除成功";
            return null;
        });
        routes.put("course/releaseContents", r -> {
            State.Course c = Api.ownCourse(r, r.integer("courseId"));
            JsonArray contents = contents(r);
            for (JsonElement e : contents) {
                checkLesson(e.getAsJsonObject());
            }
            for (JsonElement e : contents) {
                State.Lesson l = new State.Lesson();
                l.id = r.st.id("lesson");
                l.courseId = c.id;
                fillLesson(l, e.getAsJsonObject());
                l.createTime = l.updateTime = r.st.now();
                r.st.lessons.put(l.id, l);
            }
            r.message = "创建成功";
            return null;
        });
        routes.put("course/modifyContents", r -> {
            State.User u = r.user();
            JsonArray contents = contents(r);
            for (JsonElement e : contents) {
                JsonObject o = e.getAsJsonObject();
                checkLesson(o);
                ownLesson(r, u, o.has("id") ? o.get("id").getAsInt() : 0);
            }
            for (JsonElement e : contents) {
                State.Lesson l = r.st.lessons.get(e.getAsJsonObject().get("id").getAsInt());
                fillLesson(l, e.getAsJsonObject());
                l.updateTime = r.st.now();
            }
            r.message = "修改成功";
            return null;
        });
        routes.put("course/delContents", r -> {
            State.Lesson l = ownLesson(r, r.user(), r.integer("contensId"));
            r.st.lessons.remove(l.id);
            removeWorks(r.st, w -> w.coursePlayId == l.id);
            r.message = "删除成功";
            return null;
        });
        routes.put("user/setCollection", r -> {
            State.User u = r.user();
            State.Course c = Api.course(r, r.integer("courseId"));
            State.Link l = Api.link(r.st.courseFavs, u.id, c.id);
            if (r.integer("isCollection") == 1) {
                if (l == null) {
                    Api.addLink(r, r.st.courseFavs, u.id, c.id);
                }
                r.message = "收藏成功";
            } else {
                r.st.courseFavs.remove(l);
                r.message = "已取消收藏";
            }
            return null;
        });
        routes.put("user/getCollection", r -> myCourses(r, r.st.courseFavs));
        routes.put("user/getBuyCourse", r -> myCourses(r, r.st.purchases));
        routes.put("course/isBuyCourse", r -> {
            State.User u = r.user();
            State.Course c = Api.course(r, r.integer("courseId"));
            boolean bought = c.userId == u.id || Api.link(r.st.purchases, u.id, c.id) != null;
            return Req.obj("courseId", c.id, "isBuy", bought ? 1 : 0,
                    "isCollection", Api.link(r.st.courseFavs, u.id, c.id) != null ? 1 : 0);
        });
        routes.put("course/buyCourse", r -> {
            State.User u = r.user();
            State.Course c = Api.course(r, r.integer("courseId"));
            if (c.userId == u.id || Api.link(r.st.purchases, u.id, c.id) != null) {
                throw new Req.Fail("您已购买该课程");
            }
            int wallet = 0;
            if (c.price > 0) {
                wallet = Api.pay(r, u, r.integer("payType"), c.price);
                State.User teacher = r.st.users.get(c.userId);
                if (teacher != null) {
                    teacher.income = State.round(teacher.income + c.price);
                }
            }
            State.Link l = Api.addLink(r, r.st.purchases, u.id, c.id);
            l.paid = c.price;
            l.walletId = wallet;
            r.message = c.price > 0 ? "购买成功" : "报名成功";
            return null;
        });
        routes.put("course/playVideo", r -> {
            State.User u = r.user();
            State.Lesson l = lesson(r, r.integer("palyId"));
            State.Course c = Api.course(r, l.courseId);
            if (l.type != 1 && c.userId != u.id && Api.link(r.st.purchases, u.id, c.id) == null) {
                throw new Req.Fail("报名后才能观看学习视频"); // lesson type 1 is free to watch
            }
            return Req.obj("id", l.id, "courseId", c.id, "courseName", l.courseName, "videType", l.videType,
                    "videoUrl", l.videoUrl);
        });
        routes.put("course/recordCourse", CourseApi::recordCourse);
        routes.put("course/beginlive", r -> {
            State.Lesson l = ownLesson(r, r.user(), r.integer("playId"));
            if (l.videType != 2) {
                throw new Req.Fail("该课程不是直播课程");
            }
            String host = r.st.cdnUrl.substring(0, r.st.cdnUrl.indexOf("/qiniu/"));
            l.videoUrl = host + "/live/lesson_" + l.id + ".m3u8";
            l.updateTime = r.st.now();
            r.message = "开始直播";
            return Req.obj("playId", l.id, "pushUrl", host.replace("http://", "rtmp://") + "/live/lesson_" + l.id,
                    "playUrl", l.videoUrl);
        });
        routes.put("course/getCourseStudentCount", r -> {
            State.Course c = Api.ownCourse(r, r.integer("courseId"));
            List<State.Link> list = new ArrayList<>();
            for (State.Link l : r.st.purchases) {
                if (l.targetId == c.id) {
                    list.add(l);
                }
            }
            List<JsonObject> out = new ArrayList<>();
            for (State.Link l : Req.page(list, l -> l.createTime, r.lng("createTime"))) {
                State.User u = r.st.users.get(l.userId);
                out.add(Req.obj("userId", l.userId, "courseId", c.id, "nickName", u == null ? null : u.nickName,
                        "photo", u == null ? null : u.photo, "phone", u == null ? null : u.phone,
                        "createTime", l.createTime));
            }
            return Api.array(out);
        });
        routes.put("course/releaseWork", CourseApi::releaseWork);
        routes.put("course/getReleaseWork2", r -> {
            State.Course c = Api.ownCourse(r, r.integer("courseId"));
            List<State.Work> list = new ArrayList<>();
            for (State.Work w : r.st.works.values()) {
                if (w.courseId == c.id) {
                    list.add(w);
                }
            }
            list.sort(Comparator.comparingLong((State.Work w) -> w.updateTime).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (State.Work w : Req.page(list, w -> w.updateTime, r.lng("updateTime"))) {
                out.add(Api.work(r.st, w, null));
            }
            return Api.array(out);
        });
        routes.put("course/getReleaseWork", r -> {
            State.Course c = Api.ownCourse(r, r.integer("courseId"));
            return received(r, c.id, 0, r.integer("type"));
        });
        routes.put("course/getReceivedWork", r -> received(r, r.integer("courseId"), r.user().id, r.integer("type")));
        routes.put("course/commitWork", r -> {
            State.User u = r.user();
            State.Received rc = r.st.received.get(r.integer("id"));
            if (rc == null || rc.userId != u.id) {
                throw new Req.Fail("作业不存在");
            }
            if (rc.type == 3) {
                throw new Req.Fail("作业已批阅,不能再提交");
            }
            rc.submitWork = r.need("submitWork", "请输入作业内容");
            rc.submitWorkImg = r.str("submitWorkImg");
            if (rc.type == 1) {
                u.credit += 2;
            }
            rc.type = 2;
            rc.updateTime = r.st.now();
            State.Work w = r.st.works.get(rc.workId);
            r.st.push(w.releaseUserId, "收到新的作业", u.nickName + " 提交了作业《" + w.workName + "》", "3", w.courseId);
            r.message = "提交成功";
            return null;
        });
        routes.put("course/replyWork", r -> {
            State.User u = r.user();
            State.Received rc = r.st.received.get(r.integer("id"));
            State.Work w = rc == null ? null : r.st.works.get(rc.workId);
            if (w == null || w.releaseUserId != u.id) {
                throw new Req.Fail("作业不存在");
            }
            if (rc.type == 1) {
                throw new Req.Fail("学生尚未提交作业");
            }
            rc.replyWork = r.need("replyWork", "请输入批阅内容");
            rc.type = 3;
            rc.updateTime = r.st.now();
            r.st.push(rc.userId, "作业已批阅", "您的作业《" + w.workName + "》已批阅", "3", w.courseId);
            r.message = "批阅成功";
            return null;
        });
    }

    /** Search by class, name, free/paid, price order and newest/hottest, paged by updateTime. */
    private static Object screening(Req r) {
        List<State.Course> list = inClass(r.st, r.str("courseId") == null ? -1 : r.integer("courseId"));
        String name = r.str("findName");
        String free = r.str("free");
        String price = r.str("price");
        String newes = r.str("newes");
        for (Iterator<State.Course> it = list.iterator(); it.hasNext(); ) {
            State.Course c = it.next();
            if ((name != null && (c.sysCourseName == null || !c.sysCourseName.toLowerCase().contains(name.toLowerCase())))
                    || ("1".equals(free) && c.price > 0) || ("2".equals(free) && c.price <= 0)) {
                it.remove();
            }
        }
        Comparator<State.Course> order = Comparator.comparingLong((State.Course c) -> c.updateTime).reversed();
        if ("1".equals(newes)) {
            order = Comparator.comparingLong((State.Course c) -> c.createTime).reversed().thenComparing(order);
        } else if ("2".equals(newes)) {
            order = Comparator.comparingInt((State.Course c) -> Api.course(r.st, c).get("amount").getAsInt())
                    .reversed().thenComparing(order);
        }
        if ("asc".equals(price)) {
            order = Comparator.comparingDouble((State.Course c) -> c.price).thenComparing(order);
        } else if ("desc".equals(price)) {
            order = Comparator.comparingDouble((State.Course c) -> c.price).reversed().thenComparing(order);
        }
        list.sort(order);
        return views(r, Req.page(list, c -> c.updateTime, r.lng("updateTime")));
    }

    /** Creates a course, or edits the caller's course when "id" is given. */
    private static Object release(Req r) {
        State.User u = r.user();
        String title = r.need("sysCourseName", "请输入课程标题");
        String img = r.need("imgUrl", "请上传封面");
        String details = r.need("courseDetails", "请填写课程详情");
        int classId = r.integer("classId");
        if (r.st.classById(classId) == null) {
            throw new Req.Fail("请选择栏目");
        }
        double price = State.round(r.dbl("price"));
        if (price < 0) {
            throw new Req.Fail("价格有误");
        }
        State.Course c;
        if (r.str("id") != null) {
            c = Api.ownCourse(r, r.integer("id"));
            r.message = "修改成功";
        } else {
            c = new State.Course();
            c.id = r.st.id("course");
            c.userId = u.id;
            c.createTime = r.st.now();
            r.st.courses.put(c.id, c);
            r.message = "发布成功";
        }
        c.sysCourseName = title;
        c.imgUrl = img;
        c.courseDetails = details;
        c.classId = classId;
        c.price = price;
        c.cost = r.str("cost") == null ? price : State.round(r.dbl("cost"));
        c.courseData = r.str("courseData");
        c.updateTime = r.st.now();
        return Req.obj("courseId", c.id);
    }

    /** Records a play; hands the lesson's homework to the player (status 10012 when there is new). */
    private static Object recordCourse(Req r) {
        State.User u = r.user();
        State.Lesson l = lesson(r, r.str("palyId") != null ? r.integer("palyId") : r.integer("playId"));
        if (Api.link(r.st.plays, u.id, l.id) == null) {
            Api.addLink(r, r.st.plays, u.id, l.id);
            u.credit += 1;
        }
        boolean got = false;
        for (State.Work w : r.st.works.values()) {
            if (w.coursePlayId == l.id && w.releaseUserId != u.id) {
                got |= hand(r.st, w, u.id);
            }
        }
        if (got) {
            throw new Req.Fail(10012, "您收到了新的作业请查看", null);
        }
        r.message = "记录成功";
        return null;
    }

    /** Publishes homework for a lesson of the caller's course, or edits it when "id" is given. */
    private static Object releaseWork(Req r) {
        State.Course c = Api.ownCourse(r, r.integer("courseId"));
        State.Lesson l = r.st.lessons.get(r.integer("coursePlayId"));
        if (l == null || l.courseId != c.id) {
            throw new Req.Fail("请选择课程章节");
        }
        String name = r.need("workName", "请输入作业标题");
        String content = r.need("workContent", "请输入作业内容");
        State.Work w;
        if (r.str("id") != null) {
            w = r.st.works.get(r.integer("id"));
            if (w == null || w.releaseUserId != c.userId) {
                throw new Req.Fail("作业不存在");
            }
            r.message = "修改成功";
        } else {
            w = new State.Work();
            w.id = r.st.id("work");
            w.releaseUserId = c.userId;
            w.createTime = r.st.now();
            r.st.works.put(w.id, w);
            r.message = "发布成功";
        }
        w.courseId = c.id;
        w.coursePlayId = l.id;
        w.workName = name;
        w.workContent = content;
        if (r.str("workImg") != null || r.str("id") == null) {
            w.workImg = r.str("workImg"); // an edit without an image keeps the one the work has
        }
        w.updateTime = r.st.now();
        for (State.Link p : r.st.plays) {
            if (p.targetId == l.id) {
                hand(r.st, w, p.userId); // students who already watched the lesson get it now
            }
        }
        return null;
    }

    /** Gives a student their copy of a work (once); true if it is new. */
    private static boolean hand(State st, State.Work w, int userId) {
        for (State.Received rc : st.received.values()) {
            if (rc.workId == w.id && rc.userId == userId) {
                return false;
            }
        }
        State.Received rc = new State.Received();
        rc.id = st.id("received");
        rc.workId = w.id;
        rc.userId = userId;
        rc.createTime = rc.updateTime = st.now();
        st.received.put(rc.id, rc);
        return true;
    }

    /** Students' copies of a course's works with this type; one student's only if userId is not 0. */
    private static Object received(Req r, int courseId, int userId, int type) {
        List<State.Received> list = new ArrayList<>();
        for (State.Received rc : r.st.received.values()) {
            State.Work w = r.st.works.get(rc.workId);
            if (w != null && w.courseId == courseId && rc.type == type && (userId == 0 || rc.userId == userId)) {
                list.add(rc);
            }
        }
        list.sort(Comparator.comparingLong((State.Received rc) -> rc.updateTime).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (State.Received rc : Req.page(list, rc -> rc.updateTime, r.lng("updateTime"))) {
            out.add(Api.work(r.st, r.st.works.get(rc.workId), rc));
        }
        return Api.array(out);
    }

    private static void removeWorks(State st, java.util.function.Predicate<State.Work> which) {
        List<Integer> gone = new ArrayList<>();
        for (State.Work w : st.works.values()) {
            if (which.test(w)) {
                gone.add(w.id);
            }
        }
        st.works.keySet().removeAll(gone);
        st.received.values().removeIf(rc -> gone.contains(rc.workId));
    }

    /** The caller's favourite or bought courses, newest first, paged by the course's createTime. */
    private static Object myCourses(Req r, List<State.Link> links) {
        State.User u = r.user();
        List<State.Course> list = new ArrayList<>();
        for (State.Link l : links) {
            State.Course c = r.st.courses.get(l.targetId);
            if (l.userId == u.id && c != null) {
                list.add(c);
            }
        }
        return views(r, Req.page(list, c -> c.createTime, r.lng("createTime")));
    }

    /** Courses of a class: a first-level class includes its second-level classes; -1 means all. */
    private static List<State.Course> inClass(State st, int classId) {
        List<State.Course> list = new ArrayList<>();
        for (State.Course c : st.courses.values()) {
            JsonObject cls = st.classById(c.classId);
            boolean under = cls != null && cls.has("parentId") && cls.get("parentId").getAsInt() == classId;
            if (classId <= 0 || c.classId == classId || under) {
                list.add(c);
            }
        }
        return list;
    }

    private static JsonArray views(Req r, List<State.Course> courses) {
        List<JsonObject> out = new ArrayList<>();
        for (State.Course c : courses) {
            out.add(Api.course(r.st, c));
        }
        return Api.array(out);
    }

    private static List<State.Lesson> lessonsOf(State st, int courseId) {
        List<State.Lesson> list = new ArrayList<>();
        for (State.Lesson l : st.lessons.values()) {
            if (l.courseId == courseId) {
                list.add(l);
            }
        }
        list.sort(Comparator.comparingLong((State.Lesson l) -> l.openTime).thenComparingInt(l -> l.id));
        return list;
    }

    private static State.Lesson lesson(Req r, int id) {
        State.Lesson l = r.st.lessons.get(id);
        if (l == null) {
            throw new Req.Fail("课程章节不存在");
        }
        return l;
    }

    private static State.Lesson ownLesson(Req r, State.User u, int id) {
        State.Lesson l = lesson(r, id);
        State.Course c = r.st.courses.get(l.courseId);
        if (c == null || c.userId != u.id) {
            throw new Req.Fail("无权操作该课程");
        }
        return l;
    }

    private static JsonArray contents(Req r) {
        String json = r.need("contents", "请添加课程");
        JsonElement e = new JsonParser().parse(json);
        if (!e.isJsonArray() || e.getAsJsonArray().size() == 0) {
            throw new Req.Fail("请添加课程");
        }
        return e.getAsJsonArray();
    }

    private static void checkLesson(JsonObject o) {
        if (!o.has("courseName") || o.get("courseName").getAsString().isEmpty()) {
            throw new Req.Fail("请完善单个课程标题");
        }
        if (!o.has("openTime") || o.get("openTime").getAsLong() == 0) {
            throw new Req.Fail("请完善单个课程时间");
        }
    }

    /**
     * Lessons made in the app are live lectures at their open time (videType 2); the web side may
     * send "videType" (1 recorded) to change that.
     */
    private static void fillLesson(State.Lesson l, JsonObject o) {
        l.courseName = o.get("courseName").getAsString();
        l.openTime = o.get("openTime").getAsLong();
        l.type = o.has("type") ? o.get("type").getAsInt() : 0;
        if (o.has("videType")) {
            l.videType = o.get("videType").getAsInt();
        }
    }
}
