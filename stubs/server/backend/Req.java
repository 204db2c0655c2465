package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.ToLongFunction;

/** One API request of the backend stand-in: its merged parameters, its user and its answer message. */
final class Req {

    /** Ends a handler with a status other than 1. */
    static final class Fail extends RuntimeException {
        final int status;
        final Object data;

        Fail(int status, String message, Object data) {
            super(message, null, false, false);
            this.status = status;
            this.data = data;
        }

        Fail(String message) {
            this(0, message, null);
        }
    }

    static final int NOT_LOGGED_IN = 10001;
    static final int PAGE = 10;
    private static final Gson GSON = new Gson();

    final State st;
    final Map<String, String> params;
    final String token;
    String message = "成功";

    Req(State st, Map<String, String> params, String token) {
        this.st = st;
        this.params = params;
        this.token = token;
    }

    /** The parameter, or null when absent or empty. */
    String str(String name) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? null : v;
    }

    String need(String name, String message) {
        String v = str(name);
        if (v == null) {
            throw new Fail(message);
        }
        return v;
    }

    int integer(String name) {
        String v = str(name);
        try {
            return v == null ? 0 : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Fail("参数错误: " + name);
        }
    }

    long lng(String name) {
        String v = str(name);
        try {
            return v == null ? 0 : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Fail("参数错误: " + name);
        }
    }

    double dbl(String name) {
        String v = str(name);
        try {
            return v == null ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Fail("参数错误: " + name);
        }
    }

    State.User userOrNull() {
        Integer id = token == null ? null : st.tokens.get(token);
        return id == null ? null : st.users.get(id);
    }

    /** The logged-in user named by the accesstoken header; otherwise the not-logged-in answer. */
    State.User user() {
        State.User u = userOrNull();
        if (u == null) {
            throw new Fail(NOT_LOGGED_IN, "请先登录", null);
        }
        return u;
    }

    /** Checks and uses up the SMS code last made for the phone. */
    void checkCode(String phone, String code) {
        if (code == null) {
            throw new Fail("请输入验证码");
        }
        if (phone == null || !code.equals(st.codes.get(phone))) {
            throw new Fail("验证码错误");
        }
        st.codes.remove(phone);
    }

    /**
     * One page of an ordered list. The cursor is the time (read by key) of the last item the app
     * holds: the page starts after the item with that time. A cursor that names no item but lies
     * between the items' times gives the items older than it; any other cursor (absent, 0, "now"
     * on the app's clock) gives the first page.
     */
    static <T> List<T> page(List<T> ordered, ToLongFunction<T> key, long cursor) {
        List<T> from = ordered;
        if (cursor > 0 && !ordered.isEmpty()) {
            long min = Long.MAX_VALUE;
            long max = Long.MIN_VALUE;
            int at = -1;
            for (int i = 0; i < ordered.size(); i++) {
                long k = key.applyAsLong(ordered.get(i));
                min = Math.min(min, k);
                max = Math.max(max, k);
                if (k == cursor && at < 0) {
                    at = i;
                }
            }
            if (at >= 0) {
                from = ordered.subList(at + 1, ordered.size());
            } else if (cursor > min && cursor < max) {
                from = new ArrayList<>();
                for (T t : ordered) {
                    if (key.applyAsLong(t) < cursor) {
                        from.add(t);
                    }
                }
            }
        }
        return new ArrayList<>(from.subList(0, Math.min(PAGE, from.size())));
    }

    /** A JSON object from name/value pairs; null values are left out. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                o.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
            }
        }
        return o;
    }
}
