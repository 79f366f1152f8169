package com.zenretor.djs.app.activity.system;

import android.os.CountDownTimer;

import com.lorsaren.qingxidazong.R;

/* 定义一个倒计时类 */
class SendMessageActivity$TimeCount extends CountDownTimer {
  /**
   * Holds the activity to update the verification button from timer callbacks.
   */
  final SendMessageActivity activity;

  public SendMessageActivity$TimeCount(SendMessageActivity activity, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
    this.activity = activity;
  }

  @Override
  public void onFinish() {// 计时完毕时触发
    activity.yanzhenButton.setText("");
    activity.yanzhenButton.setText("获取验证码");
    // The phone may have been edited during the countdown, so its validity is checked again here.
    if (SendMessageActivity.isMobileNO(activity.phoneEdit.getText()
        .toString())) {
      activity.yanzhenButton.setClickable(true);
      activity.yanzhenButton.setTextColor(activity.getResources()
          .getColor(R.color.button_highlight_color));
    } else {
      activity.yanzhenButton.setClickable(false);
      activity.yanzhenButton.setTextColor(activity.getResources().getColor(
          R.color.button_unavailable_color));
    }
  }

  @Override
  public void onTick(long millisUntilFinished) {// 计时过程显示
    // Re-asserted on every tick, because the phone watcher can make the button clickable
    // mid-countdown.
    activity.yanzhenButton.setClickable(false);
    // Integer division: 59999 ms shows "59", 999 ms shows "0".
    activity.yanzhenButton.setText(millisUntilFinished / 1000 + "秒后重新获取验证码");
    activity.yanzhenButton.setTextColor(activity.getResources().getColor(
        R.color.button_unavailable_color));
  }
}
