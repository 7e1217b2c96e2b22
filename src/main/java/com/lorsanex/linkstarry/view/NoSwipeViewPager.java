/*
 * ViewPager whose swipe paging can be switched off at runtime. While it is disabled, both touch
 * hooks return false without reaching ViewPager, so drags never move pages.
 */
package com.lorsanex.linkstarry.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoSwipeViewPager extends ViewPager {
    /**
     * Starts true, so paging works until setCanSwipe(false) is called.
     */
    public boolean swipeEnabled = true;

    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeEnabled && super.onTouchEvent(event);
    }
    public void setCanSwipe(boolean swipeEnabled){
        this.swipeEnabled = swipeEnabled;
    }
}
