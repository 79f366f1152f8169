/*
 * Bank transfer page. It shows the selected bank card from TradeSession.bankAccounts, fills a list
 * with transfer records, and puts the available balance into the amount field's hint. Each number
 * arrives as an event in notifyDatasetChanged. request() asks for bank info when none is loaded,
 * then queries history or funds according to mode. bankAccounts, selectedBankIndex and hasBankCard
 * are shared between refreshBankCard and request.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import app.log.Log2.AppLog;
import app.util.AndroidUtils;
import com.brilaria.net.ResponseTable;
import com.brilaria.net.TradeSession;
import com.lorsaren.market.QuoteBaseAdapter;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.shared.ActivityBridge;
import com.lorsaren.trade.dataset.FundDataset;
import com.lorsaren.trade.dataset.TransferDataset;

/**
 * TradeTransferPage 转账页面。
 */
public class TradeTransferPage extends TradeInnerPage {

    /**
     * Tag for logging.
     */
    private static String logTag = "TradeTransferPage";

    /**
     * Kept so the soft keyboard can be hidden on touch.
     */
    Context context;

    protected TradeTransferPage(Context context) {
        super(context);
        this.context = context;
    }
    
    /**
     * mode chooses what request() queries: history for MODE_TRANSFER, funds for MODE_BANK_QUERY,
     * and nothing for MODE_OTHER. As an int field it starts at 0, which is MODE_BANK_QUERY.
     */
    private static int MODE_BANK_QUERY = 0;
    private static int MODE_OTHER = 1;
    private static int MODE_TRANSFER = 2;
    private int mode;
	
	private EditText amountInput;

    private TextView selectedBankView; // 银行名称[后四位]

    private TextView bankCardView;
    
    private TransferDataset bankList;
    
    private QuoteBaseAdapter bankAdapter;
    
    private boolean hasBankCard;

    private int selectedBankIndex;
    
    /**
     * Returns the last four characters, for example "6222001234" gives "1234". Null, empty or
     * shorter text gives "". For short text, substring throws and the catch keeps "".
     */
    private static String lastFour(String text) {
    	String ret = "";
    	if (text == null || text.equals("")) {
    		return ret;
    	}
    	
    	try {
    		ret = text.substring(text.length()-4);
    	} catch (Exception e) {}
    	
    	return ret;
    }

    /**
     * Reads each account row's column 2 as the bank name and column 3 as the number. Both views
     * then show "Name[1234]" for selectedBankIndex, which must be a valid row.
     */
    final void refreshBankCard() {
        if (hasBankData()) {
        	int size = TradeSession.getInstance().bankAccounts.length;
        	String[] bankNames = new String[size]; // 银行名称
        	String[] bankNumbers = new String[size]; // 银行账号

        	for (int i = 0; i < size; i++) {
                bankNames[i] = TradeSession.getInstance().bankAccounts[i][2];
                bankNumbers[i] = TradeSession.getInstance().bankAccounts[i][3];            
            }

            // 显示当前选中银行的后四位数。
            selectedBankView.setText(bankNames[selectedBankIndex] +
                    "[" + lastFour(bankNumbers[selectedBankIndex]) + "]");
            bankCardView.setText(bankNames[selectedBankIndex] +
                    "[" + lastFour(bankNumbers[selectedBankIndex]) + "]");
            hasBankCard = true;

            // hasBankCard turns false only when the single row has a blank number. A blank number
            // among several rows still counts as a card.
            if (size == 1) {
                if (bankNumbers[0] == null ||
                        bankNumbers[0].trim().equals("")) {
                    hasBankCard = false;
                }
            }
        }
    }
    
    private static boolean hasBankData() {
    	String[][] bankAccounts = TradeSession.getInstance().bankAccounts;
    	// Requires at least one row, with a non-null first row.
    	return bankAccounts != null && bankAccounts.length != 0 
    			&& bankAccounts[0] != null;
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            AndroidUtils.hideKeyboard(context);
            ret = super.dispatchTouchEvent(ev);
        } else {
            ret = super.dispatchTouchEvent(ev);
        }
        return ret;
    }

    @Override
    public void notifyDatasetChanged(int event, Object data) {
        switch (event) {            
            // An empty table posts a no-records message with code 6506 and keeps the old list.
            // Otherwise the adapter's items are replaced.
            case 603:
                if (data instanceof ResponseTable) {
                    ResponseTable table = (ResponseTable)data;
                    if (table.getRowCount() == 0) { // 流水为空
                    	String msg = getResources().getText(R.string.hint_no_flow).toString();
                    	ActivityBridge.showMessageWithCode(msg + "", 6506);
                        break;
                    }

                    // 显示银行流水信息.
                    bankList = new TransferDataset(table);
                    bankAdapter.setItems(bankList.getTransferRecords());
                    bankAdapter.notifyDataSetChanged();
                }
                break;
                
            case 504:
                if (data instanceof ResponseTable) {
                    ResponseTable table = (ResponseTable)data;
                    FundDataset fund = new FundDataset(table);
                    String enableBalance = fund.getEnableBalance();//获取可用资金
                    AppLog.info(logTag, "返回可用资金：" + enableBalance);
                    String hintValue = getResources().getText(R.string.hint_max_available_amount).toString();
                    // The available balance is appended to the hint text, and the amount field's
                    // content stays untouched.
                    String hint = hintValue + enableBalance;
                    amountInput.setHint(hint);
                }
            	break;
                
            case 8024:
                if (data != null) {
                    // A null value keeps the previous selection.
                    selectedBankIndex = (Integer)data;
                }
                AppLog.info(logTag, "返回选中银行卡：" + selectedBankIndex);

                // 刷新银行卡
                refreshBankCard();
                break;

            case 6505:
                request();
                break;

            case 34836:
                AppLog.info(logTag, "返回银行卡信息");

                // 得到当前选中银行卡的后四位数
                refreshBankCard();
                break;
        }
    }

    /**
     * Returns true whenever a bank info, history or funds query was sent. Code 86 is dispatched
     * after any send.
     */
    public boolean request() {

        boolean send_query_status = false; // 是否发出查询

        if (!hasBankData()) {
        	ActivityBridge.dispatchCode(86);

            // transferMode is set before queryBankInfo is called. The amount field focus task runs
            // 300 ms later on the page handler.
            TradeSession.getInstance().transferMode = 1;
            TradeSession.getInstance().queryBankInfo();
            final EditText input_amount = amountInput;
            getHandler().postDelayed(
            		new TransferFocusTask(this, input_amount), 300L);

            send_query_status = true;
        } else if (!hasBankCard) { // 没有绑定银行卡
        	// Bank data is present but no card is bound, so a refresh task is posted instead of a
        	// query.
        	getHandler().post(new TransferRefreshTask(this));
        }

        if (mode == MODE_TRANSFER) {
        	TradeSession.getInstance().queryTransferHistory();
        	send_query_status = true;
        } else if (mode == MODE_BANK_QUERY) {
        	TradeSession.getInstance().queryFunds();
        	send_query_status = true;
        }

        if (send_query_status) {
            ActivityBridge.dispatchCode(86);
        }

        return send_query_status;
    }

}
