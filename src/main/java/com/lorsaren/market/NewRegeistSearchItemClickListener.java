/*
 * Handles a tap on the search results. It builds the same result intent as the full-list handler,
 * but reads the stock from the search adapter, so the position refers to the filtered rows.
 */
package com.lorsaren.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.app.stock.StockItem;
import com.lorsaren.system.JQuoteSendMessage;

final class NewRegeistSearchItemClickListener implements AdapterView.OnItemClickListener
{
    final NewRegeistActivity activity; // parent

    NewRegeistSearchItemClickListener(NewRegeistActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(activity, JQuoteSendMessage.class);
        Bundle bundle = new Bundle();
        // Each value is trimmed; type is stored as "id", code as "company" and name as "place",
        // matching the full-list handler.
        bundle.putString("id", ((StockItem) activity.searchAdapter.getItem(position)).getType().toString().trim());
        bundle.putString("company", ((StockItem) activity.searchAdapter.getItem(position)).getCode().toString().trim());
        bundle.putString("place", ((StockItem) activity.searchAdapter.getItem(position)).getName().toString().trim());
        intent.putExtras(bundle);
        // -1 is RESULT_OK, so the calling activity receives these extras.
        activity.setResult(-1, intent);
        activity.finishWithAnimation();
    }
}
