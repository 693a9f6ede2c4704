package com.mw.mars.marswallet.core.views.scrollnumview;

import res.generated.values.attrs.Styleable;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;

import java.util.ArrayList;

/**
 * A custom <code>View</code> that displays an animated scrolling number.
 *
 */
public class ScrollingNumbersView extends View implements ValueAnimator.AnimatorUpdateListener {

    /**
     * One column of the number. Index 0 is the ones column. Columns are added at the front of
     * scrollingDigits, so the list runs from the most significant column to index 0, the same
     * order as currentDigits. Its animator yields pixel offsets, not digits.
     */
    private class ScrollingDigit implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

        private final int index;
        private final int divisor;
        private final ValueAnimator animator;

        public ScrollingDigit(int index) {
            this.index = index;
            // Index 2 gives divisor 100, so setValue(345) shows (345 / 100) % 10 = 3.
            divisor = (int) Math.pow(10, index);
            animator = new ValueAnimator();
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(this);
            animator.addListener(this);
        }

        private int x;
        private int y;
        private int positionY;
        private boolean showZero;

        private int currentDigit;
        private int previousDigit;
        private int nextDigit;

        /**
         * Test if a digit can be visible on the screen.
         *
         * @param digit The digit to test
         * @return True if the digit can be visible, false otherwise
         */
        private boolean isVisible(int digit) {
            // The previous digit is drawn one line height above positionY and the next one below
            // it. Visibility is tested against bounds, which is only set in onLayout.
            final int lineHeight = (int) (digitSize.y * lineSpacingMultiplier);

            if (digit == previousDigit) {
                return positionY - lineHeight > 0;
            } else if (digit == currentDigit) {
                return positionY > 0 || positionY - digitSize.y < bounds.height();
            } else if (digit == nextDigit) {
                return positionY + lineHeight - digitSize.y < bounds.height();
            } else {
                return false;
            }
        }

        private boolean digitPending;
        private int lastAnimatedValue;
        private int scrollRemainder;

        private void setCurrentDigit(@IntRange(from = 0, to = 9) int digit) {
            // Records the new digit in initialDigits before the neighbours are recomputed.
            setInitialDigit(this, nextDigit, digit);

            digitPending = true;
            currentDigit = digit;
            // The neighbours wrap around: current 0 gives previous 9 and next 1.
            previousDigit = (currentDigit + 9) % 10;
            nextDigit = (currentDigit + 1) % 10;
        }

        private void scroll(int amount) {
            if (amount == 0) return;

            // Must be nonzero, which holds once measureDigit has run with a positive text size and
            // multiplier.
            final int totalHeight = (int) (digitSize.y * lineSpacingMultiplier);
            positionY += amount;

            scrollRemainder += amount;
            // Integer division truncates toward zero, so scrollDigits takes the sign of the
            // remainder. With height 150 and remainder 320, it steps two digits, positionY drops
            // by 300 and the remainder becomes 20.
            final int scrollDigits = scrollRemainder / totalHeight;

            if (scrollDigits != 0) {
                // A positive amount moves the content down and steps to lower digits. Java % can
                // be negative: current 1 minus 3 gives -2, which becomes 8.
                int nextDigit = (currentDigit - scrollDigits) % 10;
                if (nextDigit < 0) nextDigit += 10;

                setCurrentDigit(nextDigit);

                positionY -= scrollDigits * totalHeight;
                scrollRemainder = scrollRemainder % totalHeight;
            }

            // Once the neighbouring digit in the scroll direction becomes visible,
            // report it to the view as this position's current digit
            if (digitPending) {
                final int digitToCheck;
                // Moving down reveals the digit above (previous); moving up reveals the one below
                // (next).
                if (amount > 0) {
                    digitToCheck = previousDigit;
                } else {
                    digitToCheck = nextDigit;
                }

                if (isVisible(digitToCheck)) {
                    ScrollingNumbersView.this.setCurrentDigit(this, digitToCheck);
                    digitPending = false;
                }
            }
        }

        public int getIndex() {
            return index;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // Each run restarts from the laid-out baseline with zero accumulated scroll, because
            // the keyframes are offsets from zero.
            positionY = y;
            scrollRemainder = 0;
            lastAnimatedValue = 0;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animator gives an absolute offset; scroll() needs the change since the last
            // frame.
            final int animatedValue = (int) animation.getAnimatedValue();
            scroll(animatedValue - lastAnimatedValue);
            lastAnimatedValue = animatedValue;
        }

        public void setValue(int value) {
            setCurrentDigit((value / divisor) % 10);
        }

        public void setPosition(int x, int y) {
            this.x = x;
            // Shifting by the delta keeps any scroll offset already applied when the layout moves
            // the column.
            final int deltaY = y - this.y;
            this.y = y;
            positionY += deltaY;
        }

        public void setShowZero(boolean showZero) {
            this.showZero = showZero;
        }

        public void draw(Canvas canvas, Paint paint) {
            final int lineHeight = (int) (digitSize.y * lineSpacingMultiplier);

            // Zero is hidden unless showZero is set, which suppresses leading zeros.
            if ((previousDigit != 0 || showZero) && isVisible(previousDigit))
                canvas.drawText(String.valueOf(previousDigit), x, positionY - lineHeight, paint);

            if ((currentDigit != 0 || showZero) && isVisible(currentDigit))
                canvas.drawText(String.valueOf(currentDigit), x, positionY, paint);

            if ((nextDigit != 0 || showZero) && isVisible(nextDigit))
                canvas.drawText(String.valueOf(nextDigit), x, positionY + lineHeight, paint);
        }

        public ValueAnimator getAnimator() {
            return animator;
        }

        /**
         * The first keyframe stays 0. Each later keyframe is the change in this column's full
         * quotient times the line height, so lower columns spin through more digits. Going from 12
         * to 15 with height 150, the ones column gets (12 - 15) * 150 = -450, which is three steps
         * upward to higher digits.
         */
        public void setAnimatorValues(int fromValue, int... toValues) {
            int lineHeight = (int) (digitSize.y * lineSpacingMultiplier);
            final int[] scrollingValues = new int[toValues.length + 1];
            for (int i = 1; i < scrollingValues.length; i++) {
                scrollingValues[i] = ((fromValue / divisor) - (toValues[i - 1] / divisor)) * lineHeight;
            }
            animator.setIntValues(scrollingValues);
        }

        /**
         * Same as the int overload, for boxed values.
         */
        public void setAnimatorValues(int fromValue, Integer... toValues) {
            int lineHeight = (int) (digitSize.y * lineSpacingMultiplier);
            final int[] scrollingValues = new int[toValues.length + 1];
            for (int i = 1; i < scrollingValues.length; i++) {
                scrollingValues[i] = ((fromValue / divisor) - (toValues[i - 1] / divisor)) * lineHeight;
            }
            animator.setIntValues(scrollingValues);
        }

    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Point digitSize = new Point(); // width and height of a single digit
    private final Point subTextBounds = new Point(); // width and height of the subtext

    private final Point origin = new Point(); // position at which the subtext is drawn
    private final Rect bounds = new Rect();

    private final int digitCount;
    private final int[] initialDigits;
    private final int[] currentDigits;

    private int initialValue;
    private int currentValue;

    private float lineSpacingMultiplier; // Vertical space between each digit
    private float widthMultiplier; // Horizontal space between each digit

    private float subTextSize;
    private String subText;
    private int alignment;

    private int subTextThreshold = Integer.MAX_VALUE;

    /**
     * Drawn and laid out left to right in list order.
     */
    private final ArrayList<ScrollingDigit> scrollingDigits = new ArrayList<>();

    private final AnimatorSet animatorSet = new AnimatorSet();
    private final ArrayList<Animator> animators = new ArrayList<>();

    public ScrollingNumbersView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollingNumbersView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ScrollingNumbersView(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Load attributes
        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                Styleable.ScrollingNumbersView, defStyleAttr, defStyleRes);

        // These indices are positions in Styleable.ScrollingNumbersView and must follow that
        // array's order.
        final int initialValue = typedArray.getInt(2, 0);
        final int digits = typedArray.getInt(4, 3);
        final int textColor = typedArray.getColor(5, Color.RED);
        final float textSize = typedArray.getDimension(6, 105f);
        final int alignment = typedArray.getInt(1, 0);
        final float lineSpacingMultiplier = typedArray.getFloat(3, 1.5f);
        final float widthMultiplier = typedArray.getFloat(7, 1.20f);
        final float subTextSize = typedArray.getDimension(9, 36f);
        final String subText = typedArray.getString(8);
        // Integer.MAX_VALUE means the subtext width is never counted when centred.
        final int subTextThreshold = typedArray.getInt(0, Integer.MAX_VALUE);

        typedArray.recycle();

        digitCount = digits;
        initialDigits = new int[digitCount];
        currentDigits = new int[digitCount];

        // Create the correct number of scrolling digits
        for (int i = 0; i < digitCount; i++) {
            // Inserting at the front puts the most significant column first.
            addDigit(new ScrollingDigit(i), true);
        }

        // The text size is set before the alignment and spacing so layoutDigits sees a measured
        // digit. The initial value comes last, when all sizes are known.
        setPaintColor(textColor);
        setPaintTextSize(textSize);
        setAlignment(alignment);
        setLineSpacingMultiplier(lineSpacingMultiplier);
        setSingleNumberWidthMultiplier(widthMultiplier);
        setSubTextSize(subTextSize);
        setSubText(subText);
        setAdjustSubTextThresholdWhenCentered(subTextThreshold);

        setInitialValue(initialValue);
    }

    /**
     * Add or insert a scrolling digit into the scrollingDigits list and register its animator
     * with the animator set.
     *
     * @param scrollingDigit The scrollingDigit to be inserted
     * @param atStart        True if the scrollingDigit should be inserted at the start, false if at the end
     */
    private void addDigit(ScrollingDigit scrollingDigit, boolean atStart) {
        if (atStart) {
            scrollingDigits.add(0, scrollingDigit);
        } else {
            scrollingDigits.add(scrollingDigit);
        }

        final ValueAnimator animator = scrollingDigit.getAnimator();
        animator.addUpdateListener(this);
        animators.add(animator);

        // The whole list is registered again so every column starts together.
        animatorSet.playTogether(animators);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Any column's frame redraws the whole view.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        final int height = getHeight();
        final int textColor = paint.getColor();
        // The number fades out toward the top and bottom edges and is opaque across the centred
        // digit band. With height 150 and digit height 75, this gives 0.5 - 37.5 / 150 = 0.25, so
        // it is opaque from 25% to 75%.
        final float positionPercentSize = 0.5f - (digitSize.y * 0.5f) / height;

        // Rebuilt on each draw because it depends on the current height.
        final LinearGradient gradientShader = new LinearGradient(0, 0, 0, height,
                new int[]{Color.TRANSPARENT, textColor, textColor, Color.TRANSPARENT},
                new float[]{0.f, positionPercentSize, 1.f - positionPercentSize, 1.f},
                Shader.TileMode.CLAMP);
        paint.setShader(gradientShader);

        drawDigits(canvas, paint);

        // Cleared so the subtext is drawn without the fade.
        paint.setShader(null);

        if (!TextUtils.isEmpty(subText)) {
            // The shared paint is restored afterwards so digit size and measurement are
            // unaffected.
            final float currentTextSize = paint.getTextSize();
            paint.setTextSize(subTextSize);
            canvas.drawText(subText, origin.x, origin.y, paint);
            paint.setTextSize(currentTextSize);
        }

        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutDigits();
        // Read by isVisible during scrolling.
        bounds.set(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = (int) (digitCount * digitSize.x * widthMultiplier);
        int height = (int) (paint.getTextSize());
        // The vertical padding centres the digit in a box one text size tall: size 105 with a 75
        // px digit gives 15 px on each side.
        final int padding = (height - digitSize.y) / 2;
        setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
        width = getPaddingLeft() + width + subTextBounds.x;
        width += getPaddingRight();

        // The parent's size is used for one side only when the other side is AT_MOST; every other
        // case uses the computed size.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(width, height);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(width, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, height);
        } else {
            setMeasuredDimension(width, height);
        }
    }

    /**
     * Set the value at which the subText position would be recalculated when {@link #setAlignment(int)} is
     * 0 (centered). If the current number of visible digits is equal or above the one specified, the
     * width of the subText will be taken into account when calculating the position.
     * This prevents the number from scrolling under the subText.
     * <p>
     * <b>This is only meaningful when the alignment is centered</b>
     *
     * @param threshold The threshold at which the subText width should be taken into account
     */
    public void setAdjustSubTextThresholdWhenCentered(int threshold) {
        subTextThreshold = threshold;
        layoutDigits();
    }

    /**
     * Set the alignment type of this scrollingNumbers.
     *
     * @param alignment The alignment type of this scrollingNumbers
     */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
        layoutDigits();
    }

    /**
     * Sets the initial value displayed by the scrollingNumbers.
     *
     * @param value The initial value displayed by the scrollingNumbers
     */
    public void setInitialValue(int value) {
        initialValue = value;
        currentValue = value;

        fillDigits(initialValue, initialDigits);
        fillDigits(currentValue, currentDigits);

        setNumberWithValue(value);
    }

    private void setNumberWithValue(int value) {
        for (ScrollingDigit scrollingDigit : scrollingDigits) {
            scrollingDigit.setValue(value);
        }
        // The visible width is the significant digits after the first nonzero one, plus one.
        setNumber(getVisibleDigitCount() + 1);
    }

    /**
     * Sets the vertical distance between consecutive digits as a multiplier
     * of the height of a single digit.
     *
     * @param multiplier The vertical spacing between each number
     */
    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
    }

    /**
     * Set the duration for animation to complete.
     *
     * @param duration The amount of time, in milliseconds, for the animation to run
     */
    public void setNumberAnimatorDuration(long duration) {
        animatorSet.setDuration(duration);
    }

    /**
     * Set the values to scroll through, starting from the initial value.
     *
     * @param values The values to scroll to
     */
    public void setNumberAnimatorValues(int... values) {
        // Targets are measured from initialValue, which tracks the digits the columns currently
        // show.
        for (ScrollingDigit scrollingDigit : scrollingDigits) {
            scrollingDigit.setAnimatorValues(initialValue, values);
        }
    }

    public void setNumberAnimatorValues(Integer... values) {
        for (ScrollingDigit scrollingDigit : scrollingDigits) {
            scrollingDigit.setAnimatorValues(initialValue, values);
        }
    }

    /**
     * Set the color to draw the numbers
     *
     * @param color The color to draw the text
     */
    public void setPaintColor(@ColorInt int color) {
        paint.setColor(color);
    }

    /**
     * Set the textSize size for the values in pixels
     *
     * @param size The textSize size for the values in pixels
     */
    public void setPaintTextSize(float size) {
        paint.setTextSize(size);
        measureDigit();
        updateSubText();
    }

    /**
     * {@link android.graphics.Paint#setTypeface(Typeface)}
     *
     * @param typeface The typeface passed to the paint
     */
    public void setPaintTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        measureDigit();
        updateSubText();
    }

    public void setSingleNumberWidthMultiplier(float widthMultiplier) {
        this.widthMultiplier = widthMultiplier;
        layoutDigits();
    }

    public void setSubText(String subText) {
        this.subText = subText != null ? subText.trim() : "";
        updateSubText();
    }

    /**
     * Set the size of the subText (text drawn after the number)
     *
     * @param size The size of the subText in pixels
     */
    public void setSubTextSize(float size) {
        subTextSize = size;
        updateSubText();
    }

    public void setPauseAt95Percent(boolean pause) {
    }

    /**
     * Calculate the position of the digits depending on the alignment.
     */
    private void layoutDigits() {
        final int pLeft = getPaddingLeft();
        final int pRight = getPaddingRight();
        final int pTop = getPaddingTop();
        final int digitTotalWidth = (int) (digitSize.x * widthMultiplier);
        final int numberWidth = digitCount * digitTotalWidth;
        // Hidden leading columns still take space; alignment shifts them off to the left.
        final int actualNumberWidth = number * digitTotalWidth;
        final int hiddenWidth = numberWidth - actualNumberWidth;
        int x = pLeft;

        switch (alignment) {
            case 0:
                final int subTextExtraWidth = number >= subTextThreshold ? subTextBounds.x : 0;
                // Centres only the visible digits. Width 600, five 60 px columns and three visible
                // gives x = (600 - 180) / 2 - 120 = 90, so the digits span 210 to 390.
                x = (int) ((getWidth() - actualNumberWidth - subTextExtraWidth) / 2f) - hiddenWidth;
                break;

            case 1:
                x -= hiddenWidth;
                break;

            case 2:
                // Right edge: the full number plus the subtext ends at the right padding.
                x = getWidth() - pRight - subTextBounds.x - numberWidth;
                break;
        }

        // The subtext is drawn right after the last digit
        origin.set(x + numberWidth, pTop + subTextBounds.y);

        // Digit baseline. The top padding from onMeasure keeps the glyph inside the view.
        final int y = pTop + digitSize.y;
        // Layout all the children
        for (ScrollingDigit scrollingDigit : scrollingDigits) {
            scrollingDigit.setPosition(x, y);
            x += digitTotalWidth;
        }
    }

    private void drawDigits(Canvas canvas, Paint paint) {
        for (ScrollingDigit scrollingDigit : scrollingDigits) {
            scrollingDigit.draw(canvas, paint);
        }
    }

    /**
     * Measure the size for a single digit as well as the full layout size.
     */
    private void measureDigit() {
        Rect currentBounds = new Rect();
        paint.getTextBounds("0", 0, 1, currentBounds);
        digitSize.set(currentBounds.width(), currentBounds.height());
        layoutDigits();
    }

    /**
     * Updates which digits show zeros.
     *
     * @return the number of significant digits minus one
     */
    private int getVisibleDigitCount() {
        // The ones column always shows zero. Other columns hide zeros until the first nonzero
        // digit, and every column after it shows them. Digits 0,4,0,7 return 2; all zeros return
        // 0.
        int filledDigits = 0;
        boolean showZero = false;
        for (int i = 0; i < currentDigits.length - 1; i++) {
            scrollingDigits.get(i).setShowZero(showZero);
            if (!showZero && currentDigits[i] != 0) {
                showZero = true;
                filledDigits = currentDigits.length - (i + 1);
            }
        }
        scrollingDigits.get(currentDigits.length - 1).setShowZero(true);
        return filledDigits;
    }

    /**
     * How many digits are visible.
     */
    private int number;

    /**
     * Set the number of digits visible.
     *
     * @param number The number of digits to be visible
     */
    private void setNumber(int number) {
        // Skips relayout when the count is unchanged.
        if (number == this.number) return;
        this.number = number;
        layoutDigits();
    }

    /**
     * The last slot gets the ones digit and higher digits that don't fit are dropped: 1234 in
     * three slots gives 2,3,4.
     */
    private static void fillDigits(int value, int[] array) {
        for (int i = array.length - 1; i >= 0; i--) {
            array[i] = value % 10;
            value /= 10;
        }
    }

    /**
     * Inverse of fillDigits: 2,3,4 gives 234.
     */
    private static int digitsToValue(int[] digits) {
        int value = 0;
        int multiplier = 1;
        for (int i = digits.length - 1; i >= 0; i--) {
            value += digits[i] * multiplier;
            multiplier *= 10;
        }
        return value;
    }


    public void setCurrentDigit(ScrollingDigit scrollingDigit, int value) {
        // Column index 0 is the ones digit, which sits in the last array slot.
        currentDigits[digitCount - scrollingDigit.getIndex() - 1] = value;
        setNumber(getVisibleDigitCount() + 1);
        currentValue = digitsToValue(currentDigits);

    }

    public void setInitialDigit(ScrollingDigit scrollingDigit, int from, int to) {
        initialDigits[digitCount - scrollingDigit.getIndex() - 1] = to;
        initialValue = digitsToValue(initialDigits);
    }

    private void updateSubText() {
        // A near-zero size counts as no subtext.
        if (subTextSize < 0.001f) subText = "";

        if (TextUtils.isEmpty(subText)) {
            subTextBounds.set(0, 0);
        } else {
            // The digit size is swapped out and restored so digit measurements stay as set.
            final float currentSize = paint.getTextSize();
            paint.setTextSize(subTextSize);
            final Rect subTextBounds = new Rect();
            paint.getTextBounds(subText, 0, subText.length(), subTextBounds);
            this.subTextBounds.set(subTextBounds.width(), subTextBounds.height());
            paint.setTextSize(currentSize);
        }

        layoutDigits();
    }
}
