// Part of the backend stand-in for the app's own server (see Backend): payments from the balance,
// Alipay orders (created unpaid; nothing here pays them), purchases, recharge, the WeChat listing,
// earnings, withdrawals, the bank card and invites.
package backend;

import backend.Backend.Fail;
import backend.Backend.Request;
import backend.Store.Dynamic;
import backend.Store.Order;
import backend.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static backend.Handlers.amount;
import static backend.Handlers.map;
import static backend.Handlers.page;
import static backend.Handlers.url;
import static backend.Handlers.yuan;

class Money {

    static void register(Backend b) {
        b.route("api/pay/way", r -> {
            User u = r.user();
            String mili = r.param("mili");
            long price = mili == null || mili.trim().isEmpty() ? 0 : Math.max(0, (long) Double.parseDouble(mili));
            return map("status", u.balance >= price ? 1 : 0, "mili", String.valueOf(u.balance));
        });
        b.route("api/pay/balance", r -> {
            Order o = newOrder(r, "balance");
            User payer = r.store.users.get(o.uid);
            User payee = r.store.users.get("动态红包".equals(o.kind) ? r.store.dynamics.get(o.target - 1).uid : o.target);
            r.store.orders.remove(o);
            if ("动态红包".equals(o.kind)) {
                r.store.pay(payer, payee, o, "购买动态", "动态收益", "购买了你的动态");
                r.store.dynamics.get(o.target - 1).looks.add(payer.id);
            } else if ("加微信".equals(o.kind)) {
                r.store.pay(payer, payee, o, "购买微信", "出售微信", "购买了你的微信，对方微信号：" + o.wechat);
            } else {
                r.store.pay(payer, payee, o, "打赏", "打赏收益", "打赏了你" + o.amount + "饭粒");
            }
            r.store.orders.add(o);
            return "支付成功";
        });
        b.route("api/pay/alipay", r -> alipay(newOrder(r, "alipay"), r.param("subject")));
        b.route("api/pay/query", r -> {
            User u = r.user();
            String no = r.require("order_num");
            for (Order o : r.store.orders) {
                if (o.no.equals(no) && o.uid == u.id) {
                    return map("status", o.paid ? "1" : "0");
                }
            }
            throw new Fail("订单不存在");
        });
        b.route("api/purchase/list", r -> {
            User u = r.user();
            List<Object> list = new ArrayList<>();
            for (Order o : page(paid(r.store, o -> o.uid == u.id && !"充值".equals(o.kind)), r, 20)) {
                Dynamic d = "动态红包".equals(o.kind) ? r.store.dynamics.get(o.target - 1) : null;
                User other = r.store.users.get(d != null ? d.uid : o.target);
                list.add(map("id", String.valueOf(o.id), "uid", String.valueOf(other.id), "dynamic_id", d == null ? "" : String.valueOf(d.id),
                        "nickname", other.nickname, "portrait", url(other.avatar), "order_amount", String.valueOf(o.amount),
                        "type_name", o.kind, "create_time", String.valueOf(o.created), "is_delete", d != null && d.deleted ? "1" : "0",
                        "is_friend", o.friend ? "1" : "0"));
            }
            return list;
        });
        b.route("api/purchase/friend", r -> {
            User u = r.user();
            String oid = r.require("oid");
            for (Order o : r.store.orders) {
                if (String.valueOf(o.id).equals(oid) && o.uid == u.id && o.paid && "加微信".equals(o.kind)) {
                    o.friend = true;
                    return "已确认添加为好友";
                }
            }
            throw new Fail("订单不存在");
        });
        b.route("api/invite/list", r -> {
            User u = r.user();
            List<Object> list = new ArrayList<>();
            for (User i : page(r.store.users.values().stream().filter(x -> x.inviter == u.id).collect(Collectors.toList()), r, 20)) {
                list.add(map("nickname", i.nickname, "portrait", url(i.avatar), "username", i.phone,
                        "create_time", String.valueOf(i.created), "inviter_money", i.inviteMoney));
            }
            return map("QR", url("api/invite/page?uid=" + u.id), "invite", list);
        });

        b.route("api/recharge/amounts", r -> {
            r.user();
            List<Object> list = new ArrayList<>();
            for (long[] a : r.store.rechargeAmounts) {
                list.add(map("id", String.valueOf(a[0]), "type_money", String.valueOf(a[1]), "mili", String.valueOf(a[2]), "checked", false));
            }
            return map("record", list);
        });
        b.route("api/recharge/alipay", r -> {
            User u = r.user();
            String rid = r.param("rid");
            Order o;
            if (rid != null && !rid.isEmpty()) {
                long[] choice = null;
                for (long[] a : r.store.rechargeAmounts) {
                    choice = String.valueOf(a[0]).equals(rid) ? a : choice;
                }
                if (choice == null) {
                    throw new Fail("充值金额不存在");
                }
                o = r.store.order(u.id, "充值", 0, choice[2], "alipay");
                o.yuan = String.valueOf(choice[1]);
            } else {
                String money = r.require("total_amount");
                o = r.store.order(u.id, "充值", 0, amount(money, 10), "alipay");
                o.yuan = money;
            }
            return alipay(o, r.param("subject"));
        });
        b.route("api/recharge/records", r -> {
            User u = r.user();
            List<Object> list = new ArrayList<>();
            r.store.orders.stream().filter(o -> o.uid == u.id && "充值".equals(o.kind))
                    .sorted(Comparator.comparingLong((Order o) -> o.created).reversed())
                    .forEach(o -> list.add(map("recharge_money", o.yuan, "mili", String.valueOf(o.amount),
                            "status", o.paid ? "1" : "0", "create_time", String.valueOf(o.created))));
            return page(list, r, 20);
        });

        b.route("api/wechat/info", r -> {
            User u = r.user();
            if (u.wechat == null) {
                throw new Fail("您还没有出售微信");
            }
            return map("wechat", u.wechat, "money", String.valueOf(u.wechatPrice));
        });
        b.route("api/wechat/sell", r -> {
            User u = r.user();
            String wechat = r.require("wechat").trim();
            long price = Handlers.toInt(r.require("money"));
            if (u.wechat != null) {
                throw new Fail("您已在出售微信，请先下架");
            }
            if (price < 10) {
                throw new Fail("出售价格最低为10饭粒");
            }
            u.wechat = wechat;
            u.wechatPrice = price;
            return "出售成功";
        });
        b.route("api/wechat/soldout", r -> {
            User u = r.user();
            if (u.wechat == null) {
                throw new Fail("您还没有出售微信");
            }
            u.wechat = null;
            return "下架成功";
        });
        b.route("api/wechat/records", r -> {
            User u = r.user();
            List<Object> list = new ArrayList<>();
            for (Order o : page(paid(r.store, o -> "加微信".equals(o.kind) && o.target == u.id), r, 20)) {
                User buyer = r.store.users.get(o.uid);
                list.add(map("nickname", buyer.nickname, "portrait", url(buyer.avatar), "wechat", o.wechat,
                        "order_amount", String.valueOf(o.amount), "create_time", Handlers.date(o.created), "is_friend", o.friend ? "1" : "0"));
            }
            return list;
        });

        b.route("api/earnings", r -> {
            User u = r.user();
            long weekAgo = Store.now() - 7 * 86400;
            long total = 0, week = 0;
            for (Store.Record rec : r.store.records) {
                if (rec.uid == u.id && rec.income) {
                    total += rec.money;
                    week += rec.created >= weekAgo ? rec.money : 0;
                }
            }
            return map("account", yuan(total), "balance", yuan(u.balance), "frozen", yuan(u.frozen), "seven_day", yuan(week));
        });
        b.route("api/earnings/records", r -> {
            User u = r.user();
            List<Object> list = new ArrayList<>();
            r.store.records.stream().filter(x -> x.uid == u.id).sorted(Comparator.comparingLong((Store.Record x) -> x.created).reversed())
                    .forEach(x -> list.add(map("money", yuan(x.money), "record_type", x.type, "status", x.status,
                            "create_time", String.valueOf(x.created))));
            return page(list, r, 20);
        });
        b.route("api/bank/info", r -> {
            User u = r.user();
            return u.bank == null ? map("bank_account", "", "bank_name", "")
                    : map("bank_account", u.bank.get("bank_account"), "bank_name", u.bank.get("bank_name"));
        });
        b.route("api/bank/add", r -> {
            User u = r.user();
            Map<String, String> bank = new HashMap<>();
            for (String key : new String[]{"bank_account", "id_card", "username", "mobile", "bank_name", "bank_location", "bank_sub_name"}) {
                bank.put(key, r.require(key));
            }
            u.bank = bank;
            return "绑定成功";
        });
        b.route("api/withdraw", r -> {
            User u = r.user();
            long money = amount(r.require("money"), 10);
            if (u.bank == null) {
                throw new Fail("请先绑定银行卡");
            }
            if (money > u.balance) {
                throw new Fail("提现金额不能大于可提现余额");
            }
            u.balance -= money;
            u.frozen += money;
            r.store.record(u.id, -money, "提现", false).status = "1";
            r.store.withdrawals.add(new long[]{u.id, money, Store.now()});
            return "提现申请提交成功";
        });
    }

    /**
     * The order a payment request names: a dynamic (did), a WeChat id (type_id "3" or the buyer's
     * wechat given) or else a reward (uid, total_amount), checked before anything is paid.
     */
    private static Order newOrder(Request r, String way) throws Fail {
        User u = r.user();
        Store s = r.store;
        if (r.param("did") != null && !r.param("did").isEmpty()) {
            Dynamic d = Feeds.dynamic(r);
            if (d.uid == u.id) {
                throw new Fail("不能购买自己的动态");
            }
            if (d.looks.contains(u.id)) {
                throw new Fail("您已购买过该动态");
            }
            if (d.amount() == 0) {
                throw new Fail("该动态免费，无需购买");
            }
            return s.order(u.id, "动态红包", d.id, d.amount(), way);
        }
        User other = Feeds.user(s, r.require("uid"), null);
        if (other == u) {
            throw new Fail("不能向自己付款");
        }
        String wechat = r.param("wechat");
        if ("3".equals(r.param("type_id")) || wechat != null && !wechat.isEmpty()) {
            if (other.wechat == null) {
                throw new Fail("Ta还没有开通此功能哦");
            }
            if (s.orders.stream().anyMatch(o -> o.paid && "加微信".equals(o.kind) && o.uid == u.id && o.target == other.id)) {
                throw new Fail("您已购买过Ta的微信");
            }
            if (wechat == null || wechat.trim().isEmpty()) {
                throw new Fail("请输入您的微信号");
            }
            Order o = s.order(u.id, "加微信", other.id, other.wechatPrice, way);
            o.wechat = wechat.trim();
            return o;
        }
        return s.order(u.id, "打赏", other.id, amount(r.require("total_amount"), 1), way);
    }

    /** The order string PayTask takes; the order itself stays unpaid. */
    private static Object alipay(Order o, String subject) {
        String biz = Backend.GSON.toJson(map("out_trade_no", o.no, "total_amount", "充值".equals(o.kind) ? o.yuan : yuan(o.amount),
                "subject", subject == null ? o.kind : subject, "product_code", "QUICK_MSECURITY_PAY"));
        // This string has no sign, sign_type, timestamp or version parameters, which Alipay's
        // alipay.trade.app.pay order string requires, so Alipay would not accept it for a real
        // payment.
        return map("result", "app_id=stand-in&method=alipay.trade.app.pay&charset=utf-8&biz_content=" + biz
                + "&out_trade_no=" + o.no);
    }

    private static List<Order> paid(Store s, java.util.function.Predicate<Order> filter) {
        return s.orders.stream().filter(o -> o.paid && filter.test(o))
                .sorted(Comparator.comparingLong((Order o) -> o.created).reversed()).collect(Collectors.toList());
    }
}
