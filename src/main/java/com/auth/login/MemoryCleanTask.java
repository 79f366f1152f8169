/*
 * Periodic task that may first refresh the context's refresher, then sends a heartbeat or runs an
 * idle check, and on most paths requests garbage collection.
 */
package com.auth.login;

import com.app.stock.AppConfig;

import java.util.TimerTask;

final class MemoryCleanTask
        extends TimerTask
{
    final AppContext process;

    MemoryCleanTask(AppContext appContext)
    {
        super();
        process = appContext;
    }

    @Override
    public final void run()
    {
        // A refresh happens only when bits 8 to 15 of statusCode equal 0x84 (33792), tickCount is
        // odd and a refresher exists.
        if ((process.statusCode & 255 << 8) == 33792 && process.tickCount % 2 != 0 && process.refresher != null)
        {
            process.refresher.refresh();
        }
        if (!AppConfig.useSsl && AppConfig.heartbeatSeconds != 0)
        {
            process.sendHeartbeat();
        } else
        if (AppConfig.useSsl && process.tickCount >= 3)
        {
            process.sendHeartbeat();
            process.tickCount = 0;
            return;
        } else
        {
            process.checkIdle();
        }
        System.gc();
    }
}
