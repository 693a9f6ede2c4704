/*
 * ViewPager whose user swiping can be switched off; setCurrentItem still changes pages from code
 * because only the touch handlers check the flag.
 */
package com.mw.mars.marswallet.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可以关闭滑动效果的viewPager
 */

public class NoScrollViewPager extends ViewPager {
    /**
     * Starts true; setNoScroll(false) turns swiping off and setNoScroll(true) turns it back on.
     */
    private boolean scrollEnabled = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        // Returning false leaves the gesture to child views, so the pager never takes over a drag.
        if (!scrollEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(arg0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        if (!scrollEnabled) {
            // Consumes no touches, so no drag reaches the paging logic.
            return false;
        }
        return super.onTouchEvent(arg0);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    public void setNoScroll(boolean scroll) {
        this.scrollEnabled = scroll;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
}
