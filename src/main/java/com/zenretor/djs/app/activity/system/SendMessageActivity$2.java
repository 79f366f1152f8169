package com.zenretor.djs.app.activity.system;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches the verification-code field. The code must be exactly 4 characters long.
 */
class SendMessageActivity$2 implements TextWatcher {
  final SendMessageActivity activity;

  SendMessageActivity$2(SendMessageActivity activity) {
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
      activity.yanzhenClear.setVisibility(View.VISIBLE);
    } else {
      activity.yanzhenClear.setVisibility(View.GONE);
    }
    // Mirrors the phone watcher's rule, with this field's text taking the place of the code value.
    if (SendMessageActivity.isMobileNO(activity.phoneEdit.getText().toString())
        && text.length() == 4
        && activity.passwordEdit.getText().toString().length() >= 4) {
      activity.registerButton.setEnabled(true);
    } else {
      activity.registerButton.setEnabled(false);
    }
  }
}
