/*
 * Builds and shows the opposite-open settings dialog entirely from its constructor. The layout is
 * inflated, and its checkbox, offset input and hint are filled from the given
 * OppositeOpenSettings. The checkbox listener then enables or disables the input, the cancel
 * button cancels, and the OK button goes to PriceRangeDialogListener together with the callback.
 */
package com.zenretor.djs.app.activity.trade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenretor.djs.app.widget.OperatorAddSub;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.widget.CustomDialog;

/** 
 * 反向开仓参数设置框
 */
final class OppositeOpenDialog {

	
	public OppositeOpenDialog(Context ctx,OppositeOpenSettings settings,final OppositeOpenCallback oppositeOpenCallback){
		
		final LayoutInflater inflater = LayoutInflater.from(ctx);
		
		View contentView = inflater.inflate(R.layout.dialog_opposite_open, null);
		
		CheckBox checkBox = (CheckBox)contentView.findViewById(R.id.cb_set_oppo_open);
		final OperatorAddSub offsetInput = (OperatorAddSub) contentView
				.findViewById(R.id.op_offset_oppo_open);
		final TextView hintText = (TextView) contentView
				.findViewById(R.id.op_offset_oppo_open_hint);
		final TextView errorText = (TextView) contentView
				.findViewById(R.id.error_id);
		
		// The checkbox state and the input's enabled state both start from settings.enabled, the
		// same pairing that OppositeOpenCheckListener keeps on later toggles.
		checkBox.setChecked(settings.enabled);
		offsetInput.setEnabled(settings.enabled);
		offsetInput.displayValue(settings.offset);
		offsetInput.configure("0", settings.maxValue, settings.minValue);
		// The hint text from the layout serves as a format pattern, and its placeholders receive
		// minValue and then maxValue from the settings.
		hintText.setText(String.format(hintText.getText().toString(), settings.minValue, settings.maxValue));
		
		checkBox.setOnCheckedChangeListener(new OppositeOpenCheckListener(this,offsetInput));
		
		CustomDialog dialog = new CustomDialog(ctx);
		dialog.setContentView(contentView);
		
		dialog.setNotCancelable();
		dialog.setNoAutoDismiss();
		
		dialog.setNegativeButton(R.string.cancel, new OppositeOpenCancelListener(this));
		// PriceRangeDialogListener receives the same settings object, the offset input, the error
		// and hint texts, the callback and the checkbox.
		dialog.setPositiveButton(R.string.OK, new PriceRangeDialogListener(this,settings,offsetInput,errorText,hintText,oppositeOpenCallback,checkBox));
		
		dialog.show();
	}

	
	
}
