/*
 * On a dialog click, opens SymbolDetailActivity for the symbol in service2's current quote data
 * and then closes the warning screen. The symbol, the market and the screen's warningType travel
 * in a PushBundle.
 */
package com.lorsaren.market.warning;

import android.content.DialogInterface;
import android.content.Intent;

import app.util.TextUtil;

import com.garsanex.protocol.FuturesNowData;
import com.zenretor.djs.app.activity.SymbolDetailActivity;
import com.lorsaren.service.PushBundle;

final class WarningDetailListener implements android.content.DialogInterface.OnClickListener {

    final QuoteEarlyWarning warning;

    WarningDetailListener(QuoteEarlyWarning warning) {
        this.warning = warning;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
        FuturesNowData futuresnowdata = warning.service2.getNowData();
        Intent intent = new Intent(warning, SymbolDetailActivity.class);
        PushBundle pushbundle = new PushBundle();
        pushbundle.setType(warning.warningType);
        // The symbol's code bytes are converted to a string and trimmed of surrounding whitespace.
        pushbundle.setCode(TextUtil.bytesToString(futuresnowdata.book.symbol.code).trim());
        // Appending the market value to an empty builder gives its text form, for example 5
        // becomes "5".
        pushbundle.setMarket((new StringBuilder()).append(futuresnowdata.book.symbol.market).toString());
        intent.putExtras(pushbundle.getBundle());
        warning.startActivity(intent);
        // Finishing after startActivity removes the warning screen, so the detail screen replaces
        // it.
        warning.finish();
    }
}
