package com.torlevia.indescribable.widget.magicindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A line at the bottom of the navigator under the current title, sliding with the pager's scroll.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line spans the whole title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line spans the title's text. */
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private List<IPagerTitleView> titles = new ArrayList<>();
    private int mode;
    /** Inset of each end of the line from the title or text edge; negative widens the line. */
    private float xOffset;
    /** Gap between the line and the bottom. */
    private float yOffset;
    private float lineHeight;
    int position;
    float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setColors(int color) {
        paint.setColor(color);
    }

    @Override
    public void onTitlesProvided(List<IPagerTitleView> titles) {
        this.titles = titles;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    private float left(IPagerTitleView title) {
        return (mode == MODE_WRAP_CONTENT ? title.getContentLeft() : ((View) title).getLeft()) + xOffset;
    }

    private float right(IPagerTitleView title) {
        return (mode == MODE_WRAP_CONTENT ? title.getContentRight() : ((View) title).getRight()) - xOffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (position >= titles.size()) {
            return;
        }
        IPagerTitleView current = titles.get(position);
        IPagerTitleView next = titles.get(Math.min(position + 1, titles.size() - 1));
        float bottom = getHeight() - yOffset;
        line.set(left(current) + (left(next) - left(current)) * positionOffset, bottom - lineHeight,
                right(current) + (right(next) - right(current)) * positionOffset, bottom);
        canvas.drawRoundRect(line, lineHeight / 2, lineHeight / 2, paint);
    }
}
