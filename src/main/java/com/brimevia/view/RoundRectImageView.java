/*
 * An ImageView that clips its drawing to a rounded rectangle the size of the view. The corner
 * radius is fixed at 6dp, turned into pixels once in init, and the clip is rebuilt on each draw so
 * it follows size changes.
 */
package com.brimevia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角矩形的 ImageView（用于首页 banner）
 */
public class RoundRectImageView extends ImageView {
    private static final float CORNER_RADIUS_DP = 6f;

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RoundRectImageView(Context context) {
        super(context);
        init();
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Converts dp to pixels; for example at density 3.0 the radius is 18 pixels.
        radius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        // Uses the current width and height on every draw, so a resized view gets a clip of
        // matching size.
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restoring to the saved count removes the clip, so drawing after super.onDraw is not
        // clipped.
        canvas.restoreToCount(saveCount);
    }
}
