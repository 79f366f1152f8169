/*
 * Shows the stock list with a letter side bar and a search list, both fed from StockRepository. If
 * the caller's intent extra says loading has finished, onCreate attaches the adapters. Otherwise
 * onCreate dispatches code 86, and processMessage attaches the adapters when code 882 arrives.
 * Code 38 switches the screen to filtered search results for queryText. Side bar letters scroll
 * the main list to the first stock whose pinyin matches.
 */
package com.lorsaren.market;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.stock.StockItem;
import com.app.stock.StockRepository;
import com.zenretor.djs.app.activity.system.FinishAnimationActivity;
import com.zenretor.djs.app.widget.MySideBar;
import com.zenretor.djs.app.widget.OnValueChangedListener;
import com.lorsaren.list.ContactSearchAdapter;
import com.lorsaren.list.SectionedContactAdapter;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.shared.ActivityBridge;

import java.util.List;

public class NewRegeistActivity extends FinishAnimationActivity implements OnValueChangedListener {

	private static final String LOADCOMPLETESIGN = "loadComplete";
	MySideBar sideBar;
	ContactSearchAdapter searchAdapter;
	ListView showList;
	ListView searchResultList;
	EditText searchInput;
	ImageView clearButton;
	TextView letterHint;
	CharSequence queryText = "";
	public List<StockItem> allContacts = null;
	public StockItem[] contactArray = null;
	private SectionedContactAdapter listAdapter;
	List<StockItem> contacts;

	/**
	 * Until this is true, side bar letters are ignored because no adapter has been attached.
	 */
	private boolean loadComplete = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.layout_search_list);

		showList = (ListView) findViewById(R.id.lvShow);
		searchResultList = (ListView) findViewById(R.id.lvShowSearch);
		sideBar = (MySideBar) findViewById(R.id.myView);
		sideBar.setMode(0);
		letterHint = (TextView) findViewById(R.id.tvLetter);
		clearButton = (ImageView) findViewById(R.id.ibSearchClear);
		searchInput = (EditText) findViewById(R.id.etSearchText);

		showList.setTextFilterEnabled(true);
		letterHint.setVisibility(View.INVISIBLE);
		matchIndex = 0;
		// getExtras() is used without a check, so the starting intent must carry extras.
		loadComplete = this.getIntent().getExtras().getBoolean(NewRegeistActivity.LOADCOMPLETESIGN);
		loadContacts();
		if (loadComplete) {
			listAdapter = new SectionedContactAdapter(this, contacts, 0);
			searchAdapter = new ContactSearchAdapter(this, contacts);
			showList.setAdapter(listAdapter);
			searchResultList.setAdapter(searchAdapter);
		} else {
			ActivityBridge.dispatchCode(86);
		}
		sideBar.setOnValueChangedListener(this);
		searchInput.addTextChangedListener(new NewRegeistSearchWatcher(this));
		clearButton.setOnClickListener(new NewRegeistClearClickListener(this));

		searchResultList.setOnItemClickListener(new NewRegeistSearchItemClickListener(this));

		showList.setOnItemClickListener(new NewRegeistListItemClickListener(this));

		showList.setOnTouchListener(new NewRegeistTouchListener(this));
		searchResultList.setOnTouchListener(new NewRegeistTouchListenerAlt(this));

		findViewById(R.id.btnBack).setOnClickListener(new NewRegeistBackClickListener(this));
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finishWithAnimation();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void loadContacts() {
		contacts = StockRepository.getInstance(this).getStocks();
	}

	final void hideKeyboard() {
		searchInput.clearFocus();
		((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				searchInput.getWindowToken(), 0);
	}

	@Override
	public void refresh(final boolean Refresh) {
	}

	@Override
	public void updateUI(final Message msg) {
	}

	private NewRegeistHideProgressRunnable hideLetterRunnable = new NewRegeistHideProgressRunnable(this, (byte) 0);
	private int matchIndex;

	@Override
	public void onValueChanged(final String letter) {
		if (loadComplete) {
			hideKeyboard();
			letterHint.setText(letter);
			letterHint.setVisibility(View.VISIBLE);
			// Removing the runnable before reposting it keeps the hint visible for one second
			// after the last letter rather than the first.
			getHandler().removeCallbacks(hideLetterRunnable);

			getHandler().postDelayed(hideLetterRunnable, 1000L);
			// 根据点击的字母找到一个匹配的item，并滚动到该item的位置
			if (findPositionByPinyin(letter) >= 0) {
				matchIndex = findPositionByPinyin(letter);
				showList.setSelection(matchIndex);
			}
		}
	}

	/**
	 * Returns the first index whose pinyin starts with the lower-cased letter. With no match it
	 * returns the previous matchIndex, which starts at 0, so the result is never negative and an
	 * unmatched letter keeps the last position.
	 */
	private int findPositionByPinyin(final String letter) {
		final int count = contacts.size();
		for (int i = 0; i < count; i++) {
			if (contacts.get(i).getPinyin().startsWith(letter.toLowerCase())) {
				matchIndex = i;
				break;
			}
		}
		return matchIndex;
	}

	@Override
	public void processMessage(int code) {
		switch (code) {
		// Loading has finished: the contacts are read again and both adapters are rebuilt. A query
		// typed in the meantime is reapplied by dispatching 38.
		case 882:
			loadComplete = true;
			loadContacts();
			listAdapter = new SectionedContactAdapter(this, contacts, 0);
			searchAdapter = new ContactSearchAdapter(this, contacts);
			showList.setAdapter(listAdapter);
			searchResultList.setAdapter(searchAdapter);
			ActivityBridge.dispatchCode(87);
			if (!queryText.equals("")) {
				ActivityBridge.dispatchCode(38);
			}
			break;
		case 38:
			// An empty query leaves the normal list and side bar showing; a non-empty one hides
			// them and filters the search adapter.
			if (!queryText.equals("")) {
				clearButton.setVisibility(View.VISIBLE);
				searchResultList.setVisibility(View.VISIBLE);
				sideBar.setVisibility(View.GONE);
				showList.setVisibility(View.GONE);
				searchAdapter.getFilter().filter(queryText);
				searchResultList.setAdapter(searchAdapter);
			}
			break;
		default:
			break;
		}
	}

}
