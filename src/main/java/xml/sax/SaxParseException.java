package xml.sax;

/**
 * Checked exception carrying either a message or a wrapped cause.
 */
public final class SaxParseException extends Exception {

	/**
	 * xml解析异常信息。
	 */
	public SaxParseException() {
		super();
	}

	/**
	 * xml解析异常信息。
	 * 
	 * @param message
	 *            异常描述
	 */
	public SaxParseException(String message) {
		super(message);
	}

	/**
	 * xml解析异常信息。
	 * 
	 * @param cause
	 */
	public SaxParseException(final Throwable cause) {
		super(cause);
	}

}
