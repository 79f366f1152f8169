/*
 * Caches selected quote rows behind one lock, with a list of trimmed display names added alongside
 * the rows and a selected index that follows removals. Rows go in as copies through addItem or
 * addItems, where only addItems enforces the limit of 100. They are refreshed in place from
 * packets or quotes and pruned by updateItems or removeInvalid. They are read back as copies,
 * symbols, requests, names or XML. getInstance gives the one shared instance, and every method
 * that touches items, keys or selected holds lock.
 */
package app.market.cache;

import app.util.TextUtil;
import com.app.stock.ColumnComparator;
import com.garsanex.protocol.FuturesNowData;
import com.garsanex.protocol.FuturesPacket;
import com.garsanex.protocol.QuoteCache;
import com.garsanex.protocol.StockQuote;
import com.garsanex.protocol.Symbol;
import com.garsanex.protocol.SymbolEx;
import xml.builder.XmlBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 选股结果缓存
 */
public class SelectionCache {

	private static SelectionCache instance = null; //单例
	/**
	 * Guards items, keys and selected. This is a separate object from the class monitor that
	 * getInstance uses.
	 */
	private static final Object lock = new Object();
	
	/**
	 * Stored and read without the lock, and no method here consults it.
	 */
	private boolean pushEnabled = true;
	/**
	 * Each row is a copy made by copyFrom. getSelected and getSelectedQuote are the only methods
	 * that hand out live row objects.
	 */
	private final List<FuturesNowData> items;
	/**
	 * Names are appended together with rows. removeItem drops a name by value, while replaceItems
	 * and removeInvalid work by index.
	 */
	private final List<String> keys;
	
	private SelectionCache(){
		pushEnabled = true;
		items = new ArrayList<FuturesNowData>();
		keys = new ArrayList<String>();
	}
	
	/**
	 * The second null check inside the class lock means that two racing first calls build only one
	 * instance.
	 */
	public static SelectionCache getInstance() {
		if(instance == null){
			synchronized(SelectionCache.class){
				if(instance == null){
					instance = new SelectionCache();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Removes the first row whose book matches pq, shifts the selection and drops that row's name.
	 * It returns at the first hit, so the loop never reads past the shortened list.
	 */
	private boolean removeItem(FuturesNowData pq){
		if(pq != null){
			synchronized(lock){			
				int len = items.size();
				for(int i=0; i<len; i++){
					FuturesNowData one = items.get(i);
					if(pq.book.sameSymbolAs(one.book)){
						items.remove(one);
						shiftSelected(i);
						String key = TextUtil.bytesToUnicodeString(one.book.name).trim();
						keys.remove(key);
						return true;
					}
				}
			}//sync
		}
		return false;
	}
		
	/**
	 * Returns a copy of the row, or null when the index is out of range; for example, index 3 with
	 * 3 rows gives null.
	 */
	public final FuturesNowData getItem(int index){
		FuturesNowData pq = null;
		synchronized(lock){
			if(!((index < 0) || (index >= items.size()))){
				pq = new FuturesNowData();
				FuturesNowData one = items.get(index);
				pq.copyFrom(one);
			}
		}
		return pq;
	}
	
	/**
	 * Sorts a copy, so the cache order is untouched. Case 1 falls through into case 2, so desc is
	 * true for 1 and false for 2, and ColumnComparator sorts on field with that flag. Any other
	 * orderType returns the copy unsorted.
	 */
	@SuppressWarnings("unused")
	public final List<FuturesNowData> sortedItems(int field,int orderType){
		List<FuturesNowData> sortItems = this.copyItems();
		boolean desc = true;
		switch(orderType){
		case 1:
			desc = true;
		case 2:
			desc = (orderType == 1);
			Collections.sort(sortItems, new ColumnComparator(field, desc));
			return sortItems;
		default:			
			break;
		}
		return sortItems;
	}
	
	public final void setPushEnabled(boolean enabled){		
		this.pushEnabled = enabled;		
	}
	
	/**
	 * This is a linear scan over the books. When addItem calls it, it re-enters the lock, which
	 * Java monitors allow.
	 */
	public final boolean contains(SymbolEx symbol){
		if(symbol != null){
			synchronized(lock){			
				int len = items.size();
				for(int i=0; i<len; i++){
					if(symbol.sameSymbolAs(items.get(i).book)){
						return true;
					}
				}
			}//end sync
		}
		return false;
	}
	
	/**
	 * Returns false for null or for a book that is already present. No capacity check is made
	 * here.
	 */
	public final boolean addItem(FuturesNowData pq){
		if(pq != null){
			synchronized(lock){;
				if(!this.contains(pq.book)){
					FuturesNowData one = new FuturesNowData();
					one.copyFrom(pq);
					keys.add(TextUtil.bytesToUnicodeString(pq.book.name).trim());
					return items.add(one);
				}
			}			
		}		
		return false;
	}
	
	//批量增加
	public final boolean addItems(Collection<? extends FuturesNowData> itemList){
		// Capacity is checked before each element. With 98 rows and 5 new distinct items, it adds
		// two and then returns false. Duplicates are skipped and still give true, and so does a
		// null list.
		if(itemList != null){
			synchronized(lock){				
				FuturesNowData[] pqs = itemList.toArray(new FuturesNowData[0]);
				int len1 = pqs.length;
				for(int i=0; i<len1; i++){
					if(this.isFull()){
						return false;
					}
					addItem(pqs[i]);
				}
			}			
		}
		return true;
	}
	
	//更新，部分
	public final boolean updateItems(List<FuturesNowData> quoteItems){
		// Each cached row takes the data of every incoming row with the same symbol. Cached rows
		// that have no match are gathered and removed after the loop, so that the list is not
		// changed while it is being iterated. For example, incoming [A, B] against a cache of A,
		// B, C refreshes A and B and drops C.
		if(quoteItems != null && !quoteItems.isEmpty()){
			synchronized(lock){
				List<FuturesNowData> unmatched = new ArrayList<FuturesNowData>();
				for(FuturesNowData one : items){			
					boolean matched = false;	
					for(FuturesNowData two : quoteItems){
						if(one.book.symbol.sameAs(two.book.symbol)){
							one.copyFrom(two);
							matched = true;
						}
					}
					if(!matched){
						unmatched.add(one);
					}					
				}
				//遍历结束后再移除，避免遍历中修改集合
				for(FuturesNowData one : unmatched){
					this.removeItem(one);
				}
			}
			return true;
		}
		return false;
	}
	
	//替换交易代码有变化的元素
	public final boolean replaceItems(FuturesNowData[] quoteItems){
		// For each incoming item, finds the first cached row with the same symbol. Only when the
		// trimmed trade codes differ does it swap the row and its name at the same index j, so
		// positions and the selection stay put. Returns true if any swap happened, and false for
		// null.
		boolean changed = false;
		if(quoteItems != null){
			synchronized(lock){			
				int len1 = items.size();
				int len2 = quoteItems.length;
				for(int i=0; i<len2; i++){
					for(int j=0; j<len1; j++){
						FuturesNowData one = items.get(j);
						if(quoteItems[i].book.symbol.sameAs(one.book.symbol)){
							String code1 = TextUtil.bytesToString(quoteItems[i].book.tradeCode).trim();
							String code2 = TextUtil.bytesToString(one.book.tradeCode).trim();
							if(!code1.equals(code2)){
								keys.remove(j);
								items.remove(j);
								
								FuturesNowData pq = new FuturesNowData();
								pq.copyFrom(quoteItems[i]);
								keys.add(j, TextUtil.bytesToUnicodeString(quoteItems[i].book.name).trim());
								items.add(j, pq);								
								changed = true;								
							}
							break;
						}											
					}					
				}				
			}//END sync
			return changed;
		}		
		return false;
	}
	
	public final int size(){
		int sz = 0;
		synchronized(lock){
			sz = items.size();
		}
		return sz;
	}
	
	//更新报价
	public final boolean updatePrices(List<FuturesPacket> packets){
		// Every packet is compared against every row, so two packets for one symbol are applied in
		// list order. Any non-empty list returns true, even when nothing matched.
		if(packets != null && !packets.isEmpty()){
			synchronized(lock){	
				for(FuturesNowData one : items){
					for(FuturesPacket pkt : packets){					
						if(one.book.symbol.sameAs(pkt.book.symbol)){
							one.applyUpdate(pkt);
						}
					}//end 2
				}//end 1
			}//sync
			return true;
		}
		return false;
	}
	
	//更新实时报价
	public final boolean updateQuotes(List<StockQuote> quotes){
		// Same pairing as updatePrices, but the quotes are applied as deltas.
		if(quotes != null && !quotes.isEmpty()){
			synchronized(lock){
				for(FuturesNowData one : items){
					for(StockQuote q : quotes){
						if(one.book.symbol.sameAs(q.symbol)){
							one.applyDelta(q);							
						}
					}
				}				
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Fresh Symbol copies in row order; an empty cache gives a zero-length array, not null.
	 */
	public final Symbol[] getKeys(){
		Symbol[] symbols = null;
		synchronized(lock){
			int len = items.size();
			symbols = new Symbol[len];
			for(int i=0; i<len; i++){
				symbols[i] = new Symbol();
				symbols[i].copyFrom(items.get(i).book.symbol);
			}
		}		
		return symbols;
	}
	
	public final List<SymbolEx> getRequests(){
		List<SymbolEx> requests = null;
		synchronized(lock){
			int len = items.size();
			requests = new ArrayList<SymbolEx>(len);
			for(int i=0; i<len; i++){
				SymbolEx one = new SymbolEx();
				one.copyFrom(items.get(i).book);
				requests.add(one);
			}
		}
		return requests;
	}
	
	/**
	 * The limit of 100 is only enforced by addItems.
	 */
	public final boolean isFull(){		
		return this.size() >= 100;
	}
	
	//移除无效的代码
	public final void removeInvalid(){
		// Walks from the end so that removal by index leaves the lower indices valid. A row goes
		// when QuoteCache has no entry for its market, and the name at the same index and the
		// selection are adjusted with it.
		synchronized(lock){	
			int size = items.size();
			for(int i=size-1; i>=0; i--){
				FuturesNowData one = items.get(i);
				if(QuoteCache.getInstance().getItem(one.book.symbol.market) == null){
					keys.remove(i);
					items.remove(i);
					shiftSelected(i);
				}
			}
		}//sync
	}
	
	/**
	 * Writes one Sel element per row, with trimmed market, code, name, trade code, decimals and
	 * both limits. It holds the lock throughout, so rows cannot change partway through.
	 */
	public final XmlBuilder toXml(){
		synchronized(lock){		
			int size = items.size();
			XmlBuilder xml = XmlBuilder.create();
			xml.setHeader("<?xml version='1.0' encoding='GBK' standalone='yes' ?>");
			xml.startTag("XMLDATA");
			xml.addAttribute("version","1.0");
			xml.startTag("SELDATA");
			for(int i=0; i<size; i++){
				FuturesNowData one = items.get(i);
				xml.startTag("Sel");
				xml.addAttribute("mk", String.valueOf(one.book.symbol.market).trim());
				xml.addAttribute("cd", TextUtil.bytesToString(one.book.symbol.code).trim());
				xml.addAttribute("nm", TextUtil.bytesToUnicodeString(one.book.name).trim());
				xml.addAttribute("tc", TextUtil.bytesToString(one.book.tradeCode).trim());
				xml.addAttribute("dc", String.valueOf(one.book.decimals).trim());
				xml.addAttribute("ti", String.valueOf(one.uplimit).trim());
				xml.addAttribute("tt", String.valueOf(one.downlimit).trim());
				xml.end();
			}
			return xml;
		}//sync
	}
	
	public final FuturesNowData[] toArray2(){
		List<FuturesNowData> sub = this.copyItems();
		return sub.toArray(new FuturesNowData[0]);
	}
	
	//复制全部元素
	public final List<FuturesNowData> copyItems(){
		// Each element is a new object filled by copyFrom, so reordering the result leaves the
		// cache order alone.
		List<FuturesNowData> collection = null;
		synchronized(lock){
			int len = items.size();
			collection = new ArrayList<FuturesNowData>(len);
			for(int i=0; i<len; i++){
				FuturesNowData one = new FuturesNowData();
				one.copyFrom(items.get(i));
				collection.add(one);
			}
		}//end sync		
		return collection;
	}
	
	/**
	 * Uses the stored names when their count equals the row count. Otherwise it rebuilds the names
	 * from each row's book.
	 */
	public final List<String> getNames(){
		List<String> names = null;
		synchronized(lock){
			int len = items.size();
			names = new ArrayList<String>(len);
			if(len == keys.size()){
				names.addAll(keys);
			}else{
				for(int i=0; i<len; i++){
					names.add(TextUtil.bytesToUnicodeString(items.get(i).book.name).trim());
				}
			}			
		}	
		return names;
	}
	
	/**
	 * Resetting selected to -1 keeps a stale index from pointing at a later row.
	 */
	public final void clear(){
		synchronized(lock){
			keys.clear();
			items.clear();
			selected = -1;
		}		
	}
	
	public final boolean isEmpty(){
		boolean empty = false;
		synchronized(lock){
			empty = items.isEmpty();
		}
		return empty;
	}
	
	public final boolean isPushEnabled(){
		return this.pushEnabled;
	}

	//选中的一项（列表点击时设置），推送到达时就地更新
	private int selected = -1;

	//移除某一项后同步选中位置，调用时须持有lock
	private void shiftSelected(int removed){
		// Removing the selected row clears the selection. Removing an earlier row moves it down by
		// one; for example, selected 4 with 2 removed gives 3. Removing a later row leaves it
		// alone.
		if(selected == removed){
			selected = -1;
		}else if(selected > removed){
			selected--;
		}
	}

	/**
	 * Any out-of-range index, including a negative one, clears the selection.
	 */
	public final void select(int index){
		synchronized(lock){
			selected = (index >= 0 && index < items.size()) ? index : -1;
		}
	}

	public final boolean hasSelected(){
		synchronized(lock){
			return selected >= 0 && selected < items.size();
		}
	}

	/**
	 * Returns the row's own Symbol, not a copy, or null when nothing is selected.
	 */
	public final Symbol getSelected(){
		synchronized(lock){
			return hasSelected() ? items.get(selected).book.symbol : null;
		}
	}

	/**
	 * Returns the cached row itself, so later pushes show up in the caller's object, and the
	 * caller's edits change the cache.
	 */
	public final FuturesNowData getSelectedQuote(){
		synchronized(lock){
			return hasSelected() ? items.get(selected) : null;
		}
	}

	/**
	 * Updates only the selected row, in place, and does nothing when no row is selected.
	 */
	public final void updateSelected(StockQuote quote){
		synchronized(lock){
			if(hasSelected()){
				items.get(selected).applyDelta(quote);
			}
		}
	}

	public final void updateSelected(FuturesPacket packet){
		synchronized(lock){
			if(hasSelected()){
				items.get(selected).applyUpdate(packet);
			}
		}
	}
}
