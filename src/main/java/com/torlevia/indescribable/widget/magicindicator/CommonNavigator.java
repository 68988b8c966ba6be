/*
 * Builds a tab strip from an adapter and moves its titles and indicator along with the pager.
 * setAdapter places the titles in a row inside a frame and adds the indicator on top.
 * MagicIndicator then forwards page scrolls, which blend each title and move the indicator. It
 * also forwards page selections, which mark one title as selected and, outside adjust mode, scroll
 * that title to the middle.
 */
package com.torlevia.indescribable.widget.magicindicator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles from a {@link CommonNavigatorAdapter} with its indicator laid over them. In
 * adjust mode the titles share the width equally; otherwise they keep their own widths and the
 * row scrolls to the selected one.
 */
public class CommonNavigator extends HorizontalScrollView {
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private IPagerIndicator indicator;
    private boolean adjustMode;
    private boolean smoothScroll;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    /**
     * adjustMode is read here, so setAdjustMode must be called before this to take effect. The
     * adapter's title and indicator objects are cast to View and must be Views.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        removeAllViews();
        titles.clear();
        setFillViewport(adjustMode);
        FrameLayout container = new FrameLayout(getContext());
        LinearLayout row = new LinearLayout(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            titles.add(title);
            row.addView((View) title, adjustMode ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        container.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = adapter.getIndicator(getContext());
        indicator.onTitlesProvided(titles);
        // Added after the row, so the indicator draws over the titles.
        container.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void onPageScrolled(int position, float positionOffset) {
        for (int i = 0; i < titles.size(); i++) {
            // For position 2 and offset 0.3, title 2 gets 0.7, title 3 gets 0.3, and every other
            // title gets 0.
            titles.get(i).onTransition(i == position ? 1 - positionOffset : i == position + 1 ? positionOffset : 0);
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset);
        }
    }

    void onPageSelected(int position) {
        for (int i = 0; i < titles.size(); i++) {
            if (i == position) {
                titles.get(i).onSelected();
            } else {
                titles.get(i).onDeselected();
            }
        }
        if (!adjustMode && position < titles.size()) {
            View title = (View) titles.get(position);
            // Centres the title: with left 300, width 100 and a 400px navigator, x is 150.
            // HorizontalScrollView clamps x to its scroll range at either end.
            int x = title.getLeft() + title.getWidth() / 2 - getWidth() / 2;
            if (smoothScroll) {
                smoothScrollTo(x, 0);
            } else {
                scrollTo(x, 0);
            }
        }
    }
}
