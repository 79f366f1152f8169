/*
 * Detail view for one news item: setInfo fills the title, source and date labels, and setContent
 * swaps in the body text with a fade-in.
 */
package com.lorsaren.fragment.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorsaren.qingxidazong.R;

public class InfoContentView extends FrameLayout {
	private TextView contentView, titleView, mediaView, dateView;

	public InfoContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflates into this frame, so the four labels are looked up among its attached children.
		View infoContent = inflater.inflate(R.layout.item_news_content, this);
		titleView = (TextView) infoContent.findViewById(R.id.titleview);
		mediaView = (TextView) infoContent.findViewById(R.id.media_tv);
		contentView = (TextView) infoContent
				.findViewById(R.id.show_cont_TextView01);
		dateView = (TextView) infoContent.findViewById(R.id.date_tv);
	}

	public final void setContent(String content) {
		// Clearing any running fade lets a quick second call restart from transparent; the fade to
		// opaque lasts 350 ms.
		contentView.clearAnimation();
		contentView.setText(content);
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(350);
		contentView.startAnimation(animation);
	}

	public final void setInfo(String title, String media, String date) {
		titleView.setText(title);
		mediaView.setText(media);
		dateView.setText(date);
	}
}
