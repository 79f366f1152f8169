/*
 * Pairs a block's name and sid with its market entries, a list that starts empty.
 */
package com.zenretor.djs.model.user;

import java.util.ArrayList;
import java.util.List;

public class BlockRightWrap {
	public String name;
	public String sid;
	public List<BlockMarketInfoWrap> blockInfos = new ArrayList<BlockMarketInfoWrap>();
}
