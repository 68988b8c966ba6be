// Part of the backend stand-in for the app's own server (see Backend): the account, profile and
// page calls, stored files, the update service's calls, and the helpers of Feeds and Money.
package backend;

import backend.Backend.Fail;
import backend.Backend.Page;
import backend.Backend.Request;
import backend.Store.User;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Handlers {

    static void register(Backend b) {
        b.route("api/token", r -> r.store.apiTokens.computeIfAbsent(r.require("equipment"),
                k -> java.util.UUID.randomUUID().toString().replace("-", "")));
        b.route("api/sms/send", Handlers::sendCode);
        b.route("api/register", Handlers::register);
        b.route("api/register/material", Handlers::material);
        b.route("api/login", Handlers::login);
        b.route("api/password/reset", Handlers::resetPassword);
        b.route("api/logout", r -> {
            r.user();
            r.store.logins.remove(Store.bareToken(r.param("token")));
            return "退出成功";
        });
        b.route("api/user/info", r -> profile(r.store, r.user()));
        b.route("api/user/update", Handlers::updateProfile);
        b.route("api/feedback", r -> {
            User u = r.user();
            String content = r.param("content");
            if (content == null || content.trim().isEmpty()) {
                throw new Fail("反馈内容不能为空");
            }
            Map<String, String> f = new LinkedHashMap<>();
            f.put("uid", String.valueOf(u.id));
            f.put("content", content);
            f.put("create_time", String.valueOf(Store.now()));
            r.store.feedback.add(f);
            return "提交成功";
        });
        b.route("api/index/privacy", r -> html("服务协议与隐私政策",
                "欢迎使用不可描述。我们重视您的隐私，仅在提供服务所必需的范围内收集您的手机号、昵称、头像等信息。",
                "您发布的动态、购买与收益记录仅用于为您提供服务，未经您同意不会向第三方提供。",
                "您可以在设置中退出登录，或联系客服注销账号。"));
        b.route("api/index/about", r -> html("关于我们",
                "不可描述是一个分享红包动态的社区：发布照片，设置价格，遇见有趣的人。",
                "客服邮箱：service@indescribable.example"));
        b.route("api/index/agreement", r -> html("用户注册协议",
                "一、注册账号需使用本人手机号，并对账号下的一切行为负责。",
                "二、禁止发布色情低俗、违法犯罪、广告骚扰等内容，违规动态将被删除。",
                "三、饭粒仅用于平台内消费，10饭粒=1元；收益可申请提现至本人银行卡。"));
        b.route("api/message/page", r -> {
            Store.Notice n = notice(r.store, r.require("id"));
            return html(n.title, n.body);
        });
        b.route("api/invite/page", r -> html("邀请注册", "您的好友邀请您加入不可描述，下载App并使用手机号注册即可。"));
        b.route("app/version", r -> {
            Store s = r.store;
            Map<String, Object> v = map("versionCode", s.latestVersionCode, "versionName", s.latestVersionName,
                    "changeLog", s.latestChangeLog, "size", (long) apk(s.latestVersionCode).length,
                    "downloadUrl", "files/app-" + s.latestVersionCode + ".apk");
            return new Page("application/json; charset=utf-8", Backend.GSON.toJson(v).getBytes(StandardCharsets.UTF_8));
        });
        Feeds.register(b);
        Money.register(b);
    }

    /** Stored images, and the update package named by app/version. */
    static Object file(Request r) throws Fail {
        if (r.path.matches("files/app-\\d+\\.apk")) {
            return new Page("application/vnd.android.package-archive",
                    apk(Integer.parseInt(r.path.replaceAll("\\D", ""))));
        }
        byte[] bytes = r.store.files.get(r.path);
        if (bytes == null) {
            throw new Fail(404, "文件不存在");
        }
        return new Page(r.path.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
    }

    private static byte[] apk(int versionCode) {
        byte[] bytes = new byte[4096];
        byte[] head = ("PK\u0003\u0004 stand-in package " + versionCode).getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(head, 0, bytes, 0, head.length);
        return bytes;
    }

    // ---- accounts ----

    private static Object sendCode(Request r) throws Fail {
        String phone = phone(r.require("phone"));
        boolean known = r.store.userByPhone(phone) != null;
        if ("register".equals(r.param("type")) && known) {
            throw new Fail("该手机号已注册");
        }
        if (!"register".equals(r.param("type")) && !known) {
            throw new Fail("该手机号未注册");
        }
        r.store.issueCode(phone);
        return "验证码已发送";
    }

    private static Object register(Request r) throws Fail {
        String phone = phone(r.require("username"));
        String password = password(r.require("password"));
        if (!r.store.useCode(phone, r.require("code"))) {
            throw new Fail("验证码错误");
        }
        if (r.store.userByPhone(phone) != null) {
            throw new Fail("该手机号已注册");
        }
        User u = r.store.addUser(phone, password);
        u.complete = false;
        return map("uid", String.valueOf(u.id));
    }

    /** Register step 2: nickname, sex and avatar for a user that has none yet; signs them in. */
    private static Object material(Request r) throws Fail {
        User u = r.store.users.get(toInt(r.require("uid")));
        if (u == null) {
            throw new Fail("用户不存在");
        }
        if (u.complete) {
            throw new Fail("该账号已完善资料");
        }
        u.nickname = r.require("nickname");
        u.sex = "1".equals(r.param("sex")) ? "1" : "0";
        List<byte[]> images = r.files.get("image[]");
        if (images != null && !images.isEmpty()) {
            u.avatar = r.store.addFile("avatar", images.get(0));
        }
        u.complete = true;
        return map("status", "1", "token", r.store.login(u), "type", u.type, "uid", String.valueOf(u.id));
    }

    private static Object login(Request r) throws Fail {
        User u = r.store.userByPhone(r.require("username"));
        if (u == null || !u.password.equals(r.require("password"))) {
            throw new Fail("手机号或密码错误");
        }
        if (!u.complete) {
            return map("status", "0", "token", "", "type", u.type, "uid", String.valueOf(u.id));
        }
        return map("status", "1", "token", r.store.login(u), "type", u.type, "uid", String.valueOf(u.id));
    }

    private static Object resetPassword(Request r) throws Fail {
        String phone = phone(r.require("username"));
        String password = password(r.require("password"));
        User u = r.store.userByPhone(phone);
        if (u == null) {
            throw new Fail("该手机号未注册");
        }
        if (!r.store.useCode(phone, r.require("code"))) {
            throw new Fail("验证码错误");
        }
        u.password = password;
        r.store.logins.values().removeIf(id -> id == u.id);
        return "密码重置成功";
    }

    private static Object updateProfile(Request r) throws Fail {
        User u = r.user();
        String nickname = r.param("nickname");
        if (nickname != null && !nickname.trim().isEmpty()) {
            u.nickname = nickname.trim();
        }
        if (r.param("sex") != null) {
            u.sex = "1".equals(r.param("sex")) ? "1" : "0";
        }
        List<byte[]> images = r.files.get("image[]");
        if (images != null && !images.isEmpty()) {
            u.avatar = r.store.addFile("avatar", images.get(0));
        }
        return "保存成功";
    }

    static Map<String, Object> profile(Store s, User u) {
        return map("uid", String.valueOf(u.id), "nickname", u.nickname, "portrait", url(u.avatar), "sex", u.sex,
                "mili", String.valueOf(u.balance), "status", u.wechat != null ? 1 : 0,
                "dynamic_num", String.valueOf(s.dynamicsOf(u.id).size()), "follow_num", String.valueOf(s.followCount(u.id)),
                "fans_num", String.valueOf(s.fans(u.id)), "agent", "4".equals(u.type));
    }

    private static String phone(String phone) throws Fail {
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("手机号格式不正确");
        }
        return phone;
    }

    private static String password(String password) throws Fail {
        if (password.length() < 6 || password.length() > 18) {
            throw new Fail("密码长度为6-18位");
        }
        return password;
    }

    // ---- helpers ----

    static Store.Notice notice(Store s, String id) throws Fail {
        for (Store.Notice n : s.notices) {
            if (String.valueOf(n.id).equals(id)) {
                return n;
            }
        }
        throw new Fail("消息不存在");
    }

    static Page html(String title, String... paragraphs) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>")
                .append(title).append("</title></head><body><h3>").append(title).append("</h3>");
        for (String p : paragraphs) {
            b.append("<p>").append(p).append("</p>");
        }
        return new Page("text/html; charset=utf-8", b.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** An absolute URL for a stored path. */
    static String url(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : Backend.shared().baseUrl() + path;
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** The request's page of the list, pages of size items counted from 1. */
    static <T> List<T> page(List<T> all, Request r, int size) {
        int from = (r.page() - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static int toInt(String s) throws Fail {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException | NullPointerException e) {
            throw new Fail("参数错误");
        }
    }

    /** A positive amount as the app sends it ("25", "25.0", "12.5"), scaled by factor and truncated. */
    static long amount(String s, int factor) throws Fail {
        try {
            long v = new BigDecimal(s.trim()).multiply(BigDecimal.valueOf(factor)).setScale(0, RoundingMode.DOWN).longValueExact();
            if (v > 0) {
                return v;
            }
        } catch (RuntimeException e) {
            // falls through to the failure
        }
        throw new Fail("金额不正确");
    }

    /** 饭粒 as 元. */
    static String yuan(long mili) {
        return BigDecimal.valueOf(mili, 1).setScale(2, RoundingMode.UNNECESSARY).toPlainString();
    }

    static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }
}
