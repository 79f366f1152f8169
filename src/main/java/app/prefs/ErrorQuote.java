/*
 * Keeps a list of quote strings in a private preferences file as one comma-joined string. Loading
 * splits it into the list; adding a quote appends it, rebuilds the joined string and saves;
 * clearing empties both and saves.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * 报价列表错误信息存储
 *
 */
public final class ErrorQuote extends PrefStore {
	private ArrayList<String> quotes = new ArrayList<String>();
	private String joinedQuotes;

	public ErrorQuote(Context context) {
		super(context, "ErrorQuote129");
		this.load();
	}

	public final ArrayList<String> getQuotes() {
		return this.quotes;
	}

	@Override
	protected final void readPrefs(SharedPreferences sp) {
		// Items are appended to the existing list, which the constructor loads exactly once.
		String quotesStr = sp.getString("errorQuote", "");
		if (!quotesStr.equals("")) {
			String[] keys = null;
			if (quotesStr.contains(",")) {
				keys = quotesStr.split(",");
			} else {
				keys = new String[] { quotesStr };
			}
			if (keys != null) {
				for (String key : keys) {
					this.quotes.add(key);
				}
			}
		}
	}

	/**
	 * 添加 报价
	 */
	public final void addQuote(String quote) {
		if (quote == null || quote.equals("")) {
			return;
		}
		// The whole list is rejoined on each add: ["a", "b"] becomes "a,b". A quote that itself
		// contains a comma loads back as two entries.
		this.quotes.add(quote);

		this.joinedQuotes = "";
		for (String s : this.quotes) {
			this.joinedQuotes += s + ",";
		}
		this.joinedQuotes = this.joinedQuotes.substring(0,
				this.joinedQuotes.length() - 1);
		this.save();
	}

	public final void clearQuotes() {
		this.quotes.clear();
		this.joinedQuotes = "";
		this.save();
	}

	@Override
	protected final void writePrefs(SharedPreferences sp) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("errorQuote", this.joinedQuotes);
		editor.commit();
	}
}
