/*
 * Watches the password field, toggling the clear-password button and passing the text to
 * JMain.onPasswordTextChanged.
 */
package com.lorsaren;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class PasswordTextWatcher implements TextWatcher {

    final JMain main;

    PasswordTextWatcher(JMain jmain) {

        this.main = jmain;
    }

    /**
     * The button shows for any non-empty text, even whitespace only, unlike the blank check in
     * PasswordFocusListener.
     */
    public final void afterTextChanged(Editable editable) {
        // 根据输入的密码状态显示／隐藏"清空密码"按钮
        main.clearPasswordButton.setVisibility(!"".equals(editable.toString()) ? View.VISIBLE : View.GONE);
        // 处理输入文本变化事件
        JMain.onPasswordTextChanged(main, editable.toString());
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {

    }

    /**
     * Both this and afterTextChanged call onPasswordTextChanged, so each edit reaches it twice.
     */
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // 处理输入文本变化事件
        JMain.onPasswordTextChanged(main, charsequence.toString());
    }
}
