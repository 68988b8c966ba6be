/*
 * Robolectric tests of search from the home header, and of the details page that a search result
 * opens, run against the backend's store. openSearch() launches MainActivity and taps the search
 * icon. search() fills the box and sends an enter key. openDetails() chains these two and taps a
 * result row. Tests check the visible texts, toasts and popups, together with the store's
 * counters, follows, likes, looks, orders and balance.
 */
package com.torlevia.indescribable.feature.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.torlevia.indescribable.R;
import com.torlevia.indescribable.Screens;
import com.torlevia.indescribable.feature.MainActivity;
import com.torlevia.indescribable.feature.home.ReportFragment;
import com.torlevia.indescribable.feature.mine.PersonalDetailsActivity;
import com.torlevia.indescribable.feature.mine.PersonalDetailsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store;

/** J13 search and J14 search details, from the home header's search button. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    /**
     * Only openSearch() sets this, so tests call it, directly or through openDetails(), before
     * reading the top fragment.
     */
    private MainActivity main;

    @After
    public void close() {
        Screens.closeAll();
    }

    private View openSearch() {
        main = Screens.launch(MainActivity.class);
        Screens.click(main.findViewById(R.id.iv_search));
        // The cast fails the test with a ClassCastException if the search icon opened anything
        // other than SearchFragment.
        return ((SearchFragment) Screens.top(main)).getView();
    }

    /** Types the keyword and presses enter, as the keyboard does. */
    private static void search(View root, String keyword) {
        EditText box = root.findViewById(R.id.et_search);
        box.setText(keyword);
        // Setting the text alone does not start a search; the enter key is what triggers it.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Callers read the results right after this returns, so Screens.settle() runs first.
        Screens.settle();
    }

    /** Searches for the keyword and opens the result that shows {@code text}. */
    private View openDetails(String keyword, String text) {
        View root = openSearch();
        search(root, keyword);
        // byText finds the text view; its grandparent is taken as the clickable result row, so the
        // text must sit two levels below the row.
        Screens.click((View) Screens.byText(root, text).getParent().getParent());
        assertTrue(Screens.top(main) instanceof SearchDetailsFragment);
        return Screens.top(main).getView();
    }

    @Test
    public void hotTagAndTypedNameSearchFollowTheUserAndOpenAResult() {
        Store store = Screens.backend().store;
        Screens.signIn("13800000002");
        View root = openSearch();
        List<String> hot = Screens.texts(root.findViewById(R.id.id_flowlayout));
        // The first hot tag is 旅行; 萌宠 is picked by its text below.
        assertEquals("旅行", hot.get(0));

        Screens.click(Screens.byText(root.findViewById(R.id.id_flowlayout), "萌宠"));
        // A tag search matches no user, so the no-person header is visible, while the matching
        // dynamics are still listed.
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_no_person).getVisibility());
        assertTrue(Screens.texts(root).contains("猫咪的日常，一睡就是一下午"));
        // The store counts successful searches per keyword; the test expects 11 for 萌宠 after this
        // tag search.
        assertEquals(Integer.valueOf(11), store.searchCounts.get("萌宠"));

        // A nickname matches the user, who heads the results, and the dynamics that user wrote.
        search(root, "Mia");
        List<String> shown = Screens.texts(root.findViewById(R.id.rv_search_result));
        assertEquals("Mia", Screens.texts(root.findViewById(R.id.include_person)).get(0));
        assertTrue(shown.toString(), shown.contains("周末健身打卡，坚持就是胜利") && shown.contains("练了一首新歌"));
        CheckBox follow = root.findViewById(R.id.cb_attention);
        Screens.click(follow);
        // The store should now hold a follow from 2 to 5.
        assertTrue(store.follows(2, 5));
        // After following, the box reads 已关注 and is disabled, so this header cannot undo the
        // follow.
        assertEquals("已关注", follow.getText().toString());
        assertFalse(follow.isEnabled());

        Screens.click((View) Screens.byText(root, "练了一首新歌").getParent().getParent());
        assertTrue(Screens.top(main) instanceof SearchDetailsFragment);
    }

    @Test
    public void noMatchShowsTheEmptyResultAndAnEmptyKeywordShowsTheHotTags() {
        Store store = Screens.backend().store;
        View root = openSearch();
        search(root, "火星");
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_no_person).getVisibility());
        assertTrue(Screens.texts(root).contains("没有找到相关动态"));
        // A keyword with no match gets no count in the store.
        assertFalse(store.searchCounts.containsKey("火星"));

        // An empty keyword brings the hot tags back and hides the result list.
        search(root, "");
        assertEquals(View.VISIBLE, root.findViewById(R.id.id_flowlayout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.rv_search_result).getVisibility());
    }

    @Test
    public void detailsLikeBuyWithBalanceOrAlipayReportAndOpenTheAuthor() throws Exception {
        Store store = Screens.backend().store;
        Store.User tang = Screens.signIn("13800000003");
        View details = openDetails("夜景", "城市夜景");
        // The details show the author, title, both tags and a like count of "1".
        assertTrue(Screens.texts(details).containsAll(List.of("大橙子", "城市夜景", "风景", "摄影", "1")));

        Screens.click(details.findViewById(R.id.ll_like));
        // The like is checked on the dynamic at index 5 of the store's list, and the shown count
        // goes from 1 to 2.
        assertTrue(store.dynamics.get(5).likes.contains(tang.id));
        assertEquals("2", Screens.texts(details.findViewById(R.id.ll_like)).get(0));

        // The blurred picture offers to pay: Alipay stays unpaid, the balance pays.
        Screens.click(details.findViewById(R.id.iv_pic));
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Choosing Alipay and sending is expected to end in the cancel toast, with the last order
        // left unpaid.
        Screens.click(pay.getContentView().findViewById(R.id.ali_pay));
        Screens.click(pay.getContentView().findViewById(R.id.btn_send));
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertFalse(store.lastOrder().paid);

        Screens.click(details.findViewById(R.id.iv_pic));
        pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Sending without picking a method, then confirming the dialog, pays from the balance: the
        // user is added to the dynamic's looks, and the balance reads 60.
        Screens.click(pay.getContentView().findViewById(R.id.btn_send));
        Screens.click(Screens.dialog().findViewById(R.id.btn_confirm));
        assertTrue(store.dynamics.get(5).looks.contains(tang.id));
        assertEquals(60, store.userByPhone("13800000003").balance);

        Screens.click(details.findViewById(R.id.iv_report));
        Screens.click(Screens.byText(Screens.dialog().getWindow().getDecorView(), "举报"));
        assertTrue(Screens.top(main) instanceof ReportFragment);
        // Going back closes the report page, so the later tap on the avatar still reaches the
        // details view.
        main.onBackPressed();
        Screens.settle();

        Screens.click(details.findViewById(R.id.civ_icon));
        Activity author = Screens.follow(main);
        assertTrue(author instanceof PersonalDetailsActivity);
        // The author's page is given the id "4" as a string extra.
        assertEquals("4", author.getIntent().getStringExtra(PersonalDetailsFragment.ARG_ID));
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() {
        Store store = Screens.backend().store;
        for (int i = 0; i < 25; i++) {
            // The same dynamic object is added 25 times, which takes this author from 2 dynamics
            // to 27, enough to need a next page.
            store.dynamics.add(store.dynamics.get(6));
        }
        View root = openSearch();
        search(root, "Mia");
        RecyclerView list = root.findViewById(R.id.rv_search_result);
        Screens.loadMoreAfterAFailure(list);
        // The header, Mia's 27 dynamics, the footer.
        assertEquals(29, list.getAdapter().getItemCount());
    }

    @Test
    public void aDescriptionThatDoesNotDecodeIsShownAsItIs() {
        // Plain text, which ByteConverter.decode() does not accept, must still appear both in the
        // result row and on the details page.
        Screens.backend().store.dynamics.get(6).descrip = "练了一首新歌!";
        View details = openDetails("Mia", "练了一首新歌!");
        assertTrue(Screens.texts(details).contains("练了一首新歌!"));
    }
}
