/*
 * A quote page view that lists option groups from the shared stock table in a pull-to-refresh
 * list. init inflates the layout and registers this view as both the item-click and the refresh
 * listener, so it must run before notifyDatasetChanged touches the list. A refresh asks AppContext
 * for the option list when none is loaded yet, or else posts a delayed refresher. The data comes
 * back through notifyDatasetChanged with code 1123, which creates the adapter once and afterwards
 * only notifies it. Tapping a row stores the chosen group index in the shared stock table and
 * opens the symbol list screen.
 */
package com.lorsaren.fragment.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.auth.login.AppContext;
import com.garsanex.protocol.MarketList;
import com.zenretor.djs.app.fragment.QuoteFrontPageView;
import com.zenretor.djs.app.widget.RTPullListView;
import com.lorsaren.market.OptionSymbolListActivity;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.shared.ActivityBridge;

import java.util.ArrayList;

public class OptionFrontPageView
extends QuoteFrontPageView {
    public Context context;
    RTPullListView pullListView;
    private ArrayList<MarketList> options;
    private OptionItemAdapter adapter;

    @Override
    public int getViewType() {
        // View-type code; onRefresh writes this same value into AppContext's current view type.
        return 29184;
    }

    @Override
    public void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_quote_taxis, this);
        this.pullListView = (RTPullListView)view.findViewById(R.id.lvTaxis);
        this.pullListView.setOnItemClickListener((AdapterView.OnItemClickListener)this);
        this.pullListView.setOnRefreshListener(this);
        int color = context.getResources().getColor(R.color.news_divide);
        this.pullListView.setDivider(new ColorDrawable(color));
        // The divider is 1 dip converted to pixels; the first argument 1 is
        // TypedValue.COMPLEX_UNIT_DIP.
        this.pullListView.setDividerHeight((int)TypedValue.applyDimension((int)1, (float)1.0f, context.getResources().getDisplayMetrics()));
    }

    @Override
    public void notifyDatasetChanged(int type, Object data) {
        switch (type) {
            case 1123: {
                if (this.options == null) {
                    this.options = new ArrayList();
                }
                // The groups from the shared stock table replace the list outright. A null or
                // empty result leaves the adapter as it was, but the refresh below is still
                // completed.
                this.options = AppContext.getInstance().stockTable.getGroups();
                if (this.options == null || this.options.isEmpty()) break;
                // The adapter is created on the first non-empty load. Later loads only call
                // notifyDataSetChanged on that adapter.
                if (this.adapter == null) {
                    this.adapter = new OptionItemAdapter(this, this.context, this.options);
                    this.pullListView.setRefreshAdapter(this.adapter);
                    break;
                }
                this.adapter.notifyDataSetChanged();
                break;
            }
        }
        // This runs for every type code, including unmatched ones, so the pull header is closed
        // after any callback.
        if (this.pullListView != null) {
            this.pullListView.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list position is shifted down by one before use, so position 1 maps to group index
        // 0. The same value is passed in the intent extra.
        AppContext.getInstance().stockTable.setGroupIndex(position - 1);
        Intent intent = new Intent(this.context, OptionSymbolListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("optionSubMatIndex", position - 1);
        intent.putExtras(bundle);
        this.context.startActivity(intent);
        ((Activity)this.context).overridePendingTransition(R.anim.push_left_in, R.anim.push_none);
    }

    @Override
    public void onRefresh() {
        AppContext.getInstance().currentViewType = 29184;
        // With nothing loaded, the list is requested and code 86 is dispatched. Otherwise
        // OptionFrontPageRefresher is posted to run after 100 ms.
        if (this.options == null) {
            AppContext.getInstance().requestOptionList();
            ActivityBridge.dispatchCode(86);
        } else {
            this.postDelayed((Runnable)new OptionFrontPageRefresher(this), 100L);
        }
    }

    /**
     * Construction does not inflate anything; init(context) must be called before the view is
     * used.
     */
    protected OptionFrontPageView(Context context) {
        super(context);
    }

}
