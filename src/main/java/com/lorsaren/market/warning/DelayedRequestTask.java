/*
 * Runnable that passes the code given at construction to ActivityBridge.dispatchCode when run, for
 * posting with a delay through a Handler.
 */
package com.lorsaren.market.warning;

import com.lorsaren.shared.ActivityBridge;

final class DelayedRequestTask implements Runnable
{
    final MyWarningList list;
    
	@Override
	public final void run() {
		ActivityBridge.dispatchCode(this.requestCode);
	}

    private final int requestCode;
    
    DelayedRequestTask(MyWarningList list, int code)
    {
        this.list = list;
        this.requestCode = code;
    }
}
