/*
 * Runnable that, when run, passes its page to the static ConditionDealPage.showConditionTab.
 */
package com.lorsaren.trade;

final class ConditionDealPageTask implements Runnable {
    final ConditionDealPage page;

    ConditionDealPageTask(ConditionDealPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        ConditionDealPage.showConditionTab(page);
    }
}
