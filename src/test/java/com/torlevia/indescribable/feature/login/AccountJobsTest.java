/*
 * Drives the login, two-step registration, agreement and forgotten-password screens under
 * Robolectric against the in-process backend from Screens.backend(). Each test checks both the UI
 * (toasts, the fragment on top, button state) and the records in the backend Store. openLogin
 * launches MainActivity, taps the mine tab and stores the activity in main. top, login and
 * register all read the fragment on top of main's stack, so openLogin has to run before them.
 * register types a phone, asks for a code, reads that code back from the Store, and submits either
 * it or a copy with its first digit changed. Screens.closeAll runs after each test.
 */
package com.torlevia.indescribable.feature.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlevia.indescribable.R;
import com.torlevia.indescribable.Screens;
import com.torlevia.indescribable.feature.MainActivity;
import com.torlevia.indescribable.feature.MainFragment;
import com.torlevia.indescribable.network.ApiConfig;
import com.torlevia.indescribable.network.HttpClient;
import com.torlevia.indescribable.util.DeviceUtils;
import com.torlevia.indescribable.util.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;


import backend.Backend;
import backend.Store;

/** J3-J6: login, registration in two steps with the agreement page, and the forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * A phone number that has no user in the Store until a test registers it, as
     * wrongOrReusedCodeFailsWithBackendMessage checks with assertNull after a failed attempt.
     */
    private static final String NEW_PHONE = "13900000009";
    /**
     * The activity launched by openLogin; top() reads its fragment stack, so it is null until
     * openLogin has run in the current test.
     */
    private MainActivity main;

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void loginFetchesApiTokenStoresSessionAndReturnsHome() {
        Store store = Screens.backend().store;
        openLogin();
        // The hot list fetched an API token already; without one, login fetches it first.
        ApiConfig.getInstance().setToken("");
        // Clearing the stored tokens as well means the token checked below has to be one issued
        // during this login, keyed by the device id.
        store.apiTokens.clear();
        login("13800000002", "123456");
        // The session is checked from both sides: the token UserManager now holds resolves to the
        // expected user in the Store, and the stored uid is that user's id as a string.
        assertEquals(store.apiTokens.get(DeviceUtils.getInstance().getDeviceId()), ApiConfig.getInstance().getToken());
        assertEquals("阿杰", store.userByToken(UserManager.getInstance().getToken()).nickname);
        assertEquals(String.valueOf(store.userByPhone("13800000002").id), UserManager.getInstance().getUid());
        assertEquals("1", UserManager.getInstance().getType());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof MainFragment);
    }

    @Test
    public void loginButtonRuleAndWrongPassword() {
        Screens.backend();
        View login = openLogin().getView();
        // Each row is phone, password, expected enabled state. A 10-digit phone, or a 5-character
        // password with an 11-digit phone, keeps login disabled. Passwords of 6 and 18 characters
        // with an 11-digit phone enable it.
        String[][] cases = {{"1380000000", "123456", "false"}, {"13800000002", "12345", "false"},
                {"13800000002", "123456", "true"}, {"13800000002", "123456789012345678", "true"}};
        for (String[] c : cases) {
            Screens.type(login, R.id.et_phone, c[0]);
            Screens.type(login, R.id.et_pwd, c[1]);
            // The message names the failing phone/password pair, so a broken row can be found.
            assertEquals(c[0] + "/" + c[1], Boolean.parseBoolean(c[2]), login.findViewById(R.id.btn_login).isEnabled());
        }
        // Wrong password: the backend's error text becomes the toast, UserManager keeps an empty
        // token and the login screen stays on top.
        login("13800000002", "654321");
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserManager.getInstance().getToken());
        assertTrue(top() instanceof LoginFragment);

        // Closed with back while the 动态 tab was never shown: home again, and nothing crashed.
        main.onBackPressed();
        Screens.settle();
        assertTrue(top() instanceof MainFragment);
        // File.list returns null when the directory does not exist, so this asserts that no crash
        // directory was written.
        assertNull(new File(main.getFilesDir(), "crash").list());
    }

    @Test
    public void registerSendsCodeShowsAgreementAndOpensSecondStep() {
        Store store = Screens.backend().store;
        Screens.click(openLogin().getView().findViewById(R.id.tv_register));
        View register = top().getView();
        // The agreement row opens DealFragment, whose WebView loads the agreement path under
        // HttpClient's base URL; the title's right button then leaves it before registering.
        Screens.click(register.findViewById(R.id.ll_deal));
        assertTrue(top() instanceof DealFragment);
        WebView web = top().getView().findViewById(R.id.wv_message);
        assertEquals(HttpClient.getInstance().getBaseUrl() + "api/index/agreement", shadowOf(web).getLastLoadedUrl());
        Screens.click(top().getView().findViewById(R.id.rl_title_right));

        register(NEW_PHONE, false);
        assertTrue(top() instanceof RegisterMaterialFragment);
        // The second step receives the new user's id as its uid argument, so the account already
        // exists once step one succeeds.
        assertEquals(String.valueOf(store.userByPhone(NEW_PHONE).id), top().getArguments().getString("uid"));
    }

    @Test
    public void wrongOrReusedCodeFailsWithBackendMessage() {
        Store store = Screens.backend().store;
        Screens.click(openLogin().getView().findViewById(R.id.tv_register));
        // A wrong code is refused with the backend's message and creates no user for the phone.
        register(NEW_PHONE, true);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(store.userByPhone(NEW_PHONE));
        View register = top().getView();
        // Retyping the real code from the Store registers and moves to the second step. Back then
        // returns to the register screen, whose view the local register variable still refers to.
        Screens.type(register, R.id.et_code, store.lastCode(NEW_PHONE));
        Screens.click(register.findViewById(R.id.btn_next));
        Screens.click(top().getView().findViewById(R.id.rl_title_back));
        // The code was used up by the registration above.
        Screens.click(register.findViewById(R.id.btn_next));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof RegisterFragment);
    }

    @Test
    public void emptyFieldsAreRefused() {
        Screens.backend();
        View login = openLogin().getView();
        // On the forgotten-password screen, asking for a code with the phone field left empty is
        // refused with a toast.
        Screens.click(login.findViewById(R.id.tv_forget));
        Screens.click(top().getView().findViewById(R.id.tv_code));
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondStepUploadsAvatarAndSignsIn() throws Exception {
        Store store = Screens.backend().store;
        Screens.click(openLogin().getView().findViewById(R.id.tv_register));
        register(NEW_PHONE, false);
        View material = top().getView();
        // With neither an avatar nor a nickname set, submitting the second step is refused.
        Screens.click(material.findViewById(R.id.btn_login));
        assertEquals("资料填写不能为空", ShadowToast.getTextOfLatestToast());

        // A cancelled pick leaves the avatar unset, so the nickname alone is still refused.
        ImageView avatar = material.findViewById(R.id.ci_icon);
        Drawable placeholder = avatar.getDrawable();
        // The gallery entry starts an activity for a result; answering it with RESULT_CANCELED and
        // no data stands for a cancelled pick.
        Screens.click(avatar);
        Screens.click(Screens.dialog().findViewById(R.id.rl_gallery));
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        Screens.type(material, R.id.et_nikename, "新朋友");
        Screens.click(material.findViewById(R.id.btn_login));
        assertEquals("资料填写不能为空", ShadowToast.getTextOfLatestToast());
        Screens.click(avatar);
        Screens.click(Screens.dialog().findViewById(R.id.rl_gallery));
        // pickPicture answers the gallery request with a picture file and returns the intent it
        // answered, whose action must be a content pick.
        assertEquals(Intent.ACTION_GET_CONTENT, Screens.pickPicture(main, "avatar.png").getAction());
        // The preview shows the picked picture once Glide has loaded the compressed copy.
        Screens.await(() -> avatar.getDrawable() != placeholder);
        assertNotSame(placeholder, avatar.getDrawable());
        // Choosing ll_belle before submitting is what stores sex "1" for the user, as checked
        // below.
        Screens.click(material.findViewById(R.id.ll_belle));
        Screens.click(material.findViewById(R.id.btn_login));

        Store.User user = store.userByPhone(NEW_PHONE);
        assertEquals("新朋友", user.nickname);
        assertEquals("1", user.sex);
        // The saved avatar names a file the Store received, so the picture was uploaded as part of
        // this step.
        assertTrue(store.files.containsKey(user.avatar));
        // The token UserManager now holds belongs to this same user, so finishing the second step
        // also signs in.
        assertEquals(user, store.userByToken(UserManager.getInstance().getToken()));
        assertTrue(top() instanceof MainFragment);
    }

    @Test
    public void forgottenPasswordResetsItOnce() {
        Store store = Screens.backend().store;
        View login = openLogin().getView();
        Screens.click(login.findViewById(R.id.tv_forget));
        View forget = top().getView();
        Screens.type(forget, R.id.et_phone, "13800000002");
        Screens.click(forget.findViewById(R.id.tv_code));
        // The code sent is read straight from the Store.
        String code = store.lastCode("13800000002");
        Screens.type(forget, R.id.et_code, code);
        Screens.type(forget, R.id.et_pwd, "654321");
        Screens.click(forget.findViewById(R.id.btn_sure));
        assertEquals("密码找回成功", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof LoginFragment);

        // The old password is refused and the new one reaches home with a non-empty token, so the
        // reset replaced the password.
        login("13800000002", "123456");
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        login("13800000002", "654321");
        assertTrue(top() instanceof MainFragment);
        assertNotEquals("", UserManager.getInstance().getToken());
    }

    /** MainActivity, then the mine tab, which opens the login screen for a visitor. */
    private Fragment openLogin() {
        // Each call launches MainActivity again and replaces main, which every later top() call
        // reads.
        main = Screens.launch(MainActivity.class);
        Screens.click(main.findViewById(R.id.tv_mine));
        assertTrue(top() instanceof LoginFragment);
        return top();
    }

    private void login(String phone, String password) {
        // Types both fields into the fragment on top and taps login; callers check the outcome
        // themselves.
        View login = top().getView();
        Screens.type(login, R.id.et_phone, phone);
        Screens.type(login, R.id.et_pwd, password);
        Screens.click(login.findViewById(R.id.btn_login));
    }

    /** On the register screen: asks for a code, then registers with it (or with a wrong one). */
    private void register(String phone, boolean wrongCode) {
        View register = top().getView();
        Screens.type(register, R.id.et_phone, phone);
        Screens.click(register.findViewById(R.id.tv_code));
        // After a code request, the code button's label ends with the resend countdown suffix.
        assertTrue(((TextView) register.findViewById(R.id.tv_code)).getText().toString().endsWith("秒后重发"));
        String code = Backend.shared().store.lastCode(phone);
        // A wrong code changes only the first character: '0' becomes '1' and anything else becomes
        // '0'. For example, 4821 becomes 0821 and 0821 becomes 1821, so it always differs from the
        // real code.
        Screens.type(register, R.id.et_code, wrongCode ? (code.charAt(0) == '0' ? "1" : "0") + code.substring(1) : code);
        Screens.type(register, R.id.et_pwd, "abc123");
        // Phone, code and the six-character password abc123 are enough to enable next.
        assertTrue(register.findViewById(R.id.btn_next).isEnabled());
        Screens.click(register.findViewById(R.id.btn_next));
    }

    private Fragment top() {
        // The fragment on top of main's stack, as Screens.top reports it.
        return Screens.top(main);
    }
}
