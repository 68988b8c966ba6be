package com.torlevia.indescribable.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The error state of the personal details screen: its retry view leaves the 48dp title bar at the
 * top free, so the back button still works.
 */
public class PersonalDetailsNetErrorLayout extends NetErrorLayout {

    public PersonalDetailsNetErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getErrorTopMargin() {
        return (int) (48 * getResources().getDisplayMetrics().density);
    }
}
