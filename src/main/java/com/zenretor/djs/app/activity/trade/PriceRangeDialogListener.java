/*
 * Checks the offset entered in the opposite-open dialog against the request's min and max. If it
 * is in range, the dialog is cancelled and the callback gets new settings carrying the checkbox
 * state and the offset.
 */
package com.zenretor.djs.app.activity.trade;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.TextView;

import app.util.TextUtil;
import com.zenretor.djs.app.widget.OperatorAddSub;

class PriceRangeDialogListener implements DialogInterface.OnClickListener {

    final OppositeOpenDialog host;
    private final OppositeOpenSettings request;
    private final OperatorAddSub operator;
    private final TextView errorText;
    private final TextView messageView;
    private final OppositeOpenCallback callback;
    private final CheckBox checkBox;

    PriceRangeDialogListener(OppositeOpenDialog host, OppositeOpenSettings request, OperatorAddSub operator, TextView errorText, TextView messageView, OppositeOpenCallback callback, CheckBox checkBox) {
        this.host = host;
        this.request = request;
        this.operator = operator;
        this.errorText = errorText;
        this.messageView = messageView;
        this.callback = callback;
        this.checkBox = checkBox;
    }

    public void onClick(DialogInterface dialog, int which) {

        // The range is inclusive at both ends: with min 1 and max 5, a value of 5 passes and 6
        // shows the error.
        int low = TextUtil.parseIntOrZero(request.minValue);
        int high = TextUtil.parseIntOrZero(request.maxValue);
        int currentVal = TextUtil.parseIntOrZero(operator.getValue());
        if (currentVal <= high && currentVal >= low) {
            errorText.setText("");
            dialog.cancel();
            if (callback != null) {
                // A new settings object is built from request and given the checkbox state and the
                // offset string; request's own fields are not set here.
                OppositeOpenSettings cfg = new OppositeOpenSettings(request);
                cfg.enabled = checkBox.isChecked();
                cfg.offset = operator.getValue();
                callback.onConfirm(cfg);
            }

        } else {
            // When the value is out of range, cancel is not called and the error label takes
            // messageView's text.
            errorText.setText(messageView.getText());
        }
    }

}
