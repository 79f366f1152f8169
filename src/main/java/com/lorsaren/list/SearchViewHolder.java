/*
 * Caches the catalog and nick TextViews of one SearchableContactAdapter row across view recycling.
 */
package com.lorsaren.list;

import android.widget.TextView;

final class SearchViewHolder {
	   TextView catalogView;
	   TextView nickView;
	   final SearchableContactAdapter adapter;

	   SearchViewHolder(SearchableContactAdapter adapterArg) {
		   adapter = adapterArg;
	   }
}
