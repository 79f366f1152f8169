/*
 * Routes the SAX callbacks of an error-list document to a single ErrorItemHandler, passing only
 * the qualified name. It offers the collected errors either as the handler's live list or as one
 * comma-joined string.
 */
package app.market.parse;

import com.garsanex.message.ErrorInfo;

import java.util.List;

import org.xml.sax.Attributes;

import xml.sax.SaxParserBase;

public final class ErrorListParser extends SaxParserBase {

	private ErrorItemHandler errorParser = new ErrorItemHandler(this);

	public final List<ErrorInfo> getErrors() {
		return errorParser.getErrorList();
	}

	/**
	 * Joins each ErrorInfo's string form with ", " and no trailing separator: errors A and B give
	 * "A, B", and no errors give an empty string.
	 */
	public final String describeErrors() {
		StringBuilder errorContent = new StringBuilder();
		List<ErrorInfo> errors = errorParser.getErrorList();
		int errSize = errors.size();

		for (int i = 0; i < errSize; i++) {
			errorContent.append(errors.get(i));

			if (i != errSize - 1) {
				errorContent.append(", ");
			}
		}

		return errorContent.toString();
	}

	@Override
	public final void characters(char[] ch, int start, int len) {
		this.errorParser.characters(ch, start, len);
	}

	@Override
	public final void endElement(String url, String localName, String qname) {
		this.errorParser.endElement(qname);
	}

	@Override
	public final void startElement(String url, String localName, String qname,
			Attributes attrs) {
		this.errorParser.startElement(qname, attrs);
	}
}
