/*
 * Runnable that calls refreshBankCard on the transfer page it was built with.
 */
package com.lorsaren.trade;

final class TransferRefreshTask implements Runnable {
    final TradeTransferPage page;

    TransferRefreshTask(TradeTransferPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        page.refreshBankCard();
    }
}
