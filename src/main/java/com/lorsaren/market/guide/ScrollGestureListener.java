/*
 * Turns gestures detected on a ScrollViewGroup into scrolling of that group. Drags move the
 * content with the finger. A fast enough horizontal fling starts an animated move to the adjacent
 * page and sets the group's flinging flag, so the group's own touch-up handling does not snap it
 * again.
 */
package com.lorsaren.market.guide;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 将滚动控件<code>ScrollViewGroup</code>和<code>GestureDetector</code>进行关联,
 * 使得GestureDetector监听到手势时能够调整ScrollViewGroup的状态.
 */
final class ScrollGestureListener implements GestureDetector.OnGestureListener {

    final ScrollViewGroup scrollGroup;

    private final Context context;

    ScrollGestureListener(ScrollViewGroup sv, Context context) {
        this.scrollGroup = sv;
        this.context = context;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The fling must first beat the system's minimum fling velocity. It must then also exceed
        // one third of the group's width, which is compared as a raw number. For example, with a
        // width of 1080, a rightward fling needs more than 360 to go back a page.
        if (Math.abs(velocityX) > ViewConfiguration.get(context).getScaledMinimumFlingVelocity()) {
            // A positive velocity is a swipe to the right, which goes to the previous page and is
            // refused on page 0.
            if (velocityX > scrollGroup.getWidth() / 3 && scrollGroup.currentPage > 0) {
                scrollGroup.idle = false;
                scrollGroup.flinging = true;
                scrollGroup.scrollToPage(scrollGroup.currentPage - 1);
            } else if (velocityX < -scrollGroup.getWidth() / 3) {
                scrollGroup.idle = false;
                scrollGroup.flinging = true;
                scrollGroup.scrollToPage(scrollGroup.currentPage + 1);
            }
        }
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        scrollGroup.idle = false;
        // A positive distance means the finger moved left, which scrolls the content forward. A
        // backward drag is allowed only while some scroll offset remains, so the view cannot be
        // dragged before the first page.
        if ((distanceX > 0 && scrollGroup.currentPage < scrollGroup.getChildCount())
                || (distanceX < 0 && scrollGroup.getScrollX() > 0)) {
            scrollGroup.scrollBy((int) distanceX, 0);
        }
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return false;
    }

}
