package com.lorsaren.fasttrade;

import android.content.DialogInterface;

final class e implements DialogInterface.OnClickListener
{

    /**
     * A pending refresh first updates the adapter and reloads the entrust list. The adapter is reset
     * afterwards in every case.
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {

        if (this.trade.refreshPending) {
            if (null != this.trade.entrustAdapter) {
                this.trade.entrustAdapter
                        .notifyDataSetChanged();
            }
            this.trade.reloadEntrustList();
        }
        if (null != this.trade.entrustAdapter) {
            this.trade.entrustAdapter.resetBusy();
        }
    }

    e(FastTrade trade)
    {
        this.trade = trade;
    }

    final FastTrade trade;
}
