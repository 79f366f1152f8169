/*
 * Maps trimmed string keys to PageEntry objects kept in a Vector, with keyIndex giving each key's
 * position. Every keyed accessor goes through findPage: setters create an entry for an unknown
 * key, while getters and clearRecord return null or do nothing. mode is stored and returned
 * without affecting lookups.
 */
package app.market.cache;

import com.garsanex.protocol.FuturesNowData;
import com.garsanex.protocol.SymbolEx;

import java.util.HashMap;
import java.util.Vector;

public final class PageTable {
    private short mode = 0;
    private HashMap<String, Integer> keyIndex = null;
    private Vector<PageEntry> pages = null;
    private Vector<String> keys = new Vector<>(10);
    /**
     * Set by each findPage call: true when the key was found, false when a new entry may be
     * inserted.
     */
    private boolean loaded = false;

    /**
     * With create false, only an indexed key yields an entry. With create true, an unknown key
     * gets a new entry at the end; e.g. after keys A and B at 0 and 1, key " C " is stored as C at
     * index 2.
     */
    private PageEntry findPage(String key, boolean create) {
        int idx;
        PageEntry entry = null;
        // -1: no index yet, -2: index empty, -3: key not indexed
        idx = this.keyIndex == null ? -1 : this.keyIndex.isEmpty() ? -2 : this.keyIndex.get(key.trim()) == null ? -3 : this.keyIndex.get(key.trim()).intValue();
        switch (idx) {
            case -3:
                this.loaded = false;
                idx = this.pages.size();
                break;
            case -2:
                if (this.pages != null) {
                    // An index that exists but is empty discards any old pages, even on a lookup
                    // with create false.
                    this.pages.removeAllElements();
                } else {
                    this.pages = new Vector();
                }
                this.loaded = false;
                idx = 0;
                break;
            case -1:
                if (!create) {
                    return null;
                }
                this.keyIndex = new HashMap();
                if (this.pages != null) {
                    this.pages.removeAllElements();
                } else {
                    this.pages = new Vector();
                }
                this.loaded = false;
                idx = 0;
                break;
            default:
                this.loaded = true;
                break;
        }
        if (this.loaded) {
            entry = (PageEntry) this.pages.elementAt(idx);
        } else if (create) {
            entry = new PageEntry();
            this.keyIndex.put(key.trim(), Integer.valueOf(idx));
            this.pages.insertElementAt(entry, idx);
        }
        return entry;
    }

    public final int getPageCount() {
        return this.pages == null ? 0 : this.pages.size();
    }

    public final PageEntry getPage(int index) {
        // Negative or out-of-range indexes, or a table with no pages, give null.
        return (this.pages == null || index >= this.pages.size() || index < 0) ? null : (PageEntry) this.pages.elementAt(index);
    }

    public final FuturesNowData getQuote(String key) {
        PageEntry findPage = findPage(key, false);
        return findPage != null ? findPage.getQuote() : null;
    }

    public final void setRecord(String key, SendState message) {
        PageEntry findPage = findPage(key, true);
        if (findPage != null) {
            findPage.setRecord(message);
        }
    }

    public final void setBlock(String key, SymbolEx snapshot) {
        PageEntry findPage = findPage(key, true);
        if (findPage != null) {
            findPage.setBlock(snapshot);
        }
    }

    public final void setQuote(String key, FuturesNowData quote) {
        PageEntry findPage = findPage(key, true);
        if (findPage != null) {
            findPage.setQuote(quote);
        }
    }

    public final void setMode(short mode) {
        this.mode = mode;
    }

    public final SendState getRecord(String key) {
        PageEntry findPage = findPage(key, false);
        return findPage != null ? findPage.getRecord() : null;
    }

    public final short getMode() {
        return this.mode;
    }

    public final void clearRecord(String key) {
        PageEntry findPage = findPage(key, false);
        if (findPage != null) {
            findPage.clearRecord();
        }
    }
}
