/*
 * Keeps the rows and header summary of a quote list for the selected market group and column,
 * fills them from server responses, and builds the subscription requests for them. parseResponse
 * reads by message type: 61 replaces the rows and subscribes to them, 60 rebuilds the market
 * groups from JSON, 153 replaces summary and rows from a snapshot, and 250 applies per-symbol
 * updates to matching rows. groupIndex and columnIndex pick the group and column whose market id
 * and code head each subscription. sortBy reorders the rows through SortComparator, then schedules
 * a RefreshTask that resubmits the subscription one second later.
 */
package com.auth.login;

import app.prefs.TaxisStore;
import app.prefs.TaxisType;
import app.util.TextUtil;
import com.garsanex.protocol.FuturesNowData;
import com.garsanex.protocol.MarketList;
import com.garsanex.protocol.FuturesPacket;
import com.garsanex.protocol.QuoteCache;
import com.garsanex.protocol.QuoteClientHead;
import com.garsanex.protocol.StockQuote;
import com.garsanex.protocol.StockSnapshot;
import com.garsanex.protocol.Symbol;
import com.garsanex.protocol.TextHolder;
import com.garsanex.protocol.TradeInfo;
import com.lorsaren.shared.ActivityBridge;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockTable {

	/**
	 * One-shot timer owned by sortBy; it is swapped under the StockTable.class lock, which every
	 * table shares.
	 */
	Timer refreshTimer;

	RefreshTask refreshTask;

	/**
	 * Null until the first non-empty type-60 response; after that it is cleared and refilled in
	 * place.
	 */
	private ArrayList<MarketList> groups;
	/**
	 * Header row: the first record of a type-153 snapshot, later changed by matching type-250
	 * records, applyAlert and applyRecord.
	 */
	FuturesNowData summary;
	/**
	 * Null until a type-61 or type-153 response; those responses and sortBy replace the whole
	 * array rather than editing it.
	 */
	private FuturesNowData[] stocks = null;

	public int sortColumn = 0;
	private boolean loaded = false;
	private boolean requesting = false;
	private int columnIndex = 0;
	private int groupIndex = 0;
	/**
	 * Sort mode byte sent with list requests; refreshOrders resets it to 2 and toggleMode flips it
	 * between 1 and 2.
	 */
	private int sortMode = 2;
	/**
	 * Direction flag for column 32: SortComparator reads it, sortBy flips it after each column-32
	 * sort, and list requests reset it to false.
	 */
	boolean reversed = false;
	public boolean requestPending = false;

	public int selectedIndex = -1;
	public boolean enabled = true;
	private int dataLength = 0;
	private boolean visible = true;
	/**
	 * Column index bytes taken from stored options, or the defaults when none are stored;
	 * dataLength keeps its length.
	 */
	private byte[] buffer;
	
	private boolean paused = false;

	private int lastIndex = -1;

	private String lastKey = null;

	AppContext dispatcher;

	/**
	 * Loads the column layout once; later option changes are not picked up by this instance.
	 */
	public StockTable(AppContext sessionDispatcher) {
		dispatcher = sessionDispatcher;
		TaxisStore prefs = new TaxisStore(ActivityBridge.activity, TaxisType.OPTIONS);
		if (prefs.getFocu() != null) {
			buffer = prefs.getFocu();
		} else {
			buffer = MarketTables.defaultColumnIndexes();
		}
		dataLength = buffer.length;
	}

	// Text of one column of a row, used as the sort key
	static String columnText(StockTable table, FuturesNowData item, int column) {
		float capRatio = 0.0F;
		// A row whose market has no cached snapshot yields "", which parseDouble rejects, so the
		// comparator orders it as text.
		StockSnapshot stockSnapshot = QuoteCache.getInstance().getItem(item.book.symbol.market);
		String text;
		if (stockSnapshot == null) {
			text = "";
		} else {
			int commodities = AppContext.marketType(stockSnapshot.status);
			float settlement;
			// Base price for columns 2, 15 and 18: market type 1 prefers the previous settle and
			// falls back to the previous close, and other types do the reverse.
			if (AppContext.marketType(stockSnapshot.status) == 1) {
				settlement = item.prevSettle;
				if (settlement == 0.0F) {
					settlement = item.prevClose;
				}
			} else {
				settlement = item.prevClose;
				if (settlement == 0.0F) {
					settlement = item.prevSettle;
				}
			}
			if (table.summary != null && table.summary.lastPrice == 0.0F) {
				float basis = table.summary.prevSettle;
			}
			float percentage;
			// Built from changeRatio and bidPermission (2 subtracts changeRatio from the constant,
			// 1 the reverse, anything else gives 0), then clamped at 0; columns 34 and 35 use it.
			if (item.bidPermission == 2) {
				percentage = 3824.6F - item.changeRatio;
			} else if (item.bidPermission == 1) {
				percentage = item.changeRatio - 3824.6F;
			} else {
				percentage = 0.0F;
			}
			if (percentage < 0.0F) {
				percentage = 0.0F;
			}
			// limit divides the volumes in columns 5 and 6 when commodities is 0, and in column 29
			// always. A limit of 0 divides by 1, as the comparator does.
			short limit = stockSnapshot.limit == 0 ? 1 : stockSnapshot.limit;
			switch (column) {
			case 1:
				text = String.valueOf(item.lastPrice);
				break;
			case 2:
				text = String.valueOf(item.lastPrice - settlement);
				break;
			case 3:
				// Best bid price, or "0" when there are no bid levels or the first level is null.
				text = item.bidStructCount != 0 ? item.bidLevels[0] != null ? String.valueOf(item.bidLevels[0].price) : "0"
						: "0";
				break;
			case 4:
				text = item.askStructCount != 0 ? item.askLevels[0] != null ? String.valueOf(item.askLevels[0].price) : "0"
						: "0";
				break;
			case 5:
				text = item.bidStructCount != 0
						? item.bidLevels[0] != null
						? commodities == 0 ? String.valueOf(item.bidLevels[0].volume / limit)
						: String.valueOf(item.bidLevels[0].volume) : "0" : "0";
				break;
			case 6:
				text = item.askStructCount != 0
						? item.askLevels[0] != null
						? commodities == 0 ? String.valueOf(item.askLevels[0].volume / limit)
						: String.valueOf(item.askLevels[0].volume) : "0" : "0";
				break;
			case 7:
				text = String.valueOf(item.totalVolume);
				break;
			case 8:
				text = String.valueOf(item.totalHolding);
				break;
			case 9:
				text = String.valueOf(item.averagePrice);
				break;
			case 10:
				text = String.valueOf(item.openPrice);
				break;
			case 11:
				text = String.valueOf(item.highPrice);
				break;
			case 12:
				text = String.valueOf(item.lowPrice);
				break;
			case 13:
				text = String.valueOf(item.prevSettle);
				break;
			case 14:
				text = String.valueOf(item.sellVolume);
				break;
			case 15: {
				// Change as a fraction of the base price; e.g. last 105 and base 100 give "0.05".
				float change = item.lastPrice - settlement;
				text = String.valueOf(change / settlement);
				break;
			}
			case 16:
				text = TextUtil.bytesToTrimmedString(item.book.symbol.code);
				break;
			case 18: {
				// High-low range as a fraction of the base price; e.g. 110 and 100 on a base of
				// 100 give "0.1".
				float hlDiff = item.highPrice - item.lowPrice;
				text = String.valueOf(hlDiff / settlement);
				break;
			}
			case 20:
				// Only market types other than 0 report a change in holding; type 0 always gives
				// "0".
				text = commodities == 0 ? "0" : String.valueOf(item.totalHolding - item.prevHolding);
				break;
			case 29: {
				// Bid/ask imbalance in percent over every book level; e.g. bids 300, asks 100 and
				// limit 1 give (300 - 100) / 400 * 100 = 50.0.
				long bidVolume;
				if (item.bidStructCount != 0) {
					long sum = 0L;
					for (int x = 0; x < item.bidStructCount; x++) {
						if (item.bidLevels[x] != null) {
							sum += item.bidLevels[x].volume;
						}
					}
					bidVolume = sum / limit;
				} else {
					bidVolume = 0L;
				}
				long askVolume;
				if (item.askStructCount != 0) {
					long sum = 0L;
					for (int x = 0; x < item.askStructCount; x++) {
						if (item.askLevels[x] != null) {
							sum += item.askLevels[x].volume;
						}
					}
					askVolume = sum / limit;
				} else {
					askVolume = 0L;
				}
				// An untraded row with empty books gives "0" before any division is attempted.
				if (item.lastPrice == 0.0F && bidVolume == 0L && askVolume == 0L) {
					text = "0";
					break;
				}
				double total = bidVolume + askVolume;
				text = total != 0.0 ? String.valueOf((bidVolume - askVolume) / total * 100.0) : "0";
				break;
			}
			case 31:
				text = String.valueOf(item.prevClose);
				break;
			case 32:
				text = String.valueOf(item.changeRatio);
				break;
			case 33:
				text = "";
				break;
			case 34: {
				float differenceBalance = item.lastPrice - percentage;
				// Until there is a trade, prevSettle stands in for lastPrice.
				float result = item.lastPrice == 0.0F ? item.prevSettle - percentage : differenceBalance;
				text = String.valueOf(result);
				break;
			}
			case 35:
				text = String.valueOf(percentage);
				break;
			case 36: {
				float newLast = item.lastPrice;
				if (newLast == 0.0F) {
					newLast = item.prevSettle;
				}
				// "0" when either the price or the amplitude is zero, which keeps the division
				// defined.
				if (newLast != 0.0F && item.amplitude != 0.0F) {
					float ratio = 3824.6F / (newLast * item.amplitude);
					text = String.valueOf(ratio);
					break;
				}
				text = "0";
				break;
			}
			case 37: {
				float newLast = item.lastPrice;
				if (newLast == 0.0F) {
					newLast = item.prevSettle;
				}
				if (item.amplitude == 0.0F) {
					text = "0";
					break;
				}
				// A bidPermission other than 1 or 2 leaves capRatio at 0.0.
				if (item.bidPermission == 2) {
					capRatio = ((newLast / item.amplitude + item.changeRatio) / 3824.6F - 1.0F) * 100.0F;
				} else if (item.bidPermission == 1) {
					capRatio = (1.0F - (item.changeRatio - newLast / item.amplitude) / 3824.6F) * 100.0F;
				}
				text = String.valueOf(capRatio);
				break;
			}
			case 38:
				text = String.valueOf(item.bidCount);
				break;
			case 39:
				text = String.valueOf(item.askCount);
				break;
			case 40:
				text = String.valueOf(item.tradeCount);
				break;
			case 41:
				text = String.valueOf(item.askPermission);
				break;
			case 42:
				text = String.valueOf(item.amplitude);
				break;
			case 47:
				text = String.valueOf(item.totalAmount);
				break;
			case 48:
				text = String.valueOf(item.prevHolding);
				break;
			case 49:
				text = String.valueOf(item.settlePrice);
				break;
			// Columns without a case, e.g. 17 or 19, give "" and so sort as text.
			default:
				text = "";
				break;
			}
		}
		return text;
	}

	/**
	 * Reads orgLength - 15 bytes as text and parses them as a JSON object whose "res" array holds
	 * one entry per market. It adds one MarketList per item of each entry's "symname" array,
	 * tagged with that entry's market id. Returns false for a negative length or an empty array.
	 */
	private boolean readSymbolGroups(DataInputStream connection,
			QuoteClientHead header) {

		int payloadLength = header.orgLength - 15;
		if (payloadLength < 0) {
			return false;
		}
		TextHolder xmlDocument = new TextHolder();
		try {
			ByteArrayOutputStream payload = new ByteArrayOutputStream(Math.min(payloadLength, 8192));
			byte[] chunk = new byte[8192];
			int remaining = payloadLength;
			while (remaining > 0) {
				// Bounded by remaining so that no bytes past this message are consumed; an early
				// end of stream keeps what was read.
				int count = connection.read(chunk, 0, Math.min(chunk.length, remaining));
				if (count < 0) {
					break;
				}
				payload.write(chunk, 0, count);
				remaining -= count;
			}
			xmlDocument.text = TextUtil.bytesToString(payload.toByteArray());
		} catch (IOException ioException) {
			ioException.printStackTrace();
		}
		try {
			JSONObject json = new JSONObject(xmlDocument.text);
			JSONArray jobArry = json.getJSONArray("res");
			int jobLen = jobArry.length();
			// Groups are cleared only once a non-empty array is seen, so an empty response leaves
			// the previous groups in place.
			if(0 < jobLen) {
				if (groups == null) {
					groups = new ArrayList<MarketList>();
				} else {
					groups.clear();
				}
			} else {
				return false;
			}
			
			for (int i = 0; i < jobLen; i++){
				JSONObject allGroups = jobArry.getJSONObject(i);
			    JSONArray jobArry2 = allGroups.getJSONArray("symname");//把“类型”名字传进去，然后返回各种类型
			    int groupsCount = jobArry2.length();//了解当前有几种类型。
			    int marketid = allGroups.getInt("market");
			    for (int j = 0; j < groupsCount; j++){
			    	JSONObject thisGp = jobArry2.getJSONObject(j);
			    	MarketList mktList = new MarketList();
			    	
			    	mktList.setSelected(marketid);
			    	mktList.setName(thisGp.getString("name"));
			    	mktList.setMarkets(thisGp.getJSONArray("symname"));
			    	groups.add(mktList);
			    	
			    }
			}

			// Posted only after every group has been added.
			ActivityBridge.dispatchCode(1123);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Maps the display column numbers used by columnText to field ids; e.g. column 32 gives 1 and
	 * column 29 gives 17. Unmapped columns such as 17 or 19 give -1.
	 */
	public static int toFieldId(int column) {
		int fieldId = -1;
		switch (column) {
		case 1:
			fieldId = 3;
			break;
		case 2:
			fieldId = 4;
			break;
		case 3:
			fieldId = 11;
			break;
		case 4:
			fieldId = 12;
			break;
		case 5:
			fieldId = 32;
			break;
		case 6:
			fieldId = 33;
			break;
		case 7:
			fieldId = 5;
			break;
		case 8:
			fieldId = 6;
			break;
		case 9:
			fieldId = 18;
			break;
		case 10:
			fieldId = 19;
			break;
		case 11:
			fieldId = 20;
			break;
		case 12:
			fieldId = 21;
			break;
		case 13:
			fieldId = 22;
			break;
		case 14:
			fieldId = 13;
			break;
		case 15:
			fieldId = 15;
			break;
		case 16:
			fieldId = 31;
			break;
		case 29:
			fieldId = 17;
			break;
		case 18:
			fieldId = 16;
			break;
		case 20:
			fieldId = 34;
			break;
		case 31:
			fieldId = 23;
			break;
		case 32:
			fieldId = 1;
			break;
		case 33:
			fieldId = 2;
			break;
		case 34:
			fieldId = 7;
			break;
		case 35:
			fieldId = 8;
			break;
		case 36:
			fieldId = 9;
			break;
		case 37:
			fieldId = 10;
			break;
		case 38:
			fieldId = 26;
			break;
		case 39:
			fieldId = 27;
			break;
		case 40:
			fieldId = 28;
			break;
		case 41:
			fieldId = 29;
			break;
		case 42:
			fieldId = 30;
			break;
		case 47:
			fieldId = 24;
			break;
		case 48:
			fieldId = 25;
			break;
		case 49:
			fieldId = 14;
		}
		return fieldId;
	}

	/**
	 * Reads FuturesPacket records until their lengths cover orgLength - 15. The first record
	 * becomes summary and the rest replace stocks in order, so 4 records give 3 rows. At least one
	 * record is read, because the check comes after each read.
	 */
	private boolean readSnapshot(DataInputStream connection,
			QuoteClientHead header) {
		int payloadLength = header.orgLength - 15;
		Vector payload = new Vector();
		boolean payloadRead = false;
		while (!payloadRead) {
			FuturesPacket record = new FuturesPacket();
			record.readFrom(connection);
			payload.addElement(record);
			// Each record's own length is subtracted, so the loop stops at the first record that
			// brings the count to zero or below.
			payloadLength -= record.length;
			if (0 >= payloadLength) {
				payloadRead = true;
			}
		}
		int rowCount = payload.size();
		FuturesPacket header2 = new FuturesPacket();
		header2 = (FuturesPacket) payload.get(0);
		// summary is created once and reused, so later snapshots apply to the same object that
		// getSummary handed out.
		if(summary == null) {
			summary = new FuturesNowData();
		}
		summary.applyFull(header2);

		FuturesPacket[] records = new FuturesPacket[rowCount - 1];
		stocks = null;
		stocks = new FuturesNowData[rowCount - 1];
		for (int i = 0; i < rowCount - 1; i++) {
			records[i] = new FuturesPacket();
			records[i] = (FuturesPacket) payload.elementAt(i + 1);
			stocks[i] = new FuturesNowData();
			stocks[i].applyFull(records[i]);

		}

		ActivityBridge.dispatchCode(1125);
		payload.removeAllElements();
		return true;
	}

	/**
	 * Reads a type-250 batch the same way as readSnapshot, then applies each record to every row
	 * and to the summary whose symbol matches. Rows are never added or removed here. A payload of
	 * zero length returns at once without posting.
	 */
	private boolean readUpdates(DataInputStream connection, QuoteClientHead header) {
		int payloadLength = header.orgLength - 15;
		if (0 == payloadLength) {
			return true;
		}
		Vector payload = new Vector();
		boolean payloadDone = false;
		while (!payloadDone) {
			FuturesPacket record = new FuturesPacket();
			record.readFrom(connection);
			payload.addElement(record);
			payloadLength -= record.length; 
			if (0 >= payloadLength) {
				payloadDone = true;
			}
		}
		int rowCount = payload.size();
		FuturesPacket header2 = new FuturesPacket();
		if (summary == null) {
			summary = new FuturesNowData();
		}
		
		int stockCount = stocks.length;
		for (int i = 0; i < rowCount; i++) {
			// header2 is one reusable packet that copyFrom refills for each record before
			// matching.
			header2.copyFrom((FuturesPacket) payload.elementAt(i));
			for (int j = 0; j < stockCount; j++) {
				if (j < stocks.length) {
					if (stocks[j].book.symbol.sameAs(header2.book.symbol)) {
						stocks[j].applyUpdate(header2);
					}
				}
			}
			// The summary is matched on its own, so a record for its symbol updates it even when
			// no row matches.
			if(header2.book.symbol.sameAs(summary.book.symbol)) {
				summary.applyUpdate(header2);
			}
		}
		ActivityBridge.dispatchCode(1280);
		payload.removeAllElements();
		return true;
	}

	/**
	 * Parses the market name of the selected column in the selected group as the market id. Any
	 * failure, including groups not yet loaded or a non-numeric name, gives 0.
	 */
	private int getCurrentInt() {
		int marketId = 0;
		try {
			marketId = Integer.parseInt(groups.get(groupIndex).getMarketName(columnIndex));
		} catch (Exception e) {
			;
		}
		return marketId;
	}

	/**
	 * Market code of the selected column in the selected group, or "" when groups are not loaded
	 * or the code is null.
	 */
	private String getCurrentText() {
		String keyString = "";
		if(groups != null) {
			MarketList marketKey = groups.get(groupIndex);
			if(marketKey != null) {
				keyString = marketKey.getMarketCode(columnIndex);
			} else {
				keyString = "";
			}
		}
		if (null == keyString) {
			keyString = "";
		}
		
		return keyString;
	}

	/**
	 * tradeCount of the first row, or 0 when there are no rows or the first is null; after sortBy
	 * this is the top row of the sort order.
	 */
	public final int getLeadValue() {
		if ((stocks == null) || (0 >= stocks.length)) {
			return 0;
		}
		if(stocks[0] == null) {
			return 0;
		}
		return stocks[0].tradeCount;
	}

	public final void setColumnIndex(int sortKeyIndex) {
		columnIndex = sortKeyIndex;
		lastIndex = -1;
	}

	/**
	 * Sorts a copy of the rows, then replaces stocks with fresh copies in the new order. Later
	 * updates therefore act on the new objects, not on ones handed out earlier. The method locks
	 * the instance, while the timer swap locks StockTable.class.
	 */
	public final synchronized void sortBy(int sortColumn, boolean reversed) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < stocks.length; i++) {
			list.add(stocks[i]);
		}

		// Collections.sort is stable, so rows that compare equal keep their previous order.
		Collections.sort(list, new SortComparator(this, sortColumn, reversed));
		int count = list.size();
		stocks = null;
		stocks = new FuturesNowData[count];
		for (int i = 0; i < count; i++) {
			stocks[i] = new FuturesNowData();
			stocks[i].copyFrom((FuturesNowData) list.get(i));
		}

		// Flipped after sorting, so successive column-32 sorts alternate; from false the first
		// runs descending and the next ascending.
		if (32 == sortColumn) {
			this.reversed = !this.reversed;
		}

		// Cancels any pending refresh and schedules a single run one second later, so a burst of
		// sorts resubmits the subscription once, after the last sort.
		try {
			synchronized (StockTable.class) {
				if (refreshTimer != null) {
					refreshTimer.cancel();
					refreshTimer = null;
					refreshTask = null;
				}
			}
			synchronized (StockTable.class) {
				if (refreshTimer == null) {
					refreshTimer = new Timer();
					refreshTask = new RefreshTask(this);
					refreshTimer.schedule(refreshTask, 1000);
				}
			}
		} catch (Exception exception) {
			;
		}
	}

	/**
	 * applyAlert and applyRecord change only summary, which a type-153 or type-250 response must
	 * have created first.
	 */
	public final void applyAlert(StockQuote tickQuote) {
		summary.applyDelta(tickQuote);
	}

	public final void applyRecord(FuturesPacket tickRecord) {
		summary.applyUpdate(tickRecord);
	}

	/**
	 * Dispatches on header.head.type; other types are read no further. The stream is closed in
	 * every case, and the method returns true even after an exception, which is caught and posted
	 * as code 87.
	 */
	public final boolean parseResponse(DataInputStream response,
			QuoteClientHead header) {
		try {
			if (header.head.type == 61) {
				ActivityBridge.dispatchCode(87);
				// A TradeInfo block is read and discarded; the records after it take orgLength -
				// 15 - 37 bytes.
				new TradeInfo().readFrom(response);
				int payloadLength = header.orgLength - 15 - 37;
				Vector payload = new Vector();
				boolean payloadDone = false;
				// Unlike readSnapshot, a zero or negative length reads no records and leaves
				// stocks empty.
				if (payloadLength <= 0) {
					payloadDone = true;
				}
				while (!payloadDone) {
					FuturesPacket item = new FuturesPacket();
					item.readFrom(response);
					// Records whose category differs from the header's encode value are still read
					// and counted against the length, which keeps the stream aligned, but they are
					// dropped.
					if(header.head.encode == item.category) {
						payload.addElement(item);
					}
					payloadLength -= item.length;
					if (payloadLength <= 0) {
						payloadDone = true;
					}
				}
				int rowCount = payload.size();
				FuturesPacket[] update = new FuturesPacket[rowCount];
				stocks = null;
				stocks = new FuturesNowData[rowCount];
				for (int i = 0; i < rowCount; i++) {
					update[i] = new FuturesPacket();
					update[i] = (FuturesPacket) payload.elementAt(i);
					stocks[i] = new FuturesNowData();
					stocks[i].applyFull(update[i]);
				}
				payload.removeAllElements();
				// Subscribes to the new rows plus the header symbol of the current group and
				// column.
				dispatcher.subscribe(buildRequest(), 1);
				ActivityBridge.dispatchCode(1124);
			} else if (header.head.type == 60) {
				readSymbolGroups(response, header);
			} else if (header.head.type == 153) {
				ActivityBridge.dispatchCode(87);
				readSnapshot(response, header);
			} else if (header.head.type == 250) {
				readUpdates(response, header);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ActivityBridge.dispatchCode(87);
		} finally {
			if (response != null) {
				try {
					response.close();
				} catch (IOException ioException) {
					ioException.toString();
				}
			}
		}
		return true;
	}

	public final FuturesNowData getSummary() {
		return summary;
	}

	public final void setGroupIndex(int groupIndex) {
		this.groupIndex = groupIndex;
	}

	public final byte[] getBuffer() {
		return buffer;
	}

	public final ArrayList<MarketList> getGroups() {
		return groups;
	}

	public final boolean isLoaded() {
		return loaded;
	}

	/**
	 * Requests the list for the selected group's tab and column, resetting sortMode to 2 and
	 * reversed to false; groups must already be loaded.
	 */
	public final boolean refreshOrders() {
		reversed = false;
		sortMode = 2;
		MarketList group = groups.get(groupIndex);
		int tabID = group.getSelected();
		int colIndex = group.getIndexAt(columnIndex);
		return dispatcher.requestList(tabID, colIndex, (byte) sortMode);
	}

	/**
	 * Sends the same request with the current sortMode, but returns false instead when groups are
	 * not loaded. requestPending is cleared in both cases.
	 */
	public final boolean requestIfGroupsLoaded() {
		reversed = false;
		requestPending = false;
		if(groups != null) {
			MarketList group = groups.get(groupIndex);
			int tabID = group.getSelected();
			int colIndex = group.getIndexAt(columnIndex);
			dispatcher.requestList(tabID, colIndex, (byte) sortMode);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Flips the sort mode between 1 and 2, turning any other value into 0, then posts code 86 and
	 * requests the list again.
	 */
	public final void toggleMode() {
		int newMode = 0;
		if (sortMode == 1) {
			newMode = 2;
		} else if (sortMode == 2) {
			newMode = 1;
		}
		reversed = false;
		sortMode = newMode;
		MarketList group = groups.get(groupIndex);
		int tabID = group.getSelected();
		int colIndex = group.getIndexAt(columnIndex);
		ActivityBridge.dispatchCode(86);
		dispatcher.requestList(tabID, colIndex, (byte) sortMode);
	}

	/**
	 * Entry 0 is the header symbol from the selected group and column, followed by each row's
	 * symbol in current order, so 3 rows give 4 symbols. With no rows the array holds only the
	 * header.
	 */
	public final Symbol[] buildRequest() {
		int symbolCount = ((stocks == null) ? 0 : stocks.length) + 1;
		int index = 0;
		Symbol[] requestSymbols = new Symbol[symbolCount];
		requestSymbols[index] = new Symbol();
		requestSymbols[index].market = (short) getCurrentInt();
		// Arrays.copyOf pads the code bytes with zeros, or cuts them, to the protocol's fixed code
		// length.
		requestSymbols[index].code = java.util.Arrays.copyOf(getCurrentText().getBytes(), com.garsanex.protocol.ProtocolSizes.codeLength);
		for (int iterator = 1; iterator < symbolCount; iterator++) {
			requestSymbols[iterator] = new Symbol();
			requestSymbols[iterator].copyFrom(stocks[iterator - 1].book.symbol);
		}
		return requestSymbols;
	}

	/**
	 * Builds the same symbol as entry 0 of buildRequest.
	 */
	public final Symbol buildHeader() {
		Symbol requestHeader = new Symbol();
		requestHeader.market = (short) getCurrentInt();
		requestHeader.code = java.util.Arrays.copyOf(getCurrentText().getBytes(), com.garsanex.protocol.ProtocolSizes.codeLength);
		return requestHeader;
	}

	/**
	 * Holds the row objects in their order at the time of the call; sortBy and new responses
	 * replace the array without changing this list.
	 */
	public final ArrayList<FuturesNowData> getStocks() {
		ArrayList<FuturesNowData> symbols = new ArrayList<FuturesNowData>();
		if(stocks != null) {
			for(FuturesNowData symbol : stocks) {
				symbols.add(symbol);
			}
		}
		return symbols;
	}

	/**
	 * Called by RefreshTask on the timer's own thread.
	 */
	public final void submitRequest() {
		dispatcher.subscribe(buildRequest(), 1);
	}

}
