/*
 * Adapts page-change events from a scroll group into redraws of a PageControlView's indicators.
 */
package com.lorsaren.market.guide;

/**
 * 将PageControlView绑定到某一个滚动控件上,使得滚动控件的状态被指示器展示出来
 *
 */
final class PageControlBinder implements PageChangeListener {
    final PageControlView pageControl;
    
    PageControlBinder(PageControlView pageControl) {
        this.pageControl = pageControl;
    }

    @Override
    public final void onPageChanged(int index) {
        pageControl.updateIndicators(index);
    }
}
