/*
 * Moves the warning pager forward one page, then works out which arrow buttons to show from the
 * index and page count stored on the shared WarningPanel.
 */
package com.lorsaren.market;

import android.view.View;

final class NextPageClickListener implements View.OnClickListener
{
    final WarningPanel panel;
    
    public final void onClick(final View view) {
        // On the last page the index does not change, but the buttons are still refreshed.
        if (this.panel.currentIndex < this.panel.pageCount - 1) {
            this.panel.currentIndex++;
            this.panel.pager.setCurrentItem(this.panel.currentIndex);
        }
        this.panel.prevButton.setVisibility(View.VISIBLE);
        this.panel.nextButton.setVisibility(View.VISIBLE);
        // Both arrows start out visible. Index 0 hides the previous arrow; otherwise the last
        // index hides the next arrow. For example, pageCount 3 with the index moving 1 to 2 hides
        // next only.
        if (this.panel.currentIndex == 0) {
            this.panel.prevButton.setVisibility(View.INVISIBLE);
        }
        else if (this.panel.currentIndex == this.panel.pageCount - 1) {
            this.panel.nextButton.setVisibility(View.INVISIBLE);
        }
        // With one page or none, both arrows are hidden whatever the index, e.g. pageCount 1 with
        // index 0.
        if (this.panel.pageCount == 0 || this.panel.pageCount == 1) {
            this.panel.prevButton.setVisibility(View.INVISIBLE);
            this.panel.nextButton.setVisibility(View.INVISIBLE);
        }
    }
    
    NextPageClickListener(final WarningPanel panel) {
        this.panel = panel;
    }
}
