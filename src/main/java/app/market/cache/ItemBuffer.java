/*
 * Keeps one list of items that every instance shares; the constructor must run once before the
 * static clear or add, because only it creates the list.
 */
package app.market.cache;

import com.garsanex.protocol.PhoneSubMarketRes;

import java.util.ArrayList;

public final class ItemBuffer {

	private static ArrayList<PhoneSubMarketRes> buffer = null;
	
	public ItemBuffer(){
		if(buffer == null){
			buffer = new ArrayList<PhoneSubMarketRes>();
		}
		
	}
	
	public static void clear(){
		buffer.clear();
	}
	
	public static boolean add(PhoneSubMarketRes item){
		if(item != null){
			return buffer.add(item);			
		}			
		return false;
	}
}
