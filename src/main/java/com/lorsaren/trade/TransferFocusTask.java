/*
 * Runnable that focuses the transfer page's input field and then asks the input method service
 * ("input_method", the standard service key) to show the soft keyboard for it.
 */
package com.lorsaren.trade;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class TransferFocusTask implements Runnable {
    final TradeTransferPage page;
    private final EditText input;

    TransferFocusTask(TradeTransferPage page, EditText editText) {
        this.page = page;
        this.input = editText;
    }

    @Override
    public final void run() {
        // Focus comes first because showSoftInput acts on the view that currently has focus.
        input.requestFocus();
        ((InputMethodManager) page.context.getSystemService("input_method")).showSoftInput(input, 0);
    }
}
