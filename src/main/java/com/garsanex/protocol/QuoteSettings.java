/*
 * Process-wide static quote settings with built-in defaults, kept in step with the stored
 * IndexSettings. save copies version to indexType and tabMode to cycleType, copies subType to
 * minuteDay only when tabMode is 12 or 9, and then persists. load pulls the values back the other
 * way.
 */
package com.garsanex.protocol;

import android.content.Context;

import app.prefs.IndexSettings;

public final class QuoteSettings
{
    public static int tabMode;
    public static int version;
    public static int subType;
    /**
     * Written by QuoteClientHead.readFrom from each incoming head's server time; save and load
     * leave it alone.
     */
    public static int serverValue;
    
    static {
        QuoteSettings.tabMode = 10;
        QuoteSettings.version = 441;
        QuoteSettings.subType = 1;
    }
    
    public static final void save(final Context context) {
        final IndexSettings indexSettings = new IndexSettings(context);
        if (QuoteSettings.version != indexSettings.indexType) {
            indexSettings.indexType = QuoteSettings.version;
        }
        if (QuoteSettings.tabMode != indexSettings.cycleType) {
            indexSettings.cycleType = QuoteSettings.tabMode;
        }
        // In other modes the stored minuteDay is left untouched, so switching modes does not
        // overwrite it.
        if ((QuoteSettings.tabMode == 12 || QuoteSettings.tabMode == 9) && QuoteSettings.subType != indexSettings.minuteDay) {
            indexSettings.minuteDay = QuoteSettings.subType;
        }
        indexSettings.save();
    }
    
    public static final void load(final Context context) {
        final IndexSettings indexSettings = new IndexSettings(context);
        // Unlike save, load takes subType whatever the tab mode.
        QuoteSettings.subType = indexSettings.minuteDay;
        if (QuoteSettings.version != indexSettings.indexType) {
            QuoteSettings.version = indexSettings.indexType;
        }
        if (QuoteSettings.tabMode != indexSettings.cycleType) {
            QuoteSettings.tabMode = indexSettings.cycleType;
        }
    }
}
