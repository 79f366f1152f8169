/*
 * Inflates the pull-to-refresh header layout and switches its arrow, tip text, last-refresh time
 * and progress bar between four states. The helper builds a rotation animation for each state and
 * passes it in. updateState starts that animation on the arrow in the two pulling states, and in
 * the refreshing state it swaps the arrow for the progress bar. The arrow width and height getters
 * let the caller center the rotation, so they return zero until the header has been laid out.
 */
package com.lorsaren.market.pullrefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsaren.qingxidazong.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class PullHeaderView
{
	//状态定义
	public static final int STATE_PULL_TO_REFRESH = 0x00000000;
	/**
	 * These codes equal RefreshableView2's STATE_ values, so the int passed through the helper
	 * selects the matching case here.
	 */
	public static final int STATE_RELEASE_TO_REFRESH = 0x00000001;
	public static final int STATE_REFRESHING = 0x00000002;
	public static final int STATE_DONE = 0x00000003;

	//the context
	private final Context context;	
	//头视图
	private final View headerView;
	//箭头图片
	private final ImageView arrowImageView;
	//进度条
	private final ProgressBar progressBar;
	//提示
	private final TextView tipsTextView;
	//最近更新
	private final TextView lastUpdatedTextView;

	/**
	 * The constructor for the view
	 * 
	 * @param context context of the pull header view
	 */
	public PullHeaderView( Context context )
	{
		this.context = context;
		// The layout is inflated with no parent, so its root layout params are not applied here;
		// the container that adds the view supplies them.
		this.headerView = LayoutInflater.from( this.context ).inflate( R.layout.pull_listview_header, null );		

		this.arrowImageView = (ImageView)this.headerView.findViewById( R.id.head_arrowImageView );
		this.progressBar = (ProgressBar)this.headerView.findViewById( R.id.head_progressBar );
		this.tipsTextView = (TextView)this.headerView.findViewById( R.id.head_tipsTextView );
		this.lastUpdatedTextView = (TextView)this.headerView.findViewById( R.id.head_lastUpdatedTextView );
		// The construction time becomes the first last-refresh stamp, until STATE_DONE rewrites
		// it.
		this.lastUpdatedTextView.setText( context.getResources().getString( R.string.last_refresh_time ) + formatCurrentTime() );
	}
	
	/**
	 * 格式化刷新时间
	 */
	private static String formatCurrentTime()
	{
		// A fresh formatter is built on each call; the pattern gives month/day, then 24-hour time
		// with seconds.
		SimpleDateFormat scfDate = new SimpleDateFormat( "MM/dd HH:mm:ss", Locale.CHINA );
		String strRet = scfDate.format( new Date() );
		
		return strRet;
	}	
	
	/**
	 * Get the width of the arrow
	 * 
	 * @return
	 */
	public final int getArrowWidth() {
		return this.arrowImageView.getWidth();
	}
	
	/**
	 * Update the state of the header view
	 * 
	 * @param animation animation information
	 * @param state state
	 */
	public final void updateState( Animation animation, int state )
	{
		// A state outside 0 to 3 matches no case and leaves the header unchanged.
		switch (state)
		{
			case STATE_PULL_TO_REFRESH:
			{
				// The animation is built with fill-after, so the arrow keeps its end angle between
				// pulling-state changes.
				this.arrowImageView.startAnimation( animation );
				this.tipsTextView.setText( R.string.pull_to_refresh_pull_label );
				this.arrowImageView.setVisibility( View.VISIBLE );
				this.tipsTextView.setVisibility( View.VISIBLE );
				this.lastUpdatedTextView.setVisibility( View.VISIBLE );
				this.progressBar.setVisibility( View.GONE );
				break;
			}
			case STATE_RELEASE_TO_REFRESH:
			{
				this.arrowImageView.startAnimation( animation );
				this.tipsTextView.setText( R.string.pull_to_refresh_release_label );
				this.arrowImageView.setVisibility( View.VISIBLE );
				this.tipsTextView.setVisibility( View.VISIBLE );
				this.lastUpdatedTextView.setVisibility( View.VISIBLE );
				this.progressBar.setVisibility( View.GONE );
				break;
			}
			case STATE_REFRESHING:
			{
				this.tipsTextView.setText( R.string.pull_to_refresh_refreshing_label );
				this.tipsTextView.setVisibility( View.VISIBLE );
				this.progressBar.setVisibility( View.VISIBLE );
				// The arrow's animation is cleared before it is hidden, so the fill-after angle
				// does not carry over when the arrow reappears.
				this.arrowImageView.clearAnimation();
				this.arrowImageView.setVisibility( View.GONE );
				this.lastUpdatedTextView.setVisibility( View.GONE );
				break;
			}
			case STATE_DONE:
			{
				this.tipsTextView.setText( R.string.pull_to_refresh_pull_label );
				// Only this case rewrites the timestamp, so it records when the header last
				// reached STATE_DONE.
				this.lastUpdatedTextView.setText( context.getResources().getString( R.string.last_refresh_time ) + formatCurrentTime() );
				this.arrowImageView.setVisibility( View.VISIBLE );
				this.tipsTextView.setVisibility( View.VISIBLE );
				this.lastUpdatedTextView.setVisibility( View.VISIBLE );
				this.progressBar.setVisibility( View.GONE );
				break;
			}
		}

	}
	
	/**
	 * Get the height of the arrow
	 * 
	 * @return height
	 */
	public final int getArrowHeight() {
		return this.arrowImageView.getHeight();
	}
	
	public final View getHeaderView() {
		return headerView;
	}
}
