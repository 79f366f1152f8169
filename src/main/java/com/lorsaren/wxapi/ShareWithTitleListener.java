/*
 * On click, builds a combined title and shares it through the handler with scene 1. The separately
 * stored wxFrindShare text becomes the description.
 */
package com.lorsaren.wxapi;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 朋友圈分享
 * 即微信分享时，出现完整标题内容的那个版本
 */
final class ShareWithTitleListener implements OnClickListener {
	final WeixinSharingHandler sharer;
	private final String title;
	private final String content;
	private final String wxFrindShare;
	
	ShareWithTitleListener(WeixinSharingHandler sharer, String title, String content, String wxFrindShare) {
		this.sharer = sharer;
		this.title = title;
		this.content = content;
		this.wxFrindShare = wxFrindShare;
	}

	@Override
	public final void onClick(View v) {
		// Example: title "Gold" and content "up 3%" give "Gold(up 3%)".
		String wTitle = title + "(" + content + ")";
		sharer.shareWebpage(1, wTitle, wxFrindShare);
	}
    
}
