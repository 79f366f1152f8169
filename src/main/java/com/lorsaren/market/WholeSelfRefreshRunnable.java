package com.lorsaren.market;

final class WholeSelfRefreshRunnable implements Runnable
{
    final WholeSelfListActivity activity;
    
    @Override
    public final void run() {
        // Re-applies the current sort menu.
        this.activity.sortMenu.refresh();
    }
    
    WholeSelfRefreshRunnable(final WholeSelfListActivity activity) {
        this.activity = activity;
    }
}
