/*
 * Exercises the money screens reached from the mine tab against the in-process backend: Alipay
 * recharge, the referral centre and its WeChat share, selling the WeChat id, earnings with
 * withdrawals, and the bank-card form. Assertions cover shown texts, toasts, started intents and
 * the Store's users, orders and records. Shared helpers read the latest toast, check texts on an
 * activity's screen, and push fragments the app never starts, with typed arguments. Recharges go
 * through recharge, which clicks and settles until PayTask's answer is read or a toast appears.
 * paidAnswer builds that answer and sets the static answered flag the loop watches.
 * Screens.closeAll runs after each test.
 */
package com.torlevia.indescribable.feature.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.Screens;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.feature.MainActivity;
import com.torlevia.indescribable.feature.mine.mineearning.MyEarningBaseActivity;
import com.torlevia.indescribable.feature.mine.mineearning.NewWithdrawFragment;
import com.torlevia.indescribable.feature.mine.mineearning.WithdrawFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import backend.Backend;
import backend.Store;

/** J22-J26: recharge, referral centre, selling the WeChat id, earnings and withdrawal, bank card. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    private static Store.User user(String phone) {
        // Looks the user up in the shared backend's Store on each call, so it sees any change the
        // app made since the last lookup.
        return Backend.shared().store.userByPhone(phone);
    }

    private static void assertShows(Activity activity, String... texts) {
        // A failure names the missing text together with every text shown on the screen.
        List<String> shown = Screens.texts(Screens.screen(activity));
        for (String text : texts) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
    }

    private static void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Opens a fragment that nothing in the app starts, with its arguments, on the activity's stack. */
    private static void open(FragmentActivity activity, BaseFragment fragment, Object... keysAndValues) {
        // keysAndValues alternates key and value, so it needs an even length and String keys. A
        // Boolean value is put as a boolean; any other value is cast to String.
        Bundle args = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] instanceof Boolean) {
                args.putBoolean((String) keysAndValues[i], (Boolean) keysAndValues[i + 1]);
            } else {
                args.putString((String) keysAndValues[i], (String) keysAndValues[i + 1]);
            }
        }
        fragment.setArguments(args);
        ((BaseFragment) Screens.top(activity)).start(fragment);
        Screens.settle();
    }

    @Test
    public void rechargeFromMineTab() throws Exception {
        MainActivity main = Screens.mineTab("13800000001");
        Screens.click(main.findViewById(R.id.cl_recharge));
        FragmentActivity account = (FragmentActivity) Screens.follow(main);
        // The balance 500 and the grid's price and amount pairs appear once the page has loaded.
        assertShows(account, "500", "6元", "60饭粒", "30元", "300饭粒");

        // Picks the grid's second cell, whose order amount is 300.
        Screens.click(((GridView) account.findViewById(R.id.layout_gridview)).getChildAt(1));
        recharge(account);
        Store.Order order = Backend.shared().store.lastOrder();
        // The order exists for the picked amount but is still unpaid, and the toast reports the
        // payment cancelled.
        assertEquals("充值 300 false", order.kind + " " + order.amount + " " + order.paid);
        assertToast("取消支付");

        Screens.click(account.findViewById(R.id.et_input_money));
        // Typing 12.345 keeps only one decimal place, leaving 12.3 in the field.
        Screens.type(Screens.screen(account), R.id.et_input_money, "12.345");
        assertEquals("12.3", ((TextView) account.findViewById(R.id.et_input_money)).getText().toString());

        // The tip's dialog, once confirmed, starts a dial intent for the service number.
        Screens.click(account.findViewById(R.id.tv_tip));
        Screens.click(Screens.byText(Screens.dialog().getWindow().getDecorView(), "确定"));
        Intent dial = shadowOf(account).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:400-000-0000", dial.getAction() + " " + dial.getData());

        Screens.click(account.findViewById(R.id.tv_recharge_record));
        assertTrue(Screens.top(account) instanceof RechargeRecordFragment);
        assertShows(account, "￥30.00", "失败", "￥50.00", "500饭粒", "成功");

        // The result page is opened by hand with is_success false; its retry button returns to the
        // recharge records.
        open(account, new RechargeResultFragment(), "is_success", false);
        assertShows(account, "充值失败", "重新充值");
        Screens.click(account.findViewById(R.id.btn_recharge_again));
        assertTrue(Screens.top(account) instanceof RechargeRecordFragment);
        // With is_success true, the mili argument is shown as the amount added.
        open(account, new RechargeResultFragment(), "is_success", true, "mili", "300");
        assertShows(account, "充值成功", "300饭粒");
    }

    @Test
    public void paidAnswerForAnUnpaidOrderLeavesTheBalance() {
        Screens.backend();
        Screens.signIn("13800000001");
        FragmentActivity account = Screens.launch(MyAccountBaseActivity.class);
        assertShows(account, "500");
        Screens.click(account.findViewById(R.id.et_input_money));
        // An 8.5 yuan custom amount: the order stores yuan 8.5 and amount 85, ten units per yuan,
        // as in the grid's 6 yuan for 60.
        Screens.type(Screens.screen(account), R.id.et_input_money, "8.5");
        // Alipay's app answers paid, naming the order just made; the backend's query of it says unpaid.
        PayTask.setNextResultForTest(paidAnswer(() -> Backend.shared().store.lastOrder().no));
        recharge(account);
        Store.Order order = Backend.shared().store.lastOrder();
        assertEquals("充值 85 8.5 false", order.kind + " " + order.amount + " " + order.yuan + " " + order.paid);
        // No toast and no balance change: the backend's query saying unpaid outweighs the app's
        // paid answer.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(500, user("13800000001").balance);
        assertShows(account, "500");

        // Once Alipay's notice has paid it on the server, the query reports it and the balance reloads.
        order.paid = true;
        // 500 + 85 = 585, the balance the screen shows after it reloads.
        user("13800000001").balance += order.amount;
        PayTask.setNextResultForTest(paidAnswer(() -> order.no));
        recharge(account);
        assertToast("充值成功");
        assertShows(account, "585");
    }

    /** Set when the screen reads PayTask's answer. */
    private static boolean answered;

    /** Clicks recharge and settles until PayTask's answer, given on the app's own thread, has been shown or read. */
    private static void recharge(Activity account) {
        // Reset before each click so that an answer read in an earlier recharge does not end this
        // wait.
        answered = false;
        Screens.click(account.findViewById(R.id.bt_recharge_now));
        // At most 100 settles. The loop stops as soon as the answer has been read or any toast has
        // been shown, then settles once more so the screen can act on it.
        for (int i = 0; i < 100 && !answered && ShadowToast.shownToastCount() == 0; i++) {
            Screens.settle();
        }
        Screens.settle();
    }

    /** PayTask's answer for a paid order, naming the order when it is read. */
    private static Map<String, String> paidAnswer(Supplier<String> orderNo) {
        // Only get is overridden, so every key yields a value. resultStatus gives 9000; any other
        // key gives a result JSON whose nested response string carries out_trade_no. orderNo is
        // called at read time, so the number can belong to the order the click has just created.
        return new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                answered = true;
                return "resultStatus".equals(key) ? "9000"
                        : "{\"alipay_trade_app_pay_response\":\"{\\\"out_trade_no\\\":\\\"" + orderNo.get() + "\\\"}\"}";
            }
        };
    }

    @Test
    public void aFailedNextPageIsOfferedAgainByTheFooter() throws Exception {
        MainActivity main = Screens.mineTab("13800000004");
        Store store = Backend.shared().store;
        // Adds 21 users invited by user 4 and 21 trade records for user 4, enough that each list
        // loads a second page, as the comments below describe.
        for (int i = 0; i < 21; i++) {
            // addUser returns the new user, whose inviter is set to user 4's id.
            store.addUser(String.format("139%08d", i), "123456").inviter = 4;
            Store.Record record = new Store.Record();
            record.uid = 4;
            record.type = "出售微信";
            store.records.add(record);
        }
        // The invites' second page follows the first at once; the connection drops on it.
        Screens.inFlight(1, main.findViewById(R.id.cl_generalize)::performClick, Screens::dropCalls);
        // The expected row count is taken from the Store, so it covers any seeded invites of user
        // 4 as well as the 21 added.
        retryFromFooter(main, R.id.rv_generalize, store.users.values().stream().filter(u -> u.inviter == 4).count());

        FragmentActivity earnings = Screens.launch(MyEarningBaseActivity.class);
        Screens.click(earnings.findViewById(R.id.rl_title_right));
        RecyclerView trade = earnings.findViewById(R.id.rv_trade);
        // The server fails the trade records' second page; the footer asks for it again.
        Screens.loadMoreAfterAFailure(trade);
        // Compared with the adapter's data list rather than getItemCount, so the load-more footer
        // is not counted as a row.
        assertEquals(store.records.stream().filter(r -> r.uid == 4).count(), ((BaseQuickAdapter<?, ?>) trade.getAdapter()).getData().size());
    }

    /** Taps the list's footer, which offers a failed page again, and checks that all rows came. */
    private static void retryFromFooter(Activity activity, int listId, long rows) {
        RecyclerView list = activity.findViewById(listId);
        // Scrolls first so the last adapter position has a bound view holder;
        // findViewHolderForAdapterPosition returns null for positions without one.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Screens.settle();
        // The last item is the load-more footer, which after the failure offers the page again
        // when tapped.
        Screens.click(list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView);
        assertEquals(rows, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    @Test
    public void referralCentreListsInvitesAndSharesTheLink() throws Exception {
        MainActivity main = Screens.mineTab("13800000004");
        Screens.click(main.findViewById(R.id.cl_generalize));
        assertShows(main, "阿杰", "+5.00", "Mia", "+10.00");
        // The QR bitmap's pixels go through ZXing's reader to recover the encoded link, which must
        // be the invite page for uid 4 under the backend's base URL.
        Bitmap qr = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(Backend.shared().baseUrl() + "api/invite/page?uid=4", link);

        // No WeChat app here: the share only says so.
        Screens.click(main.findViewById(R.id.btn_invitation));
        Screens.click(Screens.dialog().findViewById(R.id.view_wechat));
        assertToast("您还没有安装微信");
        // After the toast the share dialog is gone.
        assertNull(Screens.dialog());

        // With WeChat installed the page goes to the WeChat SDK.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(main.getPackageManager()).installPackage(wechat);
        List<Object> sent = new ArrayList<>();
        // The private wxApi field is swapped for a proxy. The proxy records the request of each
        // sendReq call in sent and returns whether the call was sendReq.
        Field api = ReferralCenterFragment.class.getDeclaredField("wxApi");
        api.setAccessible(true);
        api.set(Screens.top(main), Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, callArgs) -> method.getName().equals("sendReq") && sent.add(callArgs[0])));
        Screens.click(main.findViewById(R.id.btn_invitation));
        Screens.click(Screens.dialog().findViewById(R.id.view_firend_circle));
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(link, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // The friend-circle entry shares the QR code's link to the WeChat timeline scene.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
    }

    @Test
    public void sellWechatIdAtAGridPrice() {
        MainActivity main = Screens.mineTab("13800000005");
        Screens.click(main.findViewById(R.id.cl_safe_wx));
        assertTrue(Screens.top(main) instanceof SellWeChartIdFragment);
        Screens.type(Screens.screen(main), R.id.et_wechart, "mia_wx");
        // An 11-digit price is refused as invalid, and 5 is refused as below the minimum of 10.
        Screens.type(Screens.screen(main), R.id.et_trading_value, "12345678901");
        Screens.click(main.findViewById(R.id.btn_confirm));
        assertToast("出售价格不正确");
        Screens.type(Screens.screen(main), R.id.et_trading_value, "5");
        Screens.click(main.findViewById(R.id.btn_confirm));
        assertToast("出售价格最低为10饭粒");
        // Tapping the grid row at position 2 fills 50 into the price field; confirming then saves
        // the id and price and leaves the screen.
        Screens.tapRow(((RecyclerView) main.findViewById(R.id.rv_price)).getLayoutManager().findViewByPosition(2));
        assertEquals("50", ((TextView) main.findViewById(R.id.et_trading_value)).getText().toString());
        Screens.click(main.findViewById(R.id.btn_confirm));
        assertToast("出售成功");
        assertEquals("mia_wx 50", user("13800000005").wechat + " " + user("13800000005").wechatPrice);
        assertFalse(Screens.top(main) instanceof SellWeChartIdFragment);
    }

    @Test
    public void sellRecordsAndTakingTheListingDownAfterTheDialog() {
        MainActivity main = Screens.mineTab("13800000001");
        Screens.click(main.findViewById(R.id.cl_safe_wx));
        // This user already has a listing, so both fields show it disabled and the confirm button
        // offers to take it down.
        assertShows(main, "xiaolu_2026", "50", "下架");
        assertFalse(main.findViewById(R.id.et_wechart).isEnabled());
        assertFalse(main.findViewById(R.id.et_trading_value).isEnabled());

        Screens.click(main.findViewById(R.id.rl_title_right));
        assertShows(main, "阿杰", "微信号：ajie_wx", "50饭粒");
        Screens.click(main.findViewById(R.id.rl_title_back));

        Screens.click(main.findViewById(R.id.btn_confirm));
        // Confirm opens a PopupWindow, reached through the application's shadow. Cancel keeps the
        // listing; the popup's own confirm clears the user's wechat and leaves the screen.
        PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.click(ask.getContentView().findViewById(R.id.btn_cancel));
        assertEquals("xiaolu_2026", user("13800000001").wechat);
        Screens.click(main.findViewById(R.id.btn_confirm));
        ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.click(ask.getContentView().findViewById(R.id.btn_confirm));
        assertToast("下架成功");
        assertNull(user("13800000001").wechat);
        assertFalse(Screens.top(main) instanceof SellWeChartIdFragment);
    }

    @Test
    public void earningsWithdrawalReloadsTheFigures() throws Exception {
        MainActivity main = Screens.mineTab("13800000001");
        Screens.click(main.findViewById(R.id.cl_my_earnings));
        FragmentActivity earnings = (FragmentActivity) Screens.follow(main);
        // The earnings page shows its figures, and its title's right button opens the trade
        // records with signed amounts.
        assertShows(earnings, "8.00", "50.00", "10.00");
        Screens.click(earnings.findViewById(R.id.rl_title_right));
        assertShows(earnings, "交易记录", "出售微信", "+5.00", "购买动态", "-2.00");
        Screens.click(earnings.findViewById(R.id.rl_title_back));

        Screens.click(earnings.findViewById(R.id.bt_withdraw));
        assertTrue(Screens.top(earnings) instanceof NewWithdrawFragment);
        View withdraw = Screens.top(earnings).getView();
        // 60 is more than the 50.00 shown as withdrawable, so it is refused and the Store balance
        // stays at 500.
        Screens.type(withdraw, R.id.et_money, "60");
        withdraw(withdraw);
        assertToast("提现金额不能大于可提现余额");
        assertEquals(500, user("13800000001").balance);
        Screens.type(withdraw, R.id.et_money, "20");
        withdraw(withdraw);
        assertToast("提现申请提交成功");
        // After withdrawing 20, the figures 50.00 and 10.00 both become 30.00. At ten units per
        // yuan, frozen rises by 200 to 300.
        assertShows(earnings, "30.00", "30.00");
        assertEquals(300, user("13800000001").frozen);

        // WithdrawFragment is opened by hand with 30.00 to withdraw and shows the bound card with
        // only its first three and last four digits.
        open(earnings, new WithdrawFragment(), "withdraw", "30.00");
        assertShows(earnings, "中国工商银行", "622 **** **** 7890", "30.00");
        Screens.type(Screens.top(earnings).getView(), R.id.et_money, "5");
        withdraw(Screens.top(earnings).getView());
        assertShows(earnings, "25.00", "35.00");
        // Withdrawing 5 more moves 50 units: the balance goes from 300 to 250, and the figures
        // become 25.00 and 35.00.
        assertEquals(250, user("13800000001").balance);
    }

    /** Taps withdraw on the page; the button is disabled while the application is in flight. */
    private static void withdraw(View page) throws InterruptedException {
        View button = page.findViewById(R.id.bt_withdraw);
        // inFlight asserts the button is disabled while the withdrawal request is in flight; it is
        // enabled again once the request is done.
        Screens.inFlight(0, button::performClick, () -> assertFalse(button.isEnabled()));
        assertTrue(button.isEnabled());
    }

    /** Fills the five fields, then picks the bank name and the area; confirm is enabled then. */
    private static void fillBankForm(Activity bank, String card, String idCard) {
        View root = Screens.screen(bank);
        Screens.type(root, R.id.et_username, "米娅");
        Screens.type(root, R.id.et_phone_number, "13800000005");
        Screens.type(root, R.id.et_sub_bank, "中关村支行");
        Screens.type(root, R.id.et_id_card, idCard);
        Screens.type(root, R.id.et_put_number, card);
        Screens.click(bank.findViewById(R.id.ll_bank_name));
        // Each picker's dialog is confirmed with its default choice, which the callers then see as
        // the bank name and the area shown.
        Screens.click(Screens.dialog().findViewById(R.id.tv_sure_bottom));
        Screens.click(bank.findViewById(R.id.ll_location));
        Screens.click(Screens.dialog().findViewById(R.id.tv_sure_bottom));
        // Confirm is enabled only once all five fields and both picks are filled.
        assertTrue(bank.findViewById(R.id.bt_confire).isEnabled());
    }

    @Test
    public void withdrawalWithoutCardOpensBankSettingWhichBindsTheCard() throws Exception {
        Screens.backend();
        Screens.signIn("13800000005");
        MyEarningBaseActivity earnings = Screens.launch(MyEarningBaseActivity.class);
        Screens.click(earnings.findViewById(R.id.bt_withdraw));
        // This user has nothing to withdraw, so the earnings button only shows a toast.
        // WithdrawFragment is then opened by hand with 0 to reach its no-card link.
        assertToast("没有可提现的金额");
        open(earnings, new WithdrawFragment(), "withdraw", "0");
        Screens.click(earnings.findViewById(R.id.tv_no_bankcard));
        Activity bank = Screens.follow(earnings);
        assertTrue(bank instanceof BankSettingActivity);
        fillBankForm(bank, "6222021234567894", "11010519491231002X");
        assertShows(bank, "兴业银行", "湖南省  张家界市");
        Screens.click(bank.findViewById(R.id.bt_confire));
        assertToast("提交成功");
        // A successful submit finishes the bank activity and saves account, bank name and ID
        // number on the user.
        assertTrue(bank.isFinishing());
        assertEquals("6222021234567894 兴业银行 11010519491231002X", user("13800000005").bank.get("bank_account") + " "
                + user("13800000005").bank.get("bank_name") + " " + user("13800000005").bank.get("id_card"));
        // The earnings screen shows the new card's bank and its number masked to the first three
        // and last four digits.
        assertShows(earnings, "兴业银行", "622 **** **** 7894");
    }

    @Test
    public void bankSettingRefusesAnInvalidCardNumberOrIdCardAndHidesConfirmUnderTheKeyboard() {
        Screens.backend();
        Screens.signIn("13800000005");
        BankSettingActivity bank = Screens.launch(BankSettingActivity.class);
        // The card ending 7890 is refused while the one ending 7894 passes. The ID ending X passes
        // while the one ending 0021 is refused, and no bank data is saved in either case.
        fillBankForm(bank, "6222021234567890", "11010519491231002X");
        Screens.click(bank.findViewById(R.id.bt_confire));
        assertToast("银行卡号不正确");
        Screens.type(Screens.screen(bank), R.id.et_put_number, "6222021234567894");
        Screens.type(Screens.screen(bank), R.id.et_id_card, "110105194912310021");
        Screens.click(bank.findViewById(R.id.bt_confire));
        assertToast("身份证号码不正确");
        assertNull(user("13800000005").bank);

        View root = bank.findViewById(R.id.constraintLayout_root);
        View confirm = bank.findViewById(R.id.bt_confire);
        int bottom = root.getBottom();
        // Shrinking the root to half its height hides confirm, as the test name says for when the
        // keyboard is up; restoring the full height shows it again.
        root.layout(root.getLeft(), root.getTop(), root.getRight(), bottom / 2);
        assertEquals(View.GONE, confirm.getVisibility());
        root.layout(root.getLeft(), root.getTop(), root.getRight(), bottom);
        assertEquals(View.VISIBLE, confirm.getVisibility());
    }
}
