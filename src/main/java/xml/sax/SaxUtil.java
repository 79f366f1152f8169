/*
 * Runs one SAX parse with a new parser factory for each call, turning off external general and
 * parameter entities where the parser supports those features. Any exception from creating the
 * parser, reading the input, or the handler's callbacks is wrapped in SaxParseException.
 */
package xml.sax;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

public final class SaxUtil {
	/**
	 * xml流解析Xml数据。
	 * 
	 * @param in
	 *            xml数据流。
	 * @param handler
	 *            xml内容的处理对向。
	 */
	public static void parse2(InputStream in, DefaultHandler handler)
			throws SaxParseException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// 不解析外部实体；解析器不支持该特性时按默认方式解析
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			} catch (Exception ignored) {
			}
			try {
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
			}
			SAXParser parser = factory.newSAXParser();
			parser.parse(in, handler);
		} catch (Exception e) {
			throw new SaxParseException(e);
		}
	}
}
