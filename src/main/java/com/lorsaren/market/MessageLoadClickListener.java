/*
 * Handles a load click on the pushed-message page. While message detail is showing, it only shows
 * a toast. Otherwise, when the store holds articles or nothing has been loaded yet, it requests 20
 * messages for the current tag. After the request for an empty group, it re-checks the tab button
 * that matches the current tag.
 */
package com.lorsaren.market;

import android.view.View;

import com.garsanex.protocol.NoticeGroup;
import com.lorsaren.shared.ActivityBridge;

final class MessageLoadClickListener implements View.OnClickListener {
    private final PushedMessageActivity activity;

    MessageLoadClickListener(PushedMessageActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onClick(View view) {
        // 检查是否正在查看的是信息内容，如果显示信息内容，提示无效。
        if (activity.infoContent.isShown()) {
            ActivityBridge.showMessage("已刷新此条信息");
            return;
        }

        // 如果正在等待有更新的或没有加载过数据。
        if (activity.messageStore.articleCount() > 0 || !activity.dataManager.isLoaded()) {
            // 取当前所属的消息组。
            NoticeGroup noticeGroup = activity.messageStore.currentArticle();
            if (noticeGroup != null && noticeGroup.notices.size() > 0) {
                // When the group is non-empty, its first notice's id becomes the paging key with
                // order "0". An empty or missing group sends key "0" with order "1" instead.
                String maxPk = noticeGroup.notices.get(0).id;
                String order = "0";
                String limit = String.valueOf(20);
                activity.dataManager.requestMessages(activity.currentTag, maxPk, order, limit);
            } else {
                String maxPk = "0";
                String order = "1";
                String limit = String.valueOf(20);
                // Only this branch reacts to a rejected request, which it does by dispatching code
                // 87.
                if (!activity.dataManager.requestMessages(activity.currentTag, maxPk, order, limit))
                    ActivityBridge.dispatchCode(87);

                // 重新刷新后，及时更新界面。
                if (activity.tagButtons != null && activity.tagButtons.length > 0) {
                    // Tag "2" maps to the first tab button and tag "3" to the second. Index 1
                    // needs at least two buttons in the array.
                    if (activity.tagButtons[0] != null && "2".equals(activity.currentTag))
                        activity.tagButtons[0].setChecked(true);

                    if (activity.tagButtons[1] != null && "3".equals(activity.currentTag))
                        activity.tagButtons[1].setChecked(true);
                }

            }
        }
    }
}
