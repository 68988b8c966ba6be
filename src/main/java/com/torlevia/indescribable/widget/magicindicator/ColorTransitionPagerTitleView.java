package com.torlevia.indescribable.widget.magicindicator;

import android.animation.ArgbEvaluator;
import android.content.Context;

/**
 * A title whose colour blends from the normal to the selected one as its page scrolls in.
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onTransition(float percent) {
        setTextColor((Integer) EVALUATOR.evaluate(percent, normalColor, selectedColor));
    }
}
