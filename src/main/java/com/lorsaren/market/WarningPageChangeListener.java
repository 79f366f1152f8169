/*
 * Keeps the panel's currentIndex in step with the warning pager and refreshes the arrow buttons,
 * using the same rule as the previous-page and next-page listeners.
 */
package com.lorsaren.market;

import android.view.View;
import android.support.v4.view.ViewPager;

final class WarningPageChangeListener implements ViewPager.OnPageChangeListener
{
    final WarningPanel panel;
    
    public final void onPageScrollStateChanged(final int n) {
    }
    
    public final void onPageScrolled(final int n, final float n2, final int n3) {
    }
    
    public final void onPageSelected(final int currentIndex) {
        // This also runs when those listeners call setCurrentItem and the page actually changes,
        // so the index is written from both paths.
        this.panel.currentIndex = currentIndex;
        this.panel.prevButton.setVisibility(View.VISIBLE);
        this.panel.nextButton.setVisibility(View.VISIBLE);
        if (this.panel.currentIndex == 0) {
            this.panel.prevButton.setVisibility(View.INVISIBLE);
        }
        else if (this.panel.currentIndex == this.panel.pageCount - 1) {
            this.panel.nextButton.setVisibility(View.INVISIBLE);
        }
        // pageCount is 0 when there were no messages, even though the pager still holds one
        // placeholder page.
        if (this.panel.pageCount == 0 || this.panel.pageCount == 1) {
            this.panel.prevButton.setVisibility(View.INVISIBLE);
            this.panel.nextButton.setVisibility(View.INVISIBLE);
        }
    }
    
    WarningPageChangeListener(final WarningPanel panel) {
        this.panel = panel;
    }
}
