/*
 * Hands touch interception to the support ViewPager, logging and swallowing an
 * IllegalArgumentException or ArrayIndexOutOfBoundsException it throws.
 */
package viewer.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * Pager that survives the exceptions multi-touch zoom makes the support ViewPager throw.
 */
public class HackyViewPager extends ViewPager {
    public HackyViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // After a swallowed exception, the pager does not intercept this event, so it goes on to
        // the child views.
        return false;
    }
}
