/*
 * Builds one ErrorInfo per Error element from its Req, Type and Msg attributes, matched in any
 * letter case, and appends it to a list when the element closes; ErrorListParser reads that list.
 * The list is never cleared, so reusing the handler piles up records.
 */
package app.market.parse;

import com.garsanex.message.ErrorInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import xml.sax.SaxElementHandler;

final class ErrorItemHandler extends SaxElementHandler {
	final ErrorListParser owner;
	private ErrorInfo currentError = null;
	private final List<ErrorInfo> errors = new ArrayList<ErrorInfo>();

	protected ErrorItemHandler(ErrorListParser p) {
		super("Error");
		this.owner = p;
	}

	@Override
	protected final void onOpen(Attributes attrs) {
		currentError = new ErrorInfo();

		for (int i = 0, len = attrs.getLength(); i < len; i++) {
			String attrName = attrs.getQName(i);
			String value = attrs.getValue(i);

			if ("Req".equalsIgnoreCase(attrName)) {
				currentError.request = value;
			} else if ("Type".equalsIgnoreCase(attrName)) {
				currentError.errorType = value;
			} else if ("Msg".equalsIgnoreCase(attrName)) {
				currentError.message = value;
			}
		}
	}

	/**
	 * Returns the field itself, not a copy, so callers see records added afterwards.
	 */
	public final List<ErrorInfo> getErrorList() {
		return errors;
	}

	@Override
	protected final void onClose(String name) {
		errors.add(currentError);
		currentError = null;
	}
}
