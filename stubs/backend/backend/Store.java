// Part of the backend stand-in for the app's own server (see Backend): its in-memory data, made
// afresh with the seed data of a first start. Amounts are in 饭粒 (mili; 10 饭粒 = 1 元), times in
// Unix seconds, stored files under "files/..." (the handlers make their URLs absolute).
package backend;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import javax.imageio.ImageIO;

public class Store {
    private static final Map<String, byte[]> IMAGES = new HashMap<>();
    private static final Random RANDOM = new Random();

    public static class User {
        public final int id;
        public String phone, password, nickname = "", sex = "0", avatar = "", type = "1";
        /** Registered, but the second step (nickname, sex, avatar) not yet done. */
        public boolean complete = true;
        public long balance, frozen, created;
        public int inviter;
        public String inviteMoney = "0";
        /** The WeChat listing: id and price, or null when nothing is for sale. */
        public String wechat;
        public long wechatPrice;
        /** The bound bank card's fields (bank_account, bank_name, id_card, username, ...), or null. */
        public Map<String, String> bank;

        User(int id) {
            this.id = id;
        }
    }

    public static class Dynamic {
        public final int id, uid;
        /** As the app sends it: Base64 of the UTF-8 text. */
        public String descrip;
        public final List<String> tags = new ArrayList<>(), images = new ArrayList<>();
        public final List<Long> prices = new ArrayList<>();
        public final Set<Integer> likes = new LinkedHashSet<>(), looks = new LinkedHashSet<>();
        public boolean top, deleted;
        public long created;

        Dynamic(int id, int uid) {
            this.id = id;
            this.uid = uid;
        }

        public long amount() {
            return prices.stream().mapToLong(Long::longValue).sum();
        }

        public String text() {
            try {
                return new String(Base64.getDecoder().decode(descrip), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return descrip;
            }
        }
    }

    /** An order: kind is its type name ("动态红包", "打赏", "加微信", "充值"); target a dynamic or user id. */
    public static class Order {
        public final int id;
        public final String no;
        public int uid, target;
        public String kind, way, wechat, yuan;
        public long amount, created;
        public boolean paid, friend;

        Order(int id, long created) {
            this.id = id;
            this.created = created;
            no = String.format("%d%05d", created, id);
        }
    }

    /** A balance movement (signed) of one user, as the trade records list it. */
    public static class Record {
        public int uid;
        public long money, created;
        public String type, status = "0";
        public boolean income;
    }

    public static class Message {
        public int id, to, from;
        public String content;
        public long created;
        public boolean read;
    }

    public static class Notice {
        public int id;
        public String title, body;
        public long created;
        public final Set<Integer> readBy = new HashSet<>();
    }

    public static class Carousel {
        public String typeId, uid, image, url;
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, String> apiTokens = new HashMap<>();
    public final Map<String, Integer> logins = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(), lastCodes = new HashMap<>();
    public final List<Dynamic> dynamics = new ArrayList<>();
    /** follower -> (followed user -> time followed) */
    public final Map<Integer, Map<Integer, Long>> follows = new HashMap<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Record> records = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    public final List<Carousel> carousel = new ArrayList<>();
    public final List<Map<String, String>> reports = new ArrayList<>(), feedback = new ArrayList<>();
    public final List<long[]> withdrawals = new ArrayList<>();
    public final Map<String, Integer> searchCounts = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    public final List<String> tags = Arrays.asList("自拍", "旅行", "美食", "健身", "萌宠", "穿搭", "日常", "风景", "摄影", "音乐");
    public final List<String> reportTypes = Arrays.asList("色情低俗", "政治敏感", "违法犯罪", "广告骚扰", "其他");
    /** Recharge choices: id, 元, 饭粒. */
    public final long[][] rechargeAmounts = {{1, 6, 60}, {2, 30, 300}, {3, 68, 680}, {4, 128, 1280}, {5, 328, 3280}, {6, 648, 6480}};
    /** The newest app version that app/version offers; tests may change them. */
    public int latestVersionCode = 2;
    public String latestVersionName = "1.1.0";
    public String latestChangeLog = "1. 优化首页加载速度\n2. 修复已知问题";

    public Store() {
        System.setProperty("java.awt.headless", "true");
        seed();
    }

    // ---- for tests ----

    /** The last verification code issued to the phone (also printed), or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    public synchronized User userByPhone(String phone) {
        return users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    public synchronized Order lastOrder() {
        return orders.isEmpty() ? null : orders.get(orders.size() - 1);
    }

    // ---- accounts ----

    /** The user a login token names; the token may come as the app's encoded {"token":...}. */
    public User userByToken(String token) {
        Integer uid = logins.get(bareToken(token));
        return uid == null ? null : users.get(uid);
    }

    static String bareToken(String raw) {
        JsonObject object = Backend.decode(raw);
        return object != null && object.has("token") && !object.get("token").isJsonNull() ? object.get("token").getAsString() : raw;
    }

    public String login(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        logins.put(token, user.id);
        return token;
    }

    String issueCode(String phone) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        codes.put(phone, code);
        lastCodes.put(phone, code);
        System.out.println("[backend] 验证码 " + phone + ": " + code);
        return code;
    }

    /** Whether the code is the one issued to the phone; a matching code is used up. */
    boolean useCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    public User addUser(String phone, String password) {
        User user = new User(users.size() + 1);
        user.phone = phone;
        user.password = password;
        user.created = now();
        users.put(user.id, user);
        return user;
    }

    // ---- relations and counts ----

    public boolean follows(int follower, int followed) {
        return follows.getOrDefault(follower, new HashMap<>()).containsKey(followed);
    }

    void follow(int follower, int followed, long time) {
        follows.computeIfAbsent(follower, k -> new LinkedHashMap<>()).put(followed, time);
    }

    int fans(int uid) {
        return (int) follows.values().stream().filter(m -> m.containsKey(uid)).count();
    }

    int followCount(int uid) {
        return follows.getOrDefault(uid, new HashMap<>()).size();
    }

    List<Dynamic> dynamicsOf(int uid) {
        List<Dynamic> list = new ArrayList<>();
        for (Dynamic d : dynamics) {
            if (d.uid == uid && !d.deleted) {
                list.add(d);
            }
        }
        return list;
    }

    // ---- money and notes ----

    Record record(int uid, long money, String type, boolean income) {
        Record r = new Record();
        r.uid = uid;
        r.money = money;
        r.type = type;
        r.income = income;
        r.created = now();
        records.add(r);
        return r;
    }

    Order order(int uid, String kind, int target, long amount, String way) {
        Order o = new Order(orders.size() + 1, now());
        o.uid = uid;
        o.kind = kind;
        o.target = target;
        o.amount = amount;
        o.way = way;
        o.yuan = Handlers.yuan(amount);
        orders.add(o);
        return o;
    }

    /** Pays from the payer's balance to the payee: the order paid, both records, a note to the payee. */
    void pay(User payer, User payee, Order order, String payerType, String payeeType, String note) throws Backend.Fail {
        if (payer.balance < order.amount) {
            throw new Backend.Fail("余额不足");
        }
        payer.balance -= order.amount;
        payee.balance += order.amount;
        order.paid = true;
        record(payer.id, -order.amount, payerType, false);
        record(payee.id, order.amount, payeeType, true);
        message(payee.id, payer.id, note);
    }

    Message message(int to, int from, String content) {
        Message m = new Message();
        m.id = messages.size() + 1;
        m.to = to;
        m.from = from;
        m.content = content;
        m.created = now();
        messages.add(m);
        return m;
    }

    /** Keeps an uploaded or generated image; returns its path under files/. */
    String addFile(String prefix, byte[] bytes) {
        boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        String path = "files/" + prefix + "-" + (files.size() + 1) + (png ? ".png" : ".jpg");
        files.put(path, bytes);
        return path;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- seed data ----

    private static synchronized byte[] image(int width, int height, int rgb, int dots) {
        return IMAGES.computeIfAbsent(width + "x" + height + "-" + rgb + "-" + dots, k -> {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(rgb));
            g.fillRect(0, 0, width, height);
            g.setColor(Color.WHITE);
            for (int i = 0; i < dots; i++) {
                g.fillOval(12 + i * 24, height - 30, 16, 16);
            }
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }

    private User seedUser(String phone, String nickname, String sex, String type, long balance, int colour) {
        User u = addUser(phone, "123456");
        u.nickname = nickname;
        u.sex = sex;
        u.type = type;
        u.balance = balance;
        u.created = now() - 86400L * (40 - u.id);
        u.avatar = addFile("avatar", image(120, 120, colour, u.id));
        return u;
    }

    private void seedDynamic(int uid, String text, String tagList, long hoursAgo, long... prices) {
        Dynamic d = new Dynamic(dynamics.size() + 1, uid);
        d.descrip = Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
        d.tags.addAll(Arrays.asList(tagList.split(",")));
        int[] colours = {0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D, 0xBA68C8, 0x4DB6AC, 0xF06292, 0x9575CD};
        for (int i = 0; i < prices.length; i++) {
            d.images.add(addFile("photo", image(320, 320, colours[(d.id + i) % colours.length], i + 1)));
            d.prices.add(prices[i]);
        }
        d.created = now() - hoursAgo * 3600;
        dynamics.add(d);
    }

    private void seedOrder(int uid, String kind, int target, long amount, String wechat, long daysAgo) {
        Order o = order(uid, kind, target, amount, "balance");
        o.paid = true;
        o.wechat = wechat;
        o.created = now() - daysAgo * 86400;
    }

    private Record seedRecord(int uid, long money, String type, boolean income, long daysAgo) {
        Record r = record(uid, money, type, income);
        r.created = now() - daysAgo * 86400;
        return r;
    }

    private void seed() {
        User xiaolu = seedUser("13800000001", "小鹿", "1", "2", 500, 0xF48FB1);
        seedUser("13800000002", "阿杰", "0", "1", 20, 0x90CAF9);
        User tangtang = seedUser("13800000003", "糖糖", "1", "2", 80, 0xFFCC80);
        User chengzi = seedUser("13800000004", "大橙子", "0", "4", 1000, 0xA5D6A7);
        User mia = seedUser("13800000005", "Mia", "1", "2", 0, 0xCE93D8);
        xiaolu.frozen = 100;
        xiaolu.wechat = "xiaolu_2026";
        xiaolu.wechatPrice = 50;
        tangtang.wechat = "tangtang88";
        tangtang.wechatPrice = 100;
        xiaolu.bank = new HashMap<>();
        xiaolu.bank.put("bank_account", "6222021234567890");
        xiaolu.bank.put("bank_name", "中国工商银行");
        xiaolu.bank.put("username", "林小鹿");
        xiaolu.bank.put("mobile", "13800000001");
        users.get(2).inviter = 4;
        users.get(2).inviteMoney = "5.00";
        mia.inviter = 4;
        mia.inviteMoney = "10.00";

        long t = now();
        int[][] followPairs = {{1, 3}, {1, 5}, {2, 1}, {2, 3}, {4, 1}, {3, 1}, {5, 3}};
        for (int[] p : followPairs) {
            follow(p[0], p[1], t - 86400L * (p[0] + p[1]));
        }

        seedDynamic(3, "今天去海边拍了一组照片，阳光正好", "旅行,摄影", 2, 0, 10, 10);
        seedDynamic(1, "新做的蛋糕，颜值超高", "美食,日常", 5, 0);
        seedDynamic(5, "周末健身打卡，坚持就是胜利", "健身", 9, 10, 10);
        seedDynamic(3, "猫咪的日常，一睡就是一下午", "萌宠,日常", 20, 0, 0);
        seedDynamic(1, "夏日穿搭分享", "穿搭", 30, 10, 10, 10);
        seedDynamic(4, "城市夜景", "风景,摄影", 48, 20);
        seedDynamic(5, "练了一首新歌", "音乐", 60, 0);
        seedDynamic(3, "私房照，付费可看高清", "自拍", 72, 30, 30);
        dynamics.get(1).top = true;
        int[][] likes = {{1, 1}, {1, 2}, {2, 3}, {2, 4}, {2, 5}, {3, 1}, {5, 2}, {5, 4}, {6, 1}, {8, 4}};
        for (int[] l : likes) {
            dynamics.get(l[0] - 1).likes.add(l[1]);
        }
        dynamics.get(0).looks.add(1);
        dynamics.get(7).looks.add(4);
        dynamics.get(4).looks.add(4);

        seedOrder(1, "动态红包", 1, 20, null, 1);
        seedOrder(4, "动态红包", 8, 60, null, 2);
        seedOrder(4, "动态红包", 5, 30, null, 2);
        seedOrder(2, "加微信", 1, 50, "ajie_wx", 3);
        seedOrder(1, "打赏", 3, 10, null, 4);
        Order recharge = order(1, "充值", 0, 500, "alipay");
        recharge.paid = true;
        recharge.yuan = "50";
        recharge.created = t - 10 * 86400;
        Order recharge2 = order(4, "充值", 0, 1000, "alipay");
        recharge2.paid = true;
        recharge2.yuan = "100";
        recharge2.created = t - 12 * 86400;

        seedRecord(1, 500, "充值", false, 10);
        seedRecord(1, -20, "购买动态", false, 1);
        seedRecord(1, 50, "出售微信", true, 3);
        seedRecord(1, 30, "动态收益", true, 2);
        seedRecord(1, -10, "打赏", false, 4);
        seedRecord(1, -100, "提现", false, 5).status = "1";
        seedRecord(3, 20, "动态收益", true, 1);
        seedRecord(3, 60, "动态收益", true, 2);
        seedRecord(3, 10, "打赏收益", true, 4);
        seedRecord(2, -50, "购买微信", false, 3);
        seedRecord(4, -60, "购买动态", false, 2);
        seedRecord(4, -30, "购买动态", false, 2);
        withdrawals.add(new long[]{1, 100, t - 5 * 86400});

        message(1, 2, "关注了你").created = t - 6 * 86400;
        message(1, 2, "购买了你的微信，对方微信号：ajie_wx").created = t - 3 * 86400;
        message(1, 4, "购买了你的动态").created = t - 2 * 86400;
        message(3, 1, "购买了你的动态").created = t - 86400;
        message(3, 1, "打赏了你10饭粒").created = t - 4 * 86400;
        String[][] notices = {
                {"欢迎来到不可描述", "在这里分享你的红包动态，遇见有趣的人。"},
                {"社区公约更新", "为营造良好的社区环境，请勿发布违规内容，违规动态将被删除。"},
                {"提现规则说明", "提现申请提交后金额将被冻结，1-3个工作日内到账。"}};
        for (int i = 0; i < notices.length; i++) {
            Notice n = new Notice();
            n.id = i + 1;
            n.title = notices[i][0];
            n.body = notices[i][1];
            n.created = t - (10 - i) * 86400L;
            this.notices.add(n);
        }
        this.notices.get(0).readBy.add(1);

        String[][] slides = {{"1", "0", "api/message/page?id=1"}, {"2", "3", ""}, {"2", "1", ""}};
        int[] slideColours = {0xEF5350, 0x42A5F5, 0x66BB6A};
        for (int i = 0; i < slides.length; i++) {
            Carousel c = new Carousel();
            c.typeId = slides[i][0];
            c.uid = slides[i][1];
            c.url = slides[i][2];
            c.image = addFile("banner", image(720, 320, slideColours[i], i + 1));
            carousel.add(c);
        }
        String[] hot = {"旅行", "美食", "萌宠", "穿搭", "摄影", "健身", "自拍", "音乐"};
        for (int i = 0; i < hot.length; i++) {
            searchCounts.put(hot[i], 12 - i);
        }
    }
}
