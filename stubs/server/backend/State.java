package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * In-memory data of the backend stand-in, filled from the seed file by load(). Callers lock the
 * instance while they read or change it.
 */
final class State {

    static final class User {
        int id, sex, level = 1, credit, lecturer, status = 1;
        String phone, password, nickName, photo, realName, identityCard, birthday;
        String userIntroduce, userAddress, pushClientid, wxOpenid, qqOpenid;
        boolean applying;
        int fid; // the user who referred this one (0: none)
        double balance, income; // walletId 1 and 2
        long createTime, updateTime;
    }

    static final class Course {
        int id, userId, classId, status = 1;
        String sysCourseName, imgUrl, courseDetails, courseData;
        double price, cost;
        long createTime, updateTime;
    }

    static final class Lesson {
        int id, courseId, type, videType = 2;
        String courseName, videoUrl;
        long openTime, createTime, updateTime;
    }

    static final class Comment {
        int id, userId, targetId;
        String text;
        long createTime, updateTime;
    }

    static final class Activity {
        int id, userId, activityNum;
        String activityTitle, activityBody, activityAddress, activityImg, phone;
        double activityMoney;
        long startTime, createTime, updateTime;
    }

    /** A user's tie to a course or activity: favourite, purchase or sign-up. */
    static final class Link {
        int userId, targetId, walletId;
        double paid;
        String phone;
        long createTime;
    }

    static final class Work {
        int id, courseId, coursePlayId, releaseUserId;
        String workName, workImg, workContent;
        long createTime, updateTime;
    }

    /** One student's copy of a Work: type 1 to do, 2 submitted, 3 reviewed. */
    static final class Received {
        int id, workId, userId, type = 1;
        String submitWork, submitWorkImg, replyWork;
        long createTime, updateTime;
    }

    static final class MoneyLog {
        int id, userId, walletId, type;
        double cMoney;
        long createTime;
    }

    static final class Msg {
        int id, userId;
        String title, body, transmission;
        long createTime;
    }

    static final class StoredFile {
        final byte[] bytes;
        final String contentType;

        StoredFile(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    final String cdnUrl;
    /**
     * A random key made for each instance and used as the WeChat signing key in UserApi.recharge.
     * WeChat Pay signs with the merchant's fixed API key instead, so these signatures match no
     * real merchant.
     */
    final String paySecret = UUID.randomUUID().toString().replace("-", "");
    private long lastTime;
    private final Map<String, Integer> seq = new HashMap<>();

    // operator data from the seed
    JsonArray oneClasses, twoClasses, homeModules, homeBanners, activityBanners, medalTypes;

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<Integer, Course> courses = new LinkedHashMap<>();
    final Map<Integer, Lesson> lessons = new LinkedHashMap<>();
    final List<Comment> courseComments = new ArrayList<>();
    final Map<Integer, Activity> activities = new LinkedHashMap<>();
    final List<Comment> activityComments = new ArrayList<>();
    final List<Link> courseFavs = new ArrayList<>();
    final List<Link> purchases = new ArrayList<>();
    final List<Link> activityFavs = new ArrayList<>();
    final List<Link> signUps = new ArrayList<>();
    final List<Link> plays = new ArrayList<>(); // first play of a lesson by a user
    final Map<Integer, Work> works = new LinkedHashMap<>();
    final Map<Integer, Received> received = new LinkedHashMap<>();
    final List<MoneyLog> moneyLogs = new ArrayList<>();
    final List<Msg> msgs = new ArrayList<>();
    final Map<String, Integer> uploadTokens = new HashMap<>();
    final Map<String, StoredFile> files = new HashMap<>();

    State(String cdnUrl) {
        this.cdnUrl = cdnUrl;
        load();
    }

    /** A strictly increasing epoch-millisecond time, so every cursor names one item. */
    long now() {
        lastTime = Math.max(Instant.now().toEpochMilli(), lastTime + 1);
        return lastTime;
    }

    int id(String kind) {
        int next = seq.getOrDefault(kind, 0) + 1;
        seq.put(kind, next);
        return next;
    }

    /** Adds a comment of the user on a course or an activity (kind names the id sequence). */
    void comment(List<Comment> list, String kind, int userId, int targetId, String text) {
        Comment m = new Comment();
        m.id = id(kind);
        m.userId = userId;
        m.targetId = targetId;
        m.text = text;
        m.createTime = m.updateTime = now();
        list.add(m);
    }

    /** The comments on one course or activity, newest first. */
    static List<Comment> commentsOn(List<Comment> list, int targetId) {
        List<Comment> on = new ArrayList<>();
        for (Comment m : list) {
            if (m.targetId == targetId) {
                on.add(0, m);
            }
        }
        return on;
    }

    private void seen(String kind, int id) {
        seq.put(kind, Math.max(seq.getOrDefault(kind, 0), id));
    }

    /** Clears everything and reads the seed file again. */
    void load() {
        seq.clear();
        for (Map<?, ?> m : new Map<?, ?>[]{users, tokens, codes, courses, lessons, activities, works, received,
                uploadTokens, files}) {
            m.clear();
        }
        for (List<?> l : new List<?>[]{courseComments, activityComments, courseFavs, purchases, activityFavs,
                signUps, plays, moneyLogs, msgs}) {
            l.clear();
        }
        String where = "stubs/server/seed.json";
        JsonObject seed;
        try {
            Path p = Paths.get(where);
            seed = new JsonParser().parse(new String(Files.readAllBytes(p), StandardCharsets.UTF_8)
                    .replace("${cdn}", cdnUrl)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("backend seed not readable: " + Paths.get(where).toAbsolutePath(), e);
        }
        oneClasses = seed.getAsJsonArray("oneClasses");
        twoClasses = seed.getAsJsonArray("twoClasses");
        homeModules = seed.getAsJsonArray("homeModules");
        homeBanners = seed.getAsJsonArray("homeBanners");
        activityBanners = seed.getAsJsonArray("activityBanners");
        medalTypes = seed.getAsJsonArray("medalTypes");
        if (seed.has("images")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("images").entrySet()) {
                // Seed images are plain one-colour 320×180 PNGs built from the colour string, not
                // real pictures. Where no image support is at hand, png() gives null and the key
                // is left out of files.
                byte[] png = png(e.getValue().getAsString());
                if (png != null) {
                    files.put(e.getKey(), new StoredFile(png, "image/png"));
                }
            }
        }
        JsonObject demo = seed.getAsJsonObject("demo");
        if (demo == null) {
            return;
        }
        Gson gson = new Gson();
        for (JsonElement e : demo.getAsJsonArray("users")) {
            User u = gson.fromJson(e, User.class);
            u.createTime = u.updateTime = now();
            users.put(u.id, u);
            seen("user", u.id);
        }
        for (JsonElement e : demo.getAsJsonArray("courses")) {
            Course c = gson.fromJson(e, Course.class);
            c.createTime = c.updateTime = now();
            courses.put(c.id, c);
            seen("course", c.id);
        }
        for (JsonElement e : demo.getAsJsonArray("lessons")) {
            Lesson l = gson.fromJson(e, Lesson.class);
            l.createTime = l.updateTime = now();
            lessons.put(l.id, l);
            seen("lesson", l.id);
        }
        for (JsonElement e : demo.getAsJsonArray("activities")) {
            Activity a = gson.fromJson(e, Activity.class);
            a.createTime = a.updateTime = now();
            activities.put(a.id, a);
            seen("activity", a.id);
        }
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone != null && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** The seed's class (one- or two-level) with this id, or null. */
    JsonObject classById(int id) {
        for (JsonArray list : new JsonArray[]{oneClasses, twoClasses}) {
            for (JsonElement e : list) {
                if (e.getAsJsonObject().get("id").getAsInt() == id) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Sends a push message to a user; transmission is what the app's notification tap reads. */
    void push(int userId, String title, String body, String cmdId, Object target) {
        // The message is only stored in msgs for user/getPushMsg to list; no push service is
        // contacted.
        Msg m = new Msg();
        m.id = id("msg");
        m.userId = userId;
        m.title = title;
        m.body = body;
        JsonObject t = new JsonObject();
        t.addProperty("cmdId", cmdId);
        t.addProperty("body", String.valueOf(target));
        m.transmission = t.toString();
        m.createTime = now();
        msgs.add(m);
    }

    void log(int userId, int walletId, int type, double money) {
        MoneyLog l = new MoneyLog();
        l.id = id("moneyLog");
        l.userId = userId;
        l.walletId = walletId;
        l.type = type;
        l.cMoney = money;
        l.createTime = now();
        moneyLogs.add(l);
    }

    static double round(double money) {
        return Math.round(money * 100) / 100.0;
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A plain picture of one colour for the seed's image keys; null where no image I/O is at hand. */
    private static byte[] png(String color) {
        try {
            BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.decode(color).getRGB();
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException | RuntimeException | LinkageError e) {
            return null;
        }
    }
}
