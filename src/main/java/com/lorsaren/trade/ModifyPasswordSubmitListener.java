/*
 * Click handler that holds the old, new and confirmation fields and hands them, with the activity,
 * to the static submitPasswordChange on each click.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.EditText;

final class ModifyPasswordSubmitListener implements View.OnClickListener {
    final ModifyTradePasswordActivity activity;
    private final EditText oldField;
    private final EditText newField;
    private final EditText confirmField;

    /**
     * The fields are kept as views rather than as text, so each click passes whatever they contain
     * at that moment.
     */
    ModifyPasswordSubmitListener(ModifyTradePasswordActivity activity, EditText oldText, EditText newText, EditText confirmText) {
        this.activity = activity;
        oldField = oldText;
        newField = newText;
        confirmField = confirmText;
    }

    @Override
    public final void onClick(View view) {
        ModifyTradePasswordActivity.submitPasswordChange(activity, oldField, newField, confirmField);
    }
}
