/*
 * Exercises the message centre opened from the home header's message icon against the in-process
 * backend. Its ViewPager holds two list pages, messages at index 0 and notices at index 1, each a
 * RecyclerView with id rv_segmentaion. One test seeds 45 extra messages and notices into the
 * Store, then pages both lists through normal, offline and failing loads, checking item counts
 * after each. The other checks three things: that showing the centre marks the user's messages
 * read, that opening a notice's detail marks it read for the user, and that the header's count
 * hides once no unread notice is left.
 */
package com.torlevia.indescribable.feature.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.torlevia.indescribable.R;
import com.torlevia.indescribable.Screens;
import com.torlevia.indescribable.feature.MainActivity;
import com.torlevia.indescribable.feature.MainFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Store;

/** J12: the message lists from the home header, a notice's detail and its read mark. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void bothListsPageOnInOrderAfterFailedLoads() throws Exception {
        Store store = Screens.backend().store;
        // 48 messages to 小鹿 and 48 notices: pages of 20, 20 and 8.
        for (int i = 0; i < 45; i++) {
            Store.Message message = new Store.Message();
            // Every seeded message goes to user id 1, and the notices get distinct ids from 10 to
            // 54.
            message.to = 1;
            message.from = 2;
            message.content = "消息" + i;
            store.messages.add(message);
            Store.Notice notice = new Store.Notice();
            notice.id = 10 + i;
            notice.title = "通知" + i;
            store.notices.add(notice);
        }
        Screens.signIn("13800000001");
        MainActivity main = Screens.launch(MainActivity.class);
        Screens.click(main.findViewById(R.id.iv_message));
        // The message centre's child fragments are its pages, in tab order.
        List<Fragment> pages = Screens.top(main).getChildFragmentManager().getFragments();
        RecyclerView list = pages.get(0).getView().findViewById(R.id.rv_segmentaion);
        Screens.loadMore(list);
        // Page 3 fails on the network; the retry layout reloads page 1, and paging goes on from it.
        Screens.loadMoreOffline(list);
        Screens.click((View) Screens.byText(pages.get(0).getView(), "点击重试").getParent());
        // After the retry the count restarts from the reload of page 1. Each later successful page
        // adds items: 21 to 41 is one full page of 20, and 41 to 49 is the last 8.
        assertEquals(21, list.getAdapter().getItemCount());
        Screens.loadMore(list);
        assertEquals(41, list.getAdapter().getItemCount());
        // This page fails on the server once and is asked for again, still bringing the last 8
        // rows.
        Screens.loadMoreAfterAFailure(list);
        assertEquals(49, list.getAdapter().getItemCount());

        ((ViewPager) Screens.top(main).getView().findViewById(R.id.view_pager)).setCurrentItem(1, false);
        Screens.settle();
        list = pages.get(1).getView().findViewById(R.id.rv_segmentaion);
        Screens.loadMore(list);
        Screens.loadMoreAfterAFailure(list);
        // The notices list ends at the same 49 items as the messages list.
        assertEquals(49, list.getAdapter().getItemCount());
    }

    @Test
    public void messagesListedAndReadingANoticeClearsTheHeaderCount() {
        Store store = Screens.backend().store;
        Screens.signIn("13800000001");
        MainActivity main = Screens.launch(MainActivity.class);
        View digit = main.findViewById(R.id.tv_digit);
        // The header count starts visible because the signed-in user has unread items in the
        // seeded data.
        assertEquals(View.VISIBLE, digit.getVisibility());

        Screens.click(main.findViewById(R.id.iv_message));
        MessageFragment messages = (MessageFragment) Screens.top(main);
        View root = messages.getView();
        assertTrue(Screens.texts(root).toString(), Screens.texts(root).contains("购买了你的动态"));
        // Showing the message list marks every message addressed to user 1 as read in the Store.
        assertTrue(store.messages.stream().filter(m -> m.to == 1).allMatch(m -> m.read));

        ViewPager pager = root.findViewById(R.id.view_pager);
        pager.setCurrentItem(1, false);
        Screens.settle();
        assertTrue(Screens.texts(pager).toString(), Screens.texts(pager).contains("社区公约更新"));
        Screens.tapRow((View) Screens.byText(pager, "社区公约更新").getParent());
        DetailsFragment details = (DetailsFragment) Screens.top(main);
        WebView web = details.getView().findViewById(R.id.wv_message);
        // The detail loads the notice's page by id. The Store already counts it read by user 1
        // before the page finishes.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("api/message/page?id=2"));
        assertTrue(store.notices.get(1).readBy.contains(1));
        // The page has loaded: the list left behind marks the row read.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        Screens.settle();
        main.onBackPressed();
        Screens.settle();
        // ReadMessageEvent has marked the row read in the list left behind.
        assertEquals(View.GONE, ((View) Screens.byText(pager, "社区公约更新").getParent()).findViewById(R.id.v_digit).getVisibility());
        // Reading the last unread notice too clears the home header's count on the way back.
        Screens.tapRow((View) Screens.byText(pager, "提现规则说明").getParent());
        main.onBackPressed();
        Screens.settle();
        main.onBackPressed();
        Screens.settle();
        assertTrue(Screens.top(main) instanceof MainFragment);
        // The header hides its count with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, digit.getVisibility());
    }
}
