package standin.link;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.Prices;
import standin.StandInData;

/**
 * Stand-in for the product's trade server as the ViewData library reaches it (funs 401 to 417):
 * check-code image and trade login, the account's funds, the products with their trading rules
 * (the shared data's "trade" section) and prices (standin.Prices, the prices the quote lists show),
 * orders, deals and holdings. A market order fills at the current price (buy at the ask, sell at
 * the bid) and books margin and fee; a limit order freezes its margin and waits until it is
 * cancelled or the price reaches it; stops set on a holding are kept until cancelled; closing
 * reduces the holdings and books the result. Every account of the shared data trades with its
 * "funds" and keeps its state while the process runs.
 */
public final class TradeServer {

	/** One traded product: the shared data's trade product on its symbol and market. */
	private static final class Product {
		String market, code, name;
		int decimals;
		double unit, marginRatio, chargeRatio, minAmount, maxAmount, maxHold;
		String maxPdd, defaultPdd;
		int stopPdd;
	}

	private static final class Order {
		String no, time, code, bs, eo, holdId = "", status;
		boolean limit, up;
		double price, amount, dealt, stopLoss, stopProfit, frozeMargin, frozeFee;
	}

	private static final class Holding {
		String id, code, bs, time, businessNo;
		double openPrice, openAmount, amount, stopLoss, stopProfit, margin, charge;
	}

	private static final class Account {
		String user, name, midCode;
		boolean online;
		double firstBalance, balance, closeResult, fees;
		final List<Order> orders = new ArrayList<Order>();
		final List<JSONObject> deals = new ArrayList<JSONObject>();
		final List<Holding> holdings = new ArrayList<Holding>();
	}

	private static final Map<String, Account> accounts = new HashMap<String, Account>();
	/** The check code shown now (id to code): valid until a new one is asked for or a login uses it. */
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static volatile String lastCode;
	private static int serial = 1000;
	private static final Random random = new Random();

	/** The code the latest check-code image shows (what a user reads off the login screen). */
	public static String shownCode() {
		return lastCode;
	}

	// ---------------------------------------------------------------- login

	/** Fun 415: a new check code (never the one shown last), as a PNG image in Base64. */
	static JSONObject checkCode(JSONObject request) throws JSONException {
		String code;
		do {
			code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
		} while (code.equals(lastCode));
		String id = String.valueOf(++serial);
		codes.clear();
		codes.put(id, code);
		lastCode = code;
		JSONObject e = new JSONObject();
		e.put("valid_code", Base64.getEncoder().encodeToString(image(code)));
		e.put("valid_id", id);
		e.put("valid_code_exist", "1");
		e.put("valid_code_len", String.valueOf(code.length()));
		return LinkServers.answer(request, new JSONArray().put(e));
	}

	/** Fun 401: trade login with account, password and the check code shown (retired by the login). */
	static JSONObject login(JSONObject request) throws JSONException {
		if (AuthServer.connected.get("3") == null) {
			return LinkServers.refusal(request, "20", "未连接交易服务器");
		}
		JSONObject data = LinkServers.body(request);
		String code = codes.get(data.optString("valid_id"));
		if (code == null || !code.equals(data.optString("valid_code"))) {
			return LinkServers.refusal(request, "12", "验证码错误");
		}
		JSONObject shared = LinkServers.account(data.optString("account"), data.optString("password"));
		if (shared == null) {
			return LinkServers.refusal(request, "11", "交易账号或密码错误");
		}
		codes.remove(data.optString("valid_id"));
		Account a = accounts.get(shared.optString("user"));
		if (a == null) {
			a = new Account();
			a.user = shared.optString("user");
			a.name = shared.optString("name");
			a.firstBalance = Double.parseDouble(shared.optString("funds", "0"));
			a.balance = a.firstBalance;
			a.midCode = trade().optString("midCode");
			accounts.put(a.user, a);
		}
		a.online = true;
		StringBuilder markets = new StringBuilder();
		for (Product p : products()) {
			if (markets.indexOf(p.market) < 0) {
				markets.append(markets.length() == 0 ? "" : "|").append(p.market);
			}
		}
		JSONObject e = new JSONObject();
		e.put("account", a.user);
		e.put("user_session_id", String.valueOf(++serial));
		e.put("user_session_info", a.user + "@" + serial);
		e.put("session_no", String.valueOf(serial));
		e.put("quote_flag", "0");
		e.put("market_type", markets.toString());
		e.put("thread_id", "1");
		e.put("module_id", "1");
		e.put("identity", "0");
		e.put("change_password", "0");
		return LinkServers.answer(request, new JSONArray().put(e));
	}

	/** Fun 402: leave trade. */
	static JSONObject logout(JSONObject request) throws JSONException {
		Account a = accounts.get(LinkServers.body(request).optString("account"));
		if (a == null || !a.online) {
			return LinkServers.refusal(request, "9", "交易账号未登录");
		}
		a.online = false;
		return info(request, "已退出交易");
	}

	/** The logged-in account a request names, with its waiting limit orders settled; or null. */
	private static Account online(JSONObject request) {
		Account a = accounts.get(LinkServers.body(request).optString("account"));
		if (a == null || !a.online) {
			return null;
		}
		settle(a);
		return a;
	}

	private static JSONObject notOnline(JSONObject request) throws JSONException {
		return LinkServers.refusal(request, "9", "交易账号未登录");
	}

	// ---------------------------------------------------------------- account, products, quotes

	/** Fun 404: the account's funds. */
	static JSONObject accountInfo(JSONObject request) throws JSONException {
		Account a = online(request);
		if (a == null) {
			return notOnline(request);
		}
		double margin = 0, floating = 0, frozeMargin = 0, frozeFee = 0;
		for (Holding h : a.holdings) {
			margin += h.margin;
			floating += floating(h);
		}
		for (Order o : a.orders) {
			if (o.status.equals("1")) {
				frozeMargin += o.frozeMargin;
				frozeFee += o.frozeFee;
			}
		}
		JSONObject e = new JSONObject();
		e.put("mid_code", a.midCode);
		e.put("trade_id", a.user);
		e.put("trade_name", a.name);
		e.put("status", "0");
		e.put("first_balance", money(a.firstBalance));
		e.put("balance", money(a.balance));
		e.put("booking_income", money(floating));
		e.put("today_enable", money(enable(a)));
		e.put("today_caution", money(margin));
		e.put("last_caution", money(0));
		e.put("froze_margin", money(frozeMargin));
		e.put("froze_fee", money(frozeFee));
		e.put("today_balance", money(a.closeResult));
		e.put("today_income", money(a.closeResult));
		e.put("total_income", money(a.closeResult));
		e.put("new_income", money(a.closeResult + floating));
		e.put("today_fee", money(a.fees));
		e.put("yesterday_delay", money(0));
		e.put("io_fund", money(0));
		e.put("impawn", money(0));
		e.put("zt_fund", money(0));
		e.put("risk", margin == 0 ? "0.00" : money((a.balance + floating) / margin * 100));
		e.put("today_caution_calc", "0");
		e.put("today_balance_calc", "0");
		e.put("today_fee_calc", "0");
		e.put("yesterday_delay_calc", "0");
		return LinkServers.answer(request, new JSONArray().put(e));
	}

	/** Fun 417: the counterparty the account trades with. */
	static JSONObject otherTrader(JSONObject request) throws JSONException {
		if (online(request) == null) {
			return notOnline(request);
		}
		JSONObject e = new JSONObject();
		e.put("other_id", trade().optString("otherId"));
		e.put("other_name", trade().optString("otherName"));
		return LinkServers.answer(request, new JSONArray().put(e));
	}

	/** Fun 405: the products (all, or the one of stock_code) with their rules and prices. */
	static JSONObject goodsInfo(JSONObject request) throws JSONException {
		if (online(request) == null) {
			return notOnline(request);
		}
		String code = LinkServers.body(request).optString("stock_code");
		JSONArray list = new JSONArray();
		for (Product p : products()) {
			if (!code.equals("") && !code.equals(p.code)) {
				continue;
			}
			Prices.Quote q = Prices.get(p.market, p.code);
			String tick = price(p, Math.pow(10, -p.decimals));
			String stop = price(p, p.stopPdd * Math.pow(10, -p.decimals));
			JSONObject e = new JSONObject();
			e.put("status", "0");
			e.put("stock_code", p.code);
			e.put("stock_name", p.name);
			e.put("price_minchange", tick);
			e.put("min_pdd", "0");
			e.put("max_pdd", p.maxPdd);
			e.put("default_pdd", p.defaultPdd);
			e.put("min_entrust_amount", amount(p.minAmount));
			e.put("max_entrust_amount", amount(p.maxAmount));
			e.put("max_hold_amount", amount(p.maxHold));
			e.put("stop_loss_pdd", String.valueOf(p.stopPdd));
			e.put("stop_profit_pdd", String.valueOf(p.stopPdd));
			e.put("buy_pdd", "0");
			e.put("sell_pdd", "0");
			e.put("open_buy_pdd", "0");
			e.put("open_sell_pdd", String.valueOf(p.stopPdd));
			e.put("buy_price", price(p, q.ask()));
			e.put("sell_price", price(p, q.bid()));
			e.put("up_price", price(p, q.high));
			e.put("down_price", price(p, q.low));
			e.put("last_price", price(p, q.last));
			e.put("last_close", price(p, q.prevClose));
			// stops of a new buy lie below (loss) and above (profit) its price, of a sell the other way
			e.put("buy_loss_open_price", "-" + stop);
			e.put("buy_profit_open_price", stop);
			e.put("sell_loss_open_price", stop);
			e.put("sell_profit_open_price", "-" + stop);
			// closing by buying (a sell holding) stops its loss above the price and its profit below
			e.put("buy_loss_close_price", stop);
			e.put("buy_profit_close_price", "-" + stop);
			e.put("sell_loss_close_price", "-" + stop);
			e.put("sell_profit_close_price", stop);
			for (String plan : new String[] { "w_d_s_l_p", "w_d_t_p", "w_d_s_p_p", "b_s_p", "b_s_l", "b_l_p", "s_s_p",
					"b_o_p", "s_o_p", "b_x_o_p", "s_x_o_p", "s_s_l", "s_l_p" }) {
				e.put(plan, "1");
			}
			e.put("bail_type", "2");
			e.put("margin_ratio", String.valueOf(p.marginRatio));
			e.put("charge_ratio", String.valueOf(p.chargeRatio));
			e.put("trade_unit", amount(p.unit));
			e.put("stock_unit", "");
			e.put("charge_tra_type", "3");
			e.put("charge_con_type", "3");
			e.put("delay_type", "0");
			e.put("delay_ratio", "0");
			e.put("step_start", "0");
			e.put("step_end", "0");
			e.put("quote_type", "0");
			e.put("quote_rate", "1");
			e.put("price_mode", "");
			list.put(e);
		}
		if (list.length() == 0) {
			return LinkServers.refusal(request, "21", "商品不存在");
		}
		return LinkServers.answer(request, list);
	}

	/** Fun 416: the products' prices as they stand now (each ask moves the market one trade on). */
	static JSONObject quotes(JSONObject request) throws JSONException {
		String code = LinkServers.body(request).optString("stock_code");
		JSONArray list = new JSONArray();
		for (Product p : products()) {
			if (code.equals("") || code.equals(p.code)) {
				Prices.tick(p.market, p.code);
			}
		}
		// ticked first, so that waiting limit orders are settled at the new prices
		if (online(request) == null) {
			return notOnline(request);
		}
		for (Product p : products()) {
			if (!code.equals("") && !code.equals(p.code)) {
				continue;
			}
			Prices.Quote q = Prices.get(p.market, p.code);
			JSONObject e = new JSONObject();
			e.put("stock_code", p.code);
			e.put("last_price", price(p, q.last));
			e.put("up_price", price(p, q.high));
			e.put("down_price", price(p, q.low));
			e.put("buy_price", price(p, q.ask()));
			e.put("sell_price", price(p, q.bid()));
			e.put("quote_time", time(q.time));
			list.put(e);
		}
		return LinkServers.answer(request, list);
	}

	// ---------------------------------------------------------------- orders

	/** Fun 406: open at market or limit price, or close at market (eo_flag "1" by code, "2" one holding). */
	static JSONObject entrust(JSONObject request) throws JSONException {
		Account a = online(request);
		if (a == null) {
			return notOnline(request);
		}
		JSONObject data = LinkServers.body(request);
		Product p = product(data.optString("stock_code"));
		if (p == null) {
			return LinkServers.refusal(request, "21", "商品不存在");
		}
		String bs = data.optString("entrust_bs");
		String eo = data.optString("eo_flag");
		double amount = number(data.optString("entrust_amount"));
		if (!bs.equals("B") && !bs.equals("S") || !eo.matches("[012]")) {
			return LinkServers.refusal(request, "22", "委托参数错误");
		}
		if (amount < p.minAmount || amount > p.maxAmount) {
			return LinkServers.refusal(request, "22",
					"委托数量应在" + amount(p.minAmount) + "到" + amount(p.maxAmount) + "之间");
		}
		Prices.Quote q = Prices.get(p.market, p.code);
		double now = bs.equals("B") ? q.ask() : q.bid();
		Order o = new Order();
		o.no = String.valueOf(++serial);
		o.time = time(System.currentTimeMillis());
		o.code = p.code;
		o.bs = bs;
		o.eo = eo;
		o.amount = amount;
		o.limit = data.optString("entrust_type").equals("1");
		if (eo.equals("0")) {
			double held = 0;
			for (Holding h : a.holdings) {
				held += h.code.equals(p.code) ? h.amount : 0;
			}
			if (held + amount > p.maxHold) {
				return LinkServers.refusal(request, "23", "超过最大持仓量" + amount(p.maxHold));
			}
			o.price = o.limit ? number(data.optString("entrust_price")) : now;
			if (o.price <= 0) {
				return LinkServers.refusal(request, "22", "委托价格错误");
			}
			o.frozeMargin = o.price * amount * p.unit * p.marginRatio;
			o.frozeFee = o.price * amount * p.unit * p.chargeRatio;
			if (enable(a) < o.frozeMargin + o.frozeFee) {
				return LinkServers.refusal(request, "24", "可用资金不足");
			}
			o.stopLoss = number(data.optString("stop_loss"));
			o.stopProfit = number(data.optString("stop_profit"));
			a.orders.add(o);
			if (o.limit) {
				o.status = "1";
				o.up = o.price > now;
				return info(request, "指价建仓委托成功，委托号：" + o.no);
			}
			open(a, p, o, now);
			return info(request, "市价建仓成功，成交价：" + price(p, now));
		}
		if (o.limit) {
			return LinkServers.refusal(request, "22", "平仓只能按市价委托");
		}
		// closing takes the holdings of the other side: the one named, or the oldest first
		String holdId = data.optString("hold_id");
		List<Holding> closing = new ArrayList<Holding>();
		double closable = 0;
		for (Holding h : a.holdings) {
			if (h.code.equals(p.code) && !h.bs.equals(bs) && (eo.equals("1") || h.id.equals(holdId))) {
				closing.add(h);
				closable += h.amount;
			}
		}
		if (closing.isEmpty() || amount > closable + 1e-9) {
			return LinkServers.refusal(request, "25", "可平数量不足，可平：" + amount(closable));
		}
		o.price = now;
		o.holdId = eo.equals("2") ? holdId : "";
		o.status = "7";
		o.dealt = amount;
		a.orders.add(o);
		double result = 0;
		double left = amount;
		for (Holding h : closing) {
			double part = Math.min(left, h.amount);
			left -= part;
			double gain = (now - h.openPrice) * part * p.unit * (h.bs.equals("B") ? 1 : -1);
			double fee = now * part * p.unit * p.chargeRatio;
			h.margin -= h.margin * part / h.amount;
			h.amount -= part;
			a.balance += gain - fee;
			a.closeResult += gain;
			a.fees += fee;
			result += gain;
			a.deals.add(deal(o, p, h.id, part, now, fee, gain));
			if (h.amount <= 1e-9) {
				a.holdings.remove(h);
			}
			if (left <= 1e-9) {
				break;
			}
		}
		return info(request, "市价平仓成功，成交价：" + price(p, now) + "，平仓盈亏：" + money(result));
	}

	/** Fun 407: cancel a waiting limit order. */
	static JSONObject cancel(JSONObject request) throws JSONException {
		Account a = online(request);
		if (a == null) {
			return notOnline(request);
		}
		String no = LinkServers.body(request).optString("entrust_no");
		for (Order o : a.orders) {
			if (o.no.equals(no)) {
				if (!o.status.equals("1")) {
					return LinkServers.refusal(request, "27", "该委托已不能撤单");
				}
				o.status = "5";
				return info(request, "撤单成功，委托号：" + no);
			}
		}
		return LinkServers.refusal(request, "27", "委托不存在");
	}

	/** Fun 413: set the stop-loss and stop-profit of a holding ("" or 0 leaves that one unset). */
	static JSONObject setStops(JSONObject request) throws JSONException {
		Account a = online(request);
		if (a == null) {
			return notOnline(request);
		}
		JSONObject data = LinkServers.body(request);
		Holding h = holding(a, data.optString("hold_id"));
		if (h == null) {
			return LinkServers.refusal(request, "26", "持仓不存在");
		}
		double loss = number(data.optString("stop_loss"));
		double profit = number(data.optString("stop_profit"));
		if (loss == 0 && profit == 0) {
			return LinkServers.refusal(request, "26", "请设置止损或止盈价格");
		}
		h.stopLoss = loss;
		h.stopProfit = profit;
		return info(request, "止损止盈设置成功，持仓号：" + h.id);
	}

	/** Fun 414: cancel a holding's stop-loss (type "1") or stop-profit (type "2"). */
	static JSONObject cancelStop(JSONObject request) throws JSONException {
		Account a = online(request);
		if (a == null) {
			return notOnline(request);
		}
		JSONObject data = LinkServers.body(request);
		Holding h = holding(a, data.optString("hold_id"));
		String type = data.optString("cancel_profitloss_type");
		if (h == null) {
			return LinkServers.refusal(request, "26", "持仓不存在");
		}
		if (type.equals("1") && h.stopLoss > 0) {
			h.stopLoss = 0;
			return info(request, "止损单已撤消");
		}
		if (type.equals("2") && h.stopProfit > 0) {
			h.stopProfit = 0;
			return info(request, "止盈单已撤消");
		}
		return LinkServers.refusal(request, "26", type.equals("1") ? "该持仓没有止损单" : "该持仓没有止盈单");
	}

	// ---------------------------------------------------------------- queries

	/** Fun 408: the account's orders, newest first. */
	static JSONObject orders(JSONObject request) throws JSONException {
		Account a = online(request);
		if (a == null) {
			return notOnline(request);
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Order o : a.orders) {
			Product p = product(o.code);
			JSONObject e = new JSONObject();
			e.put("entrust_no", o.no);
			e.put("entrust_time", o.time);
			e.put("entrust_price", price(p, o.price));
			e.put("entrust_amount", amount(o.amount));
			e.put("entrust_deal", amount(o.dealt));
			e.put("entrust_less", amount(o.status.equals("1") ? o.amount - o.dealt : 0));
			e.put("order_type", o.limit ? "2" : "1");
			e.put("entrust_bs", o.bs);
			e.put("agent_id", "");
			e.put("stock_code", o.code);
			e.put("eo_flag", o.eo);
			e.put("hold_id", o.holdId);
			e.put("entrust_status", o.status);
			e.put("froze_margin", money(o.status.equals("1") ? o.frozeMargin : 0));
			e.put("froze_fee", money(o.status.equals("1") ? o.frozeFee : 0));
			e.put("stop_loss", price(p, o.stopLoss));
			e.put("stop_profit", price(p, o.stopProfit));
			rows.add(0, e);
		}
		return page(request, rows);
	}

	/** Fun 409: the account's deals, newest first. */
	static JSONObject deals(JSONObject request) throws JSONException {
		Account a = online(request);
		if (a == null) {
			return notOnline(request);
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject d : a.deals) {
			rows.add(0, d);
		}
		return page(request, rows);
	}

	/** Fun 412: the account's holdings one by one. */
	static JSONObject holdings(JSONObject request) throws JSONException {
		Account a = online(request);
		if (a == null) {
			return notOnline(request);
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Holding h : a.holdings) {
			Product p = product(h.code);
			JSONObject e = new JSONObject();
			e.put("hold_id", h.id);
			e.put("stock_code", h.code);
			e.put("entrust_bs", h.bs);
			e.put("open_price", price(p, h.openPrice));
			e.put("hold_price", price(p, h.openPrice));
			e.put("open_amount", amount(h.openAmount));
			e.put("hold_amount", amount(h.amount));
			e.put("stop_loss", price(p, h.stopLoss));
			e.put("stop_profit", price(p, h.stopProfit));
			e.put("business_no", h.businessNo);
			e.put("entrust_time", h.time);
			e.put("yesterday_delay", money(0));
			e.put("charge", money(h.charge));
			e.put("margin", money(h.margin));
			e.put("floating_profit", money(floating(h)));
			e.put("floating_profit_calc", "0");
			e.put("close_price", price(p, closePrice(h)));
			e.put("agent_id", "");
			e.put("other_id", trade().optString("otherId"));
			rows.add(e);
		}
		return page(request, rows);
	}

	/** Fun 410: the holdings summed by product and side. */
	static JSONObject holdingSummary(JSONObject request) throws JSONException {
		Account a = online(request);
		if (a == null) {
			return notOnline(request);
		}
		Map<String, List<Holding>> groups = new LinkedHashMap<String, List<Holding>>();
		for (Holding h : a.holdings) {
			String key = h.code + h.bs;
			if (!groups.containsKey(key)) {
				groups.put(key, new ArrayList<Holding>());
			}
			groups.get(key).add(h);
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (List<Holding> group : groups.values()) {
			Holding first = group.get(0);
			Product p = product(first.code);
			double amount = 0, cost = 0, margin = 0, floating = 0;
			String time = first.time;
			for (Holding h : group) {
				amount += h.amount;
				cost += h.openPrice * h.amount;
				margin += h.margin;
				floating += floating(h);
				time = h.time;
			}
			JSONObject e = new JSONObject();
			e.put("hold_id", "");
			e.put("stock_code", first.code);
			e.put("entrust_bs", first.bs);
			e.put("hold_amount", amount(amount));
			e.put("hold_enable", amount(amount));
			e.put("froze_amount", "0");
			e.put("avg", price(p, cost / amount));
			e.put("hold_avg", price(p, cost / amount));
			e.put("margin", money(margin));
			e.put("floating_profit", money(floating));
			e.put("floating_profit_calc", "0");
			e.put("stop_profit", price(p, 0));
			e.put("stop_loss", price(p, 0));
			e.put("stop_profit_no", "");
			e.put("stop_loss_no", "");
			e.put("entrust_time", time);
			rows.add(e);
		}
		return page(request, rows);
	}

	/** The rows from start_num (1 up) for requst_num rows when the request asks for a page, else all. */
	private static JSONObject page(JSONObject request, List<JSONObject> rows) throws JSONException {
		JSONObject data = LinkServers.body(request);
		int start = Math.max(1, (int) number(data.optString("start_num")));
		int count = (int) number(data.optString("requst_num"));
		int end = count > 0 ? Math.min(rows.size(), start - 1 + count) : rows.size();
		JSONArray list = new JSONArray();
		for (int i = start - 1; i < end; i++) {
			list.put(rows.get(i));
		}
		return LinkServers.answer(request, list);
	}

	// ---------------------------------------------------------------- bookkeeping

	/** Fills the account's waiting limit orders that the price has reached, at their own price. */
	private static void settle(Account a) {
		for (Order o : a.orders) {
			if (!o.status.equals("1")) {
				continue;
			}
			Product p = product(o.code);
			Prices.Quote q = Prices.get(p.market, p.code);
			double now = o.bs.equals("B") ? q.ask() : q.bid();
			if (o.up ? now >= o.price : now <= o.price) {
				open(a, p, o, o.price);
			}
		}
	}

	/** Books an opening order's fill: a new holding with its margin, the fee and the deal. */
	private static void open(Account a, Product p, Order o, double price) {
		o.status = "7";
		o.dealt = o.amount;
		Holding h = new Holding();
		h.id = String.valueOf(++serial);
		h.businessNo = o.no;
		h.code = o.code;
		h.bs = o.bs;
		h.time = time(System.currentTimeMillis());
		h.openPrice = price;
		h.openAmount = o.amount;
		h.amount = o.amount;
		h.stopLoss = o.stopLoss;
		h.stopProfit = o.stopProfit;
		h.margin = price * o.amount * p.unit * p.marginRatio;
		h.charge = price * o.amount * p.unit * p.chargeRatio;
		a.holdings.add(h);
		a.balance -= h.charge;
		a.fees += h.charge;
		a.deals.add(deal(o, p, h.id, o.amount, price, h.charge, 0));
	}

	private static JSONObject deal(Order o, Product p, String holdId, double amount, double price, double fee,
			double result) {
		JSONObject d = new JSONObject();
		try {
			d.put("deal_no", String.valueOf(++serial));
			d.put("entrust_no", o.no);
			d.put("business_time", time(System.currentTimeMillis()));
			d.put("business_price", price(p, price));
			d.put("business_amount", amount(amount));
			d.put("charge", money(fee));
			d.put("stock_code", o.code);
			d.put("entrust_bs", o.bs);
			d.put("hold_id", holdId);
			d.put("entrust_price", price(p, o.price));
			d.put("trade_type", o.limit ? "6" : "1");
			d.put("eo_flag", o.eo);
			d.put("close_profitloss", money(result));
			d.put("close_price", o.eo.equals("0") ? price(p, 0) : price(p, price));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return d;
	}

	/** Cash free for new orders: balance less the holdings' margin and what waiting orders freeze. */
	private static double enable(Account a) {
		double free = a.balance;
		for (Holding h : a.holdings) {
			free -= h.margin;
		}
		for (Order o : a.orders) {
			if (o.status.equals("1")) {
				free -= o.frozeMargin + o.frozeFee;
			}
		}
		return free;
	}

	/** The price a holding closes at now: a buy sells at the bid, a sell buys at the ask. */
	private static double closePrice(Holding h) {
		Product p = product(h.code);
		Prices.Quote q = Prices.get(p.market, p.code);
		return h.bs.equals("B") ? q.bid() : q.ask();
	}

	private static double floating(Holding h) {
		return (closePrice(h) - h.openPrice) * h.amount * product(h.code).unit * (h.bs.equals("B") ? 1 : -1);
	}

	private static Holding holding(Account a, String id) {
		for (Holding h : a.holdings) {
			if (h.id.equals(id)) {
				return h;
			}
		}
		return null;
	}

	private static JSONObject info(JSONObject request, String text) throws JSONException {
		return LinkServers.answer(request, new JSONArray().put(new JSONObject().put("info", text)));
	}

	// ---------------------------------------------------------------- shared data and formats

	private static JSONObject trade() {
		return StandInData.get().optJSONObject("trade");
	}

	private static List<Product> products() {
		List<Product> list = new ArrayList<Product>();
		JSONArray items = trade().optJSONArray("products");
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			Prices.Quote q = Prices.get(item.optString("market"), item.optString("code"));
			JSONObject market = LinkServers.market(item.optString("market"));
			Product p = new Product();
			p.market = item.optString("market");
			p.code = item.optString("code");
			p.name = q.name;
			p.decimals = market.optInt("decimals");
			p.unit = Double.parseDouble(item.optString("tradeUnit"));
			p.marginRatio = Double.parseDouble(item.optString("marginRatio"));
			p.chargeRatio = Double.parseDouble(item.optString("chargeRatio"));
			p.minAmount = Double.parseDouble(item.optString("minAmount"));
			p.maxAmount = Double.parseDouble(item.optString("maxAmount"));
			p.maxHold = Double.parseDouble(item.optString("maxHold"));
			p.maxPdd = item.optString("maxPdd");
			p.defaultPdd = item.optString("defaultPdd");
			p.stopPdd = Integer.parseInt(item.optString("stopPdd"));
			list.add(p);
		}
		return list;
	}

	private static Product product(String code) {
		for (Product p : products()) {
			if (p.code.equals(code)) {
				return p;
			}
		}
		return null;
	}

	private static double number(String text) {
		try {
			return text.equals("") ? 0 : Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String price(Product p, double value) {
		return String.format(Locale.ROOT, "%." + p.decimals + "f", value);
	}

	private static String money(double value) {
		return String.format(Locale.ROOT, "%.2f", value);
	}

	private static String amount(double value) {
		return new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
	}

	/** A time as the trade screens read it: "yyyy-MM-dd HH:mm:ss", Beijing time. */
	private static String time(long millis) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
		format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return format.format(new Date(millis));
	}

	/** The check code drawn as a PNG: 3x5 digit glyphs, 4 pixels a dot, with some noise. */
	private static byte[] image(String code) {
		String[] glyphs = { "111101101101111", "010110010010111", "111001111100111", "111001111001111",
				"101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111",
				"111101111001111" };
		int scale = 4;
		BufferedImage image = new BufferedImage(4 + code.length() * 16, 28, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, random.nextInt(12) == 0 ? 0xb0b0b0 : 0xffffff);
			}
		}
		for (int i = 0; i < code.length(); i++) {
			String glyph = glyphs[code.charAt(i) - '0'];
			for (int dot = 0; dot < 15; dot++) {
				if (glyph.charAt(dot) == '1') {
					for (int dy = 0; dy < scale; dy++) {
						for (int dx = 0; dx < scale; dx++) {
							image.setRGB(4 + i * 16 + dot % 3 * scale + dx, 4 + dot / 3 * scale + dy, 0x2040a0);
						}
					}
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	private TradeServer() {
	}
}
