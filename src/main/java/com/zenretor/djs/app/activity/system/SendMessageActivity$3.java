package com.zenretor.djs.app.activity.system;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches the password field. The password needs at least 4 characters, with no upper limit.
 */
class SendMessageActivity$3 implements TextWatcher {
  final SendMessageActivity activity;

  SendMessageActivity$3(SendMessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void afterTextChanged(Editable text) {

  }

  @Override
  public void beforeTextChanged(CharSequence text, int start,
                                int count, int after) {
  }

  @SuppressLint("NewApi") @Override
  public void onTextChanged(CharSequence text, int start, int before,
      int count) {
    if (text.length() > 0) {
      activity.passwordClear.setVisibility(View.VISIBLE);
    } else {
      activity.passwordClear.setVisibility(View.GONE);
    }
    // Same rule again, evaluated from the password side.
    if (SendMessageActivity.isMobileNO(activity.phoneEdit.getText().toString())
        && text.length() >= 4
        && activity.yanzhenEdit.getText().toString().length() == 4) {
      activity.registerButton.setEnabled(true);
    } else {
      activity.registerButton.setEnabled(false);
    }
  }
}
