package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;

final class PushedMessageItemClickListener implements AdapterView.OnItemClickListener {
    private final PushedMessageActivity activity;

    PushedMessageItemClickListener(PushedMessageActivity settings) {
        this.activity = settings;
    }

    /**
     * Old views and all three text fields are cleared before selecting, so no text from the
     * previous message remains after the view switches.
     */
    @Override
	public final void onItemClick(AdapterView< ? > parent, View view, int position, long id) {
        // 清空资源。
        PushedMessageActivity.clearMessageViews(activity);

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
