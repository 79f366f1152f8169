/*
 * Row of small indicator images showing which page of a ScrollViewGroup is current. bindScrollView
 * records the page count, draws the indicators for the current page, then registers a binder so
 * each later page change redraws them.
 */
package com.lorsaren.market.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorsaren.qingxidazong.R;

/**
 * 带页面跟随功能的指示器控件。
 */
public class PageControlView extends LinearLayout {

    private int pageCount;
    private Context context;

    /**
     * 创建一个新的PageControlView对象。
     */
    public PageControlView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 创建一个新的PageControlView对象，同时允许子类传递自定义属性。
     */
    public PageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    
    /**
     * 重新设定指示器。
     */
    public final void updateIndicators(int index) {
        // Every call discards and recreates all indicators rather than updating just two. An index
        // outside 0 to pageCount-1 leaves every indicator unfocused.
        this.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            ImageView imageview = new ImageView(context);
            imageview.setPadding(0, 0, 10, 0);
            if (index == i) {
                imageview.setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                imageview.setBackgroundResource(R.drawable.page_indicator);
            }
            // Each indicator is a fixed 25 by 5 pixel bar with a 10-pixel right margin.
            LayoutParams params = new LinearLayout.LayoutParams(25, 5);
            params.setMargins(0, 0, 10, 0);
            imageview.setLayoutParams(params);
            this.addView(imageview);
        }
    }
    
    /**
     * 显示成跟随给定ScrollViewGroup的样式。
     */
    public final void bindScrollView(ScrollViewGroup scrollView) {
        // The count is taken once at bind time, so pages added to the scroll group afterwards get
        // no indicator until bindScrollView is called again.
        this.pageCount = scrollView.getChildCount();
        updateIndicators(scrollView.getCurrentPage());
        scrollView.setPageChangeListener(new PageControlBinder(this));
    }
}
