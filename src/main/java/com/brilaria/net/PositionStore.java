/*
 * Keeps one process-wide store of quotes, position rows and order rows, and derives account totals
 * from them. Quotes sit in a map keyed by code, and a parallel code list remembers insertion
 * order, so getStockList can return them in the order they were added. The taxis and trade-info
 * updates refresh only quotes that were already added. Position and order rows are raw JSON
 * objects appended as they arrive. Every sum method re-scans them on each call, and
 * getFloatingProfit joins each position with its quote by code, so totals always reflect whatever
 * was added since the last clear.
 */
package com.brilaria.net;

import com.zenretor.djs.model.quote.market.GoodsTaxisAns$GoodsTaxisInfo;
import com.zenretor.djs.model.trade.TradeHQInfoSelectingAns$TradeHQInfoAns;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class PositionStore {

	/**
	 * Created lazily by getInstance and kept for the life of the process; clear empties the store
	 * instead of replacing it.
	 */
	private static PositionStore instance;

	/**
	 * The map and the code list are written only together in addStock and cleared together in
	 * clear, so every listed code has a map entry and the list holds no duplicates.
	 */
	private HashMap<String, TradeQuote> stocks = new HashMap<String, TradeQuote>();
	private ArrayList<String> codes = new ArrayList<String>();
	private ArrayList<JSONObject> holdings = new ArrayList<JSONObject>();
	private ArrayList<JSONObject> orders = new ArrayList<JSONObject>();

	private PositionStore() {
	}

	public static PositionStore getInstance() {
		if (instance == null) {
			instance = new PositionStore();
		}
		return instance;
	}

	/**
	 * @Title: getStock
	 * @Description: 根据商品号码获取行情
	 * 
	 * @param code
	 * @return
	 */
	public final  TradeQuote getStock(String code) {
		// Scans every key with a case-insensitive compare, so "ab1" finds a quote stored as "AB1",
		// whereas the other lookups in this class use the exact key; returns null when nothing
		// matches.
		for (String key : stocks.keySet()) {
			if(key.equalsIgnoreCase(code))
				return stocks.get(key);
		}
		return null;
	}

	/**
	 * @Title: addStock
	 * @Description: 添加行情
	 *
	 * @param st
	 */
	public final void addStock(TradeQuote st) {
		String cd = st.code;
		// A second quote with an existing code is ignored, so the first object stays in the map
		// and keeps receiving updates.
		if (!stocks.containsKey(cd)) {
			codes.add(cd);
			stocks.put(cd, st);
		}
	}

	
	/**  
	 * @Title: updateTaxisInfo 
	 * @Description: 用排序行情信息刷新商品
	 * 
	 * @param ti
	 */
	public final void updateTaxisInfo(GoodsTaxisAns$GoodsTaxisInfo ti) {
		// Codes never passed to addStock are silently ignored, and the match here is
		// case-sensitive.
		TradeQuote stock = stocks.get(ti.Merch.Code);
		if (stock != null)
			stock.updateFromTaxis(ti);
	}

	
	/**  
	 * @Title: updateTradeInfo 
	 * @Description: 刷新交易信息
	 * 
	 * @param hi
	 */
	public final void updateTradeInfo(TradeHQInfoSelectingAns$TradeHQInfoAns hi) {
		// Same exact-key rule as updateTaxisInfo: an unknown stock_code is dropped.
		TradeQuote stock = stocks.get(hi.stock_code);
		if (stock != null)
			stock.copyFrom(hi);
	}

	/**  
	 * @Title: addHolding 
	 * @Description: 添加持仓信息
	 * 
	 * @param holding
	 */
	public final void addHolding(JSONObject holding) {
		// Rows are not de-duplicated, so adding the same row twice counts it twice in every sum
		// below.
		holdings.add(holding);
	}

	/**  
	 * @Title: getStockName 
	 * @Description: 根据股票号拿名称
	 * 
	 * @param code
	 * @return
	 */
	public final String getStockName(String code) {
		TradeQuote stock = getStock(code);
		return stock != null ? stock.name : "";
	}

	
	/**  
	 * @Title: clear 
	 * @Description: 本类清零
	 *
	 */
	public final void clear() {
		// Empties all four collections, whereas clearHoldings and clearOrders each empty just one
		// list and leave the quotes in place.
		stocks.clear();
		codes.clear();
		holdings.clear();
		orders.clear();
	}

	/**  
	 * @Title: addOrder 
	 * @Description: 添加委托
	 * 
	 * @param order
	 */
	public final void addOrder(JSONObject order) {
		orders.add(order);
	}

	/**  
	 * @Title: getStockList 
	 * @Description: 按添加顺序获取股票列表
	 * 
	 * @return
	 */ 
	public final ArrayList<TradeQuote> getStockList() {
		// Walks the code list rather than the map so that the result follows addStock order; a new
		// list is built on each call.
		int len = codes.size();
		ArrayList<TradeQuote> list = new ArrayList<TradeQuote>();
		for (int i = 0; i < len; i++) {
			String code = codes.get(i);
			TradeQuote stock = stocks.get(code);
			list.add(stock);
		}
		return list;
	}

	/**  
	 * @Title: getHoldAmount 
	 * @Description: 根据商品号码获取持仓数目
	 * 
	 * @param code
	 * @return
	 */
	public final double getHoldAmount(String code) {
		double holdAmount = 0;
		if (holdings != null && !holdings.isEmpty()) {
			for (JSONObject holding : holdings) {
				try {
					// A row without stock_code throws JSONException, which is printed, and the row
					// is skipped; the code compare is exact. Example: rows AB1/2, ab1/3 and
					// AB1/1.5 give 3.5 for AB1.
					String stockCode = holding.getString("stock_code");
					if (stockCode == null || !code.equals(stockCode))
						continue;
					// hold_amount is read as a string and must be numeric, because only
					// JSONException is caught here.
					Double amount = Double.parseDouble(holding.getString("hold_amount"));

					holdAmount += amount;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return holdAmount;
	}

	/**  
	 * @Title: clearHoldings 
	 * @Description: 清空持仓
	 */
	public final void clearHoldings() {
		holdings.clear();
	}

	/**  
	 * @Title: clearOrders 
	 * @Description: 清空委托
	 */
	public final void clearOrders() {
		orders.clear();
	}

    /**
     * 计算浮动盈亏 = （最新价 - 持仓价）* 持仓数量 * 买卖方向 * 交易单位
     * @return
     */
    public final double getFloatingProfit() {
        double floatingProfit = 0;
        if (holdings != null && !holdings.isEmpty()) {
            for (JSONObject holding : holdings) {
                try {
                    String code = holding.getString("stock_code");
                    // A holding whose code has no quote yet is skipped.
                    TradeQuote stock = getStock(code);
                    if (stock == null) {
                        continue;
                    }
                    String flag_bs = holding.getString("entrust_bs");
                    // A B position is valued at the quote's sellPrice and any other position at
                    // buyPrice; a zero price means no usable quote, so the row adds nothing.
                    String priceStr = flag_bs.equals("B") ? stock.sellPrice : stock.buyPrice;
                    double price = Double.parseDouble(priceStr);
                    if (price == 0) {
                        continue;
                    }
                    double buyPrice = Double.parseDouble(holding.getString("hold_price"));
                    double amount = Double.parseDouble(holding.getString("hold_amount"));
                    // The direction sign makes non-B rows gain when the price falls. Example: B,
                    // price 10.5, hold_price 10, amount 2, tradeUnit 100 gives 0.5*2*1*100 = 100;
                    // S, price 10.5, hold_price 11, amount 1, unit 10 gives -0.5*1*-1*10 = 5.
                    int entrust_bs = flag_bs.equals("B") ? (1) : (-1);
                    double profit = (price - buyPrice) * amount * entrust_bs * Double.parseDouble(stock.tradeUnit);
                    floatingProfit += profit;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return floatingProfit;
    }

	/**  
	 * @Title: getCloseProfitLoss 
	 * @Description: 平仓盈亏
	 * 
	 * @return
	 */
	public final double getCloseProfitLoss() {
		double closeProfitLoss = 0;
		if (orders != null && !orders.isEmpty()) {
			for (JSONObject order : orders) {
				try {
					String eoFlag = order.getString("eo_flag");
					// Only eo_flag 1 and 2, which translateValue shows as closing a position and
					// closing a specified position, add realized profit; opening rows (0) add
					// nothing, and rows without eo_flag are skipped after the stack trace is
					// printed.
					if (eoFlag.equals("1") || eoFlag.equals("2")) {
						double profitLoss = Double.parseDouble(order.getString("close_profitloss"));
						closeProfitLoss += profitLoss;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return closeProfitLoss;
	}

	/**  
	 * @Title: getMargin 
	 * @Description: 保证金
	 * 
	 * @return
	 */
	public final double getMargin() {
		double margin = 0;
		if (holdings != null && !holdings.isEmpty()) {
			for (JSONObject holding : holdings) {
				try {
					// Each holding must carry margin: a missing key skips that row after the stack
					// trace is printed, and with no rows the total is 0.
					margin += Double.parseDouble(holding.getString("margin"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return margin;
	}

	/**  
	 * @Title: getCharge 
	 * @Description: 获取手续费
	 * 
	 * @return
	 */
	public final double getCharge() {
		double charge = 0;
		if (holdings != null && !holdings.isEmpty()) {
			for (JSONObject holding : holdings) {
				try {
					// Same per-row rule as getMargin, applied to charge.
					charge += Double.parseDouble(holding.getString("charge"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return charge;
	}

	/**  
	 * @Title: getYesterdayDelay 
	 * @Description: 获取昨日延期费
	 * 
	 * @return
	 */
	public final double getYesterdayDelay() {
		double delay = 0;
		if (holdings != null && !holdings.isEmpty()) {
			for (JSONObject holding : holdings) {
				try {
					// Same per-row rule as getMargin, applied to yesterday_delay.
					delay += Double.parseDouble(holding.getString("yesterday_delay"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return delay;
	}
}
