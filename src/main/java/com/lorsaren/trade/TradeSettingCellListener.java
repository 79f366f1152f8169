/*
 * Callback a setting cell invokes on click, receiving the cell and its checkbox.
 */
package com.lorsaren.trade;

import android.widget.CheckBox;

public interface TradeSettingCellListener {
    void onCellAction(TradeSettingCell tradeSettingCell, CheckBox checkBox);
}
