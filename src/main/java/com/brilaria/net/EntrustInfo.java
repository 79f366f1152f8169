/*
 * Carries the quote for the current order entry as ready-formatted strings, with every field
 * starting empty rather than null. copyFrom overwrites all sixteen fields from another instance,
 * so one holder object can be refreshed in place while callers keep the same reference.
 */
package com.brilaria.net;

/**
 * 当前委托的合约与它的报价（文字形式，直接用于界面与委托包）。
 */
public final class EntrustInfo {
	/** 交易代码 */
	public String stockCode = "";
	/** 行情代码与市场（与自选键比较） */
	public String code = "";
	public String market = "";
	public String name = "";
	public String exchangeType = "";
	/** 现价 */
	public String price = "";
	/** 没有现价时下单用的价格（昨结算，没有时昨收） */
	public String defaultPrice = "";
	public String prevClose = "";
	public String openPrice = "";
	public String closePrice = "";
	public String bidPrice = "";
	public String askPrice = "";
	public String bidQty = "";
	public String askQty = "";
	public String change = "";
	public String changePercent = "";

	public final void copyFrom(EntrustInfo other) {
		// A null source leaves every field unchanged instead of clearing them.
		if (other == null) {
			return;
		}
		this.stockCode = other.stockCode;
		this.code = other.code;
		this.market = other.market;
		this.name = other.name;
		this.exchangeType = other.exchangeType;
		this.price = other.price;
		this.defaultPrice = other.defaultPrice;
		this.prevClose = other.prevClose;
		this.openPrice = other.openPrice;
		this.closePrice = other.closePrice;
		this.bidPrice = other.bidPrice;
		this.askPrice = other.askPrice;
		this.bidQty = other.bidQty;
		this.askQty = other.askQty;
		this.change = other.change;
		this.changePercent = other.changePercent;
	}
}
