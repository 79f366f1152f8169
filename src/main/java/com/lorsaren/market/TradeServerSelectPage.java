/*
 * Lets the user pick a trade server from names passed in the launching Intent. The names appear in
 * a pinyin-sectioned list with a letter side bar, plus a second list for filtered search results.
 * onCreate turns each name into a StockBase carrying pinyin and initials, builds both adapters
 * over serverList and wires the listeners. Side-bar taps jump the main list through findPosition.
 * processMessage rebuilds the adapters on code 883 and applies the current search text again on
 * code 38, swapping which list is visible.
 */
package com.lorsaren.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.util.AndroidUtils;
import app.util.TextUtil;
import com.app.stock.PinyinUtil;
import com.app.stock.StockBase;
import com.zenretor.djs.app.activity.BaseActivity;
import com.zenretor.djs.app.widget.MySideBar;
import com.zenretor.djs.app.widget.OnValueChangedListener;
import com.lorsaren.list.SearchableContactAdapter;
import com.lorsaren.list.SectionedContactAdapter;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.shared.ActivityBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器选择。
 */
public class TradeServerSelectPage extends BaseActivity implements OnValueChangedListener {

	/**
	 * Posted through handler4 to hide the letter hint after a delay.
	 */
	private DelayedHideRunnable hideLetterTask = new DelayedHideRunnable(this);

	TextView letterHintView;
	ImageView clearButton;
	ListView pinyinListView;
	ListView searchResultListView;
	EditText searchInput;
	/** 存放列表数据*/
	List<StockBase> serverList;
    private SectionedContactAdapter serverListAdapter;
    SearchableContactAdapter serverSearchAdapter;
    private int matchIndex;
    MySideBar sideBar;
    private TextView rightBackView;
	/** 用以判断当前搜索键入框显示内容是否为空*/
	CharSequence searchText = "";
	/** 当前列表数据是否已加载*/
	private boolean dataLoaded = false;
	private Handler handler4 = new Handler();

	final void hideKeyboard() {
		searchInput.clearFocus();
		InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
	}

	/** 获取点击的位置*/
	private int findPosition(String letter) {
		// Scans in list order and takes the first entry whose pinyin starts with the lower-cased
		// letter and whose name has no "#". If nothing matches, matchIndex keeps its earlier
		// value, and on an empty list the loop never runs, so the earlier value is returned.
		int size = serverList.size();
		for (int i = 0; i < size; i++) {
			if ((serverList.get(i).getPinyin().startsWith(letter.toLowerCase())
					&& (serverList.get(i).getName().contains("#")==false))) {
				matchIndex = i;
				break;
			}
			// 点击“#”时移动到第一条
			if (letter.equals("#")) {
				matchIndex = 0;
				break;
			}
		}
		return matchIndex;
	}

	@Override
	public final void onValueChanged(String value) {
		hideKeyboard();
		letterHintView.setText(value);
		letterHintView.setVisibility(View.VISIBLE);
		// Removing the pending task first restarts the one-second timer, so rapid taps keep the
		// hint visible until one second after the last tap.
		handler4.removeCallbacks(hideLetterTask);
		handler4.postDelayed(hideLetterTask, 1000L);
		if (findPosition(value) >= 0) {
			matchIndex = findPosition(value);
			pinyinListView.setSelection(matchIndex);
		}
	}

	@Override
	public void finish() {
		AndroidUtils.hideKeyboard(this);
		// overridePendingTransition must follow finish() immediately to replace the default exit
		// animation.
		super.finish();
		overridePendingTransition(R.anim.push_none, R.anim.push_bottom_out);
	}

	@Override
	public void refresh(boolean noData) {
	}

	@Override
	public void updateUI(Message msg) {
	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_search_list);
		//初始化数据
		pinyinListView = (ListView) findViewById(R.id.lvShow);
		searchResultListView = (ListView) findViewById(R.id.lvShowSearch);
		sideBar = (MySideBar) findViewById(R.id.myView);
		letterHintView = (TextView) findViewById(R.id.tvLetter);
		clearButton = (ImageView) findViewById(R.id.ibSearchClear);
		searchInput = (EditText) findViewById(R.id.etSearchText);
		findViewById(R.id.btnBack).setVisibility(View.GONE);
		rightBackView = (TextView) findViewById(R.id.tvRightBack);
		rightBackView.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tvPageTitle)).setText(R.string.title_choose_trade_server);
		searchInput.setHint(R.string.hint_search_trade_server);
		sideBar.setMode(1);
		pinyinListView.setTextFilterEnabled(true); 
		letterHintView.setVisibility(View.INVISIBLE);
		matchIndex = 0;
		//获取Intent内数据
		Intent intent = getIntent();
		serverList = new ArrayList<StockBase>();
		// A missing extra leaves serverList empty, and the adapters are still created over that
		// empty list.
		ArrayList<String> serverNameList = intent.getStringArrayListExtra("serverNameArray");
		if(serverNameList!=null)
		for (String entry : serverNameList) {
			// The pinyin key is built after converting Chinese numerals in the name, while the
			// initials and the pinyin array use the raw name.
			StockBase serverData = new StockBase(entry, PinyinUtil
					.toPinyin(TextUtil.convertChineseNumeral(entry)), PinyinUtil
					.getInitials(entry), PinyinUtil.toPinyinArray(entry));
				serverList.add(serverData);
		}
		dataLoaded = true;
		//对listview数据赋值
		
		if(dataLoaded) {
			serverListAdapter = new SectionedContactAdapter(this, serverList, 1);
	        serverSearchAdapter = new SearchableContactAdapter(this, serverList);
	        pinyinListView.setAdapter(serverListAdapter);
	        searchResultListView.setAdapter(serverSearchAdapter);
	        searchResultListView.setTextFilterEnabled(true);
		}
		sideBar.setOnValueChangedListener(this);
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		clearButton.setOnClickListener(new ClearTextClickListener(this));
		pinyinListView.setOnItemClickListener(new ServerSelectItemClickListener(this));
		searchResultListView.setOnItemClickListener(new FilteredItemClickListener(this));
		pinyinListView.setOnTouchListener(new DismissPopupTouchListener(this));
		searchResultListView.setOnTouchListener(new DismissInputTouchListener(this));
		rightBackView.setOnClickListener(new FinishClickListener(this));
		AndroidUtils.hideKeyboard(this);
	}

	@Override
	public void processMessage(int action) {
		switch (action) {
		case 883:
			// Both adapters are rebuilt from the current serverList, so the old search adapter's
			// filter is lost. Code 38 is then dispatched to filter the typed text again.
			dataLoaded = true;
			serverListAdapter = new SectionedContactAdapter(this, serverList, 1);
	        serverSearchAdapter = new SearchableContactAdapter(this, serverList);
	        pinyinListView.setAdapter(serverListAdapter);
	        searchResultListView.setAdapter(serverSearchAdapter);
	        searchResultListView.setTextFilterEnabled(true);
	        ActivityBridge.dispatchCode(87);
	        //已有搜索输入时按已输入的条件重新搜索
	        if(!searchText.equals("")) {
	        	ActivityBridge.dispatchCode(38);
	        }
			break;
		case 38:
			if(!searchText.equals(""))
			{
				// The views switch to search mode at once: the search list is shown, the section
				// list is hidden, and the side bar becomes invisible but still takes space.
				serverSearchAdapter.getFilter().filter(searchText);
				clearButton.setVisibility(View.VISIBLE);
				pinyinListView.setVisibility(View.GONE);
				searchResultListView.setVisibility(View.VISIBLE);
				sideBar.setVisibility(View.INVISIBLE);
			}
			break;
		}		
	}
	
}
