/*
 * Linear layout that takes over horizontal swipes from its children. onInterceptTouchEvent tracks
 * each gesture from its down position and starts intercepting once the gesture has moved mostly
 * sideways by 60 pixels or more. Intercepted events go to onTouchEvent, which feeds a
 * GestureDetector built on the private chain head that setChainedListener extends.
 */
package com.zenretor.djs.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.zenretor.djs.app.view.ChainedGestureListener;

/**
 * 拦截水平滑动手势的线性布局类
 * 
 */
public class LinearLayout2 extends LinearLayout {

    private GestureDetector gestureDetector;
    /**
     * Nonzero while the current gesture is being intercepted; reset on every down and up event.
     */
    private int intercepting_ = 0;
    private GestureListener gestureListener = new GestureListener();
    private int downX_;
    private int downY_;
    /**
     * Last down position, recorded together with downX_ and downY_.
     */
    int currentX = 0;
    int currentY = 0;

    public LinearLayout2(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public LinearLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public final void setChainedListener(ChainedGestureListener chainedListener) {
        gestureListener.setNext(chainedListener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX_ = (int) ev.getX();
                downY_ = (int) ev.getY();
                currentX = (int) ev.getX();
                currentY = (int) ev.getY();
                // fall through: a new gesture starts without interception
            case MotionEvent.ACTION_UP:
                intercepting_ = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                int disX = Math.abs((int) ev.getX() - downX_);
                int disY = Math.abs((int) ev.getY() - downY_);
                // Ratio of vertical to horizontal travel, where below 1 means mostly sideways. For
                // example, 80 across and 30 down gives 0.375 and intercepts, while 50 across fails
                // the 60-pixel minimum.
                float div = disY / (float) disX;
                if (div < 1 && Math.abs(disX) >= 60)
                    intercepting_ = 1;
                break;
        }
        // Once set, interception holds until the next down or up event.
        return intercepting_ != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int act = ev.getAction();

        // The detector's listener chain decides whether the event counts as consumed.
        boolean ret = gestureDetector.onTouchEvent(ev);

        return ret;
    }

    /**
     * 手势链的头：滑动判定由 ChainedGestureListener 完成，事件交给 setChainedListener 设置的监听者。
     */
    private static final class GestureListener extends ChainedGestureListener {
    }
}
