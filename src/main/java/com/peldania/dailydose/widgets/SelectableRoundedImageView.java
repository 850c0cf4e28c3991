/*
 * An ImageView that clips what it draws to a rectangle whose four corners can each have their own
 * radius, given in dp.
 */
package com.peldania.dailydose.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SelectableRoundedImageView extends ImageView {

    /**
     * Holds eight values, an x and a y radius for each corner, clockwise from top-left, in pixels.
     * They are all zero until setCornerRadiiDP runs, which gives square corners.
     */
    private final float[] mRadii = new float[8];
    private final Path mPath = new Path();

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadiiDP(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        float density = getResources().getDisplayMetrics().density;
        float[] corners = {topLeft, topRight, bottomRight, bottomLeft}; // clockwise, as Path takes them
        for (int i = 0; i < corners.length; i++) {
            // Each corner gets equal x and y radii. For example, 8 dp at density 2.0 puts 16 px in
            // both slots.
            mRadii[2 * i] = mRadii[2 * i + 1] = corners[i] * density;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw from the current size, so a resize needs no extra
        // step. Clipping before super.onDraw keeps the image inside it.
        mPath.reset();
        mPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), mRadii, Path.Direction.CW);
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }
}
