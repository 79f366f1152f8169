/*
 * Holds the time, title and arrow views of one pushed-message row. It is stored as the row's tag
 * so recycled rows skip the view lookups.
 */
package com.lorsaren.market;

import android.widget.ImageView;
import android.widget.TextView;

final class PushedMessageViewHolder {
	final PushedMessageAdapter adapter;
	TextView timeView;
	TextView titleView;
	ImageView arrowView;

	PushedMessageViewHolder(PushedMessageAdapter pushedmessageadapter) {
		adapter = pushedmessageadapter;
	}
}
