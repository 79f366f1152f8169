/*
 * Keeps a cache of copied quote rows and one current row, which is overwritten in place by
 * copying, push or realtime updates. A text source records the last change. The synchronized
 * methods return the same current object each time. fillCache rebuilds the cache and loads its
 * first row as current, and select copies a cached row into current by index.
 */
package app.market.cache;

import app.log.Log2;
import app.util.TextUtil;
import com.garsanex.protocol.FuturesNowData;
import com.garsanex.protocol.FuturesPacket;
import com.garsanex.protocol.QuoteBundle;
import com.garsanex.protocol.StockQuote;

import java.util.ArrayList;
import java.util.List;

/**
 * 证券全局数据管理对象(单件)
 */
public class TempMarketDataManager {
	//单一实例
	private static TempMarketDataManager instance = null;

	//市场证券报价数据集合
	private final ArrayList<FuturesNowData> cache;

	//当前市场商品
	private final FuturesNowData currentItem ;
	
	//当前市场商品在缓存中的索引
	private int currentIndex;
	/**
	 * The last description given; select, fillCurrent and both update methods set it, and it is
	 * read only by toString.
	 */
	private String source;
	
	private TempMarketDataManager(){
		currentIndex = 0;
		source = "";
		currentItem = new FuturesNowData();
		cache = new ArrayList<FuturesNowData>();
	}
	
	/**
	 * 获取一个单一实例
	 */
	public static TempMarketDataManager getInstance() {
		if (instance == null) {
			synchronized (TempMarketDataManager.class) {
				if (instance == null) {
					instance = new TempMarketDataManager();
				}
			}
		}
		return instance;
	}
	
	//切换报价缓存
	public final synchronized FuturesNowData select(int index){		
		// An out-of-range index throws from get before anything is copied. The error is logged,
		// and the current row and index keep their old values.
		try{
			currentItem.copyFrom(cache.get(index));
			this.currentIndex = index;
			this.source = "\u83b7\u53d6\u6307\u5b9a\u7d22\u5f15\u7684\u7f13\u5b58\uff1a" + index;
		}catch(Exception e){
			String name = TextUtil.bytesToUnicodeString(currentItem.book.name);
			String text = "\u590d\u5236\u5f53\u524d\u63a8\u9001\u5305\u5931\u8d25\uff0c\u539f\u56e0\u662f\uff1a" + e.toString()
					+ "\r\n\u4f7f\u7528\u65e7\u7f13\u5b58\u5546\u54c1[" + name + "]";
			Log2.error("TempMarketDataManager", text);
		}
		return currentItem;
	}
	
	//从外部填充
	public final synchronized FuturesNowData fillCurrent(FuturesNowData parser, String description){	
		// A null parser leaves the current row unchanged and logs its name as "null". A null
		// description keeps the previous source.
		String name = "null";
		if(parser != null){
			currentItem.copyFrom(parser);
			name = TextUtil.bytesToUnicodeString(parser.book.name);			
		}		
		if(description != null){
			this.source = description;
		}		
		String text = "\u4ece\u5916\u90e8\u586b\u5145\u5f53\u524d\u63a8\u9001\u5305\uff0c\u6765\u6e90\u662f\uff1a"+ name + "\uff0c\u63cf\u8ff0\uff1a" + description;
		Log2.info("TempMarketDataManager", text);
		return currentItem;
	}
	
	//推送报价更新
	public final synchronized FuturesNowData updateFromPush(Object data, String description){			
		// Data of any other type, including null, leaves the row as it is, but source is still
		// replaced, even with null, and a log line is written.
		if(data instanceof StockQuote){
			this.currentItem.applyDelta((StockQuote)data);			
		}else if(data instanceof FuturesPacket){
			this.currentItem.applyUpdate((FuturesPacket)data);			
		}
		this.source = description;
		String text = "\u4ece\u63a8\u9001\u4e2d\u66f4\u65b0\u5f53\u524d\u63a8\u9001\u5305\uff0c\u63cf\u8ff0\uff1a" + description;
		Log2.info("TempMarketDataManager", text);
		return currentItem;
	}
	
	//实时价格更新
	public final synchronized FuturesNowData updateFromRealtime(Object data, String description){	
		// Packets here go through applyFull rather than applyUpdate. Other types leave the row
		// unchanged but still replace source.
		if(data instanceof FuturesPacket){
			this.currentItem.applyFull((FuturesPacket)data);			
		}else if(data instanceof QuoteBundle){	
			this.currentItem.applyQuote((QuoteBundle)data);		
		}
		this.source = description;
		String text = "\u4ece\u5b9e\u65f6\u4ef7\u683c\u66f4\u65b0\u5f53\u524d\u63a8\u9001\u5305\uff0c\u63cf\u8ff0\uff1a" + description;
		Log2.info("TempMarketDataManager", text);
		return currentItem;
	}
	
	//拷贝全个缓存中的所有元素
	public final synchronized FuturesNowData fillCache(List<FuturesNowData> items){
		// Null or empty input leaves both the cache and the current row as they were. Otherwise
		// index 0 is loaded through fillCurrent, which re-enters the same monitor.
		if(items != null && !items.isEmpty()){
			cache.clear();
			for(FuturesNowData one : items){
				FuturesNowData t = new FuturesNowData();
				t.copyFrom(one);
				cache.add(t);
			}
			currentIndex = 0;
			FuturesNowData pq = cache.get(currentIndex);
			return fillCurrent(pq, "fill cache datas");			
		}		
		return currentItem;
	}
	
	/**
	 * Leaves currentItem and currentIndex unchanged, so the current row keeps its last data.
	 */
	public final void clearCache(){
		cache.clear();
	}

	/**
	 * Returns the shared live object, so later updates change what the caller holds.
	 */
	public final synchronized FuturesNowData getCurrent(){
		return currentItem;
	}
	
	@Override
	public String toString(){
		StringBuilder builder = new StringBuilder("\u3010\u4e34\u65f6\u5e02\u573a\u6570\u636e\u7ba1\u7406\u3011");
		builder.append("\u5e02\u573a\u5546\u54c1\u6570\uff1a").append(cache.size());
		builder.append("\uff0c\u5f53\u524d\u7d22\u5f15\uff1a").append(currentIndex);	
		builder.append("\uff0c\u63a8\u9001\u5305\u6765\u6e90\uff1a").append(source).append("\uff0c");
		builder.append("\uff0c\u63a8\u9001\u5305\uff1a").append(currentItem.book.toString());
		return builder.toString();
	}
}
