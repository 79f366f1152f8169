/*
 * Runnable that calls sendLogin on the QuoteManager instance obtained for the context's Android
 * context.
 */
package com.auth.login;

final class ProcessUpdateTask
        implements Runnable
{
    final AppContext process;

    ProcessUpdateTask(AppContext appContext)
    {
        process = appContext;
    }

    @Override
    public final void run()
    {
        QuoteManager.getInstance(process.context).sendLogin();
    }
}
