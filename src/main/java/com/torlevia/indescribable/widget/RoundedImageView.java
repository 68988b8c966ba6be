/*
 * Clips the image to a rounded rectangle the size of the view before the normal image drawing
 * runs; a radius of zero or less skips the clip.
 */
package com.torlevia.indescribable.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView with rounded corners.
 */
public class RoundedImageView extends AppCompatImageView {
    private final Path path = new Path();
    private final RectF bounds = new RectF();
    private float cornerRadius;

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The radius in dp. */
    public void setCornerRadius(float radius) {
        // Converted to px once here, so 8dp at density 3 gives 24px.
        cornerRadius = radius * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius > 0) {
            // The path is rebuilt on each draw so that it follows the view's current size.
            bounds.set(0, 0, getWidth(), getHeight());
            path.reset();
            path.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
