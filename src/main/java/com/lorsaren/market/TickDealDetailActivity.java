/*
 * Shows the tick-by-tick trade list for the current market symbol. onCreate sets the title from
 * the cached book name, requests data, picks five or three columns by account type and builds the
 * adapter with that count. Results arrive later through onHandleMessage, which passes the list to
 * the adapter on code 1010 or requests data again on code 1505.
 */
package com.lorsaren.market;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import app.log.Log2.AppLog;
import app.market.cache.TempMarketDataManager;
import app.util.TextUtil;
import com.auth.login.AppContext;
import com.lorsaren.ActivityInterface;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.shared.ActivityBridge;

import java.util.List;

/**
 * 详细成交界面
 */
public class TickDealDetailActivity extends ActivityInterface {

	private static final String[] headerNames = { "时间", "价格", "现手", "仓差", "性质" };
	private static final String[] shortHeaderNames = { "时间", "价格", "现手" };
	/**
	 * Evaluates to 3, the length of the short header list, and is used to detect the three-column
	 * layout.
	 */
	static final int headerCount = Math.min(headerNames.length, shortHeaderNames.length);

	// 数据列表
	private ListView listView;
	private TickDetailAdapter dealAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_tick_main);
		
		TextView titleView = (TextView) findViewById(R.id.title_id);
		ImageButton backButton = (ImageButton) findViewById(R.id.back_id);
    	ImageButton tradeButton = (ImageButton) findViewById(R.id.trade_id);
    	
    	tradeButton.setVisibility(View.VISIBLE);
					
		// 列标签
		TextView header1 = (TextView) findViewById(R.id.header_id_1);
		TextView header2 = (TextView) findViewById(R.id.header_id_2);
		TextView header3 = (TextView) findViewById(R.id.header_id_3);
		TextView header4 = (TextView) findViewById(R.id.header_id_4);
		TextView header5 = (TextView) findViewById(R.id.header_id_5);

		listView = (ListView)findViewById(R.id.listview_id);
		
		//设置标签
		TempMarketDataManager tempMarketDataManager = TempMarketDataManager.getInstance();
		// The cached name is held as bytes and converted to a string before display, so
		// getCurrent() must already hold a symbol here.
		titleView.setText(TextUtil.bytesToUnicodeString(tempMarketDataManager.getCurrent().book.name));
		
		AppContext.getInstance().requestData();
		
		ActivityBridge.dispatchCode(86);
		
		//更新列名、列数
		String[] theShownColumnNames;
		//普通和金融分开处理
		if (AppContext.getInstance().settings.getType() == 1) {
			theShownColumnNames = headerNames;
		} else {
			theShownColumnNames = shortHeaderNames;
		}
		
		int theColumnCount = theShownColumnNames.length;
		// With three columns, header4 and header5 are hidden; with five, indexes 3 and 4 are
		// filled. For example, type 1 gives length 5, which differs from 3, so all five headers
		// show.
		if (theColumnCount == headerCount) {
			header4.setVisibility(View.GONE);
			header5.setVisibility(View.GONE);
		} else {
			header4.setText(theShownColumnNames[3]);
			header5.setText(theShownColumnNames[4]);
		}
		
		header1.setText(theShownColumnNames[0]);
		header2.setText(theShownColumnNames[1]);
		header3.setText(theShownColumnNames[2]);
		
		// The adapter gets the same column count as the headers, so rows line up with them.
		dealAdapter = new TickDetailAdapter(this, theColumnCount);
		listView.setAdapter(dealAdapter);
		
		// 返回键监听
		backButton.setOnClickListener(new TickDealBackListener(this));
		tradeButton.setOnClickListener(new TickDealTestListener(this));
	}

	@Override
	protected final void onHandleMessage(Message msg) {
		switch(msg.arg1) {
		case 1010:
			try {
				// msg.obj must be a List. A wrong type raises a ClassCastException, which is
				// caught and logged here instead of escaping the handler.
				List markteData = (List) msg.obj; 
				dealAdapter.setItems(markteData);
		    } catch (Exception e) {
		    	AppLog.error("TickDealDetailActivity", "处理成交明细数据失败，原因是：" + e.toString(), e);
		    }
			break;
		case 1505:
			AppContext.getInstance().requestData();
			break;
		}
	}
	
	@Override
	public final void showProgress() {}

	@Override
	public final void hideProgress() {}
}
