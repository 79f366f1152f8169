/*
 * Holds the state PageTable keeps per key: a SendState record, a quote and a symbol block. The
 * quote and block setters store a new object filled by copyFrom from the argument rather than the
 * argument itself.
 */
package app.market.cache;

import com.garsanex.protocol.FuturesNowData;
import com.garsanex.protocol.SymbolEx;
import com.garsanex.protocol.VolumePrice;

import java.util.Vector;

public final class PageEntry {
    private SendState record;
    private FuturesNowData quote;
    private SymbolEx block;
    private VolumePrice[] levels;
    private Vector<Integer> indexes;

    public PageEntry() {
        this.record = null;
        this.indexes = new Vector(13);
        this.levels = null;
        this.quote = null;
        this.block = null;
    }

    public final FuturesNowData getQuote() {
        return this.quote;
    }

    /**
     * The record is kept by reference, unlike quote and block.
     */
    public final void setRecord(SendState message) {
        this.record = message;
    }

    public final void setBlock(SymbolEx snapshot) {
        this.block = null;
        this.block = new SymbolEx();
        this.block.copyFrom(snapshot);
    }

    public final void setQuote(FuturesNowData quote) {
        this.quote = null;
        this.quote = new FuturesNowData();
        this.quote.copyFrom(quote);
    }

    public final SendState getRecord() {
        return this.record;
    }

    public final void clearRecord() {
        this.record = null;
    }

    public final void clearQuote() {
        this.quote = null;
    }
}
