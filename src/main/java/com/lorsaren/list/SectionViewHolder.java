/*
 * Caches the catalog header and name TextViews of one SectionedContactAdapter row.
 */
package com.lorsaren.list;

import android.widget.TextView;

final class SectionViewHolder {
    TextView catalogView;
    TextView nameView;

    SectionViewHolder() {
        super();
    }
}
