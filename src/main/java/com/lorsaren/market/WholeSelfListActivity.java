/*
 * Shows the user's whole watch list as a sortable quote table with pull-to-refresh. On creation it
 * copies the watch items, wires the title, click, long-press and column-sort listeners, and starts
 * a load task. Rows are built from type codes by a row builder and handed to the adapter. In
 * default order, a refresh asks the app context to refresh watch stocks, while sorted modes resend
 * the current symbols. Handler messages drive updates, and an edit that empties the list finishes
 * the page and notifies the quote page.
 */
package com.lorsaren.market;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;

import app.log.Log2;
import app.market.cache.MarketView;
import app.market.cache.QuoteRowBuilder;
import app.market.cache.SelectionCache;
import app.market.cache.TempMarketDataManager;
import com.auth.login.AppContext;
import com.garsanex.client.ServerConfig;
import com.garsanex.protocol.FuturesNowData;
import com.garsanex.protocol.Symbol;
import com.zenretor.djs.app.activity.QuoteActivity;
import com.zenretor.djs.app.activity.SearchActivity;
import com.zenretor.djs.app.activity.SymbolDetailActivity;
import com.zenretor.djs.app.view.QuoteMenuListener;
import com.zenretor.djs.app.view.QuoteTitleView;
import com.lorsaren.ActivityInterface;
import com.lorsaren.market.pullrefresh.PullRefreshHelper;
import com.lorsaren.market.pullrefresh.PullStateListener;
import com.lorsaren.market.pullrefresh.RefreshCallback;
import com.lorsaren.market.pullrefresh.RefreshableView2;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.shared.ActivityBridge;
import com.lorsaren.taxis.MarketListView;
import com.lorsaren.taxis.OnSortChangeListener;
import com.lorsaren.taxis.QuoteRow;
import com.lorsaren.taxis.SortColumn;
import com.lorsaren.taxis.SortHeader;

import java.util.List;

public class WholeSelfListActivity extends ActivityInterface implements QuoteMenuListener, PullStateListener, RefreshCallback, OnSortChangeListener {

    /**
     * This is the shared watch-list store, and every copy or sorted view of selfStocks comes from
     * it.
     */
    private SelectionCache selfManager;
    private QuoteTitleView titleView;
    /**
     * onSortChanged sets this. Sort type 2 gives 1, type 3 gives 2, and anything else gives 0.
     * Only mode 0 keeps push enabled in the selection cache.
     */
    int mode = 0; // 0：默认顺序；1、2：排序状态

    MarketListView listView;
    SortHeader taxisHeader;
    QuoteItemAdapter adapter;
    boolean pullReady = false;
    /**
     * canRefresh returns the negation of this, so while it is false the pull gesture may refresh.
     */
    boolean swipeRefreshAllowed = false;

    /**
     * These are the column type codes. onSortChanged indexes them by sort column, and
     * buildTypeMapping reduces them to per-column flags.
     */
    byte[] typeCodes;
    String[] labels;
    int[] mappedTypes;
    List<QuoteRow> quoteItems;
    /**
     * This holds the watch items in display order. It follows the sort after onSortChanged, and
     * openSymbolDetail indexes it by row position.
     */
    List<FuturesNowData> selfStocks;
    QuoteRowBuilder quoteHelper;
    PullRefreshHelper sortMenu = null;
    /**
     * reloadList sets this. When it is true, finish reopens the quote page with the flag attached.
     */
    private boolean selfChanged = false;// 自选是否有过修改

    /**
     * Only markDataReady sets this. Until then, messages 1283 and 1009 leave the table alone and
     * return before the final dispatch.
     */
    boolean dataReady = false;

    /**
     * 选中指定行并打开合约详情
     */
    static void openSymbolDetail(WholeSelfListActivity activity, int position) {
        // Filling the temp store from selfStocks lines its positions up with the table rows. Any
        // exception ends the method quietly, and no detail page opens.
        try {
            TempMarketDataManager.getInstance().fillCache(activity.selfStocks);
            TempMarketDataManager.getInstance().select(position);
            activity.adapter.setPressedPosition(position);
            activity.adapter.notifyDataSetChanged();
            Intent intent = new Intent(activity, SymbolDetailActivity.class);
            intent.putExtra("entranceTrendType", 8000);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_none);
        } catch (Exception e) {
        }
    }

    /**
     * 标记每个类型码是否有对应的列（1 有，0 无）
     */
    static void buildTypeMapping(WholeSelfListActivity activity) {
        // typeCodes must be set before this runs. Only whether each code has a column survives.
        // For example, {1, 5, 31} gives {1, 0, 1}, because 5 falls to the default of -1.
        int length = activity.typeCodes.length;
        activity.mappedTypes = new int[length];
        for (int i = 0; i < length; i++) {
            byte typeCode = activity.typeCodes[i];
            ServerConfig config = AppContext.getInstance().config;
            int columnIndex;
            switch (typeCode) {
                case 1:
                    columnIndex = 3;
                    break;
                case 2:
                    columnIndex = 2;
                    break;
                case 3:
                    columnIndex = 6;
                    break;
                case 4:
                    columnIndex = 7;
                    break;
                case 7:
                    columnIndex = 8;
                    break;
                case 8:
                    columnIndex = 22;
                    break;
                case 9:
                    columnIndex = 4;
                    break;
                case 10:
                    columnIndex = 9;
                    break;
                case 11:
                    columnIndex = 11;
                    break;
                case 12:
                    columnIndex = 12;
                    break;
                case 13:
                    columnIndex = 21;
                    break;
                case 14:
                    columnIndex = 5;
                    break;
                case 15:
                    columnIndex = 1;
                    break;
                case 18:
                    columnIndex = 14;
                    break;
                case 19:
                    columnIndex = 13;
                    break;
                case 25:
                    columnIndex = 23;
                    break;
                case 26:
                    columnIndex = 15;
                    break;
                case 27:
                    columnIndex = 18;
                    break;
                case 28:
                    columnIndex = 19;
                    break;
                case 29:
                    columnIndex = 16;
                    break;
                case 30:
                    columnIndex = 17;
                    break;
                case 31:
                    columnIndex = 10;
                    break;
                default:
                    columnIndex = -1;
                    break;
            }
            activity.mappedTypes[i] = columnIndex == -1 ? 0 : 1;
        }
    }

    static void markDataReady(WholeSelfListActivity activity) {
        activity.dataReady = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent carrying selfChanged true rebuilds the list, and any other intent leaves it
        // unchanged.
        boolean mSelfChanged = intent.getBooleanExtra("selfChanged", false);
        if (mSelfChanged) {
            Log2.error("WholeSelfListActivity", "---onNewIntent----------走势返回修改自选---------");
            reloadList();
        }
    }

    /**
     * 重新加载自选列表
     */
    private void reloadList() {
        // The change is flagged before the empty check, so that when the last item is gone, finish
        // still tells the quote page.
        selfChanged = true;
        if (selfManager.isEmpty()) {
            finish();
        } else {
            selfStocks = selfManager.copyItems();
            quoteItems.clear();
            // quoteHelper and quoteItems are assigned outside the methods here, so both must be
            // non-null before this runs.
            quoteItems.addAll(quoteHelper.buildTable(typeCodes));

            // 刷新表格
            adapter.setItems(quoteItems);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        selfManager = SelectionCache.getInstance();

        // 获取自选列表
        selfStocks = selfManager.copyItems();

        // Android requires requestWindowFeature to come before setContentView, and reversing the
        // order throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_quote_whole_self_list);

        // 标题
        titleView = (QuoteTitleView) findViewById(R.id.title_layout_id);
        titleView.setListener(this);
        titleView.setBackVisibility(View.VISIBLE);

        // The activity is passed as context and also as callbacks, and onStateChanged hands each
        // pull state back to this helper's updateHeader.
        sortMenu = new PullRefreshHelper(this, null, this, this);

        // 行情列表
        listView = (MarketListView) findViewById(R.id.market_listview_id);
        listView.setColumnClickListener(this);

        int color = getResources().getColor(R.color.lv_taxis_divider);
        listView.setDivider(new ColorDrawable(color));
        listView.setDividerHeight(1);

        // 处理行情列表的点击事件
        listView.setOnItemClickListener(new WholeSelfItemClickListener(this));

        // 处理行情列表的长按事件
        listView.setOnItemLongClickListener(new WholeSelfItemLongClickListener(this));

        // 加载列表异步任务
        new MarketLoadTask(this, (byte) 0).execute(new Void[0]);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume refreshes at once and, through stopSuspendService, schedules a follow-up
        // task five seconds later.
        stopSuspendService();
    }

    /**
     * 刷新行情，并在5秒后执行延迟任务
     */
    @Override
    public final void stopSuspendService() {
        // Each call refreshes now and then posts a new WholeSelfRefreshRunnable to the handler
        // 5000 ms later. Earlier posted tasks are left in place.
        onRefreshClick();

        Runnable mRefreshTask = new WholeSelfRefreshRunnable(this);
        getHandler().postDelayed(mRefreshTask, 5 * 1000);
    }

    @Override
    public final void showProgress() {
        titleView.showLoading();
    }

    @Override
    public final void hideProgress() {
        titleView.hideLoading();
    }

    @Override
    public final void onRefreshClick() {
        // Default order copies the watch items again, asks the app context to refresh watch stocks
        // and dispatches code 86. A sorted table instead resends the symbols of the current
        // selfStocks.
        if (mode == 0) {
            selfStocks = selfManager.copyItems();
            AppContext.getInstance().refreshSelfStocks();
            ActivityBridge.dispatchCode(86);
        } else {
            syncSelfStocks();
        }
    }

    @Override
    public final boolean canRefresh() {
        return !swipeRefreshAllowed;
    }

    @Override
    public final void onSearchClick() {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("entranceSearchType", 8010);
        startActivity(intent);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_none);
    }

    @Override
    public void finish() {
        // The quote page is started with the flag before finishing, so it learns of watch-list
        // edits. The transition is overridden after super.finish so that it applies to the exit.
        if (selfChanged) {
            // 自选有修改时通知行情界面
            Intent intent = new Intent(this, QuoteActivity.class);
            intent.putExtra("selfChanged", selfChanged);
            startActivity(intent);
        }
        super.finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public final void onBackClick() {
        finish();
    }

    @Override
    public final void onTitleClick() {
    }

    private void syncSelfStocks() {
        AppContext appCtx = AppContext.getInstance();

        // A null or empty list leaves the array null, and null is still sent with code 9.
        // Otherwise each entry is a new Symbol filled by copyFrom from that row's book symbol.
        Symbol[] symbols = null;
        if (selfStocks != null && !selfStocks.isEmpty()) {
            int size = selfStocks.size();
            symbols = new Symbol[size];
            for (int i = 0; i < size; i++) {
                symbols[i] = new Symbol();
                symbols[i].copyFrom(selfStocks.get(i).book.symbol);
            }
        }
        appCtx.sendSymbols(symbols, 9);
    }

    @Override
    public final void onEditClick() {
    }

    @Override
    public final void onStateChanged(int state) {
        sortMenu.updateHeader(state);
    }

    @Override
    public final void onHeaderMoved(RefreshableView2 refreshableView) {
        pullReady = refreshableView.isHeaderMostlyVisible();
    }

    @Override
    public final void onSettingClick() {
    }

    @Override
    public final void onSortChanged(int column, int sortType) {
        // For example, sortType 2 sets mode 1 and turns push off in the selection cache. Any type
        // other than 2 or 3 returns to mode 0 and turns push back on.
        if (sortType == 2) {
            mode = 1;
        } else if (sortType == 3) {
            mode = 2;
        } else {
            mode = 0;
        }

        SelectionCache.getInstance().setPushEnabled(mode == 0);

        // The column index reads typeCodes directly, so sort columns must match the table's column
        // order. A fresh builder is used, and quoteItems is replaced rather than cleared.
        byte sortField = typeCodes[column];
        selfStocks = selfManager.sortedItems(sortField, mode);
        QuoteRowBuilder quoteHelper = new QuoteRowBuilder();
        this.quoteItems = quoteHelper.buildTable(selfStocks, typeCodes);

        // 刷新表格
        adapter.setItems(quoteItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected final void onHandleMessage(Message message) {
        // The message kind travels in arg1. Kinds that are not handled still reach the dispatch at
        // the end.
        int tag = message.arg1;

        switch (tag) {
            case 1004: {
                // message.obj goes to a new MarketView for quote updates before the shared rebuild
                // below runs.
                new MarketView(123456).updateQuotes(message.obj);
            }
            // 无 break，继续执行下一分支刷新列表
            case 1283: {
                // Before the data is ready, both 1004 and 1283 return here and skip the final
                // dispatch of code 87.
                if (!dataReady) {
                    return;
                }
                quoteItems.clear();
                quoteItems.addAll(quoteHelper.buildTable(typeCodes));

                // 刷新表格
                adapter.setItems(quoteItems);
                adapter.notifyDataSetChanged();
                // Hiding the header ends any pull-to-refresh indicator once the rebuilt rows are
                // shown.
                sortMenu.hideHeader();
                break;
            }
            // 行情更新(通讯组件)
            case 1009: {
                if (dataReady) {
                    AppContext.getInstance().setFlag(28672);

                    Object packet = message.obj;
                    try {
                        // Sorted modes rebuild every row from selfStocks with the packet, and
                        // default order works from the selection cache's items.
                        if (mode != 0) {
                            quoteItems = quoteHelper.buildTable(selfStocks, typeCodes, packet);
                        } else {
                            int first = listView.getFirstVisiblePosition(); // 当前可视列表项目中第一项的序号
                            int tmpNumVisible = listView.getLastVisiblePosition(); // 当前可视最后一项序号
                            // A first and last position of 0 and 0 is treated as nothing laid out
                            // yet, so the whole table is rebuilt. Otherwise only the visible rows
                            // are rebuilt and copied in place. For example, first 5 and last 12
                            // builds 8 rows, and row 7 takes rows.get(2).
                            if (first == 0 && tmpNumVisible == 0) {
                                quoteItems = quoteHelper.buildTable(SelectionCache.getInstance().toArray2(), typeCodes);
                            } else {
                                List rows = quoteHelper.buildRows(SelectionCache.getInstance().toArray2(), typeCodes, first, tmpNumVisible);
                                for (int i = first; i < tmpNumVisible + 1; i++) {
                                    SortColumn[] cells = quoteItems.get(i).getCells();
                                    SortColumn[] source = (SortColumn[]) rows.get(i - first);

                                    // Copying only the shorter cell count keeps rows of different
                                    // widths from indexing past either array.
                                    int count = Math.min(cells.length, source.length);
                                    for (int j = 0; j < count; j++) {
                                        cells[j].copyFrom(source[j]);
                                    }
                                }
                            }
                        }

                        // 刷新表格
                        adapter.setItems(quoteItems);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Log2.error("WholeSelfListActivity", "更新数据失败，原因是：" + e.toString());
                    }
                    break;
                }
                // Without ready data, 1009 returns here before the final dispatch.
                return;
            }
            // 自选变化
            case 1505:
            // Both watch-list change messages resend the current symbols with code 9.
            case 1664: {
                syncSelfStocks();
                break;
            }
            case 1665: {
                // This reloads from the selection cache, and it finishes the page if the cache is
                // empty.
                reloadList();
                break;
            }
            default:
                break;
        }

        // Every case that breaks, and the default, ends here with code 87. Only the early returns
        // skip it.
        ActivityBridge.dispatchCode(87);
    }

}
