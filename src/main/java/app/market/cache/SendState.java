/*
 * Holds one market data object together with group, slot and rank, which are all set at once
 * through set; a new instance has null data and zeros.
 */
package app.market.cache;

import com.garsanex.protocol.MarketData;

/**
 * 本地缓存存储
 */
public final class SendState {

	private MarketData data = null;
	private int group = 0;
	private int slot = 0;
	private int rank = 0;
	
	public SendState(){		
		data = null;
		group = 0;
		slot = 0;
		rank = 0;
	}

	public final MarketData getData() {
		return data;
	}

	public final void set(MarketData data, int group, int slot, int rank) {
		this.data = data;
		this.group = group;
		this.slot = slot;
		this.rank = rank;
	}

	public final int getGroup() {
		return group;
	}

	public final int getSlot() {
		return slot;
	}

	public final int getRank() {
		return rank;
	}
}
