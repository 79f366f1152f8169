/*
 * Returns the same IndexCycleLayout it was built with on every call and holds no other state.
 */
package com.lorsaren.fragment.impl;

import android.view.View;

/**
 * Default provider of IndexCycleLayout: the popups are anchored to the layout itself.
 */
final class IndexCycleViewProvider implements ViewProvider
{
    final IndexCycleLayout layout;

    IndexCycleViewProvider(IndexCycleLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public final View getView()
    {
        return layout;
    }
}
