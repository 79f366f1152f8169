package com.lorsaren;

import android.text.Editable;
import android.text.TextWatcher;

final class AccountTextWatcher implements TextWatcher {

    final JMain main;

    AccountTextWatcher(JMain jmain) {
        this.main = jmain;
    }

    /**
     * Both this callback and onTextChanged report the text, so each edit reaches
     * onNameTextChanged twice.
     */
    public final void afterTextChanged(Editable editable) {
        JMain.onNameTextChanged(main, editable.toString());
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {

    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {

        JMain.onNameTextChanged(main, charsequence.toString());
    }
}
