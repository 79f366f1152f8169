/*
 * Steps the warning pager back one page, then refreshes the arrow buttons from the panel's shared
 * index and page count, using the same rule as the next-page listener.
 */
package com.lorsaren.market;

import android.view.View;

final class PrevPageClickListener implements View.OnClickListener
{
    final WarningPanel panel;
    
    public final void onClick(final View view) {
        // On the first page the index stays at 0, but the button visibility below is still
        // recomputed.
        if (this.panel.currentIndex > 0) {
            --this.panel.currentIndex;
            this.panel.pager.setCurrentItem(this.panel.currentIndex);
        }
        this.panel.prevButton.setVisibility(View.VISIBLE);
        this.panel.nextButton.setVisibility(View.VISIBLE);
        if (this.panel.currentIndex == 0) {
            this.panel.prevButton.setVisibility(View.INVISIBLE);
        }
        else if (this.panel.currentIndex == this.panel.pageCount - 1) {
            this.panel.nextButton.setVisibility(View.INVISIBLE);
        }
        // A pageCount of 0 or 1 hides both arrows, overriding the index checks above.
        if (this.panel.pageCount == 0 || this.panel.pageCount == 1) {
            this.panel.prevButton.setVisibility(View.INVISIBLE);
            this.panel.nextButton.setVisibility(View.INVISIBLE);
        }
    }
    
    PrevPageClickListener(final WarningPanel panel) {
        this.panel = panel;
    }
}
