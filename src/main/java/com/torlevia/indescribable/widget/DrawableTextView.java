/*
 * Draws a top icon that follows the view's activated state. The constructor reads and sizes both
 * drawables, then setActivated switches between them through showState.
 */
package com.torlevia.indescribable.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.torlevia.indescribable.R;

/**
 * A bottom tab: the icon above the text switches from normalDrawable to activatedDrawable while the
 * tab is activated (the text follows through a state-list android:textColor).
 */
public class DrawableTextView extends AppCompatTextView {
    private final Drawable normalDrawable;
    private final Drawable activatedDrawable;
    /**
     * Stays false until the drawables are read, so a setActivated call that arrives earlier does
     * not touch unset fields.
     */
    private boolean ready;

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        normalDrawable = a.getDrawable(R.styleable.DrawableTextView_normalDrawable);
        activatedDrawable = a.getDrawable(R.styleable.DrawableTextView_activatedDrawable);
        // Without the attribute this is 0, and each drawable keeps its intrinsic size.
        int size = a.getDimensionPixelSize(R.styleable.DrawableTextView_drawableSize, 0);
        a.recycle();
        for (Drawable d : new Drawable[]{normalDrawable, activatedDrawable}) {
            if (d != null) {
                // setCompoundDrawables uses the bounds as given, so without this step the icons
                // would have empty bounds and not show.
                d.setBounds(0, 0, size > 0 ? size : d.getIntrinsicWidth(), size > 0 ? size : d.getIntrinsicHeight());
            }
        }
        ready = true;
        showState();
    }

    private void showState() {
        // Falls back to the normal icon when no activated icon is set.
        Drawable top = isActivated() && activatedDrawable != null ? activatedDrawable : normalDrawable;
        // If both icons are missing, the layout's own compound drawables are left in place.
        if (top != null) {
            setCompoundDrawables(null, top, null, null);
        }
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        if (ready) {
            showState();
        }
    }
}
