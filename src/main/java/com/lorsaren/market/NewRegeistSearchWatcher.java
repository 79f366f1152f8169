/*
 * Drives the search box. Non-empty text replaces the indexed list and side bar with the filtered
 * results, and empty text restores them. Text typed before the search adapter exists or has
 * finished loading is only stored in queryText, with no filtering.
 */
package com.lorsaren.market;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class NewRegeistSearchWatcher implements TextWatcher
{
    final NewRegeistActivity activity; // parent

    NewRegeistSearchWatcher(NewRegeistActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence ss, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        String text = s.toString();
        if(text.length() > 0)
        {
            // Leading or trailing spaces are stripped by rewriting the box, which fires this
            // watcher again with the trimmed text; for example " ab" becomes "ab" and the cursor
            // moves to its end.
            if(text.contains(" ") && !text.equals(text.trim()))
            {
                text = text.trim();
                activity.searchInput.setText(text);
                activity.searchInput.setSelection(text.length());

                // Text made only of spaces trims to empty; the rewrite has already run the empty
                // branch, so stop here.
                if(text.equals(""))
                {
                    return;
                }
            }

            if(null == activity.searchAdapter)
            {
                activity.queryText = text;
                return;
            }
            if(!activity.searchAdapter.isLoaded())
            {
                activity.queryText = text;
                return;
            }
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.searchResultList.setVisibility(View.VISIBLE);
            activity.sideBar.setVisibility(View.GONE);
            activity.showList.setVisibility(View.GONE);
            // Filtering runs asynchronously through the adapter's Filter; the adapter is then
            // attached to the result list.
            activity.searchAdapter.getFilter().filter(text);
            activity.searchResultList.setAdapter(activity.searchAdapter);
        }
        else
        {
            // Empty text hides the clear button and the results and shows the side bar and full
            // list again.
            activity.sideBar.setVisibility(View.VISIBLE);
            activity.clearButton.setVisibility(View.GONE);
            activity.sideBar.setVisibility(View.VISIBLE);
            activity.showList.setVisibility(View.VISIBLE);
            activity.searchResultList.setVisibility(View.GONE);
        }
    }
}
