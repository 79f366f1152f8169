/*
 * Shows the orders that can still be cancelled. request() asks the shared TradeSession for them,
 * and the reply arrives later through notifyDatasetChanged. A type-508 ResponseTable is wrapped in
 * an EntrustDataset, fills the list adapter and is kept. A type-6505 notification without a table
 * schedules a new request task 100 ms later.
 */
package com.lorsaren.trade;

import android.content.Context;
import app.log.Log2;
import com.brilaria.net.ResponseTable;
import com.brilaria.net.TradeSession;
import com.lorsaren.market.QuoteBaseAdapter;
import com.lorsaren.shared.ActivityBridge;
import com.lorsaren.trade.dataset.EntrustDataset;

/**
 * <p>查可撤挂单页面</p>
 */
public class CancelableOrderPage extends TradeInnerPage {
    /**
     * Last parsed reply; it is assigned only after the adapter has been refreshed from it.
     */
    private EntrustDataset orderResponse;
    private QuoteBaseAdapter listAdapter;

    /*
     * 通用页面刷新接口
     * @param type: 请求类型
     * @param data: 返回的数据
     */
    @Override
    public void notifyDatasetChanged(int type, Object data) {
        try {
            if (data != null && data instanceof ResponseTable) {
                Log2.debugLog.info("CancelableOrderPage", "查可撤收到数据=" +data);
                ResponseTable res = (ResponseTable) data;
                switch (type) {
                    case 508 :
                        EntrustDataset dataset = new EntrustDataset(res);
                        listAdapter.setItems(dataset.getEntrustList());
                        listAdapter.notifyDataSetChanged();
                        orderResponse = dataset;
                        break;
                }
            } else if (type == 6505){
                // Runs for type 6505 whenever data is null or not a ResponseTable, with the delay
                // posted through the page's handler.
                getHandler().postDelayed(new CancelableOrderRequestTask(this), 100);
            }
        } catch (Exception e) {
            Log2.debugLog.error("CancelableOrderPage", "处理查可撤数据失败。", e);
        }
    }

    /**
     * 请求可撤单列表
     */
    @Override
    public boolean request() {
        TradeSession.getInstance().queryAllCancelable();
        ActivityBridge.dispatchCode(86);
        return true;
    }

    protected CancelableOrderPage(Context context) {
        super(context);
    }
}
