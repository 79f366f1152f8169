/*
 * Turns a check on one of the menu's compound buttons into a section switch. The checked button's
 * id picks which menuListener callback runs, and then the quote, info, trade and more buttons are
 * set so that only the matching one stays checked. The checked button is stored as the menu's
 * tradeContainer, and tab backgrounds are reset after every change, whether checked or unchecked.
 * The section does not change when no menuListener is attached.
 */
package com.zenretor.djs.app.view;

import android.widget.CompoundButton;

import com.lorsaren.qingxidazong.R;

final class QuoteMenuCheckedListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Menu whose listener, buttons and tab state this listener reads and updates.
     */
    final QuoteMenuView menuView;

    QuoteMenuCheckedListener(QuoteMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The setChecked(false) calls below only reset backgrounds if they reach this listener, so
        // clearing the other buttons does not start another switch.
        if (isChecked) {
            switch (button.getId()) {
                case R.id.quote_id: // 行情
                    if (menuView.menuListener != null) {
                        menuView.menuListener.showQuote();
                        // Checking the pressed button again changes nothing because it is already
                        // checked; clearing the other three keeps a single selection.
                        menuView.quoteButton.setChecked(true);
                        menuView.infoButton.setChecked(false);
                        menuView.tradeButton.setChecked(false);
                        menuView.moreButton.setChecked(false);
                    }
                    break;
                case R.id.trade_id: // 交易按钮
                    if (menuView.menuListener != null) {
                        menuView.menuListener.showTrade();
                        menuView.quoteButton.setChecked(false);
                        menuView.infoButton.setChecked(false);
                        menuView.tradeButton.setChecked(true);
                        menuView.moreButton.setChecked(false);
                    }
                    break;
                case R.id.info_id: // 信息按钮
                    if (menuView.menuListener != null) {
                        menuView.menuListener.showInfo();
                        menuView.quoteButton.setChecked(false);
                        menuView.infoButton.setChecked(true);
                        menuView.tradeButton.setChecked(false);
                        menuView.moreButton.setChecked(false);
                    }
                    break;
                // The self button is not among the four buttons cleared here, so all four are
                // unchecked and none of them shows as selected.
                case R.id.self_id: // 自选按钮
                    if (menuView.menuListener != null) {
                        menuView.menuListener.showSelf();
                        menuView.quoteButton.setChecked(false);
                        menuView.infoButton.setChecked(false);
                        menuView.tradeButton.setChecked(false);
                        menuView.moreButton.setChecked(false);
                    }
                    break;
                case R.id.more_id: // 更多按钮
                    if (menuView.menuListener != null) {
                        menuView.menuListener.showMore();
                        menuView.quoteButton.setChecked(false);
                        menuView.infoButton.setChecked(false);
                        menuView.tradeButton.setChecked(false);
                        menuView.moreButton.setChecked(true);
                    }
                    break;
                default:
                    break;
            }
            // This is recorded even for an unknown id or when no menuListener is set.
            menuView.tradeContainer = button;
        }
        // This runs for checks and unchecks alike, so the backgrounds follow every state change.
        menuView.resetTabBackgrounds();
    }
}
