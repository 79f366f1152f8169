/*
 * Runnable that stores a start, an end and an int array, taking the second argument as start and
 * the third as end, and passes them unchanged to AppContext.updateRange.
 */
package com.auth.login;

final class RangeUpdateTask
        implements Runnable
{
    final AppContext process;
    private final int end;
    private final int start;
    private final int[] values;

    RangeUpdateTask(AppContext appContext, int i, int j, int[] ai)
    {
        process = appContext;
        start = i;
        end = j;
        values = ai;
    }

    @Override
    public final void run()
    {
        process.updateRange(start, end, values);
    }
}
