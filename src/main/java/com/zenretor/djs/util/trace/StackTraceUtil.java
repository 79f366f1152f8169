/*
 * Renders a throwable's stack trace as a string, as CrashHandler does when logging uncaught
 * exceptions.
 */
package com.zenretor.djs.util.trace;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 栈跟踪工具类
 */
public final class StackTraceUtil {
	/**
	 * 把{@code Throwable}对象的栈跟踪内容转换为一个字符串
	 * 
	 * @param t 异常
	 * @return 返回异常的栈跟踪信息，{@code t}为null时返回空字符串
	 * @see Throwable#printStackTrace()
	 */
	public static String stackTraceToString(Throwable t) {
		String stacktrace = "";
		if (t == null) {
			stacktrace = "";
		} else {
			// printStackTrace writes into a StringWriter. If that throws, the fallback joins
			// toString() and each frame with "\r\n", with no separator after the last frame, e.g.
			// "E\r\nf1\r\nf2".
			try {
				StringWriter writer = new StringWriter();
				PrintWriter printWriter = new PrintWriter(writer);
				t.printStackTrace(printWriter);
				stacktrace = writer.toString();
			} catch (Exception e) {
				StringBuffer buffer;
				StackTraceElement[] stes = t.getStackTrace();
				buffer = new StringBuffer(t.toString());
				buffer.append("\r\n");
				for (int i = 0, length = stes.length; i < length; i++) {
					buffer.append(stes[i].toString());
					if (i != (length -1)) {
						buffer.append("\r\n");
					}
				}
				stacktrace = buffer.toString();
			}
		}

		return stacktrace;
	}
}
