/*
 * Shows the account's open positions in two lists, a per-hold detail list and a summary list,
 * switched by a radio group. request() asks TradeService for whichever tab is checked, and replies
 * come back through notifyDatasetChanged. There, code 412 refills the detail rows and 410 the
 * summary rows; each list is rebuilt with buildRows from a key array and shown or replaced by an
 * empty-state image. Codes 416, 57 and 78 rebuild only the visible list, or just mark a pending
 * refresh while deferRefresh is set. decorateCell fills the floating_profit and close_price cells
 * from live PositionStore quotes.
 */
package com.zenretor.djs.app.activity.trade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.zenretor.djs.app.activity.BaseActivity;
import com.zenretor.djs.core.biz.auth.TradeService;
import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.ReturnPacketHead;
import com.zenretor.djs.model.trade.TradeHoldDeatilInfoAns;
import com.zenretor.djs.model.trade.TradeHoldSelectingAns;
import com.zenretor.djs.model.user.TradeAccountInfoWrap;
import com.lorsaren.market.QuoteBaseAdapter;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.taxis.SortColumn;
import com.lorsaren.taxis.SortMarker;
import com.lorsaren.taxis.TradeListView;
import com.lorsaren.trade.OrderQuery;
import com.lorsaren.trade.TradeInnerPage;
import com.brilaria.net.PositionStore;
import com.brilaria.net.TradeQuote;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TradePositionPage extends TradeInnerPage {
	Context context;
	
	/**
	 * decorateCell reads this by the adapter's row index, so it is refilled only together with a
	 * rebuild of the detail adapter.
	 */
	ArrayList<JsonBean> positionDetails = new ArrayList<JsonBean>();
	ArrayList<JsonBean> positionSummaries = new ArrayList<JsonBean>();

	/**
	 * While deferRefresh is true, the quote-refresh codes set refreshPending instead of
	 * rebuilding, so the missed rebuild is recorded rather than lost.
	 */
	boolean deferRefresh = false;
	boolean refreshPending = false;
	
	private BaseActivity activity;
	
	FrameLayout detailLayout;
	FrameLayout summaryLayout;
	private TradeListView detailListView;
	private TradeListView summaryListView;
	private ImageView emptyImage;
	
	private RadioGroup positionTabs;
	private QuoteBaseAdapter detailCellStyle;
	private QuoteBaseAdapter summaryCellStyle;
	/**
	 * One scroll listener instance is shared by both lists.
	 */
	AbsListView.OnScrollListener scrollListener = 
			new PositionScrollListener(this);
	
	private OrderQuery detailShowPageListener = new PositionCellStyle(this);

	public TradePositionPage(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.page_trade_position, this);
		positionTabs = (RadioGroup)view.findViewById(R.id.rg_position);
		detailLayout = (FrameLayout)view.findViewById(R.id.layout_position_detail);
		summaryLayout = (FrameLayout)view.findViewById(R.id.layout_position_summary);
		detailListView = (TradeListView)view.findViewById(R.id.tlv_position_detail);
		summaryListView = (TradeListView)view.findViewById(R.id.tlv_position_summary);
		emptyImage = (ImageView)view.findViewById(R.id.iv_no_position_data);
		detailListView.setTouchParent(this);
		summaryListView.setTouchParent(this);
		positionTabs.setOnCheckedChangeListener(new TradePositionRadioListener(this));
		
		String[] detailRowTitle = getResources()
				.getStringArray(R.array.trade_position_detail_titles);
		detailCellStyle = createListAdapter(context, detailListView, detailRowTitle);
		String[] summaryRowTitle = getResources()
				.getStringArray(R.array.trade_position_sumary_header);
		summaryCellStyle = createListAdapter(context, summaryListView, summaryRowTitle);

		detailListView.setOnItemClickListener(new PositionDetailClickListener(this));
		// The inherited valueFormatter is pointed at the same PositionCellStyle instance held in
		// detailShowPageListener.
		valueFormatter = detailShowPageListener;
		summaryListView.setOnItemClickListener(new PositionSummaryClickListener(this));
		
		detailListView.setOnScrollListener(scrollListener);
		summaryListView.setOnScrollListener(scrollListener);
		
		// The cast requires the page to be created from a BaseActivity; any other Context throws
		// ClassCastException here, after the views are already wired.
		activity = (BaseActivity)context;
	}
	
	/**
	 * Picks a text color by comparing two decimal strings: currentVal below value gives green,
	 * above gives trade_red, and equal, null or empty currentVal gives the neutral accessory
	 * color. For example, "-12.50" against "0" gives green. A non-numeric string throws
	 * NumberFormatException from BigDecimal.
	 */
	int getChangeColor(String currentVal, String value) {
		int nChangeColor = getResources().getColor(R.color.nobg_accessory_text_color);
		if (currentVal == null || currentVal.equals("")) {
			return nChangeColor;
		}
		BigDecimal _rise = new BigDecimal(currentVal);
		int diff = _rise.compareTo(new BigDecimal(value));
		switch (diff) {
		case -1:nChangeColor = getResources().getColor(R.color.green);//当前比预价小
			break;
		case 1:nChangeColor = getResources().getColor(R.color.trade_red);//当前比预价大
			break;
		case 0:
		default:
			break;
		}
		return nChangeColor;
	}

	/**
	 * Rebuilds only the list whose tab is checked from the rows already held, without sending a
	 * new request. notifyDatasetChanged calls it for the quote-refresh codes.
	 */
	final void refreshCurrentList() {
		String[] rowDATA;
		if (positionTabs.getCheckedRadioButtonId() == R.id.rb_position_detail) {
			rowDATA = getResources().getStringArray(R.array.trade_position_detail_keys);
			detailCellStyle.setItems(buildRows(positionDetails, rowDATA));
			detailCellStyle.notifyDataSetChanged();
		} else {
			rowDATA = getResources().getStringArray(R.array.trade_hold_sumary_keys);
			summaryCellStyle.setItems(buildRows(positionSummaries, rowDATA));
			summaryCellStyle.notifyDataSetChanged();
		}
	}
	
	/**
	 * Called per cell. Only the floating_profit and close_price keys change the cell; every other
	 * key returns it untouched. The row comes from the checked tab's list. If rowIndex is out of
	 * range or a JSON key is missing, the four fields stay "" and the quote lookup runs with an
	 * empty code.
	 */
	@Override
	public final SortColumn decorateCell(int rowIndex, SortColumn cell, String columnKey) {
		String positionCode = "", posiType = "", dPositionPrice = "", dPositionAmount = "";
		if (positionTabs.getCheckedRadioButtonId() == R.id.rb_position_detail) {
			if (positionDetails != null && positionDetails.size() > rowIndex) {
				try {
					JSONObject jdata = positionDetails.get(rowIndex).toJsonObj();
					positionCode = jdata.getString("stock_code");
					posiType = jdata.getString("entrust_bs");
					dPositionPrice = jdata.getString("hold_price");
					dPositionAmount = jdata.getString("hold_amount");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			if (positionSummaries != null && positionSummaries.size() > rowIndex) {
				try {
					JSONObject jdata = positionSummaries.get(rowIndex).toJsonObj();
					positionCode = jdata.getString("stock_code");
					posiType = jdata.getString("entrust_bs");
					// Summary rows carry their price under hold_avg, where detail rows use
					// hold_price.
					dPositionPrice = jdata.getString("hold_avg");
					dPositionAmount = jdata.getString("hold_amount");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		String disStr = "";
		if (columnKey.equals("floating_profit")) {
			String buySellPri = "";
			TradeQuote quoteData = PositionStore.getInstance().getStock(positionCode);
			if (quoteData == null) {
				disStr = "0";
			}
			else {
				// A buy ("B") position is valued at the quote's sell price and anything else at
				// the buy price. The sign is flipped for the latter, so profit is positive when
				// the price moves toward the holder.
				buySellPri = posiType.equals("B") ? quoteData.sellPrice : quoteData.buyPrice;
				int iMethod = posiType.equals("B") ? 1 : -1;
				double dFloating = 0;
				double dBuySell = Double.parseDouble(buySellPri);
				if (dBuySell != 0) {
					// Example: B, sell quote 105, hold price 100, amount 2, trade unit 10 gives 1
					// × 5 × 2 × 10 = 100, shown as "100.00". A zero quote price leaves 0, shown as
					// "0.00"; a missing quote gives "0".
					dFloating = iMethod * (dBuySell - Double.parseDouble(dPositionPrice))
							* Double.parseDouble(dPositionAmount)
							* Double.parseDouble(quoteData.tradeUnit);
				}
				disStr = new BigDecimal(dFloating).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
			}
			cell.setText(disStr);
			cell.setColorValue(getChangeColor(disStr, "0"));
		}
		else if (columnKey.equals("close_price")) {
			TradeQuote quoteData = PositionStore.getInstance().getStock(positionCode);
			//预估平仓价使用与委托方向相反的行情价
			disStr = quoteData == null ? "" : (posiType.equals("B") ? quoteData.sellPrice : quoteData.buyPrice);
			// An empty or zero quote price is shown as "-". The color stays neutral because
			// comparing "0" with "0" is equal.
			if (disStr.equals("") || Double.parseDouble(disStr) == 0) {
				disStr = "-";
			}
			cell.setText(disStr);
			cell.setColorValue(getChangeColor("0", "0"));
		}
		
		return cell;
	}
	public final void setDataSource(SortMarker sortMark) {
		// Both lists share the same sort marker.
		detailListView.setSortMarker(sortMark);
		summaryListView.setSortMarker(sortMark);
	}
	
	@Override
	public void notifyDatasetChanged(int code, Object msg) {
		// Codes are handled here only for ReturnPacketHead messages; 6510 and 6513 are matched for
		// any message type.
		if (msg instanceof ReturnPacketHead) {
			if (String.valueOf(code).equals("412")) {//多条持仓明细
				TradeHoldDeatilInfoAns tradeHoldInfoAns = (TradeHoldDeatilInfoAns) msg;
				// Cleared and refilled in place, so the list object decorateCell reads stays the
				// same.
				positionDetails.clear();
				positionDetails.addAll(tradeHoldInfoAns.ansInfo);
				
				String[] rowDATA = getResources().getStringArray(R.array.trade_position_detail_keys);
				detailCellStyle.setItems(buildRows(positionDetails, rowDATA));
				detailCellStyle.notifyDataSetChanged();
				// A detail reply always hides the summary layout, then shows either the detail
				// layout or the empty image depending on whether any rows arrived.
				summaryLayout.setVisibility(View.GONE);
				if (positionDetails == null || positionDetails.isEmpty()) {
					detailLayout.setVisibility(View.GONE);
					emptyImage.setVisibility(View.VISIBLE);
				}
				else {
					detailLayout.setVisibility(View.VISIBLE);
					emptyImage.setVisibility(View.GONE);
				}
			}
			else if (String.valueOf(code).equals("410")) {//持仓汇总
				TradeHoldSelectingAns tradeHoldInfoAns = (TradeHoldSelectingAns) msg;
				positionSummaries.clear();
				positionSummaries.addAll(tradeHoldInfoAns.ansInfo);
				
				String[] rowDATA = getResources().getStringArray(R.array.trade_hold_sumary_keys);
				summaryCellStyle.setItems(buildRows(positionSummaries, rowDATA));
				summaryCellStyle.notifyDataSetChanged();
				detailLayout.setVisibility(View.GONE);
				if (positionSummaries == null || positionSummaries.isEmpty()) {
					summaryLayout.setVisibility(View.GONE);
					emptyImage.setVisibility(View.VISIBLE);
				}
				else {
					summaryLayout.setVisibility(View.VISIBLE);
					emptyImage.setVisibility(View.GONE);
				}
			}
			else if (String.valueOf(code).equals("416") || String.valueOf(code).equals("57")
					|| String.valueOf(code).equals("78"))
			{
				if (deferRefresh) {
					refreshPending = true;
				}
				else {
					refreshCurrentList();
				}
			}
			
		}
		else if (code == 6510) {
			if (TradeAccountInfoWrap.isQuoteDataOffer) {//是否下发行情数据
				TradeService.getInstance(activity).requestAllQuoteInfo("");
			}
			else {//请求自己的行情数据
				TradeService.getInstance(activity).requestInfoAtQuote();
			}
		}
		else if (code == 6513) {
			TradeService.getInstance(activity).release();
		}
	}
	
	@Override
	public boolean request() {
		if (positionTabs.getCheckedRadioButtonId() == R.id.rb_position_detail) {
			TradeService.getInstance(activity).requestPositionDetail();
		}
		else {
			TradeService.getInstance(activity).requestPositionSummary();
		}
		// Always returns false after sending the request for the checked tab.
		return false;
	}


}
