/*
 * Toolbar for a K-line chart: a radio group of three cycle buttons plus two buttons that open
 * popups. The checked cycle follows QuoteSettings.tabMode on construction, reload and reset.
 * reloadDelayed posts an IndexCycleRefreshTask 300 ms later. Listeners are attached only by
 * setCallback, and showPopup passes the stored activity and callback to the popup, so setActivity
 * and setCallback must be called before any popup opens.
 */
package com.lorsaren.fragment.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garsanex.protocol.QuoteSettings;
import com.zenretor.djs.app.activity.BaseActivity;
import com.zenretor.djs.app.config.ViewCallback;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.shared.Settings;
import com.lorsaren.widget.DrawableCenterButton;

public class IndexCycleLayout extends LinearLayout {

    ViewCallback callback;
    BaseActivity activity;

    private RadioGroup cycleGroup;
    private DrawableCenterButton klineButton, indexButton;
    boolean loading = false;
    ViewProvider dataProvider = null;

    public IndexCycleLayout(Context context) {
        super(context);
        initViews(context);
    }

    public IndexCycleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View parent = inflater.inflate(R.layout.item_kline_index_cycle, this);
        cycleGroup = (RadioGroup) parent.findViewById(R.id.klineGroup);
        klineButton = (DrawableCenterButton) parent.findViewById(R.id.multiKline);
        indexButton = (DrawableCenterButton) parent.findViewById(R.id.multiIndex);
        // A default provider, so dataProvider is never null; setDataProvider ignores null to keep
        // it that way.
        dataProvider = new IndexCycleViewProvider(this);

		syncCheckedCycle();
    }

    void showPopup(int type) {
        // Type 272 opens the cycle popup; every other type opens the K-line index popup.
        if (type == 272) {
            new CyclePopup(activity, dataProvider.getView(), callback).show();
        } else {
            new KlineIndexPopup(activity, dataProvider.getView(), callback).show();
        }
    }

    private void syncCheckedCycle() {

        // tabMode 10, 11 and 20 check day, week and month; any other value leaves nothing checked.
        switch (QuoteSettings.tabMode) {
            case 10:
                cycleGroup.check(R.id.dayKline);
                break;

            case 11:
                cycleGroup.check(R.id.weekKline);
                break;

            case 20:
                cycleGroup.check(R.id.monthKline);
                break;

            default:
                cycleGroup.clearCheck();
                break;

        }
    }

    public final void setButtonWidths() {
        // Each of the five buttons gets a fifth of the screen width; for example, 1080 px gives
        // 216 px. The group's first three children must be RadioButtons.
        int btnWidth = Settings.screenWidth / 5;
        for (int i = 0; i < 3; i++) {
            RadioButton btn = (RadioButton) cycleGroup.getChildAt(i);
            btn.setWidth(btnWidth);
        }

        klineButton.setWidth(btnWidth);
        indexButton.setWidth(btnWidth);
    }

    /**
     * @param callback
     *            the callback to set
     */
    public final void setCallback(ViewCallback callback) {
        this.callback = callback;
        cycleGroup.setOnCheckedChangeListener(new KlineTypeCheckListener(this));
        klineButton.setOnClickListener(clickListener);
        indexButton.setOnClickListener(clickListener);
    }

    /**
     * @param activity
     *            the activity to set
     */
    public final void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * @param dataProvider
     *            the dataProvider to set
     */
    public final void setDataProvider(ViewProvider dataProvider) {
        if (dataProvider != null) {
            this.dataProvider = dataProvider;
        }
    }

    /**
     * One listener instance serves both the K-line and the index button.
     */
    View.OnClickListener clickListener = new IndexCycleClickListener(this);

    public final void reloadDelayed() {
        // The flag is raised before syncCheckedCycle, whose check may fire the change listener.
        loading = true;
        syncCheckedCycle();
        this.getHandler().postDelayed(new IndexCycleRefreshTask(this), 300);
    }

    public final void reset() {
        loading = true;
        // RadioGroup.check does nothing for the id that is already checked, so clearing first
        // makes the re-check fire the change listener again.
        cycleGroup.clearCheck();
        syncCheckedCycle();
    }

}
