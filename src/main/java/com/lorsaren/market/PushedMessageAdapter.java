/*
 * Feeds pushed notices to a list view, reading from the activity's message store on every call
 * instead of keeping a local copy. The row count and each row's content both come from the store's
 * current article, so a changed article appears on the next redraw. Each row shows a numbered time
 * line and a title that may be shortened. Its text colors and arrow image depend on whether the
 * store already contains the notice's id.
 */
package com.lorsaren.market;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsanex.protocol.InfoEntry;
import com.garsanex.protocol.NoticeGroup;
import com.lorsaren.qingxidazong.R;
import app.util.TextUtil;

import java.util.LinkedList;

final class PushedMessageAdapter extends BaseAdapter {

	final PushedMessageActivity activity;

	PushedMessageAdapter(PushedMessageActivity pushedmessageactivity) {
		activity = pushedmessageactivity;
	}

	@Override
	public int getCount() {
		NoticeGroup noticegroup = activity.messageStore.currentArticle();
		return noticegroup != null ? noticegroup.notices.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		// Rows carry no item object, so callers work from the position alone.
		return null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		PushedMessageViewHolder pushedmessageviewholder;
		if (view == null) {
			// A new row is inflated only when no recycled view is given. Its three child views are
			// looked up once and cached in a holder set as the view's tag.
			view = activity.getLayoutInflater().inflate(
					R.layout.activity_pushed_message_main_item, null);
			pushedmessageviewholder = new PushedMessageViewHolder(this);
			pushedmessageviewholder.timeView = (TextView) view
					.findViewById(R.id.tvinfotime);
			pushedmessageviewholder.titleView = (TextView) view
					.findViewById(R.id.tvinfotitlecontent);
			pushedmessageviewholder.arrowView = (ImageView) view
					.findViewById(R.id.right_id);
			view.setTag(pushedmessageviewholder);
		} else {
			pushedmessageviewholder = (PushedMessageViewHolder) view.getTag();
		}
		NoticeGroup noticegroup = activity.messageStore.currentArticle();
		if (noticegroup != null && noticegroup.notices.size() > 0) {
			LinkedList<InfoEntry> linkedlist = noticegroup.notices;
			if (noticegroup.notices.get(i) != null) {
				// The entry's id string is parsed to an int for the read-state check below.
				int j = Integer.parseInt(((InfoEntry) linkedlist.get(i)).id);
				String s = TextUtil
						.normalizeDateTime(((InfoEntry) linkedlist.get(i)).time);
				String s1 = ((InfoEntry) linkedlist.get(i)).title;
				// The time line is the 1-based row number, the separator and the normalized time.
				// For example, position 0 gives "1、" followed by the time.
				pushedmessageviewholder.timeView.setText((new StringBuilder(String
						.valueOf(i + 1))).append("、").append(s).toString());
				// Titles of 26 or more characters keep their first 23 characters plus "...". A
				// 30-character title therefore shows as 26 characters, and a title of exactly 26
				// is shortened too.
				if (s1.length() >= 26) {
					s1 = (new StringBuilder(String.valueOf(s1.substring(0, 23))))
							.append("...").toString();
				}
				pushedmessageviewholder.titleView.setText(s1);
				// Ids the store already contains get the read color on both texts and the read
				// arrow. All others get the unread color and arrow.
				if (activity.messageStore.containsId(j)) {
					int k = activity.getResources().getColor(
							R.color.more_text_color_read_level1);
					pushedmessageviewholder.titleView.setTextColor(k);
					pushedmessageviewholder.timeView.setTextColor(k);
					pushedmessageviewholder.arrowView
							.setImageResource(R.drawable.selector_more_right_read);
				} else {
					int l = activity.getResources().getColor(
							R.color.more_text_color_level1);
					pushedmessageviewholder.titleView.setTextColor(l);
					pushedmessageviewholder.timeView.setTextColor(l);
					pushedmessageviewholder.arrowView
							.setImageResource(R.drawable.selector_more_right_none_read);
				}
			}
		}

		return view;
	}
}
