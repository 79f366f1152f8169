/*
 * Deferred task that opens the new-user guide over the activity's content view, using the
 * fragment's guide type.
 */
package com.lorsaren.fragment;

import com.lorsaren.market.guide.NewGuideManager;

final class GuideLauncher implements Runnable {
    final BaseFragment fragment;

    GuideLauncher(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The fragment may have detached between posting and running.
        if (fragment.getActivity() == null) {
            return;
        }
        new NewGuideManager(fragment.getActivity(), fragment.getActivity()
                .getWindow().findViewById(android.R.id.content),
                fragment.getNewGuideType()).showIfNeeded();
    }
}
