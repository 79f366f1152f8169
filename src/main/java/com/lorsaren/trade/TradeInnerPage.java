/*
 * Base for trade tab pages that turns JSON records into list rows or name/value/color pairs. When
 * valueFormatter is set, it formats each value and picks its color from the stock code and field
 * code. Without it, fixed fallbacks are used. createListAdapter wires a header, divider and
 * QuoteBaseAdapter into a TradeListView, and subclasses can override decorateCell to adjust each
 * cell.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;

import com.zenretor.djs.app.uistruct.NameValuePairColor;
import com.zenretor.djs.model.base.JsonBean;
import com.lorsaren.fragment.AbstractInnerPage;
import com.lorsaren.market.QuoteBaseAdapter;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.taxis.QuoteRow;
import com.lorsaren.taxis.SortColumn;
import com.lorsaren.taxis.SortHeader;
import com.lorsaren.taxis.TradeListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TradeInnerPage extends AbstractInnerPage {
	/**
	 * Null selects the fallback text and accessory color in both builders.
	 */
	public OrderQuery valueFormatter;
	protected static QuoteBaseAdapter createListAdapter(Context context,
			TradeListView tradeListView, String[] headNames) {

		SortHeader listHeader = new SortHeader(context, headNames,
				context.getResources().getColor(R.color.nobg_main_text_color));
		listHeader.getRootLayout().setBackgroundColor(
				context.getResources().getColor(R.color.app_background_color));
		// Padding and the one-pixel divider below are raw pixel values, not dp.
		listHeader.getRootLayout().setPadding(0, 8, 0, 8);
		tradeListView.setDivider(new ColorDrawable(context.getResources()
				.getColor(R.color.content_dividing_line)));
		tradeListView.setDividerHeight(1);
		// The header is attached before the adapter is built, because the adapter takes
		// tradeListView.getHeaderAdapter().
		tradeListView.attachHeader(listHeader);
		QuoteBaseAdapter quoteAdapter = new QuoteBaseAdapter(context,
				tradeListView, tradeListView.getHeaderAdapter());
		tradeListView.setAdapter(quoteAdapter);

		return quoteAdapter;
	}

	public TradeInnerPage(Context context) {
		super(context);
	}
	
	public final int getRowHeight() {
		// Converts 60 dp to pixels; for example, a density of 2.0 gives 120.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				this.getResources().getDisplayMetrics());
	}
	
	/**
	 * Per-cell hook called for every column after the first, with the row index; the default
	 * returns the cell unchanged.
	 */
	public SortColumn decorateCell(int rowIndex, SortColumn column, String columnCode){
		return column;
	}
	
	/**
	 * leftTitle and leftCode are read in parallel by index, so leftCode needs at least as many
	 * entries as leftTitle. A missing key passes "" to the formatter. A JSONException ends the
	 * loop and returns the pairs built so far.
	 */
	public final ArrayList<NameValuePairColor> buildColorPairs(JSONObject posInfo, String[] leftTitle, String[] leftCode) {
		ArrayList<NameValuePairColor> colorPairList = new ArrayList<NameValuePairColor>();
		int interestCount =leftTitle.length;
		try {
			String stockTrade = "";
			if(posInfo.has("stock_code")){
				 stockTrade = posInfo.getString("stock_code");
			}
			for (int i = 0; i < interestCount; i++) {
				NameValuePairColor colorPair = new NameValuePairColor();
				colorPair.name = leftTitle[i];
				 String value = "";
				 if(posInfo.has(leftCode[i])){
					 value  = posInfo.getString(leftCode[i]);
				 }
				if (this.valueFormatter!=null) {
					colorPair.value = valueFormatter.queryMessage(stockTrade,
							leftCode[i], value);
					int color = valueFormatter.queryCode(leftCode[i], value, "0");
					colorPair.color =color;	
				} else {
					// Without a formatter, each pair shows "-" whatever the record holds.
					colorPair.value = "-";
					colorPair.color= this.getResources().getColor(R.color.nobg_accessory_text_color);
				}
				colorPairList.add(colorPair);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return colorPairList;
	}

	/**
	 * Needs at least one column code: code 0 supplies the row label and each later code becomes
	 * one cell.
	 */
	protected final List<QuoteRow> buildRows(ArrayList<? extends JsonBean> posList,
			String[] columnCodes) {
		ArrayList<QuoteRow> quoteRows = new ArrayList<QuoteRow>();
		if (posList == null || columnCodes == null) {
			return quoteRows;
		}
		final int cols = columnCodes.length;
		final int rows = posList.size();
		for (int i = 0; i < rows; i++) {
			try {
				JSONObject posInfo = posList.get(i).toJsonObj();
				String stockTrade = "";
				if(posInfo.has("stock_code")){
					 stockTrade = posInfo.getString("stock_code");
				}
				String stockCode = "";
				if(posInfo.has(columnCodes[0])){
					stockCode = posInfo.getString(columnCodes[0]);
				}
				// Example: codes {"stock_name","amount"} with record {stock_code:"600000",
				// amount:"100"} label the row from queryMessage("600000","stock_name",""),
				// ignoring any stock_name in the record. The single cell comes from
				// queryMessage("600000","amount","100").
				if(columnCodes[0].equals("stock_name")&& !stockTrade.equals("") && this.valueFormatter!=null){
					stockCode = valueFormatter.queryMessage(stockTrade, columnCodes[0], "");
				}
				QuoteRow quoteRow = new QuoteRow(stockCode,"");
				quoteRow.setFlatColor(this.getResources().getColor(
						R.color.nobg_main_text_color));

				ArrayList<SortColumn> list = new ArrayList<SortColumn>();

				for (int j = 1; j < cols; j++) {
					 String trade = "";
					 if(posInfo.has(columnCodes[j])){
						 trade = posInfo.getString(columnCodes[j]);
					 }
					SortColumn column = new SortColumn();
					if (this.valueFormatter!=null) {
						column.setText(valueFormatter.queryMessage(stockTrade,
								columnCodes[j], trade));
						int color = valueFormatter.queryCode(columnCodes[j],
								trade, "0");
						column.setColorValue(color);
					} else {
						column.setText(trade);
						column.setColorValue(this.getResources().getColor(R.color.nobg_accessory_text_color));
					}
					column = decorateCell(i, column, columnCodes[j]);
					list.add(column);
				}
				// A zero-length array lets toArray allocate one of the list's size.
				SortColumn[] columns = new SortColumn[0];
				quoteRow.setCells(list.toArray(columns));
				quoteRows.add(quoteRow);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return quoteRows;
	}

}
