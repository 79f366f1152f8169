/*
 * Routes logging through three Logger instances. debugLog is console only and starts disabled.
 * errorLog and TradeLogger start enabled and also append to files. The static methods on Log2 and
 * AppLog forward to debugLog, except warn and error, which go to errorLog. Each Logger's print
 * drops the call while disabled, writes to the Android log, then, if file-backed, appends a line
 * to a file named after the logger and the current day under external storage. The write and
 * …ToFile methods skip both the enabled check and the console. deleteOldLogs removes a logger's
 * files by name prefix and age.
 */
package app.log;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志管理器
 * <li>debugLog：调试日志，只输出到控制台，调试版才打开
 * <li>errorLog：错误日志，同时写入日志文件
 * <li>TradeLogger：交易日志，同时写入日志文件
 * <li>AppLog：界面层使用的调试日志
 */
public final class Log2 {

	/** 日志文件目录 */
	static final String LOG_DIR = "qingxidazong/log";

	/** 日志文件保留天数 */
	static final int KEEP_DAYS = 7;

	/**
	 * Constructed disabled and not file-backed, so every call routed here is dropped until
	 * setEnabled(true) is called, and nothing sent here ever reaches a file.
	 */
	public static final Logger debugLog = new Logger("debug", false, false);

	/**
	 * Enabled and file-backed from the start, so each error or warning goes both to the console
	 * and to the day's "error_" file.
	 */
	public static final Logger errorLog = new Logger("error", true, true);

	public static final Logger TradeLogger = new Logger("trade", true, true);

	public static void debug(String tag, String msg) {
		debugLog.debug(tag, msg);
	}

	public static void debug(String msg) {
		debugLog.debug(msg);
	}

	public static void info(String tag, String msg) {
		debugLog.info(tag, msg);
	}

	public static void info(String msg) {
		debugLog.info(msg);
	}

	/**
	 * Uses the same DEBUG level and logger as debug; there is no separate trace level.
	 */
	public static void trace(String tag, String msg) {
		debugLog.debug(tag, msg);
	}

	/**
	 * Goes to debugLog at ERROR rather than to errorLog, so it stays silent while debugLog is
	 * disabled and never reaches a file.
	 */
	public static void debugError(String tag, String msg) {
		debugLog.error(tag, msg);
	}

	/**
	 * Routed to errorLog, so warnings are written into the error file with level "W".
	 */
	public static void warn(String tag, String msg, Throwable e) {
		errorLog.warn(tag, msg, e);
	}

	public static void error(String tag, String msg) {
		errorLog.error(tag, msg);
	}

	public static void error(String tag, String msg, Throwable e) {
		errorLog.error(tag, msg, e);
	}

	public static void error(String msg) {
		errorLog.error(msg);
	}

	/**
	 * 界面层调试日志
	 */
	public static final class AppLog {

		public static void debug(String tag, String msg) {
			debugLog.debug(tag, msg);
		}

		public static void d(String tag, String msg) {
			debugLog.debug(tag, msg);
		}

		public static void info(String tag, String msg) {
			debugLog.info(tag, msg);
		}

		public static void log(String tag, String msg) {
			debugLog.info(tag, msg);
		}

		/**
		 * Logs at ERROR level on debugLog; despite the name, a call with a Throwable is not an
		 * info entry.
		 */
		public static void log(String tag, String msg, Throwable e) {
			debugLog.error(tag, msg, e);
		}

		public static void warn(String tag, String msg) {
			debugLog.warn(tag, msg);
		}

		public static void error(String tag, String msg, Throwable e) {
			debugLog.error(tag, msg, e);
		}

		/** 记录发出的请求内容 */
		public static void logRequest(String request) {
			debugLog.debug("request", request);
		}
	}

	/**
	 * 日志记录器：输出到控制台，fileBacked 的记录器同时追加到 SD 卡上按天分的日志文件
	 */
	public static final class Logger {

		private final String name;

		private final boolean fileBacked;

		/**
		 * Volatile so that a setEnabled call on one thread is seen by print on other threads
		 * without locking.
		 */
		private volatile boolean enabled;

		Logger(String name, boolean fileBacked, boolean enabled) {
			this.name = name;
			this.fileBacked = fileBacked;
			this.enabled = enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		public void debug(String tag, String msg) {
			print(android.util.Log.DEBUG, tag, msg, null);
		}

		public void debug(String msg) {
			print(android.util.Log.DEBUG, name, msg, null);
		}

		public void d(String tag, String msg) {
			print(android.util.Log.DEBUG, tag, msg, null);
		}

		public void info(String tag, String msg) {
			print(android.util.Log.INFO, tag, msg, null);
		}

		public void info(String msg) {
			print(android.util.Log.INFO, name, msg, null);
		}

		public void warn(String tag, String msg) {
			print(android.util.Log.WARN, tag, msg, null);
		}

		public void warn(String tag, String msg, Throwable e) {
			print(android.util.Log.WARN, tag, msg, e);
		}

		public void warn(String msg) {
			print(android.util.Log.WARN, name, msg, null);
		}

		public void error(String tag, String msg) {
			print(android.util.Log.ERROR, tag, msg, null);
		}

		public void error(String tag, String msg, Throwable e) {
			print(android.util.Log.ERROR, tag, msg, e);
		}

		public void error(String msg, Throwable e) {
			print(android.util.Log.ERROR, name, msg, e);
		}

		public void error(String msg) {
			print(android.util.Log.ERROR, name, msg, null);
		}

		/** 不论是否打开，都写入日志文件 */
		public void write(String tag, String msg) {
			writeFile("I", tag, msg, null);
		}

		/**
		 * These file-only methods tag the line with the logger's own name and write even while the
		 * logger is disabled.
		 */
		public void infoToFile(String msg) {
			writeFile("I", name, msg, null);
		}

		public void debugToFile(String msg) {
			writeFile("D", name, msg, null);
		}

		public void errorToFile(String msg) {
			writeFile("E", name, msg, null);
		}

		public void recordError(String msg, Throwable e) {
			writeFile("E", name, msg, e);
		}

		/** 删除保留天数以前的日志文件 */
		public void deleteOldLogs() {
			// listFiles returns null when the directory is missing or unreadable; in that case
			// there is nothing to delete.
			File[] files = logDir().listFiles();
			if (files == null) {
				return;
			}
			// 7 days × 24 × 3600 × 1000 = 604,800,000 ms before now; the 24L makes the product
			// long arithmetic.
			long limit = System.currentTimeMillis() - KEEP_DAYS * 24L * 3600 * 1000;
			for (File file : files) {
				// The "name_" prefix restricts deletion to this logger's own files, such as
				// trade_yyyyMMdd.log. Age is judged by last-modified time, not by the date in the
				// name.
				if (file.getName().startsWith(name + "_") && file.lastModified() < limit) {
					file.delete();
				}
			}
		}

		private void print(int priority, String tag, String msg, Throwable e) {
			if (!enabled) {
				return;
			}
			// The console text carries the stack trace inline. The file path gets msg and e
			// separately, and writeFile prints the trace itself.
			String text = e == null ? msg : msg + '\n' + android.util.Log.getStackTraceString(e);
			// String.valueOf turns a null message, with no throwable, into the text "null".
			android.util.Log.println(priority, tag, String.valueOf(text));
			if (fileBacked) {
				// DEBUG and INFO both map to "I"; only ERROR and WARN keep their own letters.
				writeFile(priority == android.util.Log.ERROR ? "E" : priority == android.util.Log.WARN ? "W" : "I", tag, msg, e);
			}
		}

		/**
		 * Synchronized on the Logger, so concurrent calls on one logger append whole lines one
		 * after another to its file.
		 */
		private synchronized void writeFile(String level, String tag, String msg, Throwable e) {
			// With no mounted external storage, the entry is dropped silently.
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				return;
			}
			File dir = logDir();
			// mkdirs runs only when the directory is missing; if it fails, the entry is dropped.
			if (!dir.isDirectory() && !dir.mkdirs()) {
				return;
			}
			Date now = new Date();
			// The day string picks the file, so a new file starts at local midnight. Locale.US
			// keeps the digits ASCII.
			String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
			String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
			PrintWriter out = null;
			try {
				// The true flag opens the file in append mode, so earlier lines of the day are
				// kept.
				out = new PrintWriter(new FileWriter(new File(dir, name + "_" + day + ".log"), true));
				out.println(time + " " + level + "/" + tag + ": " + msg);
				if (e != null) {
					e.printStackTrace(out);
				}
			} catch (Exception ex) {
				// Write failures only go to the console and are never thrown to the caller.
				android.util.Log.w("Log2", "写日志文件失败：" + ex);
			} finally {
				if (out != null) {
					out.close();
				}
			}
		}

		private static File logDir() {
			return new File(Environment.getExternalStorageDirectory(), LOG_DIR);
		}
	}
}
