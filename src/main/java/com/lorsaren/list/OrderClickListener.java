/*
 * Sends the row position with code 1107 through ActivityBridge on a tap, then marks the adapter
 * busy so later taps are ignored until resetBusy.
 */
package com.lorsaren.list;

import android.view.View;

import com.lorsaren.shared.ActivityBridge;

final class OrderClickListener implements View.OnClickListener {
   final OrderListAdapter adapter;
   private final int position;

   OrderClickListener(OrderListAdapter argAdapter, int position) {
      super();
      this.adapter = argAdapter;
      this.position = position;
   }

	@Override
	public final void onClick(View view) {
		if(!this.adapter.busy){
			ActivityBridge.showMessageWithCode(String.valueOf(this.position),1107);
			adapter.busy=true;
		}
	}
}
