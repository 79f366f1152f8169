/*
 * Caches one search row's catalog and nick TextViews so ContactSearchAdapter.getView looks them up
 * once per inflated view.
 */
package com.lorsaren.list;

import android.widget.TextView;

final class ContactViewHolder {
   TextView catalogView;
   TextView nickView;
   final ContactSearchAdapter adapter;

   ContactViewHolder(ContactSearchAdapter adapterArg) {
      adapter = adapterArg;
   }
}
