/*
 * Draws a 90-degree open arc inside the view's bounds and turns it once a second while animating.
 * The animator writes startAngle and calls invalidate, and onDraw reads the angle on each frame.
 */
package com.example.dfutool.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.example.dfutool.R;

/**
 * A quarter arc on the update circle; runAnimate() sets it turning, cancelAnimate() stops it.
 */
public class MyArcView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float startAngle;
    private ValueAnimator animator;

    public MyArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // Six dp: at density 2 this gives 12 px, so onDraw insets the bounds by 6 px.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        paint.setColor(ContextCompat.getColor(context, R.color.scienerblue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the arc's path, so insetting by half its width keeps the whole
        // stroke inside the view.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, startAngle, 90, false, paint);
    }

    public void runAnimate() {
        // Stops any running animator first, so two animators never drive startAngle at once.
        cancelAnimate();
        // Paired with the 1000 ms duration, infinite repeat and linear interpolator, this gives
        // one full turn per second at a steady speed.
        animator = ValueAnimator.ofFloat(0, 360);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            startAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void cancelAnimate() {
        if (animator != null) {
            // Leaves startAngle where it was, so the arc stays drawn at its last angle.
            animator.cancel();
            animator = null;
        }
    }
}
