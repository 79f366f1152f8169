/*
 * Trade query page with three tabs (deals, entrusts, funds), each a radio button over its own
 * list. The constructor inflates the layout and gives each radio a listener holding the three list
 * containers. It then builds adapters for the two table lists from title arrays, plus a funds
 * adapter for the plain list. notifyDatasetChanged routes replies by type: 502 to deals, 501 to
 * entrusts, 504 to funds. request() only reports whether currentTab is 0, 1 or 2.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.lorsaren.market.QuoteBaseAdapter;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.taxis.TradeListView;
import com.lorsaren.trade.dataset.BusinessRecordDataset;
import com.lorsaren.trade.dataset.EntrustDataset;
import com.lorsaren.trade.dataset.FundDataset;

import app.log.Log2;
import com.brilaria.net.ResponseTable;

/**
 * <p>查询页面</p>
 * 包括委托, 成交, 资金.
 */
public class QueryPage extends TradeInnerPage{

    /*
     * 当前选中的查询页签
     */
    int currentTab = 0;

    // 查询类型选择的三个RadioButton
    private RadioButton dealRadio;
    private RadioButton entrustRadio;
    private RadioButton fundsRadio;
    // listView
    private TradeListView dealListView;
    private TradeListView entrustListView;
    private ListView fundsListView;
    // Adapter
    private QuoteBaseAdapter dealAdapter;
    private QuoteBaseAdapter entrustAdapter;
    private QueryFundsAdapter fundsAdapter;

    public QueryPage(Context context) {
        super(context);

        View v = LayoutInflater.from(context).inflate(R.layout.item_trade_query_main, this);
        this.dealRadio = (RadioButton) v.findViewById(R.id.query_deal_id);
        this.entrustRadio = (RadioButton) v.findViewById(R.id.query_entrust_id);
        this.fundsRadio = (RadioButton) v.findViewById(R.id.query_funds_id);

        // These locals shadow the fields of the same name. Unqualified uses in this constructor,
        // including the visibility calls below, act on these container layouts, while
        // this.-qualified uses act on the inner lists.
        View dealListView = v.findViewById(R.id.query_deal_listview_layout_id);
        View entrustListView = v.findViewById(R.id.query_entrust_listview_layout_id);
        View fundsListView = v.findViewById(R.id.query_funds_listview_layout_id);

        // Each listener receives its own container first and the other two after it.
        dealRadio.setOnCheckedChangeListener(new QueryTabOneListener(QueryPage.this,
                dealListView, entrustListView, fundsListView));
        this.entrustRadio.setOnCheckedChangeListener(new QueryTabTwoListener(
                QueryPage.this, entrustListView, dealListView, fundsListView));
        this.fundsRadio.setOnCheckedChangeListener(new QueryTabThreeListener(
                QueryPage.this, fundsListView, dealListView, entrustListView));

        Resources resources = context.getResources();
        this.dealListView = (TradeListView) v.findViewById(R.id.query_deal_listview_id);
        this.entrustListView = (TradeListView) v.findViewById(R.id.query_entrust_listview_id);
        this.fundsListView = (ListView) v.findViewById(R.id.query_funds_listview_id);

        // Only the deal container starts visible; the other two containers are hidden.
        dealListView.setVisibility(View.VISIBLE);
        entrustListView.setVisibility(View.GONE);
        fundsListView.setVisibility(View.GONE);

        String[] dealTitles = resources
                .getStringArray(R.array.trade_deal_order_titles);
        String[] entrustTitles = resources
                .getStringArray(R.array.trade_entrust_order_titles);
        // createListAdapter comes from the superclass, and each table list gets its column titles
        // from a string array resource.
        dealAdapter = this.createListAdapter(context, this.dealListView,
                dealTitles);
        entrustAdapter = this.createListAdapter(context, this.entrustListView,
                entrustTitles);
        fundsAdapter = new QueryFundsAdapter(this, context);
        this.fundsListView.setAdapter(fundsAdapter);
        // Funds rows are separated by a 1-pixel divider in the trade_setting_divide colour.
        this.fundsListView.setDivider(new ColorDrawable(context.getResources()
                .getColor(R.color.trade_setting_divide)));
        this.fundsListView.setDividerHeight(1);
    }

    /*
     * 通用页面刷新接口
     * @param type: 请求类型
     * @param data: 返回的数据
     */
    @Override
    public void notifyDatasetChanged(int type, Object data) {
        try {
            if (data != null && data instanceof ResponseTable) {
                ResponseTable res = (ResponseTable)data;
                // Any other type updates no list but is still logged below.
                if (type == 502) {
                    BusinessRecordDataset dataset = new BusinessRecordDataset(res);
                    dealAdapter.setItems(dataset.getBusinessRecords());
                    dealAdapter.notifyDataSetChanged();
                } else if (type == 501) {
                    EntrustDataset dataset = new EntrustDataset(res);
                    entrustAdapter.setItems(dataset.getEntrustList());
                    entrustAdapter.notifyDataSetChanged();
                } else if (type == 504) {
                    FundDataset dataset = new FundDataset(res);
                    fundsAdapter.setItems(dataset.getFundList());
                    fundsAdapter.notifyDataSetChanged();
                }
                Log2.debugLog.info("QueryPage", "交易查询收到数据 type=" + type + ", data=" + res);
            }
        } catch (Exception e) {
            Log2.debugLog.error("QueryPage", "处理交易查询数据失败。", e);
        }
    }

    /**
     * 当前页签是否有效
     */
    @Override
    public boolean request() {
        // No request is sent here. The result is true for tabs 0, 1 and 2 and false for anything
        // else, such as 3.
        return currentTab == 0 || currentTab == 1 || currentTab == 2;
    }
}
