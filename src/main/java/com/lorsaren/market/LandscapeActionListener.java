/*
 * Forwards every view-callback action to the landscape activity's finishIfExitRequested, the same
 * call its click listener makes.
 */
package com.lorsaren.market;

import com.lorsaren.view.ViewCallback;

final class LandscapeActionListener implements ViewCallback
{
    final KlineLandscapeActivity landscape; // parent

    LandscapeActionListener(KlineLandscapeActivity landscape1)
    {
        landscape = landscape1;
    }

    @Override
    public final void onAction()
    {
        landscape.finishIfExitRequested();
    }
}
