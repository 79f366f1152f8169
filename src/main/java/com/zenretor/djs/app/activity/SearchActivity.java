/*
 * Runs a stock search screen whose results arrive through updateUI as message 63 from a
 * SearchService created in onCreate. Each answer rebuilds two parallel lists: a display string per
 * result and a flag saying whether that result matches a watchlist cache entry by marketCode and
 * code. SearchResultAdapter shows these lists through the ListView. The flags are recomputed on
 * resume and after request 1508 returns OK. The back button finishes the screen, releases the
 * service and sets it to null.
 */
package com.zenretor.djs.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.util.AndroidUtils;
import com.zenretor.api.view.ToastUtil;
import com.zenretor.djs.core.biz.quote.SearchService;
import com.lorsaren.qingxidazong.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
	private EditText searchEditText; // 输入框
	SearchService searchService;
	ImageView clearButton; // 清空输入
	ListView resultList; // 搜索结果显示
	TextView noResultView; // 无搜索结果时显示的信息
	private TextView backButton; // 从搜索界面退出
	SearchResultAdapter resultAdapter;
	/**
	 * Last result set from the service; refreshSelectionFlags reuses it to recompute flags without
	 * a new search.
	 */
	ArrayList<HashMap<String, String>> Checkstocks;
	private LinearLayout titleLayout;
	private LinearLayout customTitleLayout;
	String searchText;
	private int selectedPosition = -1;
	/**
	 * Both lists are filled index by index from Checkstocks, so entry i of each describes the same
	 * stock and they must be cleared together.
	 */
	ArrayList<String> arrayList = new ArrayList<String>();// 显示的是名字加代码的长串！
	ArrayList<Boolean> arraycoll = new ArrayList<Boolean>();// 是否已在自选股列表中
	private boolean isReqing = false;
	private boolean isSearch = false;
	private int lastVisibleItem = -1;

	/**
	 * Appends to the lists instead of replacing them, so callers clear both first, as updateUI
	 * does, or old entries stay in front. A stock with name Foo and code 600000 becomes
	 * "Foo(600000)".
	 */
	private void buildResultLists() {
		if (searchService != null) {
			Checkstocks = searchService.getCheckStock();
			ArrayList<HashMap<String, String>> collcote = searchService.getArrayListCacle();// 自选股列表
			for (HashMap<String, String> stock : Checkstocks) {
				String nameAndCode = stock.get("name") + "(" + stock.get("code") + ")";
				arrayList.add(nameAndCode);
			}
			for (HashMap<String, String> stock : Checkstocks) {
				boolean coll = false;
				// Linear scan of the watchlist cache for every result. A stock with the same code
				// but another marketCode is not flagged.
				for (int cp = 0; cp < collcote.size(); cp++) {
					String marketcode = collcote.get(cp).get("marketCode");
					String code = collcote.get(cp).get("code");
					if (stock.get("marketCode").equals(marketcode)
								&& stock.get("code").equals(code)) {
						coll = true;
						break;
					}
				}
				arraycoll.add(coll);
			}
		}
	}

	/**
	 * Rebuilds only the flags and keeps the display strings, so names stay as they are while
	 * watchlist membership updates. It does nothing before a search has stored Checkstocks.
	 */
	private void refreshSelectionFlags() {
		ArrayList<HashMap<String, String>> collcote = searchService
				.getArrayListCacle();
		if (Checkstocks != null) {
			arraycoll.clear();
			for (HashMap<String, String> stock : Checkstocks) {
				boolean coll = false;
				for (int cp = 0; cp < collcote.size(); cp++) {
					String marketcode = collcote.get(cp).get("marketCode");
					String code = collcote.get(cp).get("code");
					if (stock.get("marketCode").equals(marketcode)
							&& stock.get("code").equals(code)) {
						coll = true;
						break;
					}
				}
				arraycoll.add(coll);
			}
			if (resultAdapter != null) {
				resultAdapter.notifyDataSetChanged();
			}
		}
	}

	// 打开合约详情前收起输入法
	void clearSearch() {
		searchEditText.clearFocus();
		AndroidUtils.hideKeyboard(this);
	}

	// 清空结果并显示列表
	void showResultList() {
		// Empties both lists, then shows the now empty list and hides the no-result text.
		arrayList.clear();
		arraycoll.clear();
		if (resultAdapter == null) {
			resultAdapter = new SearchResultAdapter(this);
			resultList.setAdapter(resultAdapter);
		} else {
			resultAdapter.notifyDataSetChanged();
			resultList.setAdapter(resultAdapter);
		}
		resultList.setVisibility(View.VISIBLE);
		noResultView.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request 1508 with RESULT_OK triggers a recomputation of the flags from the
		// current cache.
		if (requestCode == 1508
				&& resultCode == RESULT_OK) {
			refreshSelectionFlags();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvSearchBack:
			setResult(RESULT_OK);
			this.finish();
			overridePendingTransition(R.anim.push_none,
					R.anim.push_bottom_out);
			searchService.release();
			searchService = null;
			break;
		case R.id.ibSearchClear:
			searchEditText.setText(""); // 清空搜索
			// Clearing both lists keeps them the same length for the adapter.
			arrayList.clear();
			arraycoll.clear();
			resultAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
    super.onCreate(savedInstanceState);

    // requestWindowFeature must come before setContentView, or Android throws.
    requestWindowFeature(1);
    setTheme(R.style.MyTitleBackground);
    super.setContentView(R.layout.activity_search);
    this.searchService = new SearchService(this);
	searchService.stopPush();
	  this.searchEditText = 
	  ((EditText)findViewById(R.id.etSearchText));
	  this.clearButton = ((ImageView)findViewById(R.id.ibSearchClear));
	  this.resultList = 
	  ((ListView)findViewById(R.id.lvSearchResult));
	  this.noResultView = 
	  ((TextView)findViewById(R.id.ivNoSearchResult));
	  this.backButton = 
	  ((TextView)findViewById(R.id.tvSearchBack));
	  this.titleLayout = 
	  ((LinearLayout)findViewById(R.id.layout_list_title));
	  this.customTitleLayout = 
	  ((LinearLayout)findViewById(R.id.customtitlelayout));
	 
      searchEditText.setHint(R.string.search_hint);
		clearButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		searchEditText.addTextChangedListener(new SearchTextWatcher(this));
		resultList.setOnItemClickListener(new SearchItemClickListener(
				this));
		resultList.setOnScrollListener(new SearchScrollListener(this));
      }

	@Override
	public void updateUI(Message msg) {
		// Only message 63 is handled, and every other message is ignored.
		if (msg.what == 63) {
			HashMap<String, String> infodata = new HashMap<String, String>();
			
			infodata = (HashMap<String, String>) msg.obj;
			// The answer counts as a success only when publicHeader_SuccessAns is "Y". Any other
			// value shows publicHeader_ErrorMsg as a toast instead.
			if(infodata != null && infodata.get("publicHeader_SuccessAns").equals("Y")){
				arrayList.clear();
				arraycoll.clear();
				buildResultLists();

				// No matches shows the no-result text and hides the list and title.
				if (arrayList.size() == 0) {
					resultList.setVisibility(View.GONE);
					noResultView.setVisibility(View.VISIBLE);
					titleLayout.setVisibility(View.GONE);
					noResultView.setText(R.string.no_result_hint);
					if (resultAdapter != null) {
						resultAdapter.notifyDataSetChanged();
					}
				} else { // 有搜索结果
					if (resultAdapter == null) {
						resultAdapter = new SearchResultAdapter(this);
						resultList.setAdapter(resultAdapter);
					} else {
						resultAdapter.notifyDataSetChanged();
						resultList.setAdapter(resultAdapter);
					}
					resultList.setVisibility(View.VISIBLE);
					noResultView.setVisibility(View.GONE);
					titleLayout.setVisibility(View.GONE);				
					
					if(this.arrayList != null && this.arrayList.size() != 0){
						
						// With 21 or more results the service is asked for indices 0 to 20,
						// otherwise 0 to size minus 1. For example, 5 results give (0,4) and 30
						// give (0,20).
						if(this.arrayList.size()>=21){
							
							this.searchService.reqSelfInitTaxixs(0,20);
						}else{
							this.searchService.reqSelfInitTaxixs(0,this.arrayList.size()-1);
						}	
					}		
					
				}
			}else if (infodata != null) {
				ToastUtil.show(this, (String)infodata.get("publicHeader_ErrorMsg"));
			}			
			
		} 
	}

	@Override
	protected void onResume() {
		super.onResume();
		BaseActivity.currentActivity = this;		
		// Recomputes the flags on every return to this screen, because they depend on the cache.
		refreshSelectionFlags();
	}

	public void refresh(boolean onlyKLine) {
	}
}
