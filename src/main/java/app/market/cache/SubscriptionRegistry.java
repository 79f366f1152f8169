/*
 * Keeps one PageTable per market mode, created on demand, which stores quotes, blocks and send
 * records keyed by code string. It also keeps a list of at most ten recent "mode|code" keys.
 * addSubscription moves a repeated key to the end. When a new key arrives with ten already
 * present, it drops the oldest key and clears that key's record in its table. The one shared
 * instance is the static field.
 */
package app.market.cache;

import com.garsanex.protocol.FuturesNowData;
import com.garsanex.protocol.Symbol;
import com.garsanex.protocol.SymbolEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * 行情状态缓存。
 */
public final class SubscriptionRegistry{
	
	public static final SubscriptionRegistry instance = new SubscriptionRegistry();
	private final Vector<String> recentKeys;
	private final List<PageTable> subscriptions;
	
	private SubscriptionRegistry(){
		recentKeys = new Vector<String>(10);
		subscriptions = Collections.synchronizedList(new ArrayList<PageTable>());
	}
	
	/**
	 * Matches getMode against market. With create set, a missing table is made and appended;
	 * otherwise the result is null.
	 */
	private PageTable findSubscription(short market, boolean create){
		PageTable item = null;
		int len = this.subscriptions.size();
		for(int i=0; i<len; i++){
			PageTable one = this.subscriptions.get(i);
			if(one.getMode() == market){
				item = one;
				break;
			}
		}
		if(item == null && create){
			item = new PageTable();
			item.setMode(market);
			this.subscriptions.add(item);
		}
		return item;
	}
	
	//===============HELP METHOD===============================
	public static String[] splitKey(String key){
		// Gives two parts only when the key holds exactly one '|'. For example, "3|600000" gives
		// "3" and "600000", while "a|b|c", "abc" or null give null.
		String[] result = null;
		if(key != null){
			int index = -1;
			int count = 0;
			char[] chars = key.toCharArray();
			int size = chars.length;
			for(int i=0; i<size; i++){
				if(chars[i] == '|'){
					count++;
					index = i;
				}				
			}
			if(index >= 0 && count == 1){
				result = new String[2];
				result[0] = key.substring(0, index);
				result[1] = key.substring(index + 1, size);
			}
		}
		return result;
	}
	
	public final PageTable getSubscription(short market){		
		return this.findSubscription(market,false);		
	}
	
	//获取页的某个股票的一条报价行数据
	public final FuturesNowData getItem(Symbol symbol){
		// Builds the code string the same way storeItem and addSubscription do, so the lookup keys
		// match.
		if(symbol != null){
			PageTable item = this.findSubscription(symbol.market,false);
			if(item != null){
				String code = new String(symbol.code);
				return item.getQuote(code);
			}
		}
		return null;
	}
	
	public final int count(){
		return this.recentKeys.size();
	}
	
	public final void clear(){
		this.subscriptions.clear();
		this.recentKeys.clear();
	}
	
	public final void addSubscription(SymbolEx symbol, SendState info) {
		// Works on a copy of symbol. The table for its market is created if it is missing.
		SymbolEx detail = new SymbolEx();
		detail.copyFrom(symbol);
		
		PageTable item = this.findSubscription(detail.symbol.market,true);
		String code = new String(detail.symbol.code);
		//根据行情特征
		String key = new StringBuilder(String.valueOf(item.getMode())).append("|").append(code).toString();

		//集合中有此代码时移除（后面再添加相当于移到末尾）
		int index = -1;
		int s = recentKeys.size();
		for(int i=0; i<s; i++){
			String key2 = recentKeys.elementAt(i);
			if (key2.equals(key)){
				index = i;
				break;
			}
		}//end for
		if(index != -1){
			recentKeys.removeElementAt(index);
		}else{
			//判断大小：长度超长时，先移除第一个
			if(s >= 10){
				//根据key移除，规则：{盘口类型}|{股票代码}
				String key0 = recentKeys.elementAt(0);
				// The oldest key is split back into mode and code so that its record can be
				// cleared. A key that fails to split is still dropped from the list, but its
				// record stays.
				String[] params = SubscriptionRegistry.splitKey(key0);
				if(params != null){
					// The mode part was written from a short, so parsing and casting it back gives
					// the same mode.
					PageTable item2 = this.findSubscription((short)Integer.parseInt(params[0]),false);
					if(item2 != null){
						item2.clearRecord(params[1]);
					}
				}
				recentKeys.removeElementAt(0);
			}
		}
		//增加并记录为最近一个
		recentKeys.addElement(key);
		// The record is keyed by code alone, so a repeat for the same code replaces the earlier
		// SendState.
		item.setRecord(code, info);
	}
	
	//添加
	public final void storeItem(SymbolEx symbol, FuturesNowData quote){		
		// Stores copies of both the quote and the symbol under the code, creating the table if
		// needed; recentKeys is not touched.
		String code = null;
		
		SymbolEx detail = new SymbolEx();
		detail.copyFrom(symbol);
		
		FuturesNowData item = new FuturesNowData();
		item.copyFrom(quote);
		
		PageTable page = this.findSubscription(detail.symbol.market,true);		
		code = new String(detail.symbol.code);		
		page.setQuote(code, item);
		page.setBlock(code, detail);
	}
	
	/**
	 * Removes the key only from the recent list; the table record stays.
	 */
	public final boolean removeRecent(String key){		
		return this.recentKeys.removeElement(key);
	}
	
	//获取页表的某个股票的当前代码信息
	public final SendState getInfo(Symbol symbol){
		// A null symbol or a missing table gives null, and no table is created.
		if(symbol != null){
			PageTable item = this.findSubscription(symbol.market,false);
			if(item != null){
				String code = new String(symbol.code);
				return item.getRecord(code);
			}
		}
		return null;
	}
	
	//清除页表的某个股票的当前代码信息
	public final void cleanInfo(Symbol symbol){
		// Clears only the table record; recentKeys keeps the key.
		if(symbol != null){
			PageTable item = this.findSubscription(symbol.market,false);
			if(item != null){
				String code = new String(symbol.code);
				item.clearRecord(code);
			}
		}
	}
	
	/**
	 * Returns snapshot arrays, so later changes do not alter an array a caller already holds.
	 */
	public final String[] getRecentKeys(){
		return this.recentKeys.toArray(new String[0]);
	}
	
	public final PageTable[] getSubscriptions(){
		return this.subscriptions.toArray(new PageTable[0]);
	}
}
