/*
 * Registers handlers for the account, profile, wallet, medal, message, referral,
 * teacher-application, help and upload-token routes. Each handler reads its parameters through Req
 * and throws Req.Fail to answer with an error status. On success it sets r.message and returns the
 * data, or null. The handlers share State: tokens issued at login resolve to users through
 * Req.user(), and the SMS codes stored by getCode are used up by checkCode.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/** Backend stand-in: accounts, profile, wallet, medals, messages, referrals, teacher applications, help, upload tokens. */
final class UserApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    private UserApi() {
    }

    static void register(Map<String, Api.Handler> routes) {
        routes.put("open/getCode", UserApi::getCode);
        routes.put("open/register", UserApi::registerUser);
        routes.put("open/login", r -> {
            State.User u = r.st.userByPhone(r.str("username"));
            String pwd = r.str("password");
            if (u == null || pwd == null || !pwd.equalsIgnoreCase(u.password)) {
                throw new Req.Fail("账号或密码错误");
            }
            return login(r, u);
        });
        routes.put("open/phonelogin", r -> {
            State.User u = r.st.userByPhone(r.need("phone", "请输入手机号码"));
            if (u == null) {
                throw new Req.Fail("该手机号未注册");
            }
            r.checkCode(u.phone, r.str("code"));
            return login(r, u);
        });
        routes.put("open/thirdLogin", r -> {
            int type = r.integer("type");
            String openId = r.need("openId", "授权信息缺失");
            if (type != 1 && type != 2) {
                throw new Req.Fail("登录类型错误");
            }
            State.User u = byOpenId(r.st, type, openId);
            if (u != null) {
                return login(r, u);
            }
            // Not bound yet: what RegisterActivity's bind mode fills the new account with.
            String tail = openId.length() > 4 ? openId.substring(openId.length() - 4) : openId;
            throw new Req.Fail(10014, "请绑定手机号", Req.obj("nickName", (type == 1 ? "微信用户" : "QQ用户") + tail,
                    "photo", "", "sex", 0, "openId", openId));
        });
        routes.put("open/forgotpassword", r -> {
            State.User u = r.st.userByPhone(r.need("phone", "请输入手机号码"));
            if (u == null) {
                throw new Req.Fail("该手机号未注册");
            }
            String pwd = r.need("pwd", "请输入新密码");
            r.checkCode(u.phone, r.str("code"));
            u.password = pwd.toUpperCase();
            u.updateTime = r.st.now();
            r.message = "密码修改成功";
            return null;
        });
        routes.put("user/bindUserInfo", UserApi::bindUserInfo);
        routes.put("user/loginout", r -> {
            if (r.token != null) {
                r.st.tokens.remove(r.token);
            }
            r.message = "退出成功";
            return null;
        });
        routes.put("user/getMyPageInfo", r -> {
            State.User u = r.user();
            Set<Integer> students = new HashSet<>();
            int courses = 0;
            for (State.Course c : r.st.courses.values()) {
                if (c.userId == u.id) {
                    courses++;
                    for (State.Link l : r.st.purchases) {
                        if (l.targetId == c.id) {
                            students.add(l.userId);
                        }
                    }
                }
            }
            return Req.obj("credit", u.credit, "money", u.income, "student", students.size(), "courseCount", courses,
                    "level", u.level);
        });
        routes.put("user/getUserMedal", r -> {
            State.User u = r.user();
            JsonArray list = new JsonArray();
            for (JsonElement e : r.st.medalTypes) {
                JsonObject m = e.getAsJsonObject();
                int score = m.get("medalType").getAsInt() == 1 ? u.level : u.credit;
                int lit = 0;
                for (JsonElement level : m.getAsJsonArray("levels")) {
                    if (score >= level.getAsInt()) {
                        lit++;
                    }
                }
                list.add(Req.obj("id", m.get("id").getAsInt(), "medalId", lit, "medalName", m.get("medalName").getAsString(),
                        "medalType", m.get("medalType").getAsInt(), "hasScore", score,
                        "medalImg", m.get("medalImg").getAsString(), "medalHasImg", m.get("medalHasImg").getAsString(),
                        "status", lit > 0 ? 1 : 0));
            }
            return Req.obj("medalTypeList", list);
        });
        routes.put("user/myShare", r -> {
            State.User u = r.user();
            int fidNum = 0;
            int pidNum = 0;
            double money = 0;
            for (State.User o : r.st.users.values()) {
                if (o.fid == u.id) {
                    fidNum++;
                    if (o.level >= 2) {
                        pidNum++;
                    }
                    for (State.MoneyLog l : r.st.moneyLogs) {
                        if (l.userId == o.id && l.type == 3) {
                            money += l.cMoney;
                        }
                    }
                }
            }
            return Req.obj("level", u.level, "fidNum", fidNum, "pidNum", pidNum, "money", State.round(money),
                    "fidShare", "http://share.example/phone/#/shareRegister?level=1&fid=" + u.id,
                    "pidShare", "http://share.example/phone/#/shareRegister?level=" + (u.level + 1) + "&fid=" + u.id);
        });
        routes.put("user/savePushId", r -> {
            State.User u = r.user();
            u.pushClientid = r.need("pushId", "推送id为空");
            r.message = "保存成功";
            return null;
        });
        routes.put("user/getPushMsg", r -> {
            State.User u = r.user();
            List<State.Msg> mine = new ArrayList<>();
            for (State.Msg m : r.st.msgs) {
                if (m.userId == u.id) {
                    mine.add(0, m);
                }
            }
            List<JsonObject> out = new ArrayList<>();
            for (State.Msg m : Req.page(mine, m -> m.createTime, r.lng("createTime"))) {
                out.add(Req.obj("id", m.id, "msgTitle", m.title, "msgBody", m.body, "transmission", m.transmission,
                        "createTime", m.createTime));
            }
            return Api.array(out);
        });
        routes.put("order/myWallet", r -> {
            State.User u = r.user();
            JsonArray a = new JsonArray();
            a.add(Req.obj("walletId", 1, "userId", u.id, "walletName", "余额", "money", u.balance));
            a.add(Req.obj("walletId", 2, "userId", u.id, "walletName", "收入", "money", u.income));
            return a;
        });
        routes.put("order/moneyLogList", r -> {
            State.User u = r.user();
            List<State.MoneyLog> mine = new ArrayList<>();
            for (State.MoneyLog l : r.st.moneyLogs) {
                if (l.userId == u.id) {
                    mine.add(0, l);
                }
            }
            List<JsonObject> out = new ArrayList<>();
            for (State.MoneyLog l : Req.page(mine, l -> l.createTime, r.lng("createTime"))) {
                out.add(Req.obj("id", l.id, "walletId", l.walletId, "type", l.type, "cMoney", l.cMoney,
                        "createTime", l.createTime));
            }
            return Api.array(out);
        });
        routes.put("order/recharge", UserApi::recharge);
        routes.put("apply/findCurType", r -> {
            State.User u = r.user();
            if (u.lecturer == 1) {
                throw new Req.Fail(50001, "您已经是官方讲师", null);
            }
            if (u.applying) {
                throw new Req.Fail(50002, "正在申请,请等待官方与您取得联系", null);
            }
            throw new Req.Fail(50003, "尚未申请", null);
        });
        routes.put("apply/officalTeachApply", r -> {
            State.User u = r.user();
            if (u.lecturer == 1) {
                throw new Req.Fail("您已经是官方讲师");
            }
            if (u.applying) {
                throw new Req.Fail("正在申请,请等待官方与您取得联系");
            }
            r.need("name", "请输入姓名");
            r.need("phone", "请输入手机号码");
            u.applying = true;
            r.message = "申请已提交";
            return null;
        });
        routes.put("help/applyhelp", r -> {
            r.user();
            r.need("question", "请输入问题描述");
            r.message = "提交成功";
            return null;
        });
        routes.put("qiniu/getToken", r -> {
            State.User u = r.user();
            String token = UUID.randomUUID().toString().replace("-", "");
            // The upload token is a random string tied to the user, not a signed upload policy of
            // a storage service.
            r.st.uploadTokens.put(token, u.id);
            return Req.obj("token", token, "cdnUrl", r.st.cdnUrl);
        });
    }

    private static Object getCode(Req r) {
        String phone = r.need("phone", "请输入手机号码");
        if (!phone.matches("1\\d{10}")) {
            throw new Req.Fail("手机号码格式错误");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        r.st.codes.put(phone, code);
        // The code is only printed to standard output and no text message is sent, so it has to be
        // read from the server log.
        System.out.println("backend: SMS code for " + phone + ": " + code);
        r.message = "验证码已发送";
        return null;
    }

    private static Object registerUser(Req r) {
        String phone = r.need("phone", "请输入手机号码");
        if (!phone.matches("1\\d{10}")) {
            throw new Req.Fail("手机号码格式错误");
        }
        if (r.st.userByPhone(phone) != null) {
            throw new Req.Fail("该手机号已注册");
        }
        String pwd = r.need("pwd1", "请输入密码");
        String wx = r.str("wxOpenid");
        String qq = r.str("qqOpenid");
        if ((wx != null && byOpenId(r.st, 1, wx) != null) || (qq != null && byOpenId(r.st, 2, qq) != null)) {
            throw new Req.Fail("该账号已绑定其他手机号");
        }
        r.checkCode(phone, r.str("code"));
        State.User u = new State.User();
        u.id = r.st.id("user");
        u.phone = phone;
        u.password = pwd.toUpperCase();
        u.nickName = r.str("nickName") != null ? r.str("nickName") : "用户" + phone.substring(7);
        u.sex = r.integer("sex");
        u.wxOpenid = wx;
        u.qqOpenid = qq;
        u.fid = r.st.users.containsKey(r.integer("fid")) ? r.integer("fid") : 0;
        u.createTime = u.updateTime = r.st.now();
        r.st.users.put(u.id, u);
        r.message = "注册成功";
        return Api.user(u, null);
    }

    private static Object bindUserInfo(Req r) {
        State.User u = r.user();
        String pwd = r.str("pwd1");
        if (pwd != null) {
            r.checkCode(u.phone, r.str("code"));
            u.password = pwd.toUpperCase();
        }
        String wx = r.str("wxOpenId");
        String qq = r.str("qqOpenId");
        State.User other = wx != null ? byOpenId(r.st, 1, wx) : qq != null ? byOpenId(r.st, 2, qq) : null;
        if (other != null && other != u) {
            throw new Req.Fail("该账号已绑定其他手机号");
        }
        if (wx != null) {
            u.wxOpenid = wx;
        }
        if (qq != null) {
            u.qqOpenid = qq;
        }
        if (r.str("nickName") != null) {
            u.nickName = r.str("nickName");
        }
        if (r.str("photo") != null) {
            u.photo = r.str("photo");
        }
        if (r.params.containsKey("userIntroduce")) {
            u.userIntroduce = r.params.get("userIntroduce");
        }
        if (r.params.containsKey("userAddress")) {
            u.userAddress = r.params.get("userAddress");
        }
        u.updateTime = r.st.now();
        r.message = pwd != null ? "密码修改成功" : "修改成功";
        return Api.user(u, null);
    }

    /** Answers an unpaid top-up order (kept nowhere): what the app hands to Alipay (1) or WeChat (2). */
    private static Object recharge(Req r) {
        r.user();
        int payType = r.integer("payType");
        double money = State.round(r.dbl("cMoney"));
        if (money <= 0) {
            throw new Req.Fail("充值金额有误");
        }
        if (payType != 1 && payType != 2) {
            throw new Req.Fail("支付方式错误");
        }
        long createTime = r.st.now();
        String outTradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(createTime)) + r.st.id("order");
        r.message = "下单成功";
        String amount = String.format("%.2f", money);
        if (payType == 1) {
            // An Alipay app-pay order string. The stand-in has no merchant key: "sign" is the
            // Base64 SHA-256 of the signed part, not an RSA signature (the Alipay stand-in never pays).
            Map<String, String> p = new TreeMap<>();
            p.put("app_id", "backend-stand-in");
            p.put("biz_content", Req.obj("out_trade_no", outTradeNo, "total_amount", amount,
                    "subject", "账户充值", "product_code", "QUICK_MSECURITY_PAY").toString());
            p.put("charset", "utf-8");
            p.put("method", "alipay.trade.app.pay");
            p.put("sign_type", "RSA2");
            p.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(createTime)));
            p.put("version", "1.0");
            StringBuilder plain = new StringBuilder();
            StringBuilder encoded = new StringBuilder();
            for (Map.Entry<String, String> e : p.entrySet()) {
                plain.append(plain.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
                encoded.append(encoded.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                        .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
            }
            String sign = Base64.getEncoder().encodeToString(sha256(plain.toString()));
            return encoded + "&sign=" + URLEncoder.encode(sign, StandardCharsets.UTF_8);
        }
        // WeChat's PayReq fields, signed the WeChat way (MD5 over the sorted fields and a key).
        Map<String, String> p = new TreeMap<>();
        p.put("appid", "wxbackendstandin");
        p.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        p.put("package", "Sign=WXPay");
        p.put("partnerid", "1900000000");
        // The prepay id is made up from the order number, whereas WeChat Pay issues it from its
        // unified-order call, so the app cannot complete a real payment with it.
        p.put("prepayid", "wx" + outTradeNo);
        p.put("timestamp", String.valueOf(createTime / 1000));
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            plain.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        plain.append("key=").append(r.st.paySecret);
        JsonObject data = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            data.addProperty(e.getKey(), e.getValue());
        }
        data.addProperty("sign", State.md5(plain.toString().getBytes(StandardCharsets.UTF_8)));
        data.addProperty("outTradeNo", outTradeNo);
        return data;
    }

    private static JsonObject login(Req r, State.User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        r.st.tokens.put(token, u.id);
        r.message = "登录成功";
        return Api.user(u, token);
    }

    private static State.User byOpenId(State st, int type, String openId) {
        for (State.User u : st.users.values()) {
            if (openId.equals(type == 1 ? u.wxOpenid : u.qqOpenid)) {
                return u;
            }
        }
        return null;
    }

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
