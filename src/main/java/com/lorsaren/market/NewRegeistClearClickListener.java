/*
 * Click handler that empties the search box; the text watcher then sees empty text and restores
 * the full list view.
 */
package com.lorsaren.market;

import android.view.View;

final class NewRegeistClearClickListener implements View.OnClickListener
{
    final NewRegeistActivity activity; // parent

    NewRegeistClearClickListener(NewRegeistActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public final void onClick(View view)
    {
        activity.searchInput.setText("");
    }
}
