/*
 * Groups Commodity entries under their enclosing Market element, for the ColorBlock element given
 * to the base handler. A Market start records its id and each valid Commodity is buffered. The
 * Market close files a copy of the buffer in commoditiesByMarket under that id, then empties the
 * buffer.
 */
package app.market.parse;

import com.zenretor.djs.model.user.CommodityDetail;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;

import xml.sax.SaxElementHandler;

public final class MarketXmlHandler extends SaxElementHandler{
	final CommodityListParser owner;
	protected HashMap<String, ArrayList<CommodityDetail>> commoditiesByMarket =
            new HashMap<String, ArrayList<CommodityDetail>>();	 
	private ArrayList<CommodityDetail> pendingCommodities =
        new ArrayList<CommodityDetail>();
	/**
	 * Never reset, so a Market without an id reuses the previous one, and a repeated id replaces
	 * the earlier list.
	 */
	private String currentMarketId = "";
	
	protected MarketXmlHandler(CommodityListParser commodityParser) {
		super("ColorBlock");
		this.owner = commodityParser;
	}
	
	@Override
	protected final void onChildStart(String name, Attributes attrs) {
		if ("Market".equalsIgnoreCase(name)) {
			for (int i = 0, len = attrs.getLength(); i < len; i++) {
				String attrName = attrs.getQName(i);
				String value = attrs.getValue(i);
				if ("id".equalsIgnoreCase(attrName)) {
					this.currentMarketId = value;
				}
			}
		} else if ("Commodity".equalsIgnoreCase(name)) {
			CommodityDetail detail = new CommodityDetail();

			for (int i = 0, len = attrs.getLength(); i < len; i++) {
				String attrName = attrs.getQName(i);
				String value = attrs.getValue(i);

				if ("marketId".equalsIgnoreCase(attrName)) {
					detail.marketCode = value;
				} else if ("code".equalsIgnoreCase(attrName)) {
					detail.code = value;
				}
			}

			// Entries missing marketId or code are dropped; marketId is not checked against the
			// enclosing Market id.
			if (!detail.marketCode.equals("") && !detail.code.equals("")) {				
				pendingCommodities.add(detail);				
			}			
		}
	}

	@Override
	protected final void onChildClose(String name) {
		
		if ("Market".equalsIgnoreCase(name)) {
			// Copied because the buffer is cleared next; Market id M1 holding codes C1 and C2 maps
			// M1 to a two-item list.
			ArrayList<CommodityDetail> tmp = new ArrayList<CommodityDetail>();
			tmp.addAll(pendingCommodities);
			commoditiesByMarket.put(currentMarketId, tmp);
			pendingCommodities.clear();
		}	
	}

}
