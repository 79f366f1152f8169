/*
 * Requests the next page of pushed messages. The page starts after the last loaded notice, and the
 * loaded message count serves as an index into the current notice group.
 */
package com.lorsaren.market;

import android.view.View;

import com.garsanex.protocol.NoticeGroup;
import com.lorsaren.shared.ActivityBridge;

final class PushedMessageNextPageClickListener implements View.OnClickListener {
    private final PushedMessageActivity activity;

    PushedMessageNextPageClickListener(PushedMessageActivity settings) {
        this.activity = settings;
    }

    @Override
	public final void onClick(View view) {
        // 如果当前消息数为0
        if (activity.messageCount <= 0)
            return;

        // 取当前所属的消息组。
        NoticeGroup noticeGroup = activity.messageStore.currentArticle();
        if (noticeGroup == null)
            return;

        // The request stops when the count exceeds the notices held, because messageCount - 1
        // indexes that list below.
        if (activity.messageCount > noticeGroup.notices.size())
            return;

        // 消息ID，消息组中最后一条数据。
        String maxPk = noticeGroup.notices.get(activity.messageCount - 1).id;
        // A page is requested only while the loaded count is below the group's id. For example, 20
        // loaded with an id of 35 requests from the 20th notice's id, while an id of 20 shows the
        // no-more toast.
        if (activity.messageCount < noticeGroup.id) {
            // 请求消息。
            String order="1";
            String limit = String.valueOf(20);
            activity.dataManager.requestMessages(activity.currentTag, maxPk, order, limit);
        } else {
            ActivityBridge.showMessage("没有更多内容！");
        }

    }
}
