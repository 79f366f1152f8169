package com.zenretor.djs.app.view;

import android.widget.RelativeLayout;

public class TabButton extends RelativeLayout
{
    /**
     * Only reachable from subclasses. Passes no Context to RelativeLayout.
     */
    protected TabButton()
    {
        super(null);
    }
}
