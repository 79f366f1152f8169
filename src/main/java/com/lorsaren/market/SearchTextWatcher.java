/*
 * Drives the server selection page's search. Non-empty text filters the search adapter, shows the
 * results list and hides the pinyin list and side bar. Empty text reverses those switches. Text
 * that arrives before the adapter exists or reports loaded is only stored in page.searchText, with
 * no filtering and no view changes.
 */
package com.lorsaren.market;

import android.view.View;
import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher
{
    final TradeServerSelectPage page;
    
    public final void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
    
    public final void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        String s = charSequence.toString();
        if (charSequence.length() > 0) {
            // Trims only when the text contains a space and trimming changes it: "ab " becomes
            // "ab", while "a b" is kept as it is.
            if (s.contains(" ") && !s.trim().equals(s)) {
                s = s.trim();
                (this.page.searchInput).setText((CharSequence)s);
                (this.page.searchInput).setSelection(s.length());
                // setText re-enters this watcher. For whitespace-only input such as "  ", that
                // nested call received empty text and already restored the full list, so this call
                // stops here.
                if (s.equals("")) {
                    return;
                }
            }
            if (this.page.serverSearchAdapter == null) {
                this.page.searchText = s;
            }
            else if (!this.page.serverSearchAdapter.isLoaded()) {
                this.page.searchText = s;
            }
            else {
                this.page.serverSearchAdapter.getFilter().filter((CharSequence)s);
                this.page.clearButton.setVisibility(View.VISIBLE);
                this.page.pinyinListView.setVisibility(View.GONE);
                this.page.searchResultListView.setVisibility(View.VISIBLE);
                this.page.sideBar.setVisibility(View.INVISIBLE);
            }
        }
        else {
            this.page.clearButton.setVisibility(View.GONE);
            this.page.pinyinListView.setVisibility(View.VISIBLE);
            this.page.searchResultListView.setVisibility(View.GONE);
            this.page.sideBar.setVisibility(View.VISIBLE);
        }
    }
    
    public final void afterTextChanged(final Editable editable) {
    }
    
    SearchTextWatcher(final TradeServerSelectPage page) {
        this.page = page;
    }
}
