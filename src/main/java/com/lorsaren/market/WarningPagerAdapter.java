/*
 * Serves a fixed list of page views to the warning ViewPager. Each view object is both the page
 * and its key: instantiateItem adds the view and returns it, isViewFromObject compares by
 * identity, and destroyItem removes the view again.
 */
package com.lorsaren.market;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

final class WarningPagerAdapter extends PagerAdapter
{
    final WarningPanel panel;
    private ArrayList<View> views;
    
    public final void destroyItem(final View view, final int n, final Object o) {
        ((ViewPager)view).removeView((View)this.views.get(n));
    }
    
    public final int getCount() {
        return this.views.size();
    }
    
    public final Object instantiateItem(final View view, final int n) {
        ((ViewPager)view).addView((View)this.views.get(n), 0);
        return this.views.get(n);
    }
    
    public final boolean isViewFromObject(final View view, final Object o) {
        return view == o;
    }
    
    public WarningPagerAdapter(final WarningPanel panel, final ArrayList<View> views) {
        this.views = new ArrayList<View>();
        this.panel = panel;
        // The passed list itself is kept, replacing the empty list created just above.
        this.views = views;
    }
}
