/*
 * Vertical layout with a horizontal strip of category tabs, plus an optional arrow, above a
 * ViewPager. createCategory builds one tab and one page per category, asking the create listener
 * for the page views. It keeps the two lists aligned by index, and the adapter serves pages from
 * that list. selectCategory keeps the highlight and the tab scroll position in step with the
 * pager, and the change listener hears about each page switch, posted through the handler when one
 * is set. Set the create listener before calling createCategory, or every page is an empty
 * placeholder.
 */
package com.zenretor.djs.app.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.qingxidazong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部分类标签栏加下方可左右滑动的内容页。每个分类的内容由 OnCreateCategoryContentViewListener 创建，
 * 点击标签或滑动内容切换分类；标签栏右端可显示一个箭头(R.id.right_edge)，点击交给外部处理。
 */
public class ViewPagerBar extends LinearLayout {

	/**
	 * 创建分类内容页的回调。
	 */
	public interface OnCreateCategoryContentViewListener {
		/** 分类 category(位置 pos)的内容页 */
		View onCreateCategoryContentView(String category, int pos);

		/** 放在内容页上方的条件栏，没有时返回 null */
		View onCreateConditionContentView(String category, int pos);

		/** 分类重建后调用，返回要选中的位置，小于0时保持当前位置 */
		int onResumeCategoryContentView(String[] categories);
	}

	/**
	 * 当前分类改变的回调。
	 */
	public interface OnViewPagerBarChangeListener {
		void onPageSelected(int position);
	}

	// 一屏最多并排显示的标签数，多出的标签横向滚动
	private static final int MAX_VISIBLE_CATEGORIES = 5;

	private final HorizontalScrollView categoryScroll;
	private final LinearLayout categoryLayout;
	private final ImageView rightEdge;
	private final LinearLayout viewPagerContent;
	private final BarViewPager viewPager;
	/**
	 * Index i in pages and categoryViews always refers to the same category; both lists are
	 * rebuilt together by createCategory.
	 */
	private final List<View> pages = new ArrayList<View>();
	private final List<TextView> categoryViews = new ArrayList<TextView>();

	private OnCreateCategoryContentViewListener createListener;
	private OnViewPagerBarChangeListener changeListener;
	/**
	 * Optional; when set, page-change callbacks are posted to it instead of being called inline.
	 */
	private Handler handler;

	public ViewPagerBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(HORIZONTAL);
		bar.setBackgroundResource(R.color.viewpager_bar_background);
		categoryScroll = new HorizontalScrollView(context);
		categoryScroll.setHorizontalScrollBarEnabled(false);
		categoryLayout = new LinearLayout(context);
		categoryLayout.setOrientation(HORIZONTAL);
		categoryScroll.addView(categoryLayout);
		// Zero width with weight 1 lets the tab scroller take all space the arrow leaves over.
		bar.addView(categoryScroll, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		rightEdge = new ImageView(context);
		rightEdge.setId(R.id.right_edge);
		rightEdge.setImageResource(android.R.drawable.arrow_down_float);
		rightEdge.setScaleType(ImageView.ScaleType.CENTER);
		rightEdge.setVisibility(GONE);
		bar.addView(rightEdge, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		addView(bar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		viewPagerContent = new LinearLayout(context);
		viewPagerContent.setOrientation(VERTICAL);
		viewPager = new BarViewPager(context);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(final int position) {
				// The tab highlight updates at once; only the outside callback may be deferred.
				selectCategory(position);
				if (changeListener != null) {
					if (handler != null) {
						// 等滑动动画结束后再通知，以免刷新内容卡住动画
						handler.post(new Runnable() {
							public void run() {
								changeListener.onPageSelected(position);
							}
						});
					} else {
						changeListener.onPageSelected(position);
					}
				}
			}
		});
		// The pager fills the space left in viewPagerContent, so views that callers add through
		// getViewPagerContent sit beside it rather than replacing it.
		viewPagerContent.addView(viewPager, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(viewPagerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	/**
	 * 按分类建立标签和内容页。再次调用时丢弃旧的标签和内容页，选中 onResumeCategoryContentView 返回的位置。
	 *
	 * @param categories 分类名称
	 * @param width 标签栏可用宽度(像素)
	 */
	public final void createCategory(String[] categories, int width) {
		// Old tabs and pages are discarded first; the old adapter is dropped when setAdapter
		// installs a new one below.
		pages.clear();
		categoryViews.clear();
		categoryLayout.removeAllViews();
		if (categories == null) {
			categories = new String[0];
		}
		// Tabs share the width, with at most five per screen. For width 1000 and 3 categories each
		// tab is 333 px; with 8 categories each is 200 px and the strip scrolls. With none, max(1,
		// 0) avoids dividing by zero.
		int cellWidth = width / Math.max(1, Math.min(MAX_VISIBLE_CATEGORIES, categories.length));
		for (int i = 0; i < categories.length; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(categories[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			// 8 dp in pixels; at density 2.0 this is 16 px above and below the text.
			int pad = (int) (8 * getResources().getDisplayMetrics().density);
			tab.setPadding(0, pad, 0, pad);
			// A final copy of the loop index for the click listener to capture.
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			categoryLayout.addView(tab, new LinearLayout.LayoutParams(cellWidth, LayoutParams.WRAP_CONTENT));
			categoryViews.add(tab);

			View page = null;
			if (createListener != null) {
				page = createListener.onCreateCategoryContentView(categories[i], i);
				View condition = createListener.onCreateConditionContentView(categories[i], i);
				// The condition bar is added only when a page exists; it keeps its own height at
				// the top, and the page takes the rest.
				if (condition != null && page != null) {
					LinearLayout wrapper = new LinearLayout(getContext());
					wrapper.setOrientation(VERTICAL);
					wrapper.addView(condition, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT));
					wrapper.addView(page, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
					page = wrapper;
				}
			}
			// A blank View stands in for a missing page, so pages always has one entry per tab.
			pages.add(page != null ? page : new View(getContext()));
		}
		// A new adapter on every call makes the pager drop the old pages and create the new ones.
		viewPager.setAdapter(new CategoryPagerAdapter());

		int index = 0;
		if (createListener != null) {
			// Without a create listener the first category is chosen.
			index = createListener.onResumeCategoryContentView(categories);
		}
		// A negative or too-large index leaves the pager on its current item.
		if (index >= 0 && index < pages.size()) {
			// Jumps without the slide animation.
			viewPager.setCurrentItem(index, false);
		}
		// Called directly because ViewPager fires onPageSelected only when the item actually
		// changes, so choosing the item it already shows would otherwise leave every tab
		// unhighlighted.
		selectCategory(viewPager.getCurrentItem());
	}

	private void selectCategory(int position) {
		for (int i = 0; i < categoryViews.size(); i++) {
			TextView tab = categoryViews.get(i);
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? Color.WHITE : Color.GRAY);
		}
		if (position >= 0 && position < categoryViews.size()) {
			final View tab = categoryViews.get(position);
			// Posted so the tabs have been laid out and getLeft and getWidth hold real values.
			categoryScroll.post(new Runnable() {
				public void run() {
					// Centres the tab. For left 600, tab width 200 and scroller width 1000, the
					// target is 600 - 400 = 200. The scroll view keeps the target within its
					// scroll range, so the first tabs stay at 0.
					categoryScroll.smoothScrollTo(tab.getLeft() - (categoryScroll.getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}

	public final ViewPager getViewPager() {
		return viewPager;
	}

	public final LinearLayout getViewPagerContent() {
		return viewPagerContent;
	}

	public final void setOnCreateCategoryContentViewListener(OnCreateCategoryContentViewListener listener) {
		createListener = listener;
	}

	public final void setOnViewPagerBarChangeListener(OnViewPagerBarChangeListener listener) {
		changeListener = listener;
	}

	public final void setOnRightEdgeClickListener(View.OnClickListener listener) {
		rightEdge.setOnClickListener(listener);
	}

	public final void setShowRightCategoryEdge(boolean show) {
		rightEdge.setVisibility(show ? VISIBLE : GONE);
	}

	public final void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 关闭后内容页不再响应左右滑动，只能点标签切换。
	 */
	public final void setInterceptTouchEventEnabled(boolean enabled) {
		// Tab clicks still call setCurrentItem, so switching by tab keeps working when swiping is
		// off.
		viewPager.swipeEnabled = enabled;
	}

	private final class CategoryPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page View serves as its own key object, which is what instantiateItem returns.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = pages.get(position);
			// A View can have only one parent; a page still attached from an earlier instantiation
			// would make addView throw.
			if (page.getParent() != null) {
				((ViewGroup) page.getParent()).removeView(page);
			}
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	private static final class BarViewPager extends ViewPager {
		boolean swipeEnabled = true;

		BarViewPager(Context context) {
			super(context);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			// When disabled the pager neither takes touches from its children nor scrolls under
			// the finger.
			return swipeEnabled && super.onInterceptTouchEvent(ev);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			return swipeEnabled && super.onTouchEvent(ev);
		}
	}
}
