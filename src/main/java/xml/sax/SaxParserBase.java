/*
 * Base for the SAX handlers in this program: both parse methods run the document through
 * SaxUtil.parse2 with the subclass as the handler. Any failure is printed to standard error
 * instead of thrown, so callers get no exception and see only what the subclass collected before
 * the error.
 */
package xml.sax;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.xml.sax.helpers.DefaultHandler;

/**
 * 使用Sax技术，解析。
 */
public abstract class SaxParserBase extends DefaultHandler {
	/**
	 * 返回一个解析数据时的错误信息。
	 * 
	 * @param expc
	 *            错误对象。
	 * @param xmlStream
	 *            xml的字节组
	 */
	private static String errorMessage(Throwable expc, byte[] xmlStream) {
		final StringBuilder message = new StringBuilder();
		message.append("解析xml失败，原因是：").append(expc.getMessage()).append("\r\n xml内容：");
		message.append((xmlStream == null) ? "null" : (new String(xmlStream)));
		return message.toString();
	}

	/**
	 * Xml流中读取数据。
	 * 
	 * @param in
	 *            xml的数据源。
	 * @return 读到的字节组。
	 */
	private static byte[] readBytes(InputStream in) {
		byte[] ret = null;
		try {
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			int read = -1;
			byte[] tmp = new byte[512];
			while (-1 != (read = in.read(tmp))) {
				out.write(tmp, 0, read);
			}
			ret = out.toByteArray();
		} catch (Exception exc) {
			ret = "".getBytes();
		}
		return ret;
	}

	/**
	 * xml流解析Xml数据。
	 * 
	 * @param in
	 *            xml数据流。
	 */
	public final void parse(InputStream in) {
		try {
			new SaxUtil();
			SaxUtil.parse2(in, this);
		} catch (SaxParseException err) {
			// The message is built after parsing has failed, so readBytes collects only what the
			// parser had not yet consumed from the stream, or empty text if that read fails.
			System.err.println(errorMessage(err, readBytes(in)));
			err.printStackTrace();
		}
	}

	/**
	 * 使用字节进行解析。
	 */
	public final void parse(byte[] xmlStream) {
		try {
			new SaxUtil();
			if (xmlStream != null) {
				SaxUtil.parse2(new ByteArrayInputStream(xmlStream), this);
			} else {
				throw new SaxParseException("要解析的字节组是null，无法解析。");
			}
		} catch (SaxParseException err) {
			System.err.println(errorMessage(err, xmlStream));
			err.printStackTrace();
		}
	}
}
