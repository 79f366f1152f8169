/*
 * An abstract fragment base that inflates a fixed layout containing a ViewPagerBar and wires that
 * bar to itself once the activity exists. onCreateView is final and only inflates.
 * onActivityCreated then calls setUpViewPagerBar, which registers this fragment as the bar's
 * content and change listener, builds categories for the screen width and hands over the handler.
 * Every accessor and toggle dereferences viewPagerBar, so none may be called before
 * onActivityCreated.
 */
package com.zenretor.djs.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorsaren.fragment.BaseFragment;
import com.lorsaren.qingxidazong.R;

/**
 * Fragment的基类。另外需要实现ViewPagerBar.OnCreateCategoryContentViewListener，否则无法添加内容到category列表。
 */
public abstract class ViewPagerBarFragment extends BaseFragment
		implements ViewPagerBar.OnCreateCategoryContentViewListener,
		ViewPagerBar.OnViewPagerBarChangeListener {

	protected ViewPagerBar viewPagerBar = null; // 当前类中管理的ViewPagerBar

	private View.OnClickListener rightEdgeClickListener = null;

	public final int getCurrentItem() {
		return viewPagerBar.getViewPager().getCurrentItem();
	}

	public final ViewPagerBar getViewPagerBar() {
		return viewPagerBar;
	}

	public final LinearLayout getViewPagerContent() {
		return viewPagerBar.getViewPagerContent();
	}

	public void hideRightEdge() {
		viewPagerBar.setShowRightCategoryEdge(false);
	}

	/**
	 * Returns null by default; subclasses override it to supply the category titles passed to
	 * createCategory.
	 */
	protected String[] getCategories() {
		return null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setUpViewPagerBar();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// An activity that is not a View.OnClickListener leaves the right-edge listener null
			// without error.
			rightEdgeClickListener = (View.OnClickListener) activity;
		} catch (Exception e) {
		}
	}

	/**
	 * 创建Fragment的View，这里默认使用R.layout.fragment_viewpager_bar布局，外部Fragment无需重复创建，有需要请在onActivityCreated(Bundle savedInstanceState)中处理。
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_viewpager_bar, container, false);
	}

	/**
	 * 初始化ViewPagerBar：设置监听、按屏幕宽度创建category并设置Handler。
	 */
	protected final void setUpViewPagerBar() {
		// Needs getView(), which is why this runs from onActivityCreated, after onCreateView has
		// returned the layout.
		viewPagerBar = (ViewPagerBar) getView().findViewById(R.id.viewpager_bar_id);
		viewPagerBar.setOnCreateCategoryContentViewListener(this);
		viewPagerBar.setOnViewPagerBarChangeListener(this);
		viewPagerBar.setOnRightEdgeClickListener(rightEdgeClickListener);

		FragmentActivity mActivity = getActivity();
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Categories are laid out against the display's full pixel width, for example 1080 on a
		// 1080-pixel-wide screen.
		viewPagerBar.createCategory(getCategories(), dm.widthPixels);
		viewPagerBar.setHandler(mainHandler);
	}

	public void setInterceptTouchEventEnabled(boolean isEnable) {
		viewPagerBar.setInterceptTouchEventEnabled(isEnable);
	}

	@Override
	public void onPageSelected(int position) {
	}

	/**
	 * Stores the listener and also passes it straight to the bar, so viewPagerBar must already be
	 * set up.
	 */
	public void setOnRightEdgeClickListener(View.OnClickListener rightEdgeClickListener) {
		this.rightEdgeClickListener = rightEdgeClickListener;
		viewPagerBar.setOnRightEdgeClickListener(rightEdgeClickListener);
	}

	public void showRightEdge() {
		viewPagerBar.setShowRightCategoryEdge(true);
	}
}
