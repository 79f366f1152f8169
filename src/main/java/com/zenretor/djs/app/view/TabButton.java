package com.zenretor.djs.app.view;

import android.content.Context;
import android.widget.RelativeLayout;

public class TabButton extends RelativeLayout
{
    /**
     * Only reachable from subclasses, which pass their Context on to RelativeLayout.
     */
    protected TabButton(Context context)
    {
        super(context);
    }
}
