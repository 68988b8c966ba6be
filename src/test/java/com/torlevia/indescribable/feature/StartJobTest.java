package com.torlevia.indescribable.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.torlevia.indescribable.R;
import com.torlevia.indescribable.Screens;
import com.torlevia.indescribable.feature.login.LoginFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J1: the start, from the guide pages to the home tab and the mine tab without a login. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void guideEntersHomeWithHotListAndMineAsksForLogin() throws Exception {
        Screens.backend();
        GuideActivity guide = Screens.launch(GuideActivity.class);
        // The pager is taken as the first child of the content view, so this cast holds only while
        // GuideActivity's layout has the ViewPager at that place.
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        // Index 2 is the third guide page; it is set without animation, and settle() then lays out
        // the page whose button is looked up by its text.
        pager.setCurrentItem(2, false);
        Screens.settle();
        Screens.click(Screens.byText(pager, "立即体验"));
        assertTrue(guide.isFinishing());

        // The activity the guide started is taken here; the guide itself was already checked to be
        // finishing.
        Activity main = Screens.follow(guide);
        assertTrue(main instanceof MainActivity);
        // The hot list shows the seeded users who are not common users.
        assertTrue(Screens.texts(Screens.screen(main)).toString(), Screens.texts(Screens.screen(main)).contains("小鹿"));

        Screens.click(main.findViewById(R.id.tv_mine));
        assertTrue(Screens.top((FragmentActivity) main) instanceof LoginFragment);
    }

    @Test
    public void recreatedHomeKeepsOneMainFragment() {
        Screens.backend();
        // setup() brings the activity to resumed and recreate() tears it down and rebuilds it from
        // saved state; one MainFragment restored and another added anew would make the count below
        // 2.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().recreate();
        try {
            Screens.settle();
            assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MainFragment).count());
        } finally {
            // In finally, so the controller's lifecycle is ended even when the count assertion
            // fails.
            controller.pause().stop().destroy();
        }
    }
}
