package com.torlevia.indescribable.widget;

import android.support.design.widget.AppBarLayout;

/**
 * Turns an AppBarLayout's offsets into its state, reported only when it changes: EXPANDED at
 * offset 0, COLLAPSED once the whole scroll range is used, IDLE in between.
 */
public abstract class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    private OffsetState state;

    public enum OffsetState {
        EXPANDED, COLLAPSED, IDLE
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        OffsetState now = verticalOffset == 0 ? OffsetState.EXPANDED
                : Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() ? OffsetState.COLLAPSED : OffsetState.IDLE;
        if (now != state) {
            state = now;
            onStateChanged(appBarLayout, now);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, OffsetState state);
}
