/*
 * Tracks focus on the name field. On focus gain it shows the clear-name button when text is
 * present and the account arrow when accounts are saved. It hides both on focus loss and sets the
 * underline colour.
 */
package com.lorsaren;

import android.view.View;

import com.lorsaren.qingxidazong.R;

/**
 * 用户昵称编辑框获得焦点事件监听器类
 */
final class UsernameFocusListener implements View.OnFocusChangeListener {
    final JMain main;

    UsernameFocusListener(JMain jmain) {
        this.main = jmain;
    }

    public final void onFocusChange(View view, boolean flag) {
        // 昵称编辑框控件获得焦点
        if (flag) {
            // 昵称编辑框已经填写了内容，则显示"清空昵称"按钮
            if (!main.nameInput.getText().toString().equals("")) {
                main.clearNameButton.setVisibility(View.VISIBLE);
            }

            // 如果存在已保存的账户，则显示"账户按钮"
            if (!main.savedAccounts.isEmpty()) {
                main.accountArrow.setVisibility(View.VISIBLE);
            }
        }
        else {
            // 昵称编辑框控件失去焦点，则隐藏"清空昵称"按钮和"账户按钮"
            main.clearNameButton.setVisibility(View.GONE);
            // INVISIBLE keeps the arrow's space in the layout, whereas the clear button is removed
            // with GONE.
            main.accountArrow.setVisibility(View.INVISIBLE);
        }

        // 根据焦点状态设置横线颜色
        main.accountLine.setBackgroundColor(
                flag ? main.getResources().getColor(R.color.login_line_focus) : main.getResources().getColor(R.color.login_line_normal)
        );
    }
}
