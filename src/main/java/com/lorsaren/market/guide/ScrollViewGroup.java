/*
 * Horizontal pager that lays its children side by side, one full width apart, and moves between
 * them with a Scroller animation. Touch events go first to a GestureDetector whose listener drags
 * the content and handles flings through scrollToPage. On lift, a non-fling gesture snaps to the
 * nearest page. The page index changes as soon as a switch starts, and both listeners are told at
 * that moment, not when the animation ends.
 */
package com.lorsaren.market.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 提供横向滚动分页功能的viewpager.
 */
public class ScrollViewGroup extends ViewGroup {
    /**
     * The gesture listener sets this to false while dragging or flinging, and touch-up sets it
     * back to true.
     */
    boolean idle = true;
    /**
     * 当前的位置.
     */
    int currentPage;
    private Scroller scroller;
    private GestureDetector gestureDetector;
    /**
     * Set by a fling so the following touch-up does not snap again, then cleared on that touch-up.
     */
    boolean flinging;

    private PageChangeListener pageChangeListener;
    private ScrollCompleteListener scrollCompleteListener;

    /**
     * Instantiates a new scroll viewgroup.
     * @param context the context
     */
    public ScrollViewGroup(Context context) {
        super(context);
        initScroller(context);
    }

    /**
     * Instantiates a new scroll viewgroup.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public ScrollViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    /**
     * Instantiates a new scroll viewgroup.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the def style
     */
    public ScrollViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScroller(context);
    }

    private void initScroller(Context context) {
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new ScrollGestureListener(this, context));
    }

    /**
     * 返回当前位置。
     *
     * @return the current page
     */
    public final int getCurrentPage() {
        return currentPage;
    }

    /**
     * 切换到指定位置。
     *
     * @param index the index
     */
    public final void scrollToPage(int index) {
        // Focus is cleared only when it sits on the child of the page being left.
        if (getFocusedChild() != null && index != currentPage
                && getFocusedChild() == getChildAt(currentPage)) {
            getFocusedChild().clearFocus();
        }
        // The scroll runs from the current offset to the page's left edge, at 2 ms per pixel. For
        // example, with a width of 1080, going from an offset of 0 to page 1 moves 1080 pixels
        // over 2160 ms.
        int delta = index * getWidth() - getScrollX();
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
        invalidate();
        currentPage = index;
        
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(currentPage);
        }

        if (scrollCompleteListener != null) {
            // This fires immediately after the animation is started, not after it has finished.
            scrollCompleteListener.onScrollComplete();
        }
    }

    /**
     * 设置页面切换监听。
     *
     * @param listener the new page change listener
     */
    public final void setPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Sets the scroll complete listener.
     * @param listener the scroll complete listener
     */
    public final void setScrollCompleteListener(ScrollCompleteListener listener) {
        this.scrollCompleteListener = listener;
    }

    @Override
    public void computeScroll() {
        // The view calls this while drawing. Each frame it applies the Scroller's position and
        // posts another invalidate until the animation reports it is finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(View.VISIBLE);
            child.measure(r - l, b - t);
            // Child i occupies the horizontal span from i times the width to (i+1) times the
            // width, so the scroll offset for page i is i times the width.
            child.layout(0 + getWidth() * i, 0, getWidth() + getWidth() * i, getHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs before the switch, so on touch-up onFling has already set flinging
        // when the UP case reads it.
        gestureDetector.onTouchEvent(event);

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            break;

        case MotionEvent.ACTION_MOVE:
            break;

        case MotionEvent.ACTION_UP:
            if (!flinging) {
                // The page is rounded to the nearest one. For example, with a width of 1080, an
                // offset of 600 gives 1140 / 1080 = 1, while an offset of 500 gives 1040 / 1080 =
                // 0.
                scrollToPage((getScrollX() + getWidth() / 2) / getWidth());
            }
            flinging = false;
            idle = true;
            break;

        default:
            break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
