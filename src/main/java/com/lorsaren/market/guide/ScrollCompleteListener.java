package com.lorsaren.market.guide;

/**
 * 滚动监听接口，通过ScrollViewGroup的setScrollCompleteListener方法注册。
 */
public interface ScrollCompleteListener {

    /**
     * 切换页面时回调。
     */
    void onScrollComplete();
}
