/*
 * A single-line, centred text title with 10dp side padding. It switches between two colours on
 * selection and reports where its text lies, for the line indicator.
 */
package com.torlevia.indescribable.widget.magicindicator;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A text title in the selected colour while its page is current and in the normal colour otherwise.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    /**
     * Both colours are 0, which is fully transparent, until their setters are called.
     */
    protected int normalColor;
    protected int selectedColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected() {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected() {
        setTextColor(normalColor);
    }

    /**
     * No blending happens here; the colour changes only on selection, and subclasses override
     * this.
     */
    @Override
    public void onTransition(float percent) {
    }

    @Override
    public int getContentLeft() {
        // The text is centred, so its edges lie half the measured text width either side of the
        // view's centre. A left of 100, width 120 and text 60px wide give 130 here and 190 on the
        // right.
        return (int) (getLeft() + getWidth() / 2 - getPaint().measureText(getText().toString()) / 2);
    }

    @Override
    public int getContentRight() {
        return (int) (getLeft() + getWidth() / 2 + getPaint().measureText(getText().toString()) / 2);
    }
}
