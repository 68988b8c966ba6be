/*
 * Robolectric tests that drive the system settings page as a signed-in user, through the Screens
 * helpers and the backend's store. Each test reaches the page through openSettings(), which signs
 * in, launches MainActivity, taps the mine tab and then the settings row. Each test then taps a
 * row and checks three things: what the page shows, the latest toast or popup, and the store's
 * state. start() takes the store before each test, and close() calls Screens.closeAll() after each
 * one.
 */
package com.torlevia.indescribable.feature.mine.systemsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.Screens;
import com.torlevia.indescribable.feature.MainActivity;
import com.torlevia.indescribable.feature.MainFragment;
import com.torlevia.indescribable.feature.login.LoginFragment;
import com.torlevia.indescribable.network.HttpClient;
import com.torlevia.indescribable.url.ApiUrls;
import com.torlevia.indescribable.util.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import backend.Store;

/** J27: the system settings reached from the mine tab: clear cache, the two pages, feedback, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * The backend store is read after the taps, to check what the app's requests changed (feedback
     * rows, logins).
     */
    private Store store;
    /**
     * Only openSettings() sets this, so every test must call it before reading the top fragment or
     * pressing back.
     */
    private FragmentActivity main;

    @Before
    public void start() {
        store = Screens.backend().store;
    }

    @After
    public void close() {
        Screens.closeAll();
    }

    /** 小鹿 signs in and opens 系统设置 from the mine tab; the settings page's view. */
    private View openSettings() {
        // The sign-in has to come before the launch: when signed out, the mine tab leads to
        // LoginFragment instead, as the logout test shows at its end.
        Screens.signIn("13800000001");
        main = Screens.launch(MainActivity.class);
        Screens.click(main.findViewById(R.id.tv_mine));
        Screens.click(main.findViewById(R.id.cl_setting));
        // This fails the test at once if the two taps did not reach the settings page, before any
        // row is looked up in the wrong view.
        assertTrue(Screens.top(main) instanceof SystemSettingsFragment);
        return Screens.top(main).getView();
    }

    /** The confirmation popup shown last. */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void clearCacheShowsTheCacheEmptied() throws Exception {
        // Glide keeps one instance and one disk cache for the whole test JVM, which a former
        // test's late request may still make: this app gets its own at once.
        for (Field single : new Field[]{Glide.class.getDeclaredField("glide"), DiskLruCacheWrapper.class.getDeclaredField("wrapper")}) {
            single.setAccessible(true);
            single.set(null, null);
        }
        // The file sits inside Glide's photo cache directory, so its 2048 bytes count toward the
        // size the settings page shows.
        File cached = new File(Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication()), "cached.0");
        // This opens the disk cache wrapper over that directory with a limit of 1 << 20 =
        // 1,048,576 bytes, before the file is written into it.
        DiskLruCacheWrapper.get(cached.getParentFile(), 1 << 20);
        Files.write(cached.toPath(), new byte[2048]);
        View settings = openSettings();
        TextView size = settings.findViewById(R.id.tv_pornographic);
        // An empty cache reads "0.0K", so the 2048-byte file must make the label show something
        // else before clearing.
        assertNotEquals("0.0K", size.getText().toString());

        // The clear-cache row only opens a confirmation popup; the cache is cleared when 清除 is
        // chosen in it.
        Screens.click(settings.findViewById(R.id.rl_clear_cache));
        Screens.click(Screens.byText(popup().getContentView(), "清除"));
        assertFalse(popup().isShowing());
        assertEquals("0.0K", size.getText().toString());
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutAndPrivacyShowTheBackendsPages() throws Exception {
        View settings = openSettings();
        // Each entry holds a title and the expected URL, at the same index as its row in rows;
        // both arrays have two entries, which matches the loop bound of 2.
        String[][] pages = {{"关于我们", ApiUrls.aboutUrl}, {"隐私声明", ApiUrls.privacyUrl}};
        int[] rows = {R.id.rl_about_me, R.id.rl_privacy_statement};
        for (int i = 0; i < 2; i++) {
            Screens.click(settings.findViewById(rows[i]));
            View page = Screens.top(main).getView();
            Screens.byText(page, pages[i][0]);
            // The Robolectric shadow records the URL the WebView was last asked to load.
            String url = shadowOf((WebView) page.findViewById(R.id.wv_message)).getLastLoadedUrl();
            assertEquals(pages[i][1], url);
            // The test fetches the same URL through the app's own OkHttp client, so it checks that
            // the backend serves an HTML page there, not just that the WebView was pointed at it.
            String html = HttpClient.getInstance().getOkHttpClient()
                    .newCall(new okhttp3.Request.Builder().url(url).build()).execute().body().string();
            // The HTML is passed as the failure message, so a failing run prints the body that
            // came back.
            assertTrue(html, html.startsWith("<!DOCTYPE html>") && html.contains("不可描述"));
            // Going back must land on the settings page again, because the next pass of the loop
            // looks up its row in the same settings view.
            Screens.click(page.findViewById(R.id.rl_title_back));
            assertTrue(Screens.top(main) instanceof SystemSettingsFragment);
        }
    }

    @Test
    public void feedbackRefusesAnEmptyTextAndSendsAText() {
        Screens.click(openSettings().findViewById(R.id.rl_user_feedback));
        View page = Screens.top(main).getView();
        // Typing "x" and then clearing it tests the button after the text changes to empty, not
        // just in its starting state.
        Screens.type(page, R.id.et_feedback, "x");
        Screens.type(page, R.id.et_feedback, "");
        assertFalse(page.findViewById(R.id.btn_submit).isEnabled());
        // The tap on the disabled button is still expected to show the prompt toast and to send
        // nothing to the store.
        Screens.click(page.findViewById(R.id.btn_submit));
        assertEquals("请输入您的建议和反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(store.feedback.isEmpty());

        Screens.type(page, R.id.et_feedback, "希望增加夜间模式");
        // The counter shows the 8 characters of the typed text out of a 200 limit.
        Screens.byText(page, "8/200");
        Screens.click(page.findViewById(R.id.btn_submit));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, store.feedback.size());
        assertEquals("希望增加夜间模式", store.feedback.get(0).get("content"));
        // The stored uid is the signed-in user's numeric id, written as a string.
        assertEquals(String.valueOf(store.userByPhone("13800000001").id), store.feedback.get(0).get("uid"));
        assertTrue(Screens.top(main) instanceof SystemSettingsFragment);
    }

    @Test
    public void logoutEndsTheSessionAndReturnsHomeSignedOut() {
        View settings = openSettings();
        // The token is saved before logging out, so the test can check afterwards that the store
        // dropped that login.
        String token = UserManager.getInstance().getToken();
        Screens.click(settings.findViewById(R.id.btn_log_out));
        Screens.click(Screens.byText(popup().getContentView(), "退出"));
        assertFalse(store.logins.containsKey(token));
        assertTrue(TextUtils.isEmpty(UserManager.getInstance().getToken()));
        assertTrue(Screens.top(main) instanceof LoginFragment);

        // Back from the login page should return to the main fragment with the home tab active;
        // the mine tab then leads to login again, since the session is gone.
        main.onBackPressed();
        Screens.settle();
        assertTrue(Screens.top(main) instanceof MainFragment);
        assertTrue(main.findViewById(R.id.tv_home).isActivated());
        Screens.click(main.findViewById(R.id.tv_mine));
        assertTrue(Screens.top(main) instanceof LoginFragment);
    }
}
