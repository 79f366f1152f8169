/*
 * Adapts the SAX callbacks of SaxParserBase onto a MarketXmlHandler, passing on the qualified
 * element name and leaving the namespace URI and local name unused.
 */
package app.market.parse;

import com.zenretor.djs.model.user.CommodityDetail;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import xml.sax.SaxParserBase;

public final class CommodityListParser extends SaxParserBase {
	private MarketXmlHandler handler = new MarketXmlHandler(this);

	/**
	 * Returns the handler's own map of commodity lists keyed by market, so it reflects whatever
	 * has been parsed up to the call.
	 */
	public final HashMap<String, ArrayList<CommodityDetail>> getCommodities() {
		return handler.commoditiesByMarket;
	}

	@Override
	public final void characters(char[] ch, int start, int length) {
		handler.characters(ch, start, length);
	}

	@Override
	public final void endElement(String uri, String localName, String name) {
		handler.endElement(name);
	}

	@Override
	public final void startElement(String uri, String localName, String name,
			Attributes attributes) {
		handler.startElement(name, attributes);
	}
}
