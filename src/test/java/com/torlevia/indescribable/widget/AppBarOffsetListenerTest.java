/*
 * Tests AppBarOffsetListener on a real AppBarLayout. The layout holds one scrollable child 100 px
 * tall and is laid out 300 px wide, which gives a total scroll range of 100. A run of offsets is
 * then fed to onOffsetChanged(), and every state the listener reports is recorded. The expected
 * list shows that it reports a state only when it differs from the last one.
 */
package com.torlevia.indescribable.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.torlevia.indescribable.widget.AppBarOffsetListener.OffsetState.COLLAPSED;
import static com.torlevia.indescribable.widget.AppBarOffsetListener.OffsetState.EXPANDED;
import static com.torlevia.indescribable.widget.AppBarOffsetListener.OffsetState.IDLE;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppBarOffsetListenerTest {

    @Test
    public void reportsEachStateChangeFromTheOffsets() {
        // AppBarLayout needs an AppCompat theme on its context, so the application context is
        // wrapped in one.
        AppBarLayout appBar = new AppBarLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                android.support.v7.appcompat.R.style.Theme_AppCompat));
        AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        // Without the scroll flag, the child would not count toward the scroll range, and the
        // range would be 0.
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        appBar.addView(new View(appBar.getContext()), params);
        // The height is left unspecified, so the measured height comes out as the child's 100.
        appBar.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        appBar.layout(0, 0, 300, appBar.getMeasuredHeight());
        // The range is checked first, since -100 must be exactly the fully collapsed offset.
        assertEquals(100, appBar.getTotalScrollRange());

        final List<AppBarOffsetListener.OffsetState> states = new ArrayList<>();
        AppBarOffsetListener listener = new AppBarOffsetListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, OffsetState state) {
                states.add(state);
            }
        };
        // Trace: 0 gives EXPANDED; -30 gives IDLE; -60 is still IDLE and is not reported; -100
        // gives COLLAPSED; the repeated -100 adds nothing; -40 gives IDLE; 0 gives EXPANDED. That
        // is five entries from seven offsets.
        for (int offset : new int[]{0, -30, -60, -100, -100, -40, 0}) {
            listener.onOffsetChanged(appBar, offset);
        }

        assertEquals(Arrays.asList(EXPANDED, IDLE, COLLAPSED, IDLE, EXPANDED), states);
    }
}
