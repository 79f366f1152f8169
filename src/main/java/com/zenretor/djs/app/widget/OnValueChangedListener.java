/*
 * Receives the letter or "#" that MySideBar selects.
 */
package com.zenretor.djs.app.widget;

/**
 * MySideBar 上选中的字母变化时回调。
 */
public interface OnValueChangedListener {

    void onValueChanged(String value);
}
