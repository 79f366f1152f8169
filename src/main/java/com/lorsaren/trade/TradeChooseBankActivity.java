/*
 * Lists the session's bank accounts as "name(last four digits)" and returns the chosen index to
 * the caller. The initial selection comes from the "selectIndex" extra. Item clicks and the back
 * area are handled by separate listener classes that are given this activity. finishWithAnimation
 * always sets RESULT_OK with "selecteBankIndex", so any exit through it reports a selection.
 */
package com.lorsaren.trade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.brilaria.net.TradeSession;
import com.zenretor.djs.app.activity.system.FinishAnimationActivity;
import com.lorsaren.qingxidazong.R;

import java.util.ArrayList;

public class TradeChooseBankActivity extends FinishAnimationActivity {
	private ListView bankList;
	BankListAdapter bankAdapter;
	ArrayList<String> bankNames;
	/**
	 * Defaults to the first account when the "selectIndex" extra is missing.
	 */
	int selectedIndex=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_trade_choose_bank);
		
		Intent intent = getIntent();
		if (intent != null) {
			selectedIndex=intent.getIntExtra("selectIndex", 0);
		}
		bankList = (ListView) findViewById(R.id.lv_transfer_bank);
		TextView goBack = (TextView) findViewById(R.id.back_text_id);
		TextView titleText = (TextView) findViewById(R.id.title_id);
		
		// The back text is hidden, but the back_id container still gets a click listener below.
		goBack.setVisibility(View.GONE);
		titleText.setText(R.string.title_choose_bank);
		
		bankNames = new ArrayList<String>();
		// bankNames is filled before the adapter is built.
		loadBankNames();
		bankAdapter = new BankListAdapter(this);
		
		
		bankList.setAdapter(bankAdapter);
		bankList.setOnItemClickListener(new TradeBankItemClickListener(this));
		
		findViewById(R.id.back_id).setOnClickListener(new TradeBankConfirmListener(this));
	}

	@Override
	public void updateUI(Message msg) {
		 
	}

	@Override
	public void refresh(boolean bAuto) {
		 
	}
	@Override
	public final void finishWithAnimation() {
		Intent intent=new Intent();
		intent.putExtra("selecteBankIndex", selectedIndex);
		setResult(RESULT_OK,intent);
		
		super.finishWithAnimation();
	}
	/**
	 * Returns "" for null or empty input. Input shorter than four characters gives substring a
	 * negative start, which throws; the catch turns that into "". Example: "6222001234" gives
	 * "1234", and "12" gives "".
	 */
	private static String lastFourDigits(String aString) {
		if (aString == null || aString.equals("")) {
			return "";
		}
		try {
			final int kLength = 4;
			return aString.substring(aString.length() - kLength);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Each row of bankAccounts holds the bank name at index 2 and the account id at index 3. When
	 * bankAccounts is null the list stays empty.
	 */
	private void loadBankNames() {
		if (TradeSession.getInstance().bankAccounts == null) {
			return;
		}
		int numBanks = TradeSession.getInstance().bankAccounts.length;
		String[] bankDisplayNames = new String[numBanks];
		for (int i = 0; i < numBanks; i++) {
			String bankName = TradeSession.getInstance().bankAccounts[i][2];
			String bankAccountId = TradeSession.getInstance().bankAccounts[i][3];
			bankDisplayNames[i] = bankName + "(" + lastFourDigits(bankAccountId)
					+ ")";
			bankNames.add(bankDisplayNames[i]);
		}
	}
}
