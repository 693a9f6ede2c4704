package com.mw.mars.marswallet.core.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.mw.mars.marswallet.mainnet.R;

import resources.core.views.attrs.Styleable;

/**
 * Custom view for showing an circular info.
 */
public class CircularProgressView extends View {

    private Paint backPaint;
    private Paint progPaint;
    private RectF progressRect;

    private int currentProgress;
    private int[] gradientColors;

    public CircularProgressView(Context context) {
        this(context, null);
    }


    public CircularProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public int getProgress() {
        return currentProgress;
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // attribute indices within Styleable.CircularProgressView
        TypedArray array = context.obtainStyledAttributes(attrs, Styleable.CircularProgressView);

        backPaint = new Paint();
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeCap(Paint.Cap.ROUND);
        backPaint.setAntiAlias(true);
        backPaint.setDither(true);
        backPaint.setStrokeWidth(array.getDimension(1, 4));
        backPaint.setColor(array.getColor(0, Color.LTGRAY));

        progPaint = new Paint();
        progPaint.setStyle(Paint.Style.STROKE);
        progPaint.setStrokeCap(Paint.Cap.ROUND);
        progPaint.setAntiAlias(true);
        progPaint.setDither(true);
        progPaint.setStrokeWidth(array.getDimension(5, 10));
        progPaint.setColor(array.getColor(2, ContextCompat.getColor(getContext(),R.color.color_fee_progressbar)));

        int sColor = array.getColor(4, Color.WHITE);
        int eColor = array.getColor(3, Color.WHITE);
        if (sColor != Color.WHITE && eColor != Color.WHITE) {
            gradientColors = new int[]{sColor, eColor};
        } else {
            gradientColors = null;
        }

        currentProgress = array.getInteger(6, 0);

        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int measuredHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        int size = measuredWidth > measuredHeight ? measuredHeight : measuredWidth;
        float maxSize = size - (backPaint.getStrokeWidth() > progPaint.getStrokeWidth() ?
                backPaint.getStrokeWidth() : progPaint.getStrokeWidth());

        int xOffset = (measuredWidth - (int) maxSize) / 2;
        int yOffset = (measuredHeight - (int) maxSize) / 2;

        int left = getPaddingLeft() + xOffset;
        int top = getPaddingTop() + yOffset;
        int right = left + (int) maxSize;
        int bottom = top + (int) maxSize;

        progressRect = new RectF(left, top, right, bottom);
        if (gradientColors != null && gradientColors.length > 1) {
            LinearGradient gradient = new LinearGradient(0, 0, 0, getMeasuredWidth(), gradientColors, null, Shader.TileMode.MIRROR);
            progPaint.setShader(gradient);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(progressRect, 0, 360, false, backPaint);

        canvas.drawArc(progressRect, 275, currentProgress * 360 / 100, false, progPaint);
    }

    /**
     * Set color of the background part of the info.
     *
     * @param color the colour resource
     */
    public void setBackColor(@ColorRes int color) {
        backPaint.setColor(ContextCompat.getColor(getContext(), color));
        invalidate();
    }

    /**
     * Sets the color of the progress of the info.
     *
     * @param color the colour resource
     */
    public void setProgColor(@ColorRes int color) {
        progPaint.setColor(ContextCompat.getColor(getContext(), color));
        progPaint.setShader(null);
        invalidate();
    }

    /**
     * Sets the color gradient of the progress of the info.
     *
     * @param colors the colour resources
     */
    public void setProgColor(@ColorRes int[] colors) {
        if (null != colors && colors.length >= 2) {
            gradientColors = new int[colors.length];
            for (int i = 0; i < colors.length; i++) {
                gradientColors[i] = ContextCompat.getColor(getContext(), colors[i]);
            }
            LinearGradient gradient = new LinearGradient(0, 0, 0, getMeasuredWidth(), gradientColors, null, Shader.TileMode.MIRROR);
            progPaint.setShader(gradient);
            invalidate();
        }
    }

    /**
     * Sets the width of the background part of the info
     *
     * @param width the stroke width in pixels
     */
    public void setBackWidth(int width) {
        backPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * Sets the width of the progress of the info
     *
     * @param width the stroke width in pixels
     */
    public void setProgWidth(int width) {
        progPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * Sets the progress of the info
     *
     * @param progress the progress in percent
     */
    public void setProgress(int progress) {
        this.currentProgress = progress;
        invalidate();
    }


    /**
     * Sets the progress of the info to a specific value with animation.
     *
     * @param progress is the final progress of the info
     * @param duration in millisecond, the time taken to reach the final position
     */
    public void animateProgress(int progress, long duration) {
        if (duration <= 0) {
            setProgress(progress);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(currentProgress, progress).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentProgress = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }


}
