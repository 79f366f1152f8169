/*
 * Supplies the landscape activity's chart view through the ViewProvider interface, reading the
 * field on each call so the current view is returned.
 */
package com.lorsaren.market;

import android.view.View;

import com.lorsaren.fragment.impl.ViewProvider;

final class LandscapeViewProvider implements ViewProvider
{
    final KlineLandscapeActivity landscape; // parent

    LandscapeViewProvider(KlineLandscapeActivity landscape1)
    {
        landscape = landscape1;
    }

    @Override
    public final View getView()
    {
        return landscape.klineView;
    }
}
