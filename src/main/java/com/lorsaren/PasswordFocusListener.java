/*
 * Tracks focus on the password field. The clear-password button shows only while the field is
 * focused and holds non-blank text, and it hides on focus loss. The underline takes the focus
 * colour or the normal colour to match.
 */
package com.lorsaren;

import android.view.View;

import app.util.TextUtil;

import com.lorsaren.qingxidazong.R;

/**
 * 密码编辑框获得焦点事件监听器类
 */
final class PasswordFocusListener implements View.OnFocusChangeListener {
     final JMain main;

    PasswordFocusListener(JMain jmain) {
        this.main = jmain;
    }

    public final void onFocusChange(View view, boolean flag) {
        // 密码编辑框控件获得焦点
        if (flag) {
            // 密码编辑框已经填写了内容，则显示"清空密码"按钮
            boolean isPass = !TextUtil.isBlank(main.passwordInput.getText().toString());
            main.clearPasswordButton.setVisibility(isPass ? View.VISIBLE : View.GONE);
        }
        else {
            // 密码编辑框控件失去焦点，则隐藏"清空密码"按钮
            main.clearPasswordButton.setVisibility(View.GONE);
        }

        // 根据焦点状态设置横线颜色
        main.passwordLine.setBackgroundColor(
                flag ?  main.getResources().getColor(R.color.login_line_focus) :  main.getResources().getColor(R.color.login_line_normal)

        );
    }
}
