package com.zenretor.djs.app.activity.system;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lorsaren.qingxidazong.R;

/**
 * Watches the phone field and updates its clear icon, the verification button and the submit
 * button.
 */
class SendMessageActivity$1 implements TextWatcher {
  final SendMessageActivity activity;

  SendMessageActivity$1(SendMessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void afterTextChanged(Editable text) {
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start,
                                int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before,
      int count) {
    // The clear icon appears for any non-empty text, even an invalid number.
    if (text.length() > 0) {
      activity.phoneClear.setVisibility(View.VISIBLE);
    } else {
      activity.phoneClear.setVisibility(View.GONE);
    }
    // "" + text turns the CharSequence into a String for the regex.
    if (SendMessageActivity.isMobileNO("" + text)) {
      activity.yanzhenButton.setClickable(true);
      activity.yanzhenButton.setTextColor(activity.getResources().getColor(
          R.color.button_highlight_color));
    } else {
      // Clickability and grey colour change together, so a grey button never responds.
      activity.yanzhenButton.setClickable(false);
      activity.yanzhenButton.setTextColor(activity.getResources()
          .getColor(R.color.button_unavailable_color));
    }
    // Same three-field rule as the other two watchers. A code of "12345" or a password of "abc"
    // keeps submit off.
    if (SendMessageActivity.isMobileNO("" + text)
        && activity.yanzhenEdit.getText().toString()
            .length() == 4
        && activity.passwordEdit.getText().toString().length() >= 4) {
      activity.registerButton.setEnabled(true);
    } else {
      activity.registerButton.setEnabled(false);
    }
  }
}
