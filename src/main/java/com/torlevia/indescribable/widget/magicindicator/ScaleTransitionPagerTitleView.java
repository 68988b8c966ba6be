/*
 * Adds scaling to the colour blend: every selection, deselection and transition callback also sets
 * both scales from the same percent.
 */
package com.torlevia.indescribable.widget.magicindicator;

import android.content.Context;

/**
 * A colour-blending title that also grows to full size as its page scrolls in.
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    private static final float MIN_SCALE = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    private void scale(float percent) {
        // Percent 0 gives 0.75, 1 gives full size, and 0.4 gives 0.85.
        float scale = MIN_SCALE + (1 - MIN_SCALE) * percent;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onSelected() {
        super.onSelected();
        scale(1);
    }

    @Override
    public void onDeselected() {
        super.onDeselected();
        // A deselected title drops to the smallest scale, 0.75.
        scale(0);
    }

    @Override
    public void onTransition(float percent) {
        super.onTransition(percent);
        scale(percent);
    }
}
