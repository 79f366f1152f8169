/*
 * AsyncTask whose background step pauses for 500 ms and yields null. onPostExecute then runs on
 * the UI thread and checks the panel's mode before it reads the item count.
 */
package com.lorsaren.market;

import android.os.AsyncTask;

final class LoadItemsTask extends AsyncTask<Void, Void, String[]>
{
    final WarningPanel panel;
    
    protected final String[] doInBackground(final Void... voids) {
        return loadData();
    }
    
    protected final void onPostExecute(final String[] array) {
        if (this.panel.mode == 2) {
            this.panel.items.size();
        }
    }
    
    private static String[] loadData() {
        try {
            Thread.sleep(500L);
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    LoadItemsTask(final WarningPanel panel) {
        this.panel = panel;
    }
}
