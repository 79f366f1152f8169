/*
 * Forwards every SAX callback, with the qualified name only, to one StateHandler and exposes that
 * handler's map directly. The map therefore reflects all documents parsed through this instance.
 */
package app.market.parse;

import java.util.Map;

import org.xml.sax.Attributes;

import xml.sax.SaxParserBase;

public final class StateParser extends SaxParserBase {
	private final StateHandler stateHandler = new StateHandler();

	public final Map<String, String> getStates() {
		return stateHandler.states;
	}

	@Override
	public final void characters(char[] ch, int start, int len) {
		this.stateHandler.characters(ch, start, len);
	}

	@Override
	public final void endElement(String quri, String localName, String qname) {
		this.stateHandler.endElement(qname);
	}

	@Override
	public final void startElement(String quri, String localName, String qname,
			Attributes attrs) {
		this.stateHandler.startElement(qname, attrs);
	}
}
