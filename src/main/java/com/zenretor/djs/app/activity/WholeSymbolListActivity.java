/*
 * Screen showing the quote table for one market's symbols, whose rows and market info arrive in
 * the intent. onCreate fills in missing details and derives column keys and names from the
 * market's symbol type. It then wires the MarketListView, sort header and pull-to-refresh helper
 * to a SymbolListAdapter. refresh, run on every resume, asks WholeSymbolService for quotes over
 * the visible range. updateUI merges pushed quotes or replaces details from direct replies, then
 * rebuilds the cells and redraws. For the self-selected list, returning from search reloads its
 * rows from SelfStockCache.
 */
package com.zenretor.djs.app.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;

import com.zenretor.api.view.ApiCodeMapper;
import com.zenretor.djs.app.view.QuoteMenuListener;
import com.zenretor.djs.app.view.QuoteTitleView;
import com.zenretor.djs.core.biz.quote.WholeSymbolService;
import com.zenretor.djs.core.cache.SelfStockCache;
import com.zenretor.djs.model.user.CommodityDetail;
import com.zenretor.djs.model.user.CommodityDetail$BuyPrice;
import com.zenretor.djs.model.user.CommodityDetail$SalePrice;
import com.zenretor.djs.model.user.MarketInfoWrap;
import com.lorsaren.market.pullrefresh.PullRefreshHelper;
import com.lorsaren.market.pullrefresh.PullStateListener;
import com.lorsaren.market.pullrefresh.RefreshCallback;
import com.lorsaren.market.pullrefresh.RefreshableView2;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.taxis.MarketListView;
import com.lorsaren.taxis.OnItemSelectListener;
import com.lorsaren.taxis.OnSortChangeListener;
import com.lorsaren.taxis.QuoteRow;
import com.lorsaren.taxis.SortHeader;
import com.lorsaren.trade.TradeActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 全部商品列表界面

public class WholeSymbolListActivity extends BaseActivity implements
        QuoteMenuListener, PullStateListener, RefreshCallback,
        OnSortChangeListener, OnItemSelectListener
{

    /**
     * symbolType, marketId and marketName come from marketInfo; the self-selected list is
     * recognised only when they are -1, -1 and "我的自选" together.
     */
    private int symbolType = 0;

    private int marketId = 0;

    private int sortColumn = 0;

    private String marketName = "";

    private boolean refreshPending = false;

    private int titleIndex = 0;

    private PopupWindow popupWindow = null;

    private boolean sortEnabled = false;

    private byte sortMode = 0;

    private byte defaultSortMode = 0x1;

    private boolean loaded = false;

    private MarketInfoWrap marketInfo;

    private QuoteTitleView titleView;

    MarketListView listView;

    /**
     * One sort flag per title key, all 0 at start; passed to setSortableColumns together with the
     * sort icons.
     */
    private int[] sortFlags;

    /**
     * Column keys from WholeSymbolService for the symbol type; each QuoteRow.buildCells call uses
     * them to rebuild that row's displayed cells.
     */
    private byte[] titleKeys;

    /**
     * Header names looked up from titleKeys, in the same order.
     */
    private String[] titleNames;

    SymbolListAdapter adapter;

    /**
     * Set by onHeaderMoved to whether the pull-refresh header is mostly visible.
     */
    boolean headerRefreshing = false;

    /**
     * Read by canRefresh; while it is true, pull refresh is refused.
     */
    boolean scrolling = false;

    PullRefreshHelper refreshHelper = null;

    WholeSymbolService symbolService;

    /**
     * Rows for this screen; loadSelfSelectedSymbols clears and refills this same list object
     * before handing it to the adapter, so it must not be null there.
     */
    List<QuoteRow> symbols;

    // 关闭当前界面并返回上一界面
    @Override
    public final void onBackClick()
    {
        finish();
        overridePendingTransition(
                R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public final void onEditClick()
    {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1365 with result 6512 opens TradeActivity on the tab named by the
        // showTradeTab extra; request 1507 is the search screen started by onSearchClick.
        if (requestCode == 1365
                && resultCode == 6512) {
            Intent intent = new Intent(WholeSymbolListActivity.this, TradeActivity.class);
            intent.putExtra("showTradeTab", "查委托");
            startActivity(intent);
        } else if (requestCode == 1507 && resultCode == RESULT_OK) {
            // 如果本界面为自定义菜单，且添加了自选商品，刷新界面
            if (symbolType == -1
                    && marketId == -1
                    && marketName.equals("我的自选")) {
                loadSelfSelectedSymbols();
            }
        }

    }

    // 刷新按钮被点击时执行
    @Override
    public final void onRefreshClick()
    {
        Log.e("jdoe", "刷新按钮被点击");
        // Nothing is requested for an empty table, and the loading indicator is shown only when a
        // request is actually sent.
        if (symbols == null || symbols.size() == 0)
            return;
        titleView.showLoading();
        // Unlike refresh, this sends the whole list without first stopping pushes or setting a
        // request range.
        symbolService.sendQuote(symbols);

    }

    // 搜索按钮点击后进入搜索界面
    @Override
    public final void onSearchClick()
    {
        Intent intent = new Intent(WholeSymbolListActivity.this,
                SearchActivity.class);
        // Code 1507 lets onActivityResult reload the self-selected rows when search returns
        // RESULT_OK.
        startActivityForResult(intent, 1507);
        overridePendingTransition(
                R.anim.push_bottom_in, R.anim.push_none);

    }

    @Override
    public final void onSettingClick()
    {

    }

    @Override
    public final void onTitleClick()
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_quote_whole_symbol_list);

        titleView =
                (QuoteTitleView) this
                        .findViewById(R.id.title_layout_id);
        titleView.setBackVisibility(View.VISIBLE);
        titleView.setListener(this);

        symbolService = new WholeSymbolService(this);

        // 添加行情动画处理
        refreshHelper = new PullRefreshHelper(this, null, this,
                this);

        // 数据表格控件
        listView = (MarketListView) this
                .findViewById(R.id.market_listview_id);
        // The table reports back to this activity through several listeners: data changes and
        // column clicks directly, and scrolls and long clicks through helper classes that hold it.
        listView.setDataChangeListener(this);
        listView.setColumnClickListener(this);
        listView.setOnScrollListener(new WholeSymbolScrollListener(
                this));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));

        // getExtras() must be non-null; marketInfo and commodityList may each be missing, and the
        // code below checks both.
        Bundle extras = getIntent().getExtras();
        // 承接列表数据对象
        marketInfo = (MarketInfoWrap) extras.getSerializable("marketInfo");
        symbols = (List<QuoteRow>) extras.getSerializable("commodityList");

        if (symbols != null) {

            for (int i = 0; i < symbols.size(); i++) {
                QuoteRow currentData = symbols.get(i);

                // Rows without a detail get one built from their own market code, name and code,
                // so later reads of getDetail(), such as the copy loop in openSymbolDetail, find
                // an object.
                if (currentData.getDetail() == null) {
                    CommodityDetail detail = new CommodityDetail();

                    detail.marketCode = currentData.getMarketCode();
                    detail.name = currentData.getCode();
                    detail.code = currentData.getName();

                    currentData.setDetail(detail);
                }

            }
        }

        // Without marketInfo, titleKeys, titleNames and sortFlags remain null and are handed on as
        // null to SortHeader and setSortableColumns.
        if (marketInfo != null) {
            // 设置市场数据内容
            symbolType = marketInfo.symbolType;
            marketId = ApiCodeMapper.parseInt(marketInfo.market);
            marketName = marketInfo.marketName;
            titleView.setTitle(marketName);
            // 根据合约类型（商品类型),获取商品报价列表表头项键值
            titleKeys = symbolService.getTitleKeys(symbolType);
            // 根据键值查找表头内容显示内容名称
            titleNames = symbolService.getTitleNamesByKey(titleKeys);

            if (symbols != null) {
                // 根据表头内容，获得商品列表对象的各列内容
                for (QuoteRow symbol : symbols) {
                    // Cells are built here only once titleKeys exists; rows that arrive without
                    // marketInfo get no cells.
                    symbol.buildCells(titleKeys);
                }
            }

            // 初始化排序标示（全部都不作为排序的依据）
            sortFlags = new int[titleKeys.length];
            for (int i = 0; i < sortFlags.length; i++) {
                // 设置排序标示
                sortFlags[i] = 0;

            }

        }

        // 表头控件视图
        SortHeader header = new SortHeader(this, titleNames);
        header.getRootLayout().setBackgroundColor(
                getResources().getColor(R.color.scroll_title_bg_color));

        // 给界面表格控件设置数据适配器
        adapter = new SymbolListAdapter(this, listView, header, symbols);
        adapter.setItems(symbols);

        // 行分隔线
        int dividerColor = getResources().getColor(
                R.color.content_dividing_line);
        listView.setDivider(new ColorDrawable(dividerColor));
        // A 1-pixel divider in the content_dividing_line colour separates the rows.
        listView.setDividerHeight(1);

        // 获得排序标示的图标资源对象
        Drawable sortIcon = getResources().getDrawable(
                R.drawable.ic_taxis_header_sort);
        Drawable sortDown = getResources().getDrawable(
                R.drawable.ic_taxis_sort_down);
        Drawable sortUp = getResources().getDrawable(
                R.drawable.ic_taxis_sort_up);

        listView.attachHeader(header, refreshHelper.getRefreshView());
        listView.setSortableColumns(sortFlags, sortIcon, sortDown, sortUp);
        // 给数据表格控件设置数据适配器
        listView.setAdapter(adapter);

        final Window win = getWindow();
        // The window is handed to GuideShowRunnable, which the inherited handler runs 100 ms
        // later.
        handler.postDelayed(new GuideShowRunnable(this, win), 100);

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        symbolService.release();
    }

    /**
     * Opens the detail screen for the row at index. It fills a missing detail the same way
     * onCreate does, stops pushes, and passes a trimmed copy of every row plus the chosen row.
     */
    private void openSymbolDetail(int index)
    {
        QuoteRow currentData = (QuoteRow) adapter.getItem(index);
        // 重新设置delail信息（解决遗漏数据详情问题）
        if (currentData.getDetail() == null) {
            CommodityDetail detail = new CommodityDetail();
            detail.marketCode = adapter.getItems().get(index).getMarketCode();
            detail.code = adapter.getItems().get(index).getName();
            detail.name = adapter.getItems().get(index).getCode();

            currentData.setDetail(detail);
        }

        // Pushes are stopped before leaving; onResume calls refresh again when this screen returns
        // to the front.
        symbolService.stopPush();

        Intent intent = new Intent(this, SymbolDetailActivity.class);


        // 详情数据获取
        // 获取商品报价信息对象列表信息
        List<QuoteRow> SymbolsTmp = new ArrayList<QuoteRow>();

        // Each copy carries only code, name and market code, plus four detail values stored
        // through QuoteRow setters: lclose as change rate, tradeTimeId as remark, lavg as price
        // ratio and unit as position. Every item must have a non-null detail here.
        for (int i = 0; i < adapter.getItems().size(); i++) {
            QuoteRow symbolTmp = new QuoteRow(adapter.getItems().get(i).getCode(), adapter.getItems().get(i).getName());
            symbolTmp.setMarketCode(adapter.getItems().get(i).getMarketCode());
            symbolTmp.setChangeRate(adapter.getItems().get(i).getDetail().lclose);
            symbolTmp.setRemark(adapter.getItems().get(i).getDetail().tradeTimeId);
            symbolTmp.setPriceRatio(adapter.getItems().get(i).getDetail().lavg);
            symbolTmp.setPosition(adapter.getItems().get(i).getDetail().unit);
            SymbolsTmp.add(symbolTmp);

        }

        // The copied list goes in as a Serializable under commodityList, and the chosen row, with
        // its full detail, goes under current_data.
        intent.putExtra("commodityList", (Serializable) SymbolsTmp);
        intent.putExtra("current_data", currentData);

        startActivity(intent);
    }

    /**
     * Rebuilds symbols from the self-selected cache when this screen is the self-selected list,
     * then asks for quotes shortly after.
     */
    private void loadSelfSelectedSymbols()
    {
        if (symbolType == -1
                && marketId == -1
                && marketName.equals("我的自选")) {
            // 正在请求服务数据
            symbolService.stopPush();
            // stopPush runs before clear(). The list object itself is reused, so the adapter and
            // the field keep pointing at the same list.
            symbols.clear();
            // 查询数据库获取自选商品列表
            SelfStockCache.getInstance(this);
            // Each cache record is a map read by the keys marketCode, code and name. Its code
            // value becomes the name argument and its name value becomes the code argument, as
            // passed to QuoteRow and to the detail.
            ArrayList<HashMap<String, String>> selfStocks = SelfStockCache.getList();
            for (int i = 0; i < selfStocks.size(); i++) {
                HashMap<String, String> stock = selfStocks.get(i);
                // 根据数据记录生成商品信息对象
                String marketCode = stock.get("marketCode");
                String name = stock.get("code");
                String code = stock.get("name");

                QuoteRow symbol =
                        new QuoteRow(marketCode, code, name);
                // 重新设置delail信息（解决遗漏数据详情问题）
                CommodityDetail detail = new CommodityDetail();
                detail.marketCode = marketCode;
                detail.code = name;
                detail.name = code;
                symbol.setDetail(detail);

                // 添加商品信息对象列表
                symbols.add(symbol);
            }
            for (QuoteRow symbol : symbols) {
                // 构造界面需要显示的内容
                symbol.buildCells(titleKeys);
            }
            adapter.setItems(symbols);
            adapter.notifyDataSetChanged();
            // A Handler created here binds to the calling thread's looper; QuoteRefreshRunnable
            // runs 500 ms after the new rows are shown.
            Handler handler = new Handler();
            handler.postDelayed(new QuoteRefreshRunnable(this), 500);

        }
    }

    // 当前界面为“我的自选”时重新加载自选商品
    public final void refreshSelfSelected()
    {
        // loadSelfSelectedSymbols repeats the same three-value check, so calls from other screens
        // do nothing unless this is the self-selected list.
        if (symbolType == -1
                && marketId == -1
                && marketName.equals("我的自选")) {
            loadSelfSelectedSymbols();
        }
    }

    @Override
    public void refresh(boolean force)
    {
        // 显示刷新进度条
        titleView.showLoading();
        // 停止当前数据的请求
        symbolService.stopPush();
        // 获取当前界面可视区域商品索引
        if (symbols != null && symbols.size() != 0) {
            // The visible positions bound the quote request, so only rows on screen are asked for.
            int beginIndex = listView.getFirstVisiblePosition();
            int endIndex = listView.getLastVisiblePosition();

            // 商品数量少于20时，默认请求所有数据
            if (endIndex == -1 || beginIndex == 0) {
                // From the top of the list, or before any rows are laid out, the range is widened
                // to at most 21 rows. With beginIndex 0 and 50 symbols, endIndex becomes 20 (rows
                // 0 to 20); with 8 symbols it becomes 7.
                if (symbols.size() >= 21) {
                    endIndex = 20;
                } else {
                    endIndex = symbols.size() - 1;
                }
            }
            // 设置商品数据报价请求范围的索引
            symbolService.setRequestIndex(beginIndex, endIndex);
        }

        // 根据商品信息对象请求报价详情
        symbolService.sendQuote(symbols);
    }

    @Override
    public void updateUI(Message msg)
    {
        Object data = msg.obj;

        // Only List payloads are handled. arg1 then picks between pushed updates and replies to a
        // quote request, matched against the ApiCodeMapper codes for "78" and "57".
        if (data == null || !(data instanceof List)) {
            return;
        }
        List<QuoteRow> recQuotes = (List<QuoteRow>) data;
        if (msg.arg1 == ApiCodeMapper.getCode("78") &&
                adapter != null) {

            // 收到商品行情推送更新

            // 收到行情推送数据
            for (QuoteRow recQuote : recQuotes) {
                List<QuoteRow> items = adapter.getItems();
                // Every received quote is compared with every table row, so one quote updates all
                // rows whose name and market code both match.
                for (int j = 0; j < items.size(); j++) {
                    QuoteRow itemRow = items.get(j);

                    // 代码及合约代码都相等的商品，则更新报价
                    if (itemRow.getName().equals(recQuote.getName())
                            && itemRow.getMarketCode().equals(recQuote.getMarketCode())) {
                        CommodityDetail commodityDetail = itemRow.getDetail();
                        CommodityDetail recCdetail = recQuote.getDetail();

                        if (commodityDetail != null && recCdetail != null) {
                            // Pushed fields are merged, and a zero or null value keeps the old
                            // one. For example, an old newPrice of 3.5 stays 3.5 when the push
                            // carries 0.0, and becomes 3.6 when it carries 3.6.
                            commodityDetail.amo = recCdetail.amo == 0 ? commodityDetail.amo : recCdetail.amo;
                            commodityDetail.avgPrice = (recCdetail.avgPrice == 0.0f ? commodityDetail.avgPrice : recCdetail.avgPrice);
                            if (recCdetail.buyPrices.size() > 0) {
                                // Only the first buy level is kept, and only when its price is
                                // non-null; otherwise the old buy list stays.
                                CommodityDetail$BuyPrice buyPrice = recCdetail.buyPrices.get(0);

                                if (buyPrice.price != null) {
                                    commodityDetail.buyPrices.clear();
                                    commodityDetail.buyPrices.add(buyPrice);
                                }
                            }

                            commodityDetail.buyVol = (recCdetail.buyVol == 0.0f ? commodityDetail.buyVol : recCdetail.buyVol);
                            commodityDetail.chold = (recCdetail.chold == 0 ? commodityDetail.chold : recCdetail.chold);
                            commodityDetail.cvol = (recCdetail.cvol == 0 ? commodityDetail.cvol : recCdetail.cvol);
                            commodityDetail.highPrice = (recCdetail.highPrice == 0.0f ? commodityDetail.highPrice : recCdetail.highPrice);
                            commodityDetail.hold = (recCdetail.hold == 0 ? commodityDetail.hold : recCdetail.hold);
                            commodityDetail.lavg = (recCdetail.lavg == 0.0f ? commodityDetail.lavg : recCdetail.lavg);
                            commodityDetail.lclose = (recCdetail.lclose == 0.0f ? commodityDetail.lclose : recCdetail.lclose);
                            commodityDetail.lhold = (recCdetail.lhold == 0 ? commodityDetail.lhold : recCdetail.lhold);
                            commodityDetail.lowPrice = (recCdetail.lowPrice == 0.0f ? commodityDetail.lowPrice : recCdetail.lowPrice);
                            commodityDetail.newPrice = (recCdetail.newPrice == 0.0f ? commodityDetail.newPrice : recCdetail.newPrice);
                            commodityDetail.openPrice = (recCdetail.openPrice == 0.0f ? commodityDetail.openPrice : recCdetail.openPrice);

                            if (recCdetail.salePrices.size() > 0) {
                                // Sell prices follow the buy-price rule: the list is replaced by
                                // the first level only when that level's price is non-null.
                                CommodityDetail$SalePrice saleprice = recCdetail.salePrices.get(0);
                                if (saleprice.price != null) {
                                    commodityDetail.salePrices.clear();
                                    commodityDetail.salePrices.add(saleprice);
                                }
                            }

                            commodityDetail.sellVol = (recCdetail.sellVol == 0.0f ? commodityDetail.sellVol : recCdetail.sellVol);
                            commodityDetail.tradeTimeId = (recCdetail.tradeTimeId == null ? commodityDetail.tradeTimeId : recCdetail.tradeTimeId);
                            commodityDetail.vol = (recCdetail.vol == 0 ? commodityDetail.vol : recCdetail.vol);
                            commodityDetail.volRate = recCdetail.volRate == 0.0f ? commodityDetail.volRate : recCdetail.volRate;
                            commodityDetail.unit = recCdetail.unit == 0 ? commodityDetail.unit
                                    : recCdetail.unit;

                        }
                        // When either detail is null nothing is merged, and the row keeps its
                        // existing detail.
                        itemRow.setDetail(commodityDetail);
                        // The displayed code is replaced only by a non-blank value other than "-".
                        if (recQuote.getCode() != null && !recQuote.getCode().trim().equals("") && !recQuote.getCode().trim().equals("-"))
                            itemRow.setCode(recQuote.getCode());
                        // Cells are rebuilt from titleKeys so the merged values reach the table
                        // before notifyDataSetChanged.
                        itemRow.buildCells(titleKeys);
                    }
                }
            }

            // 刷新界面
            adapter.notifyDataSetChanged();
        } else if (msg.arg1 == ApiCodeMapper.getCode("57") &&
                adapter != null) {
            // 处理单独商品报价请求返回数据
            // 隐藏刷新进度条
            titleView.hideLoading();
            // A reply ends the refresh, so both the title loading indicator and the pull-refresh
            // header are hidden, even if no row matches.
            refreshHelper.hideHeader();
            for (QuoteRow recQuote : recQuotes) {
                List<QuoteRow> items = adapter.getItems();

                for (int j = 0; j < items.size(); j++) {
                    // Unlike a push, a reply replaces the row's whole detail object, zero values
                    // included.
                    QuoteRow itemRow = items.get(j);
                    // 代码及合约代码都相等的商品，则更新报价
                    if (itemRow.getName().equals(recQuote.getName())
                            && itemRow.getMarketCode().equals(recQuote.getMarketCode())) {
                        // 赋值商品详情对象
                        itemRow.setDetail(recQuote.getDetail());

                        if (recQuote.getCode() != null && !recQuote.getCode().trim().equals("") && !recQuote.getCode().trim().equals("-"))
                            itemRow.setCode(recQuote.getCode());

                        itemRow.buildCells(titleKeys);
                    }
                }

            }
            // 刷新界面
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public final void onHeaderMoved(RefreshableView2 headerView)
    {
        headerRefreshing = headerView.isHeaderMostlyVisible();
    }

    @Override
    public final boolean canRefresh()
    {
        return !scrolling;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // 记录当前页面实例
        BaseActivity.currentActivity = this;

        // Each resume records this screen as current and requests quotes again. This covers the
        // first display after onCreate and every return from the detail screen.
        refresh(true);
    }

    @Override
    public final void onSortChanged(int column, int nextSort)
    {

    }

    @Override
    public final void onItemSelected(int index)
    {

        openSymbolDetail(index);

    }

    @Override
    public final void onItemHighlight(View itemView, int index)
    {

    }

    @Override
    public final void onItemDeselected(int index)
    {
        // Selection and deselection both open the detail screen for the index.
        openSymbolDetail(index);
    }

    /** 监听滚动状态并处理上下拉事件 */
    @Override
    public final void onStateChanged(int state)
    {
        refreshHelper.updateHeader(state);
    }

    /**
     * 重新请求全部商品报价
     */
    @Override
    public final void stopSuspendService()
    {
        Log.e("jdoe", "全部商品刷新被调用");
        // Requests quotes for the whole list again without stopping pushes first.
        symbolService.sendQuote(symbols);
    }

}
