/*
 * Paged news list for one category, with a detail pane. Pull-to-refresh and scrolling to the end
 * ask the InfoPagerCallback for data through onPageAction and set a refreshing or loadingMore
 * flag. onDataReceived clears those flags and feeds items for the matching category into the
 * adapter. Tapping a row fills the detail header and asks the callback to load that item;
 * hideContent returns to the list.
 */
package com.lorsaren.fragment.impl;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import app.info.InfoGroup;
import app.info.InfoItem;
import com.zenretor.djs.app.widget.LinearLayout2;
import com.zenretor.djs.app.widget.OnLoadMoreListener;
import com.zenretor.djs.app.widget.OnRefreshListener;
import com.zenretor.djs.app.widget.RTPullListView;
import com.lorsaren.market.update.GestureListenerProvider;
import com.lorsaren.qingxidazong.R;

public class InfoPagerView extends FrameLayout implements AdapterView.OnItemClickListener,
		OnLoadMoreListener, OnRefreshListener {
	View listContainer;
	private RTPullListView listView;
	InfoContentView contentView;
	private NewsListAdapter adapter;
	/**
	 * Set while a refresh or load-more request is pending; resetLoadingState clears each flag and
	 * undoes its UI.
	 */
	private boolean loadingMore = false, refreshing = false;
	private int category = 0;
	private View footerView;
	private LinearLayout2 pagerLayout;
	private InfoPagerCallback pageListener;

	public InfoPagerView(Context context) {
		super(context);

		LayoutInflater inflater = LayoutInflater.from(context);

		View infoPage = inflater.inflate(R.layout.fragment_news_info_pager,
				this);
		listContainer = infoPage.findViewById(R.id.listview_layout_id);

		listView = (RTPullListView) infoPage.findViewById(R.id.listview_id);
		contentView = (InfoContentView) infoPage
				.findViewById(R.id.info_content_id);
		pagerLayout = (LinearLayout2) infoPage.findViewById(R.id.info_pager_layout_id);
		footerView = inflater.inflate(R.layout.pull_listview_footer, null);
		footerView.setOnTouchListener(new InfoPagerTouchListener(this));

		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);
		int divideColor = context.getResources().getColor(R.color.news_divide);
		listView.setDivider(new ColorDrawable(divideColor));

		listView.setDividerHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources()
						.getDisplayMetrics()));
		listView.resetLoadMoreThreshold();
	}

	/**
	 * Ends only what is in progress: the pull header through onRefreshComplete, and the load-more
	 * footer if it is attached.
	 */
	private void resetLoadingState() {
		if (this.refreshing) {
			this.refreshing = false;
			listView.onRefreshComplete();
		}
		if (this.loadingMore) {
			if (listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(footerView);
			}
			loadingMore = false;
		}
	}

	@Override
	public final void onLoadMore() {
		if (!loadingMore) {
			this.loadingMore = true;
			// With no adapter yet, the flag stays raised until onDataReceived or cancelLoading
			// clears it.
			if (this.adapter != null) {
				int currentSize = adapter.getCount();
				// Paging stops at 200 items. With 180 loaded, the footer is added and offset 180
				// is requested with action 1; at 200 the flag drops and nothing is requested.
				if (currentSize < 200) {
					if (listView.getFooterViewsCount() <= 0) {
						listView.addFooterView(footerView);
					}
					listView.setRefreshAdapter(adapter);
					listView.setSelection(listView.getBottom());
					if (pageListener != null) {
						pageListener.onPageAction(this.category, currentSize,
								1);
					}
				} else {
					this.loadingMore = false;
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		refreshing = true;
		if (pageListener != null) {
			// Offset 0 with action 0 marks a full reload, unlike load-more's action 1.
			pageListener.onPageAction(category, 0, 0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int index, long id) {
		// Shifts the clicked position down by one to index the adapter; the date label is left
		// blank.
		InfoItem item = adapter.getNewsItem(index - 1);
		contentView.setInfo(item.title, item.extra, "");

		if (this.pageListener != null) {
			this.pageListener.shouldLoadNews(this, item);

			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * @param category
	 *            the category to set
	 */
	public final void setCategory(int category) {
		this.category = category;
	}

	public final void onDataReceived(InfoGroup infoList) {
		// Groups for another category are dropped before the loading state is touched; a null
		// group still ends any pending refresh or load-more.
		if (infoList != null && infoList.getIndex() != category) {
			return;
		}
		this.resetLoadingState();
		if (infoList != null) {
			// The first group creates the adapter; later groups replace its list.
			if (this.adapter == null) {
				adapter = new NewsListAdapter(getContext(),
						infoList.getItems());
				listView.setRefreshAdapter(adapter);
			} else {
				adapter.setNewsList(infoList.getItems());
			}
		}
	}

	public final void showDetailLater(InfoItem currentNews) {
		// Posted to run later on this view's thread rather than inside the caller.
		post(new InfoPagerNewsTask(this, currentNews));
	}

	/**
	 * @param pageListener
	 *            the pageListener to set
	 */
	public final void setPageListener(InfoPagerCallback pageListener) {
		this.pageListener = pageListener;
	}

	public final void setUpdateInfo(GestureListenerProvider dragDetector) {
		if (dragDetector != null)
			this.pagerLayout.setChainedListener(dragDetector.getGestureListener());
	}

	public final void refreshList() {
		if (listView != null) {
			// Starts the pull header's animation, then calls onRefresh so the flag is set and the
			// callback is asked, just as a manual pull would do.
			listView.startRefresh();
			this.onRefresh();
		}
	}

	/**
	 * @return the category
	 */
	public final int getCategory() {
		return category;
	}

	public final boolean hideContent() {
		// Returns true only if the detail pane was showing, so callers learn whether anything
		// changed.
		boolean opResult = contentView.getVisibility() == View.VISIBLE;
		if (opResult) {
			contentView.setContent("");
			adapter.notifyDataSetChanged();
			showList();
		}
		return opResult;
	}

	public final void showList() {
		AlphaAnimation animator = new AlphaAnimation(1.0f, 0.0f);
		animator.setDuration(500);
		listContainer.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);
		contentView.startAnimation(animator);
	}

	public final void cancelLoading() {
		this.resetLoadingState();
	}
}
