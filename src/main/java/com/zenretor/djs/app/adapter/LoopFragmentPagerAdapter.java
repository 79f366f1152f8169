/*
 * Pager adapter that shows three pages over a list of fragments and picks each fragment by
 * position modulo the list size, so pages cycle through the list. instantiateItem and destroyItem
 * collect add, attach and detach operations into one shared transaction. finishUpdate commits that
 * transaction, allowing state loss, and executes it at once. pendingDetach is set by the first
 * instantiateItem of an update and cleared after commit; until then it stops destroyItem from
 * detaching. setPrimaryItem makes only the current fragment menu-visible and user-visible.
 */
package com.zenretor.djs.app.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import app.log.Log2;

import java.util.ArrayList;

public class LoopFragmentPagerAdapter extends PagerAdapter {
	private final FragmentManager fragmentManager;
	private FragmentTransaction currentTransaction = null;
	private Fragment primaryFragment = null;
	private ArrayList<Fragment> fragments = null;

	private boolean pendingDetach = false;


	public LoopFragmentPagerAdapter(FragmentManager fm,ArrayList<Fragment> fragments) {
		this.fragmentManager = fm;
		this.fragments = fragments;
	}

	public final Fragment getFragment(int position){

		// Position wraps by list size: with two fragments, position 2 maps back to index 0. An
		// empty list makes % throw ArithmeticException.
		Fragment frag = fragments.get(position%fragments.size());
		return frag;
	}

	@Override
	synchronized public void destroyItem(ViewGroup container, int position, Object object) {
		if (currentTransaction == null) {
			currentTransaction = fragmentManager.beginTransaction();
		}

		// Detaches only while no instantiateItem has run since the last commit; after that,
		// destroyed pages stay attached within this transaction.
		if (!pendingDetach) {
			currentTransaction.detach((Fragment)object);
			Log2.error("LoopFragmentPagerAdapter", "destroyItem()->detach fragment:"+object.getClass().getName());
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if(currentTransaction != null){
			Log2.info("LoopFragmentPagerAdapter", "finishUpdate()->commit");
			currentTransaction.commitAllowingStateLoss();
			currentTransaction = null;
			// Applies the commit at once instead of on a later main-thread pass, then clears
			// pendingDetach for the next update.
			fragmentManager.executePendingTransactions();

			pendingDetach = false;
		}
	}

	@Override
	public int getCount() {
		// Fixed at three pages, whatever the list size; with fewer fragments, pages repeat through
		// the modulo mapping.
		return 3;
	}

	@Override
	synchronized public Object instantiateItem(ViewGroup container, int position) {
		if (currentTransaction == null) {
			currentTransaction = fragmentManager.beginTransaction();
		}

		if (!pendingDetach) {
			pendingDetach = true;
		}

		int type = position % fragments.size();
		Fragment fragment;
		// The tag joins the fragment class name and its index, for example index 1 gives the class
		// name followed by ":1". The same tag locates the fragment on later calls.
		String fragTag = fragments.get(type).getClass().getName() + ":" + type;
		fragment = fragmentManager.findFragmentByTag(fragTag);
		if (fragment != null) {
			// pendingDetach is always true at this point, so a found fragment is detached and
			// re-attached within the same transaction.
			if(pendingDetach){
				currentTransaction.detach(fragment);
			}
			currentTransaction.attach(fragment);
			Log2.error("LoopFragmentPagerAdapter", "instantiateItem()->attach fragment:"+fragTag);
		} else {
			// getFragment applies the same modulo, so the fragment added here is
			// fragments.get(type).
			fragment = getFragment(position);
			currentTransaction.add(container.getId(), fragment, fragTag);
			Log2.error("LoopFragmentPagerAdapter", "instantiateItem()->add fragment:"+fragTag);
		}
		// A fragment that is not the current primary starts with its menu hidden and its
		// user-visible hint off; setPrimaryItem turns both on for the current page.
		if (fragment != primaryFragment) {
			fragment.setMenuVisibility(false);
			fragment.setUserVisibleHint(false);
		}
		return fragment;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment)object).getView() == view;
	}

	@Override
	public Parcelable saveState() {
		// Returns null, so the pager saves no adapter state.
		return null;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment)object;
		// Switching primary hides the old fragment's menu and visibility hint before showing the
		// new one's; passing the same object again changes nothing.
		if(fragment != primaryFragment){
			if(primaryFragment != null){
				primaryFragment.setMenuVisibility(false);
				primaryFragment.setUserVisibleHint(false);
			}
			if(fragment != null){
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			primaryFragment = fragment;
		}

	}
}
