/*
 * Receives the new page index after each page switch.
 */
package com.lorsaren.market.guide;

/**
 * 页面切换监听接口，通过ScrollViewGroup的setPageChangeListener方法注册，
 * 页面切换时收到新的页面位置。
 */
public interface PageChangeListener {
    void onPageChanged(int pageIndex);
}
