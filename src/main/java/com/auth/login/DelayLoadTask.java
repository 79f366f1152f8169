package com.auth.login;

import android.os.AsyncTask;

final class DelayLoadTask extends AsyncTask<Void, Void, String[]>
{

    private DelayLoadTask(AppContext appContext)
    {
        super();
        process = appContext;
    }

    // Lets the process create the task although the main constructor is private.
    DelayLoadTask(AppContext appContext, byte marker)
    {
        this(appContext);
    }

    // Waits one second; the result itself is not used.
    private static String[] loadData()
    {
        try
        {
            Thread.sleep(1000L);
        }
        catch (InterruptedException interruptedexception)
        {
            interruptedexception.printStackTrace();
        }
        return null;
    }

    @Override
    protected final String[] doInBackground(Void... aobj)
    {
        return loadData();
    }

    /**
     * Runs on the UI thread after the wait; onDelayLoaded is still called if the sleep was
     * interrupted early.
     */
    @Override
    protected final void onPostExecute(String[] obj)
    {
        process.onDelayLoaded();
    }

    final AppContext process;
}
