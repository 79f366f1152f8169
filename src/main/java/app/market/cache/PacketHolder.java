/*
 * Holds a block body and a list of quote rows, where setItems rebuilds the rows from a list of
 * mixed packet objects.
 */
package app.market.cache;

import com.garsanex.protocol.BlockMarket;
import com.garsanex.protocol.FuturesNowData;
import com.garsanex.protocol.FuturesPacket;
import com.garsanex.protocol.QuoteBundle;
import com.garsanex.protocol.QuoteParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 打包实例
 */
public final class PacketHolder {
		
	private BlockMarket body = null;
	private ArrayList<FuturesNowData> items = null;
	
	public PacketHolder(){		
		body = new BlockMarket();
		items = new ArrayList<FuturesNowData>();		
	}
	
	public final void setBody(BlockMarket body){		
		this.body = body;		
	}
		
	/**
	 * Empties the rows first, then makes one new row per element and fills it according to which
	 * of the four known types the element is. An element of any other type, or a null element,
	 * still adds an empty row. A null or empty input leaves the list empty. The argument must be a
	 * List or null, or the cast throws.
	 */
	@SuppressWarnings("rawtypes")
	public final void setItems(Object chunks){
		items.clear();
		List array = (List)chunks;
		if(array != null && !array.isEmpty()){
			int len = array.size();
			for(int j=0; j<len; j++){
				FuturesNowData item = new FuturesNowData();
				Object obj = array.get(j);					
				if(obj instanceof FuturesPacket){
					item.applyFull((FuturesPacket)obj);						
				}else if(obj instanceof QuoteParser){
					item.applySnapshot((QuoteParser)obj);						
				}else if(obj instanceof QuoteBundle){
					item.applyQuote((QuoteBundle)obj);						
				}else if(obj instanceof FuturesNowData){
					item.copyFrom((FuturesNowData)obj);						
				}
				items.add(item);
			}
		}
	}
}
