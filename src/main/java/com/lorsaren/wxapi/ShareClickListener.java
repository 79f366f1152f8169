/*
 * On click, passes the stored title and content unchanged to the handler's shareWebpage with scene
 * 0. The scene 1 listener differs by folding the content into the title.
 */
package com.lorsaren.wxapi;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 微信朋友分享
 */
final class ShareClickListener implements OnClickListener {
	final WeixinSharingHandler sharer;
	private final String title;
	private final String content;
	ShareClickListener(WeixinSharingHandler sharer, String title, String content) {
		this.sharer = sharer;
		this.title = title;
		this.content = content;
	}

	@Override
	public final void onClick(View v) {
		sharer.shareWebpage(0, title, content);
	}
    
}
