/*
 * Draws a list of strings as a vertical wheel that a drag turns. The selected index and a pixel
 * offset together give each item's place: onDraw spaces items one itemHeight apart around the
 * view's centre, and onTouchEvent moves the offset and shifts the selection each time the offset
 * passes half a row. Text size and opacity fall off with distance from the centre. On release the
 * offset snaps back to zero and the listener gets the selected string.
 */
package com.torlevia.indescribable.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torlevia.indescribable.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of strings: the selected one sits in the middle, largest and darkest, and a vertical drag
 * turns the wheel. On release the nearest item is selected and handed to the listener.
 */
public class PickerView extends View {
    private static final float MAX_TEXT_SP = 20;
    private static final float MIN_TEXT_SP = 14;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private final float scaledDensity;
    private List<String> data = new ArrayList<>();
    private int selected;
    /** How far the drag has moved the wheel from the selected item, in px. */
    private float offset;
    private float lastY;
    private OnSelectListener onSelectListener;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Rows are 40dp apart, which is 80px at density 2.
        itemHeight = 40 * getResources().getDisplayMetrics().density;
        scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(ContextCompat.getColor(context, R.color.level_1_words));
    }

    /** Shows a copy of the list with its middle item selected. */
    public void setData(List<String> data) {
        this.data = new ArrayList<>(data);
        selected = this.data.size() / 2;
        offset = 0;
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        for (int i = 0; i < data.size(); i++) {
            // Item i sits (i - selected) rows from the centre, shifted by the drag offset.
            float y = centerY + (i - selected) * itemHeight + offset;
            // Closeness is 1 at the centre and falls to 0 at half the view's height away. The max
            // with 1 avoids dividing by zero before layout has given the view a height.
            float closeness = Math.max(0, 1 - Math.abs(y - centerY) / Math.max(centerY, 1));
            if (closeness == 0) {
                continue;
            }
            // Half way out (closeness 0.5) gives 17sp text at alpha 157, and closeness near 0
            // gives 14sp at alpha 60.
            paint.setTextSize((MIN_TEXT_SP + (MAX_TEXT_SP - MIN_TEXT_SP) * closeness) * scaledDensity);
            paint.setAlpha((int) (60 + 195 * closeness));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Ascent is negative, so subtracting the mean of ascent and descent centres the glyphs
            // on y instead of putting the baseline there.
            canvas.drawText(data.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps an enclosing bottom sheet from taking the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // With 80px rows, a 100px downward drag moves selected back one and leaves offset
                // at 20. At the first or last item the loops stop, and the clamp below keeps the
                // wheel within half a row.
                while (offset > itemHeight / 2 && selected > 0) {
                    selected--;
                    offset -= itemHeight;
                }
                while (offset < -itemHeight / 2 && selected < data.size() - 1) {
                    selected++;
                    offset += itemHeight;
                }
                offset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, offset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                if (onSelectListener != null && !data.isEmpty()) {
                    onSelectListener.onSelect(data.get(selected));
                }
                break;
            default:
                break;
        }
        return true;
    }

    public interface OnSelectListener {
        void onSelect(String s);
    }
}
