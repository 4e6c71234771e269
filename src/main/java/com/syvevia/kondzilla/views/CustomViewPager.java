/*
 * ViewPager whose swiping can be switched off at runtime: while paging is disabled, both touch
 * handling and touch interception report false, so touches reach other views and no page change
 * can start.
 */
package com.syvevia.kondzilla.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
    private boolean pagingEnabled;
    public CustomViewPager(Context context) {
        super(context);
        pagingEnabled = true;
    }
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagingEnabled = true;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The && short-circuits, so a disabled pager never passes the event to ViewPager's own
        // logic.
        return this.pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.pagingEnabled && super.onInterceptTouchEvent(event);

    }
    public void setPagingEnabled(boolean b) {
        this.pagingEnabled = b;
    }
}
