/*
 * Tests the MagicIndicator views together with a three-page ViewPager. The pager is attached to a
 * live activity so that it builds its pages. A CommonNavigator's adapter makes three
 * colour-changing titles and a line indicator, and keeps them for the test.
 * MagicIndicatorHelper.bind() then links the indicator to the pager. The test checks that paging
 * moves the selected colour and the indicator's position, and that a tap on a title pages the
 * pager.
 */
package com.torlevia.indescribable.widget.magicindicator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MagicIndicatorTest {
    /**
     * These are two distinct opaque colours, so any assertion can tell a selected title from a
     * normal one.
     */
    private static final int NORMAL = 0xFF999999;
    private static final int SELECTED = 0xFF222222;

    @Test
    public void followsThePagerAndTitleClicksPageIt() {
        Context context = RuntimeEnvironment.getApplication();
        final ViewPager pager = new ViewPager(context);
        // Each page is a bare View that is added to the container and used as its own key, which
        // isViewFromObject() checks.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // ViewPager makes its pages, and so reports scrolls, only once attached to a window.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        controller.get().setContentView(pager);
        controller.start().resume().visible();
        // Idling the main looper for a second lets the pending layout and page setup run before
        // the indicator is bound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        final List<SimplePagerTitleView> titles = new ArrayList<>();
        // A one-element array lets the adapter's inner class store the indicator it creates, which
        // a plain captured local would not allow.
        final LinePagerIndicator[] indicator = new LinePagerIndicator[1];
        CommonNavigator navigator = new CommonNavigator(context);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView title = new ColorTransitionPagerTitleView(context);
                title.setNormalColor(NORMAL);
                title.setSelectedColor(SELECTED);
                title.setText("标题" + index);
                // index is final, so each title pages the pager to its own page.
                title.setOnClickListener(v -> pager.setCurrentItem(index));
                titles.add(title);
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                indicator[0] = new LinePagerIndicator(context);
                return indicator[0];
            }
        });
        MagicIndicator magicIndicator = new MagicIndicator(context, null);
        magicIndicator.setNavigator(navigator);
        // Binding while the pager is on page 0 should at once mark title 0 as selected and leave
        // the others normal.
        MagicIndicatorHelper.bind(magicIndicator, pager);
        assertEquals(SELECTED, titles.get(0).getCurrentTextColor());
        assertEquals(NORMAL, titles.get(1).getCurrentTextColor());

        // Passing false means no smooth scroll, so the titles and the indicator are expected at
        // page 2, with offset 0, as soon as the call returns.
        pager.setCurrentItem(2, false);
        assertEquals(SELECTED, titles.get(2).getCurrentTextColor());
        assertEquals(NORMAL, titles.get(0).getCurrentTextColor());
        assertEquals(2, indicator[0].position);
        assertEquals(0f, indicator[0].positionOffset, 0f);

        // The click goes through the listener set in getTitleView(), which moves the pager and so
        // also the selected colour.
        titles.get(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(SELECTED, titles.get(1).getCurrentTextColor());
        assertEquals(NORMAL, titles.get(2).getCurrentTextColor());
    }
}
