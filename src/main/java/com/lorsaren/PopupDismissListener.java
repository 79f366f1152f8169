/*
 * When the account popup closes, clears the pending-scroll flag and spins the account arrow
 * through a full rotation about a point built from half its height and half its width.
 */
package com.lorsaren;

import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final JMain main;

    PopupDismissListener(JMain jmain) {
        this.main = jmain;
    }

    // 恢复"帐户列表按钮"箭头状态
    public final void onDismiss() {
        this.main.scrollPending = false;
        ImageView imageview = this.main.accountArrow;
        Animation animation = JMain.createFullRotation(this.main.accountArrow.getHeight() / 2, this.main.accountArrow.getWidth() / 2);
        imageview.startAnimation(animation);
    }
}
