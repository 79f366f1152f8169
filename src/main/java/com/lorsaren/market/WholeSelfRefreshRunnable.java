package com.lorsaren.market;

final class WholeSelfRefreshRunnable implements Runnable
{
    final WholeSelfListActivity activity;
    
    @Override
    public final void run() {
        // Closes the pull header if no reply has closed it yet.
        this.activity.sortMenu.hideHeader();
    }
    
    WholeSelfRefreshRunnable(final WholeSelfListActivity activity) {
        this.activity = activity;
    }
}
