/*
 * Screen listing tick-by-tick trades for one commodity passed in the intent. onCreate builds the
 * five column headers and a TickListAdapter, then sends the first request through TickDealService.
 * While the screen is resumed, a Timer runs TickTimerTask periodically, and onPause cancels it.
 * Replies arrive in updateUI, which loads the tick list and close price into the adapter or shows
 * the error text.
 */
package com.zenretor.djs.app.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garsanex.protocol.QuoteData;
import com.zenretor.api.view.ToastUtil;
import com.zenretor.djs.core.biz.quote.TickDealService;
import com.zenretor.djs.model.user.CommodityDetail;
import com.lorsaren.qingxidazong.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

//逐笔交易

public class TickDealDetailActivity extends BaseActivity{
    /**
     * Two time/price pairs with an empty middle title; the array's length, 5, is also the column
     * count given to TickListAdapter.
     */
    private static final String[] columnTitles = new String[]{"时间","价格","","时间","价格"};
    private ListView listView;
    private ImageButton backButton;
    private ImageButton tradeButton;

    private TickListAdapter adapter;
    /** 记录商品信息 */
    CommodityDetail commodity;
    /** 逐笔交易服务实例 */
    TickDealService dealService;
    /**
     * 刷新计时器
     */
    Timer refreshTimer;


    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tick_main);
        // The extra must be present: commodity.name is read for the title, and the object is
        // passed to the adapter and the service.
        commodity = (CommodityDetail)getIntent().getSerializableExtra("current_data");

        TextView titleView = (TextView)findViewById(R.id.title_id);
        backButton = (ImageButton)findViewById(R.id.back_id);
        tradeButton = (ImageButton)findViewById(R.id.trade_id);
        
        // The trade button keeps its layout visibility unless the bHasTrade string resource equals
        // "1".
        if (this.getResources().getString(R.string.bHasTrade).equals("1")) {
        	tradeButton.setVisibility(View.VISIBLE);
        }
        
        
        
        TextView header1View = (TextView)findViewById(R.id.header_id_1);
        TextView header2View = (TextView)findViewById(R.id.header_id_2);
        TextView header3View = (TextView)findViewById(R.id.header_id_3);
        TextView header4View = (TextView)findViewById(R.id.header_id_4);
        TextView header5View = (TextView)findViewById(R.id.header_id_5);
        listView = (ListView)findViewById(R.id.listview_id);


        titleView.setText(commodity.name);
        header1View.setText(columnTitles[0]);
        header2View.setText(columnTitles[1]);
        header3View.setText(columnTitles[2]);
        header4View.setText(columnTitles[3]);
        header5View.setText(columnTitles[4]);

        adapter = new TickListAdapter(this, columnTitles.length, commodity);
        listView.setAdapter(adapter);

        backButton.setOnClickListener(new CloseClickListener(this));
        tradeButton.setOnClickListener(new TradeClickListener(this));

        dealService = new TickDealService(this);

        dealService.sendTickInfo(commodity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        refreshTimer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 记录当前页面实例
        BaseActivity.currentActivity = this;

        // A java.util.Timer cannot be reused after the cancel() in onPause, so each resume creates
        // a new one; TickTimerTask first runs after 1000 ms and then every 360000 ms, i.e. 6
        // minutes.
        refreshTimer = new Timer();
        refreshTimer.schedule(new TickTimerTask(this), 1000L, 360000L);
    }

    /**
     * 请求逐笔交易数据
     */
    @Override
    public void refresh(boolean force) {
        // force is not consulted; every call resends the tick request for the same commodity.
        dealService.sendTickInfo(commodity);
    }
    @Override
    public void updateUI(Message msg) {
        if (msg.what != 60 && msg.what != 79) {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map = (HashMap<String, String>)msg.obj;
        // 数据请求是否成功
        if(map != null && map.get("publicHeader_SuccessAns").equals("Y")){
            // 成功，更新UI
            ArrayList<QuoteData> tickList = dealService.getAnsTickInfo();

            // Success is signalled by the header value "Y"; the list and close price are then read
            // from dealService rather than from the message.
            adapter.setData(tickList, dealService.getClosePrice());

        }else{
            // 数据请求失败提示错误内容
            String errInfo = map.get("publicHeader_ErrorMsg");
            // On failure the toast shows the publicHeader_ErrorMsg text from the same map.
            ToastUtil.show(this, errInfo);
        }
    }
}
