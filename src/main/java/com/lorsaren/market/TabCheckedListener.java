/*
 * Responds to a message tab becoming checked. It resets the data manager's last tag, hides the
 * list and moves it back to the top, and takes the current tag from the button id. It then either
 * requests the first 20 messages or dispatches code 872.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.CompoundButton;

import com.auth.login.AppContext;
import com.lorsaren.shared.ActivityBridge;

final class TabCheckedListener
        implements CompoundButton.OnCheckedChangeListener {
    private final PushedMessageActivity activity;

    TabCheckedListener(PushedMessageActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            activity.dataManager.lastTag = "";
            activity.listView.setVisibility(View.INVISIBLE);
            // Button ids are offset by 1000 from tag indices, so the button with id 1001 selects
            // tagNames entry 1.
            activity.currentTag = (String) activity.tagNames.get(button.getId() - 1000);
            activity.listView.setSelection(0);

            // A request goes out only when isValidTag returns false. A true result dispatches code
            // 872 instead.
            if (!AppContext.isValidTag(activity.currentTag)) {
                // 请求消息
                String maxPk = "0";
                String order = "1";
                String limit = String.valueOf(20);
                activity.dataManager.requestMessages(activity.currentTag, maxPk, order, limit);
            }else{
                ActivityBridge.dispatchCode(872);
            }
        }

    }
}
