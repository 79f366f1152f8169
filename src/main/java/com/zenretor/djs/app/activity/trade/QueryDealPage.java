/*
 * Shows a trade page that lists deal records in a TradeListView, or a centred placeholder image
 * when there are none. The constructor stacks two full-size containers, both hidden. request()
 * asks TradeService for deal info. notifyDatasetChanged, when given a packet with code 409,
 * rebuilds the adapter rows from it and makes exactly one of the two containers visible. Cell
 * values are styled by a QueryDealCellStyle that is installed as valueFormatter.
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
import com.zenretor.djs.model.trade.TradeChenJiaoSelectingAns;
import com.lorsaren.market.QuoteBaseAdapter;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.taxis.SortMarker;
import com.lorsaren.taxis.TradeListView;
import com.lorsaren.trade.OrderQuery;
import com.lorsaren.trade.TradeInnerPage;

import java.util.ArrayList;

import org.json.JSONObject;

public class QueryDealPage extends TradeInnerPage {
    private QuoteBaseAdapter adapter;
    private TradeListView listView;
    private OrderQuery pageListener;
    Context context;
    private BaseActivity activity;
    private FrameLayout listContainer;
    private FrameLayout emptyContainer;
    /**
     * Replaced as a whole by each 409 answer; it is empty until the first answer arrives.
     */
    ArrayList<TradeChenJiaoSelectingAns.TradeSelctInfoAns> deals;

    public QueryDealPage(Context context) {
        super(context);
        // The same object is installed as valueFormatter at the end of the constructor, so it
        // styles the cells.
        this.pageListener = new QueryDealCellStyle(this);
        this.deals = new ArrayList<TradeChenJiaoSelectingAns.TradeSelctInfoAns>();
        this.context = context;
        final int color = this.getResources().getColor(R.color.app_background_color);
        final String[] stringArray = context.getResources().getStringArray(R.array.trade_deal_row_name);
        this.listContainer = new FrameLayout(context);
        this.emptyContainer = new FrameLayout(context);
        // -1 is MATCH_PARENT, so both containers fill the page and overlap; only their visibility
        // decides which one is seen.
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        this.listContainer.setLayoutParams(layoutParams);
        this.emptyContainer.setLayoutParams(layoutParams);
        final TradeListView listView = new TradeListView(context);
        listView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        this.emptyContainer.setBackgroundColor(color);
        listView.setBackgroundColor(color);
        final ImageView imageView = new ImageView(context);
        // -2 is WRAP_CONTENT and gravity 17 is Gravity.CENTER. The negative top margin of one row
        // height lifts the image above the true centre.
        final FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-2, -2);
        layoutParams2.gravity = 17;
        layoutParams2.topMargin = -this.getRowHeight();
        imageView.setLayoutParams(layoutParams2);
        imageView.setImageResource(R.drawable.img_no_deal);
        this.emptyContainer.addView(imageView);
        this.listContainer.addView(listView);
        // Both containers start hidden, so the page shows neither list nor placeholder until a 409
        // answer decides between them.
        this.emptyContainer.setVisibility(View.GONE);
        this.listContainer.setVisibility(View.GONE);
        this.addView(this.emptyContainer);
        this.addView(this.listContainer);
        // The adapter is built with the trade_deal_row_name array, while its rows are filled later
        // using the trade_deal_key array.
        this.adapter = this.createListAdapter(context, listView, stringArray);
        this.listView = listView;
        this.listView.setTouchParent(this);
        this.listView.setDataChangeListener(new QueryDealNoOpListener(this));
        this.listView.setOnItemClickListener(new DealItemClickListener(this));
        this.valueFormatter = this.pageListener;
        this.activity = (BaseActivity) context;
    }

    // Builds the detail rows of one deal record
    static ArrayList buildDealDetail(QueryDealPage page, JSONObject object) {
        // Uses the same two resource arrays as the list, names and keys, to build pairs from one
        // JSON object.
        return page.buildColorPairs(object, page.context.getResources().getStringArray(R.array.trade_deal_row_name),
                page.context.getResources().getStringArray(R.array.trade_deal_key));
    }

    public final void setDataSource(final SortMarker sortMarker) {
        this.listView.setSortMarker(sortMarker);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void notifyDatasetChanged(int code, Object o) {
        // Only a ReturnPacketHead whose code is 409 changes the list, and it is then cast to
        // TradeChenJiaoSelectingAns. A non-packet with code 6513 releases the TradeService
        // instance. Every other input is ignored.
        if (o instanceof ReturnPacketHead) {
            String returnCode = String.valueOf(code);
            if (returnCode.equals("409")) {
                TradeChenJiaoSelectingAns ansInfo = (TradeChenJiaoSelectingAns) o;
                this.deals = ansInfo.ansInfo;
                final String[] stringArray = this.getResources().getStringArray(R.array.trade_deal_key);
                this.adapter.setItems(this.buildRows(this.deals, stringArray));
                this.adapter.notifyDataSetChanged();
                // Zero deals shows the placeholder and hides the list; one or more deals does the
                // reverse.
                if (this.deals.isEmpty()) {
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
        // Only starts the request and returns false. The list changes later, when
        // notifyDatasetChanged receives a 409 answer.
        TradeService.getInstance(activity).requestDealInfo();
        return false;
    }
}
