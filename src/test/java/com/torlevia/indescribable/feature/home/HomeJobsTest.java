package com.torlevia.indescribable.feature.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.hwangjr.rxbus.RxBus;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.Screens;
import com.torlevia.indescribable.feature.MainActivity;
import com.torlevia.indescribable.feature.login.LoginFragment;
import com.torlevia.indescribable.feature.message.DetailsFragment;
import com.torlevia.indescribable.feature.message.MessageFragment;
import com.torlevia.indescribable.feature.mine.PersonalDetailsActivity;
import com.torlevia.indescribable.feature.mine.PersonalDetailsFragment;
import com.torlevia.indescribable.feature.search.SearchFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Store;

/** J7 to J11: the home screen's header, hot list, dynamic feed, attention feed and report. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private MainActivity main;
    private HomeFragment home;

    @After
    public void close() {
        Screens.closeAll();
    }

    /** Launches the home screen, optionally signed in, and shows the tab of that title. */
    private <T extends Fragment> T open(String phone, String tab, Class<T> page) {
        // A null phone opens the screen with no sign-in, as the login tests need.
        if (phone != null) {
            Screens.signIn(phone);
        }
        main = Screens.launch(MainActivity.class);
        home = find(main.getSupportFragmentManager(), HomeFragment.class);
        Screens.click(Screens.byText(home.getView(), tab));
        // Searched after the tab click; null if no fragment of that class exists at any depth.
        return find(main.getSupportFragmentManager(), page);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            // A fragment of the type is returned at once; otherwise its child manager is searched
            // before the next sibling, and null means no match in that subtree.
            T found = type.isInstance(f) ? (T) f : find(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View row(RecyclerView list, int position) {
        // The scroll followed by settle() lets a layout pass bind the holder; for an unbound
        // position findViewHolderForAdapterPosition gives null and the next call throws.
        list.scrollToPosition(position);
        Screens.settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of a feed row: name, description, tags, then look count (paid only) and likes. */
    private static List<String> texts(RecyclerView list, int position) {
        return Screens.texts(row(list, position));
    }

    private static View popup() {
        // The latest popup the app opened, which must still be showing when its content is used.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    /** Opens the pay popup of a paid picture and pays with the way it offers. */
    private static void pay(View picture, boolean confirmBalance) {
        Screens.click(picture);
        Screens.click(popup().findViewById(R.id.btn_send));
        // Only the balance way asks for confirmation in a dialog; the Alipay-only path is called
        // with false.
        if (confirmBalance) {
            Screens.click(Screens.dialog().findViewById(R.id.btn_confirm));
        }
    }

    private static void drag(View view, float fromY, float toY, long holdMillis) {
        // Every event shares the down time, and the five moves split the distance evenly: from 40
        // to 400 they land at 112, 184, 256, 328 and 400.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 40, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, 40, fromY + (toY - fromY) * i / 5, 0));
        }
        // The hold runs delayed main-looper work before the lift; the preview test holds 1500 ms
        // in place, and the dialog it then answers is the long-press one.
        ShadowLooper.idleMainLooper(holdMillis, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 40, toY, 0));
        Screens.settle();
    }

    @Test
    public void headerShowsUnreadMarkAndOpensSearchAndMessages() {
        Screens.backend();
        open("13800000002", "动态", DynamicFragment.class);
        assertTrue(Screens.texts(home.getView()).containsAll(Arrays.asList("热门", "动态", "关注")));
        // Item 1 is the middle tab, "动态", the one open() tapped.
        assertEquals(1, home.mViewpage.getCurrentItem());
        // The unread mark is shown for this signed-in user.
        assertEquals(View.VISIBLE, home.mTvDigit.getVisibility());
        Screens.click(home.mIvSearch);
        assertTrue(Screens.top(main) instanceof SearchFragment);
        Screens.click(home.mIvMessage);
        assertTrue(Screens.top(main) instanceof MessageFragment);
    }

    @Test
    public void hotListPagesToItsEndRefreshesAndOpensUsersAndCarouselTargets() throws Exception {
        Store store = Screens.backend().store;
        for (int i = 0; i < 10; i++) {
            Store.User user = store.addUser("1390000000" + i, "123456");
            user.nickname = "新人" + i;
            // Type "2" marks them as users who are not common users, so the hot list includes
            // them.
            user.type = "2";
        }
        HotFragment hot = open(null, "热门", HotFragment.class);
        RecyclerView list = hot.mRvHomeList;
        // Header, the first page of 12 users, the load-more footer.
        assertEquals(14, list.getAdapter().getItemCount());
        // Binding the footer at position 13 asks for the next page; the two-second idle lets the
        // delayed load finish.
        row(list, 13);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Screens.settle();
        // 16 = header + 14 users + the footer, which now reads that there is no more data.
        assertEquals(16, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("没有更多数据了"), texts(list, 15));

        row(list, 0);
        // The list is scrolled back to the top first, so that a pull of 360 px starts the refresh.
        drag(hot.mSrlHome, 40, 400, 100);
        assertTrue(hot.mSrlHome.isRefreshing());
        // The spinner tells its listener at the end of a view animation, which needs drawing.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is a private field of the support library's SwipeRefreshLayout, so it is read
        // by reflection.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(hot.mSrlHome)).onRefresh();
        Screens.settle();
        // Back to 14: the refresh loads only the first page again.
        assertEquals(14, list.getAdapter().getItemCount());

        Screens.click(row(list, 1).findViewById(R.id.iv_actot_picture));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // Row 1 is the first user, id "1"; nobody is signed in, so the page opens as "other".
        assertEquals("1", intent.getStringExtra(PersonalDetailsFragment.ARG_ID));
        assertEquals("other", intent.getStringExtra(PersonalDetailsFragment.ARG_IS_ONESELF));

        // The seeded slides: a notice page, then the pages of users 3 and 1.
        ViewPager carousel = row(list, 0).findViewById(R.id.vp_Carousel);
        // The carousel must have been laid out, or no child's left edge would match the scroll
        // offset in clickSlide.
        assertTrue(carousel.getHeight() > 0);
        // Items 499 and 501 are two pages apart; the assertions show that one opens user 3's page
        // and the other the notice.
        clickSlide(carousel, 499);
        assertEquals("3", shadowOf(main).getNextStartedActivity().getStringExtra(PersonalDetailsFragment.ARG_ID));
        clickSlide(carousel, 501);
        assertTrue(Screens.top(main) instanceof DetailsFragment);
    }

    @Test
    public void hotListPagesOnAfterAReloadAndAnUnshownTabIgnoresIt() {
        Store store = Screens.backend().store;
        for (int i = 0; i < 22; i++) {
            store.addUser("1391000000" + i, "123456").type = "2";
        }
        HotFragment hot = open(null, "热门", HotFragment.class);
        // A second HotFragment with no view and a false visible hint; the "back_reflesh" post
        // reaches it too, and it must neither crash nor change the shown list.
        HotFragment unshown = HotFragment.newInstance();
        unshown.setUserVisibleHint(false);
        main.getSupportFragmentManager().beginTransaction().add(unshown, null).commitNow();
        Screens.loadMore(hot.mRvHomeList);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Screens.settle();
        RxBus.get().post("back_reflesh", "返回刷新");
        Screens.settle();
        // A "crash" file in the files dir counts as a recorded crash.
        assertFalse("crashed", new File(main.getFilesDir(), "crash").exists());
        // 14: after the reload, only the first page is back.
        assertEquals(14, hot.mRvHomeList.getAdapter().getItemCount());
        // Header, pages 1 and 2, the footer.
        Screens.loadMore(hot.mRvHomeList);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Screens.settle();
        // 26 = header + two pages of 12 users + footer.
        assertEquals(26, hot.mRvHomeList.getAdapter().getItemCount());
    }

    @Test
    public void feedsPageOnAfterTabSwitchesAndReloads() {
        Store store = Screens.backend().store;
        // 小鹿 follows 糖糖, who wrote dynamic 4: 44 dynamics in all, 41 followed.
        for (int i = 0; i < 36; i++) {
            // 36 more copies of dynamic 4 (index 3) make 44 in all, per the comment above.
            store.dynamics.add(store.dynamics.get(3));
        }
        RecyclerView list = open("13800000001", "动态", DynamicFragment.class).mRvHot;
        Screens.loadMore(list);
        switchTabs("热门", "动态");
        Screens.loadMore(list);
        // 45 = all 44 dynamics plus the footer, reached through two load-mores with a tab round
        // trip between them.
        assertEquals(45, list.getAdapter().getItemCount());
        RxBus.get().post("refresh_dynamic", "刷新数据");
        Screens.settle();
        Screens.loadMore(list);
        // The refresh restarts paging, so after one more load the list holds 41 items.
        assertEquals(41, list.getAdapter().getItemCount());

        switchTabs("关注");
        list = find(main.getSupportFragmentManager(), AttentionFragment.class).mRvAttention;
        Screens.loadMore(list);
        switchTabs("动态", "关注");
        Screens.loadMore(list);
        // 42 = the 41 followed dynamics plus the footer.
        assertEquals(42, list.getAdapter().getItemCount());
    }

    private void switchTabs(String... tabs) {
        for (String tab : tabs) {
            Screens.click(Screens.byText(home.getView(), tab));
        }
    }

    private static void clickSlide(ViewPager carousel, int item) {
        // Set without animation; settle() lays out the chosen page and its neighbours.
        carousel.setCurrentItem(item, false);
        Screens.settle();
        for (int i = 0; i < carousel.getChildCount(); i++) {
            // The page on screen is the child whose left edge equals the pager's scroll offset.
            if (carousel.getChildAt(i).getLeft() == carousel.getScrollX()) {
                Screens.click(carousel.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no slide shown");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dynamicFeedLikesOnceBuysWithBalanceThenPreviewsAndSavesThePicture() {
        Store store = Screens.backend().store;
        RecyclerView list = open("13800000002", "动态", DynamicFragment.class).mRvHot;
        // Row 5 is dynamic 6 of 大橙子: one picture at 20 饭粒, nobody has looked, one like.
        assertEquals(Arrays.asList("大橙子", "城市夜景", "风景", "摄影", "0", "1"), texts(list, 5));
        Screens.click(row(list, 5).findViewById(R.id.ll_like));
        assertEquals("2", ((TextView) row(list, 5).findViewById(R.id.tv_like_count)).getText().toString());
        // A second like is refused with a toast, and the count stays at 2.
        Screens.click(row(list, 5).findViewById(R.id.ll_like));
        assertEquals("您已经点过赞了", ShadowToast.getTextOfLatestToast());
        assertEquals("2", ((TextView) row(list, 5).findViewById(R.id.tv_like_count)).getText().toString());

        pay(row(list, 5).findViewById(R.id.iv_pic), true);
        assertEquals("支付成功，请查看高清大图", ShadowToast.getTextOfLatestToast());
        // Paying the 20 leaves this user's balance at 0.
        assertEquals(0, store.userByPhone("13800000002").balance);
        // Look count 1 after the purchase; the likes stay at 2.
        assertEquals(Arrays.asList("大橙子", "城市夜景", "风景", "摄影", "1", "2"), texts(list, 5));

        Screens.click(row(list, 5).findViewById(R.id.iv_pic));
        ImageFragment preview = (ImageFragment) Screens.top(main);
        assertEquals("1/1", preview.mTvPage.getText().toString());
        // A drag that does not move and is held 1500 ms works as a long press on the picture,
        // which brings up the dialog answered next.
        drag(preview.mViewPager.getChildAt(0), 20, 20, 1500);
        Screens.click(Screens.byText(Screens.dialog().getWindow().getDecorView(), "确定"));
        // Asked once the picture is loaded, from the saving thread; granted, the save goes on.
        Screens.await(() -> shadowOf(main).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is delivered to the activity by hand, with the request code it asked with.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        File album = new File(Environment.getExternalStorageDirectory(), "Indescribable");
        // The saved file is written off the main thread, so the test polls until the album has a
        // file, then requires exactly one.
        Screens.await(() -> album.list() != null && album.list().length > 0);
        assertEquals(1, album.list().length);
    }

    @Test
    public void failedPaymentsLeaveTheRowLocked() {
        Store store = Screens.backend().store;
        RecyclerView list = open("13800000002", "动态", DynamicFragment.class).mRvHot;
        // Too little balance: the balance drops after the pay ways were offered.
        Screens.click(row(list, 5).findViewById(R.id.iv_pic));
        // The balance is lowered after the popup has offered the balance way, so the backend
        // refuses the payment.
        store.userByPhone("13800000002").balance = 5;
        Screens.click(popup().findViewById(R.id.btn_send));
        Screens.click(Screens.dialog().findViewById(R.id.btn_confirm));
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(5, store.userByPhone("13800000002").balance);
        // The look count stays at 0.
        assertEquals("0", texts(list, 5).get(4));

        // Dynamic 8 costs 60: only Alipay is offered. The stand-in answers unpaid.
        View picture = ((RecyclerView) row(list, 7).findViewById(R.id.rv_picture)).getChildAt(0).findViewById(R.id.iv_picture);
        pay(picture, false);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        // The unpaid attempt still leaves a "动态红包" order for dynamic 8.
        Store.Order order = store.lastOrder();
        assertEquals("动态红包", order.kind);
        assertEquals(8, order.target);
        assertFalse(order.paid);

        // Alipay answers paid, but the order query finds the order unpaid.
        int toasts = ShadowToast.shownToastCount();
        // The next PayTask result reports status 9000; any other key gets a result JSON that names
        // the last order's number.
        PayTask.setNextResultForTest(new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                return "resultStatus".equals(key) ? "9000" : "{\"alipay_trade_app_pay_response\":\"{\\\"out_trade_no\\\":\\\""
                        + store.lastOrder().no + "\\\"}\"}";
            }
        });
        pay(picture, false);
        assertFalse(store.lastOrder().paid);
        // A paid answer that the order query does not confirm shows no toast, leaves the look
        // count at 1, and does not add user 2 to the dynamic's looks.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("1", texts(list, 7).get(3));
        assertFalse(store.dynamics.get(7).looks.contains(2));
    }

    @Test
    public void withoutTokenAttentionAndMessagesAskForLogin() {
        Screens.backend();
        AttentionFragment attention = open(null, "关注", AttentionFragment.class);
        // Without a sign-in, the login prompt is shown, the list is gone and the unread mark is
        // invisible.
        assertEquals(View.VISIBLE, attention.mNeedLoginLayout.getVisibility());
        assertEquals(View.GONE, attention.mSplAttention.getVisibility());
        assertEquals(View.INVISIBLE, home.mTvDigit.getVisibility());
        Screens.click(attention.mBtGoLogin);
        assertTrue(Screens.top(main) instanceof LoginFragment);
        Screens.click(home.mIvMessage);
        assertTrue(Screens.top(main) instanceof LoginFragment);
    }

    @Test
    public void attentionFeedShowsFollowedDynamicsLikesBuysAndKeepsTheDynamicFeedInStep() {
        Store store = Screens.backend().store;
        Screens.signIn("13800000001");
        DynamicFragment dynamics = open(null, "动态", DynamicFragment.class);
        Screens.click(Screens.byText(home.getView(), "关注"));
        RecyclerView list = find(main.getSupportFragmentManager(), AttentionFragment.class).mRvAttention;
        // 小鹿 follows 糖糖 and Mia: their five dynamics, then the footer.
        assertEquals(6, list.getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            assertTrue(Arrays.asList("糖糖", "Mia").contains(texts(list, i).get(0)));
        }
        Screens.click(row(list, 2).findViewById(R.id.ll_like));
        assertEquals("1", texts(list, 2).get(4));
        // The like is stored on dynamic 4 (index 3) for user 1.
        assertTrue(store.dynamics.get(3).likes.contains(1));

        // Row 1 is dynamic 3 of Mia: two pictures at 10 each.
        pay(((RecyclerView) row(list, 1).findViewById(R.id.rv_picture)).getChildAt(0).findViewById(R.id.iv_picture), true);
        // Paying one picture at 10 leaves 480.
        assertEquals(480, store.userByPhone("13800000001").balance);
        assertEquals("1", texts(list, 1).get(3));
        Screens.click(Screens.byText(home.getView(), "动态"));
        // The dynamic feed shows the same purchase and like for Mia's dynamic in its row 2.
        assertEquals(Arrays.asList("Mia", "周末健身打卡，坚持就是胜利", "健身", "1", "1"), texts(dynamics.mRvHot, 2));
    }

    @Test
    public void reportSendsTheChosenTypeAgainstTheDynamic() {
        Store store = Screens.backend().store;
        RecyclerView list = open("13800000002", "动态", DynamicFragment.class).mRvHot;
        Screens.click(row(list, 5).findViewById(R.id.iv_report));
        Screens.click(Screens.byText(Screens.dialog().getWindow().getDecorView(), "举报"));
        ReportFragment report = (ReportFragment) Screens.top(main);
        assertEquals(Arrays.asList("举报", "色情低俗", "政治敏感", "违法犯罪", "广告骚扰", "其他", "提交"), Screens.texts(report.getView()));
        // The type's text sits inside a parent row, and that parent takes the tap.
        Screens.click((View) Screens.byText(report.getView(), "广告骚扰").getParent());
        Screens.click(report.mBtnConfirm);
        Screens.click(popup().findViewById(R.id.btn_confirm));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(store.reports.get(0));
        // uid 2 is the reporter signed in with 13800000002, did 6 is the dynamic in row 5, and rid
        // 4 is "广告骚扰", the fourth type listed.
        assertEquals("2/6/4", store.reports.get(0).get("uid") + "/" + store.reports.get(0).get("did") + "/" + store.reports.get(0).get("rid"));
        // After a successful report, the report screen is no longer on top.
        assertFalse(Screens.top(main) instanceof ReportFragment);
    }
}
