package com.torlevia.indescribable;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torlevia.indescribable.feature.MainActivity;
import com.torlevia.indescribable.network.HttpClient;
import com.torlevia.indescribable.util.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import backend.Backend;
import backend.Store;

/**
 * Drives the app's screens as a user does: launches activities, lets the network and the main
 * looper settle, finds views by their text, and closes everything after a test.
 */
public final class Screens {
    private static final List<ActivityController<?>> launched = new ArrayList<>();

    private Screens() {
    }

    /** The backend stand-in with fresh seed data. */
    public static Backend backend() {
        Backend backend = Backend.shared();
        backend.reset();
        return backend;
    }

    /** Signs the seeded user in as a finished login does: the token, uid and type are stored. */
    public static Store.User signIn(String phone) {
        Store store = Backend.shared().store;
        Store.User user = store.userByPhone(phone);
        UserManager.getInstance().setToken(store.login(user));
        UserManager.getInstance().setUid(String.valueOf(user.id));
        UserManager.getInstance().setType(user.type);
        return user;
    }

    /** MainActivity on its mine tab, with the seeded user signed in on fresh seed data. */
    public static MainActivity mineTab(String phone) {
        backend();
        signIn(phone);
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.tv_mine));
        return main;
    }

    /**
     * Answers the gallery pick that the activity started, as a user choosing a picture does: with
     * a PNG written for it, which must not end in the picker's failure toast. Returns the pick's intent.
     */
    public static Intent pickPicture(Activity activity, String name) throws IOException {
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File png = new File(activity.getCacheDir(), name);
        ImageIO.write(new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        settle();
        if (activity.getString(R.string.get_img_error).equals(ShadowToast.getTextOfLatestToast())) {
            throw new AssertionError("the good pick failed");
        }
        return pick;
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type));
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        launched.add(controller);
        settle();
        return controller.get();
    }

    /** Launches the activity that {@code from} started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity was started");
        }
        return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /**
     * Runs the main looper, moving its clock on, until no call to the backend is in flight and
     * nothing is left to run.
     */
    public static void settle() {
        okhttp3.Dispatcher dispatcher = HttpClient.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 4 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            boolean busy = dispatcher.runningCallsCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Settles until done holds, for work that answers from a thread of its own. */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            settle();
        }
    }

    /**
     * Runs start, which leads to calls to the backend one after another; lets the first
     * {@code pass} of them be answered, then runs during while the next one waits for its answer.
     */
    public static void inFlight(int pass, Runnable start, Runnable during) throws InterruptedException {
        okhttp3.Dispatcher dispatcher = HttpClient.getInstance().getOkHttpClient().dispatcher();
        start.run();
        for (int i = 0; i <= pass; i++) {
            // The backend answers under its store's lock, so holding it keeps the call waiting.
            synchronized (Backend.shared().store) {
                for (int t = 0; t < 1000 && dispatcher.runningCallsCount() == 0; t++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                    Thread.sleep(10);
                }
                if (i == pass) {
                    during.run();
                }
            }
            for (int t = 0; t < 1000 && dispatcher.runningCallsCount() > 0; t++) {
                Thread.sleep(10);
            }
        }
        settle();
    }

    /** Shows the list's last row, its load-more footer, so the next page is asked for. */
    public static void loadMore(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
    }

    /**
     * Asks for the next page while every call fails as a server error does, then taps the failed
     * footer with the server back.
     */
    public static void loadMoreAfterAFailure(RecyclerView list) {
        Backend backend = Backend.shared();
        Store store = backend.store;
        backend.store = null;
        loadMore(list);
        backend.store = store;
        click(list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView);
    }

    /** Asks for the next page while the connection is lost: the call hangs until it is cut off. */
    public static void loadMoreOffline(RecyclerView list) throws InterruptedException {
        inFlight(0, () -> list.scrollToPosition(list.getAdapter().getItemCount() - 1), Screens::dropCalls);
    }

    /** Drops the calls to the backend in flight, as a lost connection does. */
    public static void dropCalls() {
        HttpClient.getInstance().getOkHttpClient().dispatcher().cancelAll();
    }

    public static void click(View view) {
        view.performClick();
        settle();
    }

    /** Taps a row of a list as a finger does, so the list's touch listeners see it. */
    public static void tapRow(View row) {
        ViewGroup list = (ViewGroup) row.getParent();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
        settle();
    }

    /** The shown view whose text is {@code text} exactly, under {@code root}. */
    public static TextView byText(View root, String text) {
        for (TextView view : textViews(root)) {
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("no view shows \"" + text + "\"; shown: " + texts(root));
    }

    /** The texts of the views shown under {@code root}, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : textViews(root)) {
            if (view.getText().length() > 0) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    private static List<TextView> textViews(View root) {
        List<TextView> views = new ArrayList<>();
        collect(root, views);
        return views;
    }

    private static void collect(View view, List<TextView> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            into.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), into);
            }
        }
    }

    public static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The dialog shown last, if it is still showing. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The fragment on top of the activity's stack. */
    public static Fragment top(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).isVisible()) {
                return fragments.get(i);
            }
        }
        return null;
    }

    /** Closes every activity a test launched, so no screen stays registered on the event bus. */
    public static void closeAll() {
        for (int i = launched.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = launched.get(i);
            try {
                if (!controller.get().isDestroyed()) {
                    controller.pause().stop().destroy();
                }
            } catch (RuntimeException ignored) {
                // A screen that failed to close must not hide the test's own result.
            }
        }
        launched.clear();
    }
}
