/*
 * A page listing the user's own stocks that builds its rows from SelfStockCache and merges
 * incoming quote updates into them. When the cache has items, onRefresh fills the adapter in cache
 * order, reusing rows already shown and creating dash-filled placeholders for new ones, then
 * schedules a RefreshRunnable. When the cache is empty, it clears the list and shows the add-stock
 * prompt instead. notifyDatasetChanged copies non-empty fields of pushed rows into the matching
 * adapter rows and redraws once.
 */
package com.zenretor.djs.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.zenretor.api.view.ApiCodeMapper;
import com.zenretor.api.view.QuoteRows;
import com.zenretor.djs.app.activity.BaseActivity;
import com.zenretor.djs.app.activity.QuoteActivity;
import com.zenretor.djs.app.activity.SearchActivity;
import com.zenretor.djs.core.biz.quote.QuoteService;
import com.zenretor.djs.core.cache.SelfStockCache;
import com.zenretor.djs.model.user.CommodityDetail;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.taxis.QuoteRow;
import com.lorsaren.taxis.SortColumn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyselfTaxisFrontPageView extends TaxisFrontPageView implements
		View.OnClickListener {

	private RelativeLayout selfLayout;
	private RelativeLayout selfLayoutTxt;
	private ImageButton addSelfButton;
	private boolean initialized = true;

	public MyselfTaxisFrontPageView(Context context, String marketName, QuoteService quoteService) {
		super(context, marketName, quoteService);
	}
	
	/**
	 * 合并两条行情
	 */
	private static void mergeDetail(CommodityDetail dest, CommodityDetail src) {
		if (dest == null || src == null) {
			return;
		}
		
		dest.amo = src.amo == 0 ? dest.amo : src.amo;
		dest.avgPrice = src.avgPrice == 0 ? dest.avgPrice : src.avgPrice;
		dest.buyVol = src.buyVol == 0 ? dest.buyVol : src.buyVol;
		dest.chold = src.chold == 0 ? dest.chold : src.chold;
		dest.cvol = src.cvol == 0 ? dest.cvol : src.cvol;
		dest.highPrice = src.highPrice == 0 ? dest.highPrice : src.highPrice;
		dest.hold = src.hold == 0 ? dest.hold : src.hold;
		dest.lavg = src.lavg == 0 ? dest.lavg : src.lavg;
		dest.lclose = src.lclose == 0 ? dest.lclose : src.lclose;
		dest.lhold = src.lhold == 0 ? dest.lhold : src.lhold;
		dest.lowPrice = src.lowPrice == 0 ? dest.lowPrice : src.lowPrice;
		dest.newPrice = src.newPrice == 0 ? dest.newPrice : src.newPrice;
		dest.openPrice = src.openPrice == 0 ? dest.openPrice : src.openPrice;
		dest.sellVol = src.sellVol == 0 ? dest.sellVol : src.sellVol;
		dest.tradeTimeId = src.tradeTimeId == null ? dest.tradeTimeId : src.tradeTimeId;
		dest.vol = src.vol == 0 ? dest.vol : src.vol;
		dest.volRate = src.volRate == 0 ? dest.volRate : src.volRate;
		dest.unit= src.unit == 0 ? dest.unit : src.unit;
	}

	@Override
	public void init(Context context) {
		// Runs the parent's setup before inflating fragment_quote_taxis into this view and
		// attaching listeners to the inherited listView.
		super.init(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View root = inflater.inflate(R.layout.fragment_quote_taxis, this);
		selfLayout = (RelativeLayout) root.findViewById(R.id.self_layout);
		selfLayoutTxt = (RelativeLayout) root
				.findViewById(R.id.self_layout_txt);
		addSelfButton = (ImageButton) root.findViewById(R.id.add_self_id);

		listView.setOnItemLongClickListener(new TaxisItemLongClickListener(
				MyselfTaxisFrontPageView.this));

		// Both empty-list prompts open the search screen through onClick, while the add button
		// uses SearchClickListener.
		selfLayout.setOnClickListener(this);
		selfLayoutTxt.setOnClickListener(this);
		addSelfButton.setOnClickListener(new SearchClickListener(
				MyselfTaxisFrontPageView.this));
	}

	@Override
	public void notifyDatasetChanged(int actionCode, Object result) {
		// Null results are ignored, and only the action codes mapped from "57" and "78" are
		// handled.
		if (result == null) {
			return;
		}

		if (actionCode == ApiCodeMapper.getCode("57")
				|| actionCode == ApiCodeMapper.getCode("78")) {
			if (result instanceof List) {
				// Elements are assumed to be QuoteRow; an adapter row matches when both its name
				// and its market code are equal to the update's.
				List<QuoteRow> list = (List<QuoteRow>) result;
				for (QuoteRow newRow : list) {
					List<QuoteRow> items = adapter.getItems();
					for (int index = 0; index < items.size(); index++) {
						QuoteRow row = items.get(index);
						if (row.getName().equals(newRow.getName())
								&& row.getMarketCode().equals(newRow.getMarketCode())) {
							CommodityDetail detail = row.getDetail();
							CommodityDetail other = newRow.getDetail();
							mergeDetail(detail, other);
							row.setDetail(detail);

							// The code is replaced only when the update carries a non-blank value
							// other than "-".
							if (null != newRow.getCode() && !newRow.getCode().trim().equals("") && !newRow.getCode().trim().equals("-")) {
								row.setCode(newRow.getCode());
							}

							QuoteRows.buildRows(row);
						}
					}

					List<QuoteRow> selfItems = adapter.getItems();
					for(int i = 0; i < selfItems.size(); i++) {
						QuoteRow row = selfItems.get(i);
						if(row.getName().equals(newRow.getName()) 
								&& row.getMarketCode().equals(newRow.getMarketCode())) {
							CommodityDetail detail = row.getDetail();
							CommodityDetail other = newRow.getDetail();
							mergeDetail(detail, other);
							row.setDetail(detail);

							if (null != newRow.getCode() && !newRow.getCode().trim().equals("") && !newRow.getCode().trim().equals("-")) {
								row.setCode(newRow.getCode());
							}

							QuoteRows.buildRows(row);
						}
					}
				}
				// One redraw after all updates have been applied.
				adapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Assumes context is an Activity, which the transition call below needs.
		Intent packageIntent = new Intent(context, SearchActivity.class);
		context.startActivity(packageIntent);
		((Activity) context).overridePendingTransition(R.anim.push_bottom_in,
				R.anim.push_none);
	}

	@Override
	public synchronized void onRefresh() {
		SelfStockCache.getInstance(context);

		ArrayList<HashMap<String, String>> selflistdata = SelfStockCache
				.getList();

		if (selflistdata.size() != 0) {
			// 有自选

			listView.setVisibility(View.VISIBLE);
			selfLayout.setVisibility(View.GONE);
			selfLayoutTxt.setVisibility(View.GONE);;
			// Pushing stops before the rows are rebuilt; the RefreshRunnable posted below runs 200
			// ms after the new list is set.
			quoteService.stopPush();
			List<QuoteRow> selfItems = adapter.getItems();

			HashMap<String, QuoteRow> map = new HashMap<String, QuoteRow>();
			for (QuoteRow row : selfItems) {
				// Existing rows are keyed as marketCode + "_" + name, for example "SH_Gold", so
				// they can be reused instead of recreated.
				map.put(row.getMarketCode() + "_" + row.getName(), row);
			}

			List<QuoteRow> tmpList = new ArrayList<QuoteRow>();
			String marketCode;
			String name;
			String code;
			for (int i = 0; i < selflistdata.size(); i++) {
				HashMap<String, String> commodity = selflistdata.get(i);
				marketCode = commodity.get("marketCode");
				code = commodity.get("code");
				name = commodity.get("name");

				// The lookup key is built from the cache entry's marketCode and code.
				QuoteRow self = map.get(marketCode + "_" + code);
				if (self == null) {
					// A row not yet shown gets a fresh detail and five cells showing "-", each
					// with sort order 0.
					self = new QuoteRow(marketCode, name, code);
					CommodityDetail detail = new CommodityDetail();
					detail.marketCode = self.getMarketCode();
					detail.code = self.getName();
					detail.name = self.getCode();
					self.setDetail(detail);
					SortColumn c1 = new SortColumn();
					c1.setSortOrder(0);
					SortColumn c2 = new SortColumn();
					c2.setSortOrder(0);
					SortColumn c3 = new SortColumn();
					c3.setSortOrder(0);
					SortColumn c4 = new SortColumn();
					c4.setSortOrder(0);
					SortColumn c5 = new SortColumn();
					c5.setSortOrder(0);
					c1.setText("-");
					c2.setText("-");
					c3.setText("-");
					c4.setText("-");
					c5.setText("-");
					self.setCells(new SortColumn[]{c1, c2, c3, c4, c5});
				}

				tmpList.add(self);
			}
			adapter.setItems(tmpList);
			adapter.notifyDataSetChanged();
			
			listView.postDelayed(new RefreshRunnable(MyselfTaxisFrontPageView.this), 200);
			return;
		}

		// With no saved items, the list is emptied and hidden and the add prompts are shown
		// instead.
		adapter.setItems(new ArrayList<QuoteRow>());
		listView.setVisibility(View.GONE);
		selfLayout.setVisibility(View.VISIBLE);
		selfLayoutTxt.setVisibility(View.VISIBLE);
		quoteService.stopPush();
		adapter.notifyDataSetChanged();

		// The title bar is restored only when the current activity is a QuoteActivity.
		if (BaseActivity.currentActivity instanceof QuoteActivity) {
			((QuoteActivity) BaseActivity.currentActivity).showTitleBar();
		}
	}

}
