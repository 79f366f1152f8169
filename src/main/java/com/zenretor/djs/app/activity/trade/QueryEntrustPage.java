/*
 * Shows a trade page that lists entrust (order) records, with a centred placeholder image taking
 * its place when there are none. The constructor creates two overlapping full-size containers,
 * both hidden, and installs an EntrustColorTextProvider as valueFormatter. request() asks
 * TradeService for entrust info. notifyDatasetChanged, given a packet with code 408, rebuilds the
 * adapter rows and shows exactly one of the two containers.
 */
package com.zenretor.djs.app.activity.trade;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenretor.djs.app.activity.BaseActivity;
import com.zenretor.djs.core.biz.auth.TradeService;
import com.zenretor.djs.model.base.ReturnPacketHead;
import com.zenretor.djs.model.trade.TradeEntrustSelectingAns;
import com.lorsaren.market.QuoteBaseAdapter;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.taxis.SortMarker;
import com.lorsaren.taxis.TradeListView;
import com.lorsaren.trade.OrderQuery;
import com.lorsaren.trade.TradeInnerPage;

import java.util.ArrayList;

public class QueryEntrustPage extends TradeInnerPage {
    private QuoteBaseAdapter adapter;
    private TradeListView listView;
    private OrderQuery pageListener;
    Context context;
    private BaseActivity activity;
    private FrameLayout listContainer;
    private FrameLayout emptyContainer;
    /**
     * Replaced as a whole by each 408 answer and empty before the first one.
     */
    ArrayList<TradeEntrustSelectingAns.EntrustInfoAns> entrusts;

    public QueryEntrustPage(Context context) {
        super(context);
        this.pageListener = new EntrustColorTextProvider(this);
        this.entrusts = new ArrayList<TradeEntrustSelectingAns.EntrustInfoAns>();
        this.context = context;
        final int color = this.getResources().getColor(
            R.color.app_background_color);
        final String[] stringArray = context.getResources().getStringArray(
            R.array.entrust_detail_row_name);
        this.listContainer = new FrameLayout(context);
        this.emptyContainer = new FrameLayout(context);
        // -1 is MATCH_PARENT, so the list container and the empty container cover the same area,
        // and visibility alone picks which one shows.
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
            -1, -1);
        this.listContainer.setLayoutParams(layoutParams);
        this.emptyContainer.setLayoutParams(layoutParams);
        final TradeListView listView = new TradeListView(context);
        listView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        this.emptyContainer.setBackgroundColor(color);
        listView.setBackgroundColor(color);
        final ImageView imageView = new ImageView(context);
        final FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
            -2, -2);
        // Gravity 17 is Gravity.CENTER. The top margin of minus one row height moves the
        // placeholder up by one row from the centre.
        layoutParams2.gravity = 17;
        layoutParams2.topMargin = -this.getRowHeight();
        imageView.setLayoutParams(layoutParams2);
        imageView.setImageResource(R.drawable.img_no_entrust);
        this.listContainer.addView(listView);
        this.emptyContainer.addView(imageView);
        // Both containers stay hidden until a 408 answer arrives, so an unanswered page is blank.
        this.emptyContainer.setVisibility(View.GONE);
        this.listContainer.setVisibility(View.GONE);
        this.addView(this.emptyContainer);
        this.addView(this.listContainer);
        // The adapter receives the entrust_detail_row_name array, while row values are picked
        // later with entrust_detail_key.
        this.adapter = this.createListAdapter(context, listView, stringArray);
        this.listView = listView;
        this.listView.setTouchParent(this);
        this.listView
            .setDataChangeListener(new QueryEntrustNoOpListener(this));
        this.listView.setOnItemClickListener(new EntrustItemClickListener(this));
        this.valueFormatter = this.pageListener;
        this.activity = (BaseActivity) context;
    }

    public final void setListAdapter(final SortMarker sortMarker) {
        this.listView.setSortMarker(sortMarker);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void notifyDatasetChanged(int code, Object o) {
        // Only a ReturnPacketHead with code 408 updates the list, after being cast to
        // TradeEntrustSelectingAns. A non-packet with code 6513 releases TradeService, and
        // anything else is ignored.
        if (o instanceof ReturnPacketHead) {
            String returnCode = String.valueOf(code);

            if (returnCode.equals("408")) {
                TradeEntrustSelectingAns ansInfo = (TradeEntrustSelectingAns) o;
                this.entrusts = ansInfo.ansInfo;
                final String[] stringArray = this.getResources()
                    .getStringArray(R.array.entrust_detail_key);
                this.adapter.setItems(this.buildRows(this.entrusts,
                    stringArray));
                this.adapter.notifyDataSetChanged();
                // An empty answer swaps in the placeholder; any entrust at all brings the list
                // back.
                if (this.entrusts.isEmpty()) {
                    this.listContainer.setVisibility(View.GONE);
                    this.emptyContainer.setVisibility(View.VISIBLE);
                }
                else
                {
                    this.listContainer.setVisibility(View.VISIBLE);
                    this.emptyContainer.setVisibility(View.GONE);
                }
            }
        }
        else if(code == 6513)
        {
            TradeService.getInstance(activity).release();
        }
    }

    @Override
    public boolean request() {
        // Returns false right after starting the request; the rows change only when
        // notifyDatasetChanged gets code 408.
        TradeService.getInstance(activity).requestEntrustInfo();
        return false;
    }
}
