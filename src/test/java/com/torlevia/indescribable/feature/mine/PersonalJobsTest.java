/*
 * Drives the personal-centre screens under Robolectric and checks both what they show and what the
 * shared Store records after each action. Each test opens the mine tab or a details activity
 * through Screens, clicks and types into views, then asserts on view text, visibility, started
 * intents, toasts and Store fields such as balances, follows, likes and orders. The private
 * helpers at the end find the loaded tab fragment, lay out list rows, return the latest popup, and
 * wait for delayed or background work. The @After hook closes every screen so each test starts
 * from a fresh state.
 */
package com.torlevia.indescribable.feature.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.Screens;
import com.torlevia.indescribable.feature.MainFragment;
import com.torlevia.indescribable.feature.mine.mineearning.MyEarningBaseActivity;
import com.torlevia.indescribable.feature.mine.systemsetting.SystemSettingsFragment;

import me.yokeyword.fragmentation.SupportFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;


import backend.Backend;
import backend.Store;

/** J16-J21: the personal centre against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {

    @After
    public void close() {
        // Runs after each test so activities opened by one test do not leak into the next, where
        // Screens.top and the latest popup would otherwise resolve to stale screens.
        Screens.closeAll();
    }

    @Test
    public void mineTabShowsCountsAndOpensEntries() throws Exception {
        // Account 1 is the user whose own profile the details tests open as uid "1"; its tab shows
        // the counts and the 500 balance checked below.
        FragmentActivity main = Screens.mineTab("13800000001");
        assertTrue(Screens.top(main) instanceof MainFragment);
        View mine = tab(main, MineFagment.class);
        assertEquals("2", text(mine, R.id.tv_dynamic_num));
        assertEquals("2", text(mine, R.id.tv_attention_num));
        assertEquals("3", text(mine, R.id.tv_fans_num));
        assertEquals("500饭粒", text(mine, R.id.tv_fanli));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_wx_state).getVisibility());
        // For this account the referral entry is hidden, while account 4 in the next test reaches
        // it by a click.
        assertEquals(View.GONE, mine.findViewById(R.id.cl_generalize).getVisibility());

        // Each pair is a view id and the fragment class expected on top after clicking it; two
        // different entries lead to MyAttentionFragment.
        Object[][] entries = {{R.id.iv_edit, PersonalDataFragment.class}, {R.id.ll_attention, MyAttentionFragment.class},
                {R.id.ll_fans, MyConcernedFragment.class}, {R.id.cl_my_by, MyPurchaseFragment.class},
                {R.id.cl_my_focus, MyAttentionFragment.class}, {R.id.cl_safe_wx, SellWeChartIdFragment.class},
                {R.id.cl_setting, SystemSettingsFragment.class}};
        // Each entry is popped and settled before the next click, so every click starts from
        // MainFragment with the mine tab showing.
        for (Object[] entry : entries) {
            Screens.click(mine.findViewById((Integer) entry[0]));
            assertEquals(entry[1], Screens.top(main).getClass());
            ((SupportFragment) Screens.top(main)).pop();
            Screens.settle();
        }
        Screens.click(mine.findViewById(R.id.cl_recharge));
        Intent recharge = shadowOf(main).getNextStartedActivity();
        // The recharge screen is an activity, not a fragment, so it is read from the next started
        // intent instead of Screens.top.
        assertEquals(MyAccountBaseActivity.class.getName(), recharge.getComponent().getClassName());
        // The extra carries the balance as a plain number string, matching the 500 shown on the
        // tab.
        assertEquals("500", recharge.getStringExtra("mili"));
        Screens.click(mine.findViewById(R.id.cl_my_earnings));
        assertEquals(MyEarningBaseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Screens.click(mine.findViewById(R.id.iv_portrait));
        // The portrait opens the user's own details activity, which Screens.follow returns so its
        // texts can be searched.
        Activity details = Screens.follow(main);
        assertTrue(Screens.texts(Screens.screen(details)).contains("小鹿"));
    }

    @Test
    public void agentsMineTabOpensTheReferralCentre() throws Exception {
        FragmentActivity main = Screens.mineTab("13800000004");
        View mine = tab(main, MineFagment.class);
        assertEquals("1000饭粒", text(mine, R.id.tv_fanli));
        Screens.click(mine.findViewById(R.id.cl_generalize));
        assertEquals(ReferralCenterFragment.class, Screens.top(main).getClass());
    }

    @Test
    public void commonUserCentreShowsBalanceAndOpensEntries() throws Exception {
        FragmentActivity main = Screens.mineTab("13800000002");
        // Account 2 gets CommonPersonalFragment instead of MineFagment, so the lookup goes by that
        // class.
        View centre = tab(main, CommonPersonalFragment.class);
        assertTrue(centre.isShown());
        assertEquals("阿杰", text(centre, R.id.tv_nick));
        assertEquals("20饭粒", text(centre, R.id.tv_fanli));
        Object[][] entries = {{R.id.iv_edit, PersonalDataFragment.class}, {R.id.rl_my_by, MyPurchaseFragment.class},
                {R.id.rl_my_focus, MyAttentionFragment.class}, {R.id.rl_setting, SystemSettingsFragment.class}};
        for (Object[] entry : entries) {
            Screens.click(centre.findViewById((Integer) entry[0]));
            assertEquals(entry[1], Screens.top(main).getClass());
            ((SupportFragment) Screens.top(main)).pop();
            Screens.settle();
        }
        Screens.click(centre.findViewById(R.id.rl_my_account));
        // The account entry passes the balance too, "20" for this user, matching the 20 shown
        // above.
        assertEquals("20", shadowOf(main).getNextStartedActivity().getStringExtra("mili"));
    }

    @Test
    public void personalDataSavesNicknameAndAvatar() throws Exception {
        FragmentActivity main = Screens.mineTab("13800000001");
        Screens.click(tab(main, MineFagment.class).findViewById(R.id.iv_edit));
        View data = Screens.top(main).getView();
        // later() idles the main looper for 500 ms, which is past that delay.
        later(); // the nickname is filled in 200 ms after the screen opens
        assertEquals("小鹿", text(data, R.id.et_nickname));
        assertEquals("女", text(data, R.id.et_sex));
        Screens.click(data.findViewById(R.id.circleImageView));
        Screens.click(Screens.dialog().findViewById(R.id.rl_gallery));
        Screens.pickPicture(main, "face.png");
        Screens.type(data, R.id.et_nickname, "小鹿鹿");
        Screens.click(data.findViewById(R.id.rl_title_back));
        Screens.click(popup().findViewById(R.id.btn_confirm));

        Store.User user = Backend.shared().store.userByPhone("13800000001");
        assertEquals("小鹿鹿", user.nickname);
        // The message argument prints the stored path if the check fails; the new path must differ
        // from the old avatar-1 file to prove an upload replaced it.
        assertTrue(user.avatar, user.avatar.startsWith("files/avatar-") && !user.avatar.equals("files/avatar-1.png"));
        assertTrue(Screens.top(main) instanceof MainFragment);
        // The tab reflects the saved nickname after returning, not only the Store.
        assertEquals("小鹿鹿", text(tab(main, MineFagment.class), R.id.tv_nick));
    }

    @Test
    public void personalDataTakesAnOverlongNicknameAndSavesAfterACancelledPick() throws Exception {
        FragmentActivity main = Screens.mineTab("13800000001");
        // A stored nickname over the 24 bytes the field takes.
        ((SupportFragment) Screens.top(main)).start(PersonalDataFragment.newInstance("一二三四五六七八九", "女", ""));
        later();
        View data = Screens.top(main).getView();
        Screens.click(data.findViewById(R.id.circleImageView));
        Screens.click(Screens.dialog().findViewById(R.id.rl_gallery));
        // The gallery pick returns RESULT_CANCELED with no data; the screen must keep working and
        // still save afterwards.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        Screens.type(data, R.id.et_nickname, "小鹿鹿");
        Screens.click(data.findViewById(R.id.rl_title_back));
        Screens.click(popup().findViewById(R.id.btn_confirm));
        assertEquals("小鹿鹿", Backend.shared().store.userByPhone("13800000001").nickname);
    }

    @Test
    public void leavingPersonalDataAsksOnlyAfterChangesAndCancelKeepsTheOldData() throws Exception {
        FragmentActivity main = Screens.mineTab("13800000001");
        View mine = tab(main, MineFagment.class);
        Screens.click(mine.findViewById(R.id.iv_edit));
        later();
        // With no edits, back returns straight to MainFragment without a confirmation popup.
        Screens.click(Screens.top(main).getView().findViewById(R.id.rl_title_back));
        assertTrue(Screens.top(main) instanceof MainFragment);

        Screens.click(mine.findViewById(R.id.iv_edit));
        later();
        View data = Screens.top(main).getView();
        // Clearing first leaves the field holding just the one character typed next, below the
        // minimum length.
        Screens.type(data, R.id.et_nickname, "");
        Screens.type(data, R.id.et_nickname, "鹿");
        Screens.click(data.findViewById(R.id.rl_title_back));
        assertEquals(getString(R.string.sure_keep), text(popup(), R.id.tv_des));
        Screens.click(popup().findViewById(R.id.btn_confirm));
        // Confirming the save is refused with this toast and the screen stays open.
        assertEquals("昵称至少为两位汉字或者四位英文", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.top(main) instanceof PersonalDataFragment);

        Screens.click(data.findViewById(R.id.rl_title_back));
        // Cancelling the prompt discards the edit, so the Store keeps the old nickname.
        Screens.click(popup().findViewById(R.id.btn_cancel));
        assertTrue(Screens.top(main) instanceof MainFragment);
        assertEquals("小鹿", Backend.shared().store.userByPhone("13800000001").nickname);
    }

    @Test
    public void detailsShowProfileFollowAndLike() throws Exception {
        Store store = Screens.backend().store;
        Screens.signIn("13800000002");
        // Account 2 views user 1 as "other"; it already follows user 1, so the button starts on
        // the unfollow label.
        FragmentActivity details = details("other", "1");
        View header = Screens.screen(details);
        assertEquals("小鹿", text(header, R.id.tv_nick));
        assertEquals("3", text(header, R.id.tv_funs_num));
        assertEquals("2", text(header, R.id.tv_dynamic_num));
        assertEquals("取消关注", text(header, R.id.tv_focus));

        Screens.click(header.findViewById(R.id.tv_focus));
        // Unfollowing needs the popup confirmation, while following again at the next click needs
        // none.
        Screens.click(popup().findViewById(R.id.btn_confirm));
        assertEquals("+关注", text(header, R.id.tv_focus));
        assertFalse(store.follows(2, 1));
        Screens.click(header.findViewById(R.id.tv_focus));
        assertEquals("取消关注", text(header, R.id.tv_focus));
        assertTrue(store.follows(2, 1));

        // Row 1 is the topped free dynamic 2, liked by three others.
        Screens.click(row(details, 1).findViewById(R.id.ll_like));
        assertEquals("4", text(row(details, 1), R.id.tv_like_count));
        // Store.dynamics is indexed from zero, so index 1 holds dynamic 2 and index 4 holds
        // dynamic 5.
        assertTrue(store.dynamics.get(1).likes.contains(2));
        Screens.click(row(details, 1).findViewById(R.id.ll_like));
        // A second like is rejected by toast and the count stays at 4.
        assertEquals("您已经点过赞了", ShadowToast.getTextOfLatestToast());
        assertEquals("4", text(row(details, 1), R.id.tv_like_count));
    }

    @Test
    public void detailsBuyWeChatDynamicAndRewardFromBalance() throws Exception {
        Store store = Screens.backend().store;
        Store.User tangtang = Screens.signIn("13800000003");
        Store.User xiaolu = store.userByPhone("13800000001");
        // Account 3's balance is raised to 200 so every purchase below can be paid from balance,
        // which makes the balance option visible.
        tangtang.balance = 200;
        FragmentActivity details = details("other", "1");

        Screens.click(details.findViewById(R.id.ll_add_wx));
        View pay = popup();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.cb_balance).getVisibility());
        Screens.type(pay, R.id.et_wx_account, "tang_wx");
        Screens.click(pay.findViewById(R.id.btn_send));
        Screens.click(Screens.dialog().findViewById(R.id.btn_confirm));
        // The WeChat id typed in the popup is stored on the newest order.
        assertEquals("tang_wx", store.lastOrder().wechat);
        assertEquals(getString(R.string.look_wx), text(Screens.screen(details), R.id.tv_is_wechat));
        Screens.click(details.findViewById(R.id.ll_add_wx));
        // After buying, the same entry shows the seller's WeChat id instead of the payment popup.
        assertEquals("xiaolu_2026", text(popup(), R.id.tv_number));

        // Row 2 is dynamic 5: three paid pictures, 30 饭粒 in all, seen once.
        RecyclerView pictures = row(details, 2).findViewById(R.id.rv_picture);
        Screens.click(pictures.getChildAt(0).findViewById(R.id.iv_picture));
        Screens.click(popup().findViewById(R.id.btn_send));
        Screens.click(Screens.dialog().findViewById(R.id.btn_confirm));
        // Paying for the pictures adds the buyer, uid 3, to dynamic 5's looks, and the browse
        // count on row 2 rises from 1 to 2.
        assertTrue(store.dynamics.get(4).looks.contains(3));
        assertEquals("2", text(row(details, 2), R.id.tv_browse_count));

        Screens.click(details.findViewById(R.id.ll_play_tour));
        View reward = popup();
        // A lone decimal point and a decimal amount are taken as typed; 12.5 is under the balance.
        Screens.type(reward, R.id.et_wx_account, ".");
        Screens.type(reward, R.id.et_wx_account, "12.5");
        // With 12.5 typed, which is under the 200 balance, the balance option can be checked.
        Screens.click(reward.findViewById(R.id.balance_pay));
        assertTrue(((CheckBox) reward.findViewById(R.id.cb_banlace)).isChecked());
        Screens.type(reward, R.id.et_wx_account, "20");
        Screens.click(reward.findViewById(R.id.btn_send));
        Screens.click(Screens.dialog().findViewById(R.id.btn_confirm));
        assertEquals("打赏", store.lastOrder().kind);

        // Balance paid the three purchases: 200 - 50 for the WeChat id - 30 for the pictures - 20
        // for the reward leaves 100.
        assertEquals(200 - 50 - 30 - 20, tangtang.balance);
        // The seller receives the same three sums: 500 + 50 + 30 + 20 = 600.
        assertEquals(500 + 50 + 30 + 20, xiaolu.balance);
        // Opened again, the page shows the bought WeChat id.
        Screens.click(details("other", "1").findViewById(R.id.ll_add_wx));
        assertEquals("xiaolu_2026", text(popup(), R.id.tv_number));
    }

    @Test
    public void detailsTopAndDeleteOwnDynamics() throws Exception {
        Store store = Screens.backend().store;
        Screens.signIn("13800000001");
        FragmentActivity details = details("oneself", "1");
        // On one's own page the follow button is hidden.
        assertEquals(View.GONE, Screens.screen(details).findViewById(R.id.tv_focus).getVisibility());

        Screens.click(row(details, 2).findViewById(R.id.iv_report));
        Screens.click(Screens.dialog().findViewById(R.id.btn_top));
        // Topping dynamic 5 clears the top flag of dynamic 2, so only one dynamic is topped.
        assertTrue(store.dynamics.get(4).top);
        assertFalse(store.dynamics.get(1).top);
        // After topping, row 1 shows the newly topped dynamic with its top marker, and dynamic 2
        // moves down to row 2.
        assertEquals("夏日穿搭分享", text(row(details, 1), R.id.tv_content));
        assertEquals(View.VISIBLE, row(details, 1).findViewById(R.id.tv_top).getVisibility());

        Screens.click(row(details, 2).findViewById(R.id.iv_report));
        // Row 2 is now dynamic 2, so deleting it marks dynamic 2 deleted and drops it from the
        // adapter data.
        Screens.click(Screens.dialog().findViewById(R.id.btn_bottom));
        assertTrue(store.dynamics.get(1).deleted);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) ((RecyclerView) details.findViewById(R.id.rv_dynamic)).getAdapter()).getData().size());
    }

    @Test
    public void tooLittleBalancePaysThroughAlipayAndOnlyOthersDeleteIsRefused() throws Exception {
        Store store = Screens.backend().store;
        Screens.signIn("13800000002");
        // Account 2 has a balance of 20, under the 30 that dynamic 5's pictures cost, so the popup
        // shows the shortage.
        FragmentActivity details = details("other", "1");
        RecyclerView pictures = row(details, 2).findViewById(R.id.rv_picture);
        Screens.click(pictures.getChildAt(0).findViewById(R.id.iv_picture));
        View pay = popup();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.tv_balance_lack).getVisibility());
        Screens.click(pay.findViewById(R.id.balance_pay));
        // Choosing balance is not honoured when it is too low; the Alipay checkbox is selected
        // instead.
        assertTrue(((CheckBox) pay.findViewById(R.id.cb_zfb)).isChecked());
        Screens.click(pay.findViewById(R.id.btn_send));
        // No answer has been set for PayTask yet, so this payment ends with the cancel toast; the
        // wait goes on until that toast appears.
        settleUntil(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        Store.Order order = store.lastOrder();
        // The unpaid order is still recorded: kind, dynamic 5 as target, amount 30, paid false.
        assertEquals("动态红包 5 30 false", order.kind + " " + order.target + " " + order.amount + " " + order.paid);

        // Alipay answers paid, naming the order: the query shows it unpaid, then paid once the server has it paid.
        for (boolean paid : new boolean[]{false, true}) {
            // The Store's paid flag decides the result of the order query: unpaid leaves the
            // browse count at 1, paid raises it to 2.
            order.paid = paid;
            PayTask.setNextResultForTest(paidAnswer(order.no));
            Screens.click(pictures.getChildAt(0).findViewById(R.id.iv_picture));
            Screens.click(popup().findViewById(R.id.btn_send));
            // Waits until the screen has read the answer on its own thread, set by paidAnswer's
            // get.
            settleUntil(() -> answered);
            assertEquals(paid ? "2" : "1", text(row(details, 2), R.id.tv_browse_count));
        }
        assertEquals("支付成功，请查看高清大图", ShadowToast.getTextOfLatestToast());
        // The balance stays at 20 because Alipay, not the balance, paid.
        assertEquals(20, store.userByPhone("13800000002").balance);

        // Shown another's dynamics as one's own, the backend refuses to delete them.
        details = details("oneself", "1");
        Screens.click(row(details, 2).findViewById(R.id.iv_report));
        Screens.click(Screens.dialog().findViewById(R.id.btn_bottom));
        assertEquals("只能删除自己的动态", ShadowToast.getTextOfLatestToast());
        assertFalse(store.dynamics.get(4).deleted);
    }

    @Test
    public void followingAndFansListsOpenTheUser() throws Exception {
        FragmentActivity main = Screens.mineTab("13800000001");
        Screens.click(tab(main, MineFagment.class).findViewById(R.id.ll_attention));
        RecyclerView following = Screens.top(main).getView().findViewById(R.id.rv_concerned);
        // Account 1 follows users 3 and 5, in that order.
        assertEquals(Arrays.asList("糖糖", "Mia"), names(following));
        Screens.click(following.getChildAt(1).findViewById(R.id.iv_cancel_concerned));
        // The follow icon on row 1 unfollows user 5 at once, without a popup.
        assertFalse(Backend.shared().store.follows(1, 5));
        // Bound again, the row keeps the follow icon that the answer gave it.
        following.getAdapter().notifyItemChanged(1);
        Screens.settle();
        ImageView followIcon = following.getChildAt(1).findViewById(R.id.iv_cancel_concerned);
        assertEquals(R.mipmap.wgzd_jgz, shadowOf(followIcon.getDrawable()).getCreatedFromResId());
        Screens.click(following.getChildAt(0));
        Intent open = shadowOf(main).getNextStartedActivity();
        // The row passes the followed user's id and the "other" relation to the details screen.
        assertEquals("3 other", open.getStringExtra(PersonalDetailsFragment.ARG_ID) + " " + open.getStringExtra(PersonalDetailsFragment.ARG_IS_ONESELF));
        ((SupportFragment) Screens.top(main)).pop();
        Screens.settle();

        Screens.click(tab(main, MineFagment.class).findViewById(R.id.ll_fans));
        RecyclerView fans = Screens.top(main).getView().findViewById(R.id.rv_concerned);
        // Account 1 has three fans; row 1 shows that user's own fan count of 3.
        assertEquals(Arrays.asList("阿杰", "糖糖", "大橙子"), names(fans));
        assertEquals("粉丝：3", text(fans.getChildAt(1), R.id.tv_fans));
        Screens.click(fans.getChildAt(2));
        // Row 2 opens uid 4.
        assertEquals("4", shadowOf(main).getNextStartedActivity().getStringExtra(PersonalDetailsFragment.ARG_ID));
    }

    @Test
    public void purchasesListAndMakeFriendMarksTheRow() throws Exception {
        FragmentActivity main = Screens.mineTab("13800000002");
        Screens.click(tab(main, CommonPersonalFragment.class).findViewById(R.id.rl_my_by));
        RecyclerView list = Screens.top(main).getView().findViewById(R.id.rv_mypurchase);
        View row = list.getChildAt(0);
        // The first purchase row of account 2 is the WeChat id bought from user 1 for 50.
        assertEquals(Arrays.asList("小鹿", "加微信", "50饭粒", "确认已添加"), Arrays.asList(text(row, R.id.tv_name),
                text(row, R.id.tv_type), text(row, R.id.tv_fl_money), text(row, R.id.tv_Confirm_to_add)));
        Screens.click(row.findViewById(R.id.tv_Confirm_to_add));
        Screens.click(popup().findViewById(R.id.btn_confirm));
        // Confirming marks the purchase order at index 3 as friended.
        assertTrue(Backend.shared().store.orders.get(3).friend);
        row = list.getChildAt(0);
        // The rebuilt row shows the state marker and hides the confirm button.
        assertEquals(View.VISIBLE, row.findViewById(R.id.state).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_Confirm_to_add).getVisibility());
        Screens.click(row.findViewById(R.id.ll_all));
        assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra(PersonalDetailsFragment.ARG_ID));
    }

    @Test
    public void purchasesRetriedAfterADroppedPageLoadEveryPage() throws Exception {
        FragmentActivity main = Screens.mineTab("13800000002");
        Store store = Backend.shared().store;
        for (int i = 0; i < 20; i++) {
            // Appends the same order object 20 more times so the purchase list spans more than one
            // page; each copy counts separately below.
            store.orders.add(store.orders.get(3));
        }
        Screens.click(tab(main, CommonPersonalFragment.class).findViewById(R.id.rl_my_by));
        View page = Screens.top(main).getView();
        RecyclerView list = page.findViewById(R.id.rv_mypurchase);
        // A page load fails while offline, so the error layout with its retry view appears.
        Screens.loadMoreOffline(list);
        ViewGroup error = page.findViewById(R.id.net_layout);
        // The retry control is taken to be the last child of the error layout.
        Screens.click(error.getChildAt(error.getChildCount() - 1));
        // Scrolling to the end after the retry asks for the remaining pages.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Screens.settle();
        // Expected: every paid order of uid 2 that is not a recharge, duplicates included.
        assertEquals(store.orders.stream().filter(o -> o.uid == 2 && o.paid && !"充值".equals(o.kind)).count(),
                ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    /**
     * Reads tv_name from the attached children only; children without that view, such as non-user
     * rows, are skipped.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_name) != null) {
                names.add(text(list.getChildAt(i), R.id.tv_name));
            }
        }
        return names;
    }

    /** Set once the screen has read PayTask's answer, which it gets on a thread of its own. */
    private static volatile boolean answered;

    /**
     * Resets answered, then returns a map whose get answers any key: "resultStatus" yields "9000"
     * and every other key yields a JSON body whose out_trade_no is the given order number.
     */
    private static Map<String, String> paidAnswer(String orderNo) {
        answered = false;
        return new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                // The first lookup by the payment code marks the answer as read, which lets
                // settleUntil stop waiting.
                answered = true;
                return "resultStatus".equals(key) ? "9000"
                        : "{\"alipay_trade_app_pay_response\":{\"out_trade_no\":\"" + orderNo + "\"}}";
            }
        };
    }

    /**
     * Settles up to 50 times until done turns true, then once more so work queued after that
     * moment also runs; it returns quietly even if done never turns true.
     */
    private static void settleUntil(BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Screens.settle();
        }
        Screens.settle();
    }

    /**
     * Resolves string resources so expected texts follow the app's resources.
     */
    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Launches PersonalDetailsActivity with uid and relation as string extras; the tests use the
     * relations "other" and "oneself".
     */
    private static FragmentActivity details(String relation, String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalDetailsActivity.class)
                .putExtra(PersonalDetailsFragment.ARG_IS_ONESELF, relation).putExtra(PersonalDetailsFragment.ARG_ID, uid);
        FragmentActivity details = Screens.launch(PersonalDetailsActivity.class, intent);
        Screens.settle();
        return details;
    }

    /** The list row at that adapter position (0 is the profile header). */
    private static View row(Activity details, int position) {
        RecyclerView list = details.findViewById(R.id.rv_dynamic);
        // A list that was never laid out has no view holders, so it is measured 1080 wide and up
        // to 20000 high to bind enough rows; a position still unbound makes the call throw a
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Advances the main looper's clock by 500 ms so delayed posts run, then settles.
     */
    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Screens.settle();
    }

    /** The pop view shown last. */
    private static View popup() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails the test if no popup exists or the latest one was dismissed.
        assertTrue(pop != null && pop.isShowing());
        return pop.getContentView();
    }

    /** The view of the mine tab fragment of that class that MainFragment loaded. */
    private static View tab(FragmentActivity main, Class<?> type) {
        // Searches the child fragments of the fragment on top, which must be MainFragment; the
        // match is by exact class, so a subclass is not found.
        for (Fragment f : Screens.top(main).getChildFragmentManager().getFragments()) {
            if (f.getClass() == type) {
                return f.getView();
            }
        }
        // No matching fragment means the account got the other kind of tab, which fails the test.
        throw new AssertionError("no tab " + type);
    }

    private static String text(View root, int id) {
        // The view must be a TextView; a missing id throws instead of returning an empty string.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
