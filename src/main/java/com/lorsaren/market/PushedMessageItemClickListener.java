package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;

final class PushedMessageItemClickListener implements AdapterView.OnItemClickListener {
    private final PushedMessageActivity activity;

    PushedMessageItemClickListener(PushedMessageActivity settings) {
        this.activity = settings;
    }

    /**
     * The page switches to detail mode and all three text fields are cleared before selecting,
     * so no text from the previous message remains.
     */
    @Override
	public final void onItemClick(AdapterView< ? > parent, View view, int position, long id) {
        // 进入详情模式。
        PushedMessageActivity.markShowingDetail(activity);

        // 切换消息样式。
        activity.switchView();

        // 将标题、时间和正文文本清空。
        activity.contentTitleView.setText("");
        activity.contentTimeView.setText("");
        activity.contentBodyView.setText("");

        // 选中指定消息。
        activity.dataManager.selectItem(position);
    }
}
