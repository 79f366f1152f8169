/*
 * Loads the quote table off the main thread and then wires it into the list screen. doInBackground
 * dispatches a bridge code, pauses briefly, reads the column title keys, and turns them into
 * labels, a type mapping and the row data, all stored on the owning activity. onPostExecute runs
 * on the main thread and builds the sort header from those labels. It attaches the header and the
 * sortable columns to the list, installs the adapter and marks the data ready, so it depends on
 * the background fields having been set first.
 */
package com.lorsaren.market;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.lorsaren.qingxidazong.R;
import com.lorsaren.shared.ActivityBridge;
import com.lorsaren.taxis.SortHeader;

import app.market.cache.QuoteRowBuilder;
import app.market.cache.QuoteTitleProvider;

final class MarketLoadTask extends AsyncTask<Void, Void, String[]>
{
    final WholeSelfListActivity activity;

    private MarketLoadTask(WholeSelfListActivity owner)
    {
        activity = owner;
    }

    MarketLoadTask(WholeSelfListActivity owner, byte unused)
    {
        this(owner);
    }

    private String[] startServer()
    {
        ActivityBridge.dispatchCode(86);

        try
        {
            Thread.sleep(50L);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        QuoteTitleProvider titleProvider = new QuoteTitleProvider(activity);
        // The labels, the type mapping and the row table below are all derived from these codes,
        // so this load must come first.
        activity.typeCodes = titleProvider.loadTitleKey(8888);
        activity.labels = QuoteTitleProvider.bytesToTitles(activity.typeCodes);
        WholeSelfListActivity.buildTypeMapping(activity);
        activity.quoteHelper = new QuoteRowBuilder();
        activity.quoteItems = activity.quoteHelper.buildTable(activity.typeCodes);
        // The result is always null; the work is passed through the activity's fields, not through
        // the return value.
        return null;
    }

    @Override
    protected final String[] doInBackground(Void... params)
    {
        return startServer();
    }

    @Override
    protected final void onPostExecute(String[] result)
    {
        ActivityBridge.dispatchCode(87);
        activity.taxisHeader = new SortHeader(activity, activity.labels);
        activity.taxisHeader.getRootLayout().setBackgroundColor(activity.getResources().getColor(R.color.dark_gray_a1));
        Drawable globalFieldPic = activity.getResources().getDrawable(R.drawable.ic_taxis_header_sort);
        Drawable imgDrawableDown = activity.getResources().getDrawable(R.drawable.ic_taxis_sort_down);
        Drawable imgDrawableUp = activity.getResources().getDrawable(R.drawable.ic_taxis_sort_up);
        activity.listView.attachHeader(activity.taxisHeader, activity.sortMenu.getRefreshView());
        activity.listView.setSortableColumns(activity.mappedTypes, globalFieldPic, imgDrawableDown, imgDrawableUp);
        // The adapter receives the row list that was built in the background step.
        activity.adapter = new QuoteItemAdapter(activity, activity.listView, activity.taxisHeader, activity.quoteItems);
        activity.listView.setAdapter(activity.adapter);
        WholeSelfListActivity.markDataReady(activity);
    }
}
