/*
 * Checks the two case-changing text views on multi-letter and one-letter text. It also checks that
 * CustomViewPager ignores a left swipe while paging is off and turns the page once paging is on.
 * The pager gets a three-page adapter and a real 300 by 300 layout, so the swipe has a width to
 * page across.
 */
package com.syvevia.kondzilla.views;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.syvevia.kondzilla.ui.FirstCharUpperTextView;
import com.syvevia.kondzilla.ui.LowerCaseTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextAndPagerViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstCharUpperCapitalisesOnlyTheFirstLetterEvenOfOneLetter() {
        FirstCharUpperTextView view = new FirstCharUpperTextView(context);
        view.setText("fUNK kIT");
        // The rest of the text is lowered as well, so "fUNK kIT" becomes "Funk kit", not "FUNK
        // kIT".
        assertEquals("Funk kit", view.getText().toString());
        view.setText("a");
        assertEquals("A", view.getText().toString());
    }

    @Test
    public void lowerCaseLowersTextEvenOfOneLetter() {
        // The three-argument constructor with null attributes and style 0.
        LowerCaseTextView view = new LowerCaseTextView(context, null, 0);
        view.setText("Baile FUNK");
        assertEquals("baile funk", view.getText().toString());
        view.setText("X");
        assertEquals("x", view.getText().toString());
    }

    @Test
    public void pagerIgnoresSwipesWhilePagingIsOff() {
        CustomViewPager pager = new CustomViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(context);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Without measure and layout the pager would have no width for a swipe to page across.
        pager.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 300, 300);

        pager.setPagingEnabled(false);
        swipeLeft(pager);
        // With paging off, the same swipe leaves the pager on page 0.
        assertEquals(0, pager.getCurrentItem());

        pager.setPagingEnabled(true);
        swipeLeft(pager);
        // Once paging is back on, the identical swipe moves to page 1.
        assertEquals(1, pager.getCurrentItem());
    }

    /**
     * A 200 px leftward drag at y 150 over 150 ms, two thirds of the 300 px page. It goes through
     * dispatchTouchEvent so the pager's own touch handling decides.
     */
    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 150, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 150, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 150, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 150, 0));
    }
}
