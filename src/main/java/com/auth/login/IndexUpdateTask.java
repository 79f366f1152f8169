/*
 * Runnable that holds one index fixed at construction and passes it to AppContext.loadIndex when
 * run.
 */
package com.auth.login;

final class IndexUpdateTask
        implements Runnable
{
    final AppContext process;
    private final int index;

    IndexUpdateTask(AppContext appContext, int i)
    {
        process = appContext;
        index = i;
    }

    @Override
    public final void run()
    {
        process.loadIndex(index);
    }
}
