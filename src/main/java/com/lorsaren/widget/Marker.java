package com.lorsaren.widget;

/**
 * 标记接口
 */
public abstract interface Marker {
}
