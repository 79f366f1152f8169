/*
 * Condition-order page whose mode (0, 1 or 2) decides what request() does. Mode 0 calls the
 * helper's applyMarketPrice, while modes 1 and 2 ask TradeSession for untriggered or triggered
 * conditional orders. Replies come back through notifyDatasetChanged: types 808 and 802 fill the
 * price and amount list adapters, and types 310 and 701 go to the ConditionOrderHandler. Type 6505
 * with non-null data schedules a reload task. Touches hide the keyboard unless an order-entry
 * field has focus.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import app.log.Log2;
import app.util.AndroidUtils;
import app.util.PushHelper;
import com.app.stock.DialogHelper;
import com.brilaria.net.ResponseTable;
import com.brilaria.net.TradeSession;
import com.lorsaren.market.QuoteBaseAdapter;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.shared.ActivityBridge;
import com.lorsaren.trade.dataset.ConditionOrderDataset;

/**
 * <p>条件单页</p>
 */
public class ConditionDealPage extends TradeInnerPage {
    private ConditionOrderDataset conditionResponse;
    private QuoteBaseAdapter amountAdapter;
    private QuoteBaseAdapter priceAdapter;
    private int dealMode;		// 0-条件单 1-未生效条件单 2-已生效条件单
    RadioButton conditionRadio;
    View thirdView;
    View secondView;
    View firstView;
    private Context context;
    private ConditionOrderHandler dealHelper;

    /**
     * 选中条件单并切换显示的视图, 必要时重新请求数据
     */
    static void showConditionTab(ConditionDealPage page) {
        page.conditionRadio.setChecked(true);
        page.thirdView.setVisibility(View.GONE);
        page.secondView.setVisibility(View.VISIBLE);
        page.firstView.setVisibility(View.GONE);
        // The reload is skipped while DialogHelper reports a dialog showing; the view switch above
        // happens either way.
        if (!DialogHelper.isShowing()) {
            page.request();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press is inspected, and every event, press or not, still goes to the parent's
        // dispatch unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            View v = this.getFocusedChild();
            boolean need = false;

            // need becomes true only when the focused direct child carries one of the three
            // entry-field ids, so with no focused child the keyboard is hidden.
            if (v != null){
                switch (v.getId()){
                    case R.id.etConditionPrice:
                    case R.id.etOrderPrice:
                    case R.id.etOrderAmount:
                        need = true;
                        break;
                }
            }

            if (!need){
                AndroidUtils.hideKeyboard(context);
            }

            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 条件单列表页面加载数据
     * @param type: 请求类型
     * @param data: 返回的数据
     */
    @Override
    public void notifyDatasetChanged(int type, Object data) {
        try {
            if (data != null && data instanceof ResponseTable) {
                ResponseTable res = (ResponseTable) data;

                switch (type) {
                    // Only the type-808 dataset is kept in conditionResponse; type-802 results
                    // fill the amount list and are not retained.
                    case 808 :
                        ConditionOrderDataset tempCondition = new ConditionOrderDataset(res);
                        priceAdapter.setItems(tempCondition.getConditionOrders());
                        priceAdapter.notifyDataSetChanged();
                        conditionResponse = tempCondition;
                        break;
                    case 802 :
                    {
                        ConditionOrderDataset triggeredOrders = new ConditionOrderDataset(res);
                        amountAdapter.setItems(triggeredOrders.getConditionOrders());
                        amountAdapter.notifyDataSetChanged();
                    }
                    break;
                    case 310:
                        dealHelper.onResponse(type, res);
                        break;
                    // submitWarning is called right after the helper has taken the type-701 reply.
                    case 701:
                        dealHelper.onResponse(type, res);
                        dealHelper.submitWarning();
                        break;
                }
                // Logged after the switch, so every ResponseTable is logged, including types that
                // match no case.
                Log2.debugLog.info("ConditionDealPage", "条件单界面收到数据：type=" + type + ", data=" + res);
            } else if (data != null && type == 6505){
                getHandler().postDelayed(new ConditionDealPageTask(this), 100);
            }
        } catch (Exception e) {
            Log2.debugLog.error("ConditionDealPage", "条件单处理数据失败。", e);
        }
    }

    /**
     * 按当前模式请求条件单数据
     */
    @Override
    public boolean request() {
        boolean result = false;

        // 判断条件单是否开通
        boolean supportsConditional = TradeSession.getInstance().supportsConditionalOrder();

        // Without support the disabled dialog is shown, but mode 0 still runs applyMarketPrice;
        // modes 1 and 2 then return false.
        if (!supportsConditional){
            PushHelper.showDisabledDialog(context);
            if (dealMode == 0)
            {
                result = dealHelper.applyMarketPrice();
            }
        } else if (dealMode == 0){
            result = dealHelper.applyMarketPrice();
        } else if (dealMode == 2){
            TradeSession.getInstance().queryTriggeredConditional();
            result = true;
        } else if (dealMode == 1){
            TradeSession.getInstance().queryUntriggeredConditional();
            result = true;
        }

        // Code 86 is dispatched only when result is true. For example, mode 2 with support returns
        // true and dispatches, while unsupported mode 1 returns false and does not.
        if (result)
        {
            ActivityBridge.dispatchCode(86);
        }

        return result;
    }

    protected ConditionDealPage(Context context) {
        super(context);
        this.context = context;
    }
}
