// Part of the backend stand-in for the app's own server (see Backend): the feeds, dynamics,
// publishing, reports, follows, messages and search calls.
package backend;

import backend.Backend.Fail;
import backend.Backend.Request;
import backend.Store.Dynamic;
import backend.Store.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static backend.Handlers.map;
import static backend.Handlers.page;
import static backend.Handlers.url;

class Feeds {

    static void register(Backend b) {
        b.route("api/home/hot", Feeds::homeHot);
        b.route("api/dynamic/list", r -> dynamics(r, d -> true));
        b.route("api/dynamic/attention", r -> {
            User u = r.user();
            return dynamics(r, d -> r.store.follows(u.id, d.uid));
        });
        b.route("api/dynamic/detail", r -> dynamic(r.store, dynamic(r), r.userOrNull()));
        b.route("api/dynamic/like", r -> {
            User u = r.user();
            if (!dynamic(r).likes.add(u.id)) {
                throw new Fail("您已经点过赞了");
            }
            return "点赞成功";
        });
        b.route("api/dynamic/top", r -> {
            Dynamic d = own(r, "只能置顶自己的动态");
            boolean top = !d.top;
            r.store.dynamicsOf(d.uid).forEach(o -> o.top = false);
            d.top = top;
            return map("is_top", top ? "1" : "0");
        });
        b.route("api/dynamic/delete", r -> {
            own(r, "只能删除自己的动态").deleted = true;
            return "删除成功";
        });
        b.route("api/dynamic/tags", r -> r.store.tags);
        b.route("api/dynamic/add", Feeds::addDynamic);
        b.route("api/report/types", r -> {
            List<Object> types = new ArrayList<>();
            for (int i = 0; i < r.store.reportTypes.size(); i++) {
                types.add(map("id", String.valueOf(i + 1), "type_name", r.store.reportTypes.get(i)));
            }
            return types;
        });
        b.route("api/report", r -> {
            User u = r.user();
            Dynamic d = dynamic(r);
            int rid = Handlers.toInt(r.require("rid"));
            if (rid < 1 || rid > r.store.reportTypes.size()) {
                throw new Fail("请选择举报类型");
            }
            r.store.reports.add(Map.of("uid", String.valueOf(u.id), "did", String.valueOf(d.id), "rid", String.valueOf(rid)));
            return "举报成功";
        });

        b.route("api/user/follow", r -> {
            User u = r.user();
            User other = user(r.store, r.require("uid"), u);
            if (other == u) {
                throw new Fail("不能关注自己");
            }
            if (r.store.follows(u.id, other.id)) {
                r.store.follows.get(u.id).remove(other.id);
                return map("is_follow", 0);
            }
            r.store.follow(u.id, other.id, Store.now());
            r.store.message(other.id, u.id, "关注了你");
            return map("is_follow", 1);
        });
        b.route("api/user/detail", Feeds::userDetail);
        b.route("api/user/follows", r -> {
            User u = r.user();
            List<Object> list = new ArrayList<>();
            r.store.follows.getOrDefault(u.id, Map.of()).entrySet().stream()
                    .sorted((x, y) -> Long.compare(y.getValue(), x.getValue()))
                    .forEach(e -> list.add(relation(r.store, r.store.users.get(e.getKey()), "follow_id", e.getValue(), 1)));
            return page(list, r, 20);
        });
        b.route("api/user/fans", r -> {
            User u = r.user();
            List<Object> list = new ArrayList<>();
            r.store.follows.entrySet().stream().filter(e -> e.getValue().containsKey(u.id))
                    .sorted((x, y) -> Long.compare(y.getValue().get(u.id), x.getValue().get(u.id)))
                    .forEach(e -> list.add(relation(r.store, r.store.users.get(e.getKey()), "fans_id",
                            e.getValue().get(u.id), r.store.follows(u.id, e.getKey()) ? 1 : 0)));
            return page(list, r, 20);
        });

        b.route("api/message/number", r -> {
            User u = r.user();
            long unread = r.store.notices.stream().filter(n -> !n.readBy.contains(u.id)).count()
                    + r.store.messages.stream().filter(m -> m.to == u.id && !m.read).count();
            return map("notice_num", unread);
        });
        b.route("api/message/personal", r -> {
            User u = r.user();
            List<Store.Message> mine = r.store.messages.stream().filter(m -> m.to == u.id)
                    .sorted(Comparator.comparingLong((Store.Message m) -> m.created).reversed()).collect(Collectors.toList());
            List<Object> list = new ArrayList<>();
            for (Store.Message m : page(mine, r, 20)) {
                m.read = true;
                User from = r.store.users.get(m.from);
                list.add(map("nickname", from.nickname, "portrait", url(from.avatar), "content", m.content,
                        "create_time", Handlers.date(m.created)));
            }
            return list;
        });
        b.route("api/message/system", r -> {
            User u = r.user();
            List<Object> list = new ArrayList<>();
            r.store.notices.stream().sorted(Comparator.comparingLong((Store.Notice n) -> n.created).reversed())
                    .forEach(n -> list.add(map("id", String.valueOf(n.id), "title", n.title,
                            "create_time", String.valueOf(n.created), "is_read", n.readBy.contains(u.id) ? 1 : 0)));
            return page(list, r, 20);
        });
        b.route("api/message/detail", r -> {
            User u = r.user();
            Store.Notice n = Handlers.notice(r.store, r.require("id"));
            n.readBy.add(u.id);
            return map("url", url("api/message/page?id=" + n.id));
        });

        b.route("api/search/hot", r -> map("label", r.store.searchCounts.entrySet().stream()
                .sorted((x, y) -> y.getValue() - x.getValue()).limit(8).map(Map.Entry::getKey).collect(Collectors.toList())));
        b.route("api/search", Feeds::search);
    }

    private static Object homeHot(Request r) {
        Store s = r.store;
        List<Object> carousel = new ArrayList<>();
        for (Store.Carousel c : s.carousel) {
            carousel.add(map("uid", c.uid, "type_id", c.typeId, "image_path", url(c.image), "url", url(c.url)));
        }
        List<User> hot = s.users.values().stream().filter(u -> u.complete && !"1".equals(u.type))
                .sorted((x, y) -> s.fans(y.id) - s.fans(x.id)).collect(Collectors.toList());
        List<Object> users = new ArrayList<>();
        for (User u : page(hot, r, 12)) {
            users.add(map("id", String.valueOf(u.id), "nickname", u.nickname, "portrait", url(u.avatar),
                    "fans_num", String.valueOf(s.fans(u.id)), "recommend", hot.indexOf(u) < 3 ? String.valueOf(hot.indexOf(u) + 1) : "999"));
        }
        return map("carousel", carousel, "user", users);
    }

    private static List<Object> dynamics(Request r, java.util.function.Predicate<Dynamic> filter) {
        User viewer = r.userOrNull();
        List<Dynamic> all = r.store.dynamics.stream().filter(d -> !d.deleted && filter.test(d))
                .sorted(Comparator.comparingLong((Dynamic d) -> d.created).reversed()).collect(Collectors.toList());
        List<Object> list = new ArrayList<>();
        for (Dynamic d : page(all, r, 20)) {
            list.add(dynamic(r.store, d, viewer));
        }
        return list;
    }

    /** A dynamic as the feeds, the personal page and the search details read it. */
    static Map<String, Object> dynamic(Store s, Dynamic d, User viewer) {
        User author = s.users.get(d.uid);
        boolean looked = viewer != null && (viewer.id == d.uid || d.looks.contains(viewer.id));
        List<Object> images = new ArrayList<>();
        for (int i = 0; i < d.images.size(); i++) {
            images.add(map("name", url(d.images.get(i)), "price", String.valueOf(d.prices.get(i))));
        }
        return map("did", String.valueOf(d.id), "dynamic_id", String.valueOf(d.id), "uid", String.valueOf(d.uid),
                "nickname", author.nickname, "portrait", url(author.avatar), "descrip", d.descrip, "tag", d.tags,
                "amount", d.amount(), "agree_num", String.valueOf(d.likes.size()), "look_num", String.valueOf(d.looks.size()),
                "is_agree", viewer != null && d.likes.contains(viewer.id) ? 1 : 0, "is_look", looked ? 1 : 0,
                "is_top", d.top ? "1" : "0", "thumb", images, "images", images);
    }

    static Dynamic dynamic(Request r) throws Fail {
        String id = r.require("did");
        for (Dynamic d : r.store.dynamics) {
            if (String.valueOf(d.id).equals(id) && !d.deleted) {
                return d;
            }
        }
        throw new Fail("该动态不存在或已被删除");
    }

    private static Dynamic own(Request r, String refusal) throws Fail {
        User u = r.user();
        Dynamic d = dynamic(r);
        if (d.uid != u.id) {
            throw new Fail(refusal);
        }
        return d;
    }

    /** The user an id names; "0" or nothing names the signed-in one. */
    static User user(Store s, String id, User self) throws Fail {
        if ((id == null || id.isEmpty() || "0".equals(id)) && self != null) {
            return self;
        }
        User u = id == null ? null : s.users.get(Handlers.toInt(id));
        if (u == null) {
            throw new Fail("用户不存在");
        }
        return u;
    }

    private static Object addDynamic(Request r) throws Fail {
        User u = r.user();
        List<byte[]> files = r.files.getOrDefault("image[]", List.of());
        if (files.isEmpty()) {
            throw new Fail("请上传图片");
        }
        String tags = r.param("tag");
        if (tags == null || tags.trim().isEmpty()) {
            throw new Fail("请至少选择一个标签");
        }
        Dynamic d = new Dynamic(r.store.dynamics.size() + 1, u.id);
        d.descrip = r.param("descrip") == null ? "" : r.param("descrip");
        d.tags.addAll(Arrays.asList(tags.split(",")));
        String[] prices = r.param("price") == null ? new String[0] : r.param("price").split(",");
        for (int i = 0; i < files.size(); i++) {
            d.images.add(r.store.addFile("photo", files.get(i)));
            d.prices.add(i < prices.length && prices[i].trim().matches("\\d+") ? Long.parseLong(prices[i].trim()) : 0L);
        }
        d.created = Store.now();
        r.store.dynamics.add(d);
        return "发布成功";
    }

    private static Object userDetail(Request r) throws Fail {
        Store s = r.store;
        User viewer = r.userOrNull();
        User u = user(s, r.param("uid"), viewer);
        boolean self = viewer == u;
        boolean bought = viewer != null && s.orders.stream().anyMatch(o -> o.paid && "加微信".equals(o.kind)
                && o.uid == viewer.id && o.target == u.id);
        Map<String, Object> user = map("nickname", u.nickname, "portrait", url(u.avatar), "sex", u.sex,
                "dynamic_num", String.valueOf(s.dynamicsOf(u.id).size()), "follow_num", String.valueOf(s.followCount(u.id)),
                "fans_num", String.valueOf(s.fans(u.id)), "wechat", u.wechat == null ? "" : u.wechat,
                "wechat_price", String.valueOf(u.wechatPrice), "is_buy_wechat", self || bought ? "1" : "0",
                "is_sell", u.wechat != null ? "1" : "0", "focus", viewer != null && s.follows(viewer.id, u.id));
        List<Dynamic> own = s.dynamicsOf(u.id);
        own.sort(Comparator.comparing((Dynamic d) -> !d.top).thenComparing(d -> -d.created));
        List<Object> list = new ArrayList<>();
        for (Dynamic d : page(own, r, 20)) {
            list.add(dynamic(s, d, viewer));
        }
        return map("user", user, "dynamic", list);
    }

    private static Map<String, Object> relation(Store s, User u, String idKey, long time, int isFollow) {
        return map(idKey, String.valueOf(u.id), "nickname", u.nickname, "portrait", url(u.avatar),
                "fans_num", String.valueOf(s.fans(u.id)), "follow_time", String.valueOf(time), "is_follow", isFollow);
    }

    private static Object search(Request r) throws Fail {
        Store s = r.store;
        String keyword = r.require("keyword").trim();
        User viewer = r.userOrNull();
        List<Object> users = new ArrayList<>();
        for (User u : s.users.values()) {
            if (u.complete && u.nickname.contains(keyword)) {
                users.add(map("uid", String.valueOf(u.id), "nickname", u.nickname, "portrait", url(u.avatar),
                        "fans_num", String.valueOf(s.fans(u.id)), "is_follow", viewer != null && s.follows(viewer.id, u.id) ? 1 : 0));
            }
        }
        List<Dynamic> found = s.dynamics.stream().filter(d -> !d.deleted && (d.text().contains(keyword)
                        || d.tags.stream().anyMatch(t -> t.contains(keyword)) || s.users.get(d.uid).nickname.contains(keyword)))
                .sorted(Comparator.comparingLong((Dynamic d) -> d.created).reversed()).collect(Collectors.toList());
        if (r.page() == 1 && !(users.isEmpty() && found.isEmpty())) {
            s.searchCounts.merge(keyword, 1, Integer::sum);
        }
        List<Object> list = new ArrayList<>();
        for (Dynamic d : page(found, r, 20)) {
            list.add(dynamic(s, d, viewer));
        }
        return map("user", users, "dynamic", list);
    }
}
