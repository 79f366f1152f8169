/*
 * Callback that receives a view, its new checked state and its list position whenever an item is
 * toggled.
 */
package com.lorsaren.market;

import android.view.View;

public interface AverageCellCheckCallback
{
    void onItemToggled(View view, boolean isChecked, int position);
}
