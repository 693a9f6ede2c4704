/*
 * Draws one decimal digit as a column of the digits from 0 up to it, inside a padded box sized
 * from the text's bounds. setText stores the string and requests a new measure and redraw.
 * onMeasure records the text width and height, which onDraw uses to centre each digit and space
 * the rows.
 */
package com.mw.mars.marswallet.core.views.scrollnumview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class SingleScrollNumberView extends View {
    /**
     * Only a one-character text that is one of these characters is drawn; anything else leaves the
     * view blank.
     */
    private static String digits = "0123456789";
    private Paint paint;
    private String text = "";
    private int textColor = Color.BLACK;
    private int textSize = 48;
    private int padding = 6;
    private int verticalOffset = 0;
    private int digitWidth;
    private int textWidth;
    private int textHeight;
    private int textScale = 2;

    public SingleScrollNumberView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleScrollNumberView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public void setText(String text) {
        this.text = text;
        requestLayout();
        invalidate();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // The paint starts at twice textSize, so a measure before the first draw uses that larger
        // size; onDraw sets it to textSize and leaves it there.
        paint.setTextSize(textSize * textScale);
        paint.setColor(textColor);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (text.length() > 1) {
            return;
        }
        if (!digits.contains(text)) {
            return;
        }
        paint.setTextSize(textSize);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Adding half the view height to this puts the baseline where the text's top-to-bottom box
        // is centred vertically.
        int baseline = ((fm.bottom - fm.top) / 2 - fm.bottom);
        baseline = baseline + (getHeight() / 2);
        // For text "3", rows 0 to 3 are drawn, each textHeight below the last and raised by
        // verticalOffset; with an offset of 0 the 0 sits at the centre and the higher digits fall
        // below it.
        for (int i = 0; i <= Integer.valueOf(text); i++) {
            paint.setTextSize(textSize);
            Rect bounds = new Rect();
            String digit = String.valueOf(i);
            paint.getTextBounds(digit, 0, digit.length(), bounds);
            digitWidth = bounds.width();

            // Centres each digit within the width measured for the whole text, because digits
            // differ in width.
            int x = (textWidth - digitWidth) / 2 + getPaddingLeft();
            int y = baseline + i * textHeight - verticalOffset;
            canvas.drawText(String.valueOf(i), x, y, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        textWidth = textBounds.width();
        textHeight = textBounds.height();

        // wrap_content
        if (widthMode == MeasureSpec.AT_MOST) {
            // For wrap_content the size is the text bounds plus padding; in the other modes the
            // spec's size is used as given.
            widthSize = textWidth + getPaddingLeft() + getPaddingRight();
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = textHeight + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(widthSize, heightSize);
    }
}
