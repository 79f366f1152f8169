/*
 * Asks the shared connection to reconnect only when it is not already connecting, the context
 * wants a reconnect and the link is down; it then writes a debug log.
 */
package com.auth.login;

import app.log.Log2;

final class ConnectionCheckTask
        implements Runnable
{
    final AppContext process;

    ConnectionCheckTask(AppContext appContext)
    {
        process = appContext;
    }

    @Override
    public final void run()
    {
        if (!process.connection.connecting && process.shouldReconnect() && !process.connection.isConnected())
        {
            process.connection.onReconnect2();
            Log2.errorLog.debug("JQuoteDataProcess", "allNoConnection()>> \u975e\u6b63\u5728\u91cd\u8fde");
        }
    }
}
