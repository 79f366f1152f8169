/*
 * Shows the user's own list of symbols as a sortable quote table with pull-to-refresh. The symbols
 * come from the SelectionCache singleton, the row data from the shared AppContext, and taxisList
 * holds the rows the adapter shows. refresh chooses a path by sortMode. With sortMode 0 it copies
 * the cached items and asks AppContext for quotes, which arrive later through
 * notifyDatasetChanged. With any other mode it sorts locally, rebuilds the rows and re-subscribes
 * the symbols. Every notification ends by dispatching code 87. onCreateView must run first, since
 * it creates the list, adapter and refresh view that the update paths use.
 */
package com.lorsaren.fragment.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.log.Log2;
import app.market.cache.MarketView;
import app.market.cache.QuoteRowBuilder;
import app.market.cache.ReceiverConverter;
import app.market.cache.SelectionCache;
import app.market.cache.TempMarketDataManager;
import app.prefs.UserSettings;
import com.auth.login.AppContext;
import com.garsanex.protocol.FuturesNowData;
import com.garsanex.protocol.Symbol;
import com.zenretor.djs.app.activity.SymbolDetailActivity;
import com.zenretor.djs.app.widget.LinearLayout2;
import com.zenretor.djs.model.user.CommodityDetail;
import com.zenretor.djs.model.user.MarketInfoWrap;
import com.lorsaren.AbstractActivity;
import com.lorsaren.fragment.BaseFragment;
import com.lorsaren.market.pullrefresh.PullHeaderView;
import com.lorsaren.market.pullrefresh.RefreshableView2;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.shared.ActivityBridge;
import com.lorsaren.taxis.QuoteRow;
import com.lorsaren.taxis.SortColumn;

import java.util.ArrayList;
import java.util.List;

public class SelfListFragment
extends BaseFragment {
    RefreshableView2 refreshView;
    ListView listView;
    TextView riseFallView;
    TextView newPriceView;
    ImageView priceSortArrow;
    ImageView adrSortArrow;
    ImageView priceHeaderSort;
    ImageView moreSortView;
    SelfListAdapter adapter;
    /**
     * 0 is the default order. refresh, reload and the 1009 update all branch on whether this is
     * zero.
     */
    int sortMode = 0;
    /**
     * Passed together with sortMode to sortedItems to pick the sort column.
     */
    int sortIndex = 0;
    boolean pendingRefresh = false;
    boolean visibleFlag = false;
    /**
     * The cache and AppContext are process singletons. symbols starts as a copy of the cached
     * items, taken in the constructor.
     */
    private SelectionCache dataManager = SelectionCache.getInstance();
    private AppContext dataCenter = AppContext.getInstance();
    /**
     * Rows held by the adapter. They are cleared and refilled on 1283, replaced by reload and by
     * some 1009 updates, and patched cell by cell by others.
     */
    private List<QuoteRow> taxisList = new ArrayList();
    List<FuturesNowData> symbols;
    /**
     * Column type codes passed to QuoteRowBuilder; the array is filled in the static block at the
     * end of the class.
     */
    private static final byte[] sortTypes;

    public SelfListFragment() {
        this.symbols = this.dataManager.copyItems();
    }

    /**
     * Any type outside 0..3 falls back to the header_adr title. Case 3 is the last case, so it
     * ends without a break.
     */
    private String getHeaderTitle(int type) {
        String title = this.getText(R.string.header_adr).toString();
        switch (type) {
            case 1: {
                title = this.getText(R.string.header_amp).toString();
                break;
            }
            case 2: {
                title = this.getText(R.string.header_volume).toString();
                break;
            }
            case 0: {
                title = this.getText(R.string.header_adr).toString();
                break;
            }
            case 3: {
                title = this.getText(R.string.header_hold).toString();
            }
        }
        return title;
    }

    /**
     * Applies pushed data to the current symbols list in place. Nothing happens when symbols is
     * null.
     */
    private void handlePush(Object object) {
        if (this.symbols != null) {
            new ReceiverConverter();
            ReceiverConverter.applyPush(this.symbols, object);
        }
    }

    /**
     * Push updates are enabled only in the default order (sortMode 0). The symbols are then
     * re-sorted and the rows rebuilt from them before the adapter gets the new list.
     */
    final void reload() {
        SelectionCache.getInstance().setPushEnabled(this.sortMode == 0);
        this.symbols = this.dataManager.sortedItems(this.sortIndex, this.sortMode);
        new QuoteRowBuilder();
        this.taxisList = QuoteRowBuilder.buildTable(this.symbols, sortTypes);
        this.adapter.setQuotes(this.taxisList);
    }

    @Override
    public void notifyDatasetChanged(int type, Object object) {
        switch (type) {
            // Push data first updates a MarketView and then the current symbols. Control then
            // continues into 1283, so the whole list is rebuilt.
            case 1004: {
                new MarketView(123456).updateQuotes(object);
                this.handlePush(object);
                // falls through to rebuild the whole list
            }
            case 1283: {
                this.dataCenter.setActiveView(this.getViewType());
                // handlePush receives a fresh copy of the cache, so the current symbols are
                // updated from it before the rows are replaced.
                this.handlePush(this.dataManager.copyItems());
                this.taxisList.clear();
                this.taxisList.addAll(this.dataCenter.getSelfQuoteRows());
                this.adapter.setQuotes(this.taxisList);
                // Re-subscribes the current symbols with AppContext after the rows change.
                this.pushSymbolsToCenter();
                // The header is hidden only when a pull refresh is in progress.
                if (this.refreshView.isRefreshing()) {
                    this.refreshView.hideHeader();
                }
                break;
            }
            case 1009: {
                this.dataCenter.setActiveView(this.getViewType());
                try {
                    // In sorted mode the whole table is rebuilt with the update object. In the
                    // default order only the visible rows are patched.
                    if (this.sortMode != 0) {
                        new QuoteRowBuilder();
                        this.taxisList = QuoteRowBuilder.buildTable(this.symbols, sortTypes, object);
                    } else {
                        int firstVisible = this.listView.getFirstVisiblePosition();
                        int lastVisible = this.listView.getLastVisiblePosition();
                        // When both visible positions are 0, the full row list is taken from
                        // AppContext rather than patched.
                        if (firstVisible == 0 && lastVisible == 0) {
                            this.taxisList = this.dataCenter.getSelfQuoteRows();
                        } else {
                            // list holds one cell array per visible row, starting at firstVisible.
                            // For example, visible rows 3..5 map to list entries 0..2, so row 4
                            // reads list.get(1).
                            List<SortColumn[]> list = this.dataCenter.getQuoteCells(firstVisible, lastVisible);
                            for (int row = firstVisible; row < lastVisible + 1; ++row) {
                                SortColumn[] cells = this.taxisList.get(row).getCells();
                                SortColumn[] updatedCells = list.get(row - firstVisible);
                                // Only columns present in both arrays are copied, so a shorter
                                // update leaves the trailing cells as they were.
                                int count = Math.min(cells.length, updatedCells.length);
                                for (int column = 0; column < count; ++column) {
                                    cells[column].copyFrom(updatedCells[column]);
                                }
                            }
                        }
                    }
                    this.adapter.setQuotes(this.taxisList);
                }
                catch (Exception e) {
                    Log2.AppLog.d("SelfListFragment", "\u66f4\u65b0\u6570\u636e\u5931\u8d25\uff0c\u539f\u56e0\u662f\uff1a" + e.toString());
                }
                break;
            }
            case 1664: {
                this.pushSymbolsToCenter();
                break;
            }
            case 1665: {
                this.reload();
                this.pushSymbolsToCenter();
                break;
            }
            default: {
                break;
            }
        }
        // Dispatched after every type code, including unmatched ones.
        ActivityBridge.dispatchCode(87);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_quote_self_list, null);
        this.refreshView = (RefreshableView2)view.findViewById(R.id.top_refresh);
        this.listView = (ListView)view.findViewById(R.id.listview_id);
        this.riseFallView = (TextView)view.findViewById(R.id.rise_fall_id);
        this.newPriceView = (TextView)view.findViewById(R.id.self_header_new_price);
        this.priceHeaderSort = (ImageView)view.findViewById(R.id.price_header_sort);
        this.moreSortView = (ImageView)view.findViewById(R.id.self_header_more_sort);
        this.priceSortArrow = (ImageView)view.findViewById(R.id.price_sort_arrow);
        this.adrSortArrow = (ImageView)view.findViewById(R.id.adr_sort_arrow);
        UserSettings userSettings = new UserSettings(this.getActivity());
        // The header title follows the stored taxisType; an unknown value shows header_adr.
        this.riseFallView.setText((CharSequence)this.getHeaderTitle(userSettings.taxisType));
        view.findViewById(R.id.name_id).setOnClickListener((View.OnClickListener)new SelfListEmptyClickListener(this));
        view.findViewById(R.id.new_price_layout_id).setOnClickListener((View.OnClickListener)new TaxisPriceClickListener(this));
        view.findViewById(R.id.rise_fall_layout_id).setOnClickListener((View.OnClickListener)new TaxisChangeClickListener(this));
        this.listView.setOnItemClickListener(new SelfListItemClickListener(this));
        this.listView.setOnItemLongClickListener(new SelfListLongClickListener(this));
        // Placeholder rows carry only the cached names and an empty second value, so the list has
        // one row per name before any quotes arrive.
        List<String> list = this.dataManager.getNames();
        int size = list.size();
        for (int index = 0; index < size; ++index) {
            QuoteRow quoteRow = new QuoteRow(list.get(index), "");
            this.taxisList.add(quoteRow);
        }
        this.adapter = new SelfListAdapter(this.getActivity(), this.taxisList);
        this.listView.setAdapter(this.adapter);
        this.adapter.setChangeListener(new TaxisSelectListener(this));
        ((AbstractActivity)this.getActivity()).getHandler().postDelayed((Runnable)new SelfListRefreshRunnable(this), 1000L);
        ((LinearLayout2)view).setChainedListener(new SwipeToWholeListListener(this));
        // An exception while installing the pull header is ignored, and the view is still
        // returned.
        try {
            PullHeaderView pullHeaderView = new PullHeaderView(this.getActivity());
            this.refreshView.setHeaderView(pullHeaderView.getHeaderView());
            this.refreshView.setRefreshCallback(new PullRefreshAdapter(this));
            this.refreshView.setStateListener(new PullStateAdapter(this, pullHeaderView));
        }
        catch (Exception e) {
        }
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Refreshes only when the fragment becomes visible and the cache holds symbols; an empty
        // cache leaves the view unchanged.
        if (!hidden && !SelectionCache.getInstance().isEmpty()) {
            AppContext.getInstance().setActiveView(28672);
            this.refresh();
            ActivityBridge.dispatchCode(86);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log2.AppLog.d("SelfListFragment", "onResume");
        AppContext.getInstance().setActiveView(28672);
        if (this.isVisible()) {
            this.refresh();
        }
    }

    /**
     * Copies each symbol's book.symbol into a new Symbol and subscribes the array with AppContext
     * using 9. A null or empty symbols list subscribes null.
     */
    private void pushSymbolsToCenter() {
        Symbol[] symbolArray;
        AppContext appContext = AppContext.getInstance();
        if (this.symbols == null || this.symbols.isEmpty()) {
            symbolArray = null;
        } else {
            int size = this.symbols.size();
            symbolArray = new Symbol[size];
            for (int index = 0; index < size; ++index) {
                symbolArray[index] = new Symbol();
                symbolArray[index].copyFrom(this.symbols.get(index).book.symbol);
            }
        }
        appContext.subscribeSymbols(symbolArray, 9);
    }

    /**
     * Static helper that loads the current symbols into TempMarketDataManager, selects the given
     * position and opens the detail screen with entrance type 8001. Any exception is swallowed, so
     * a failed open leaves this list showing.
     */
    static void openSymbolDetail(SelfListFragment fragment, int position) {
        try {
            TempMarketDataManager.getInstance().fillCache(fragment.symbols);
            TempMarketDataManager.getInstance().select(position);
            Intent intent = new Intent(fragment.getActivity(), SymbolDetailActivity.class);
            intent.putExtra("entranceTrendType", 8001);
            fragment.getActivity().startActivity(intent);
            fragment.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_none);
        }
        catch (Exception e) {
        }
    }

    /**
     * Gives other classes static access to the private getHeaderTitle.
     */
    static String headerTitleFor(SelfListFragment fragment, int type) {
        return fragment.getHeaderTitle(type);
    }

    @Override
    public String getTitle() {
        return this.getActivity().getResources().getString(R.string.self);
    }

    @Override
    public int getViewType() {
        return 28672;
    }

    @Override
    public int getNewGuideType() {
        return 6;
    }

    /**
     * In the default order the result is whatever requestSelfQuotes returns. In sorted mode all
     * work happens locally and the result stays true.
     */
    @Override
    public boolean refresh() {
        boolean result = true;
        ActivityBridge.dispatchCode(86);
        if (this.sortMode == 0) {
            this.symbols = this.dataManager.copyItems();
            result = this.dataCenter.requestSelfQuotes();
        } else {
            this.reload();
            this.pushSymbolsToCenter();
        }
        return result;
    }

    @Override
    public CommodityDetail getCurrentCommodity() {
        return null;
    }

    @Override
    public MarketInfoWrap getCurrentMarket() {
        return null;
    }

    @Override
    public void setCurrentCommodity(CommodityDetail commodityDetail) {
    }

    @Override
    public void setCurrentMarket(MarketInfoWrap marketInfoWrap) {
    }

    static {
        // Index 0 keeps the array default, so the codes are {0, 1, 2, 15, 7, 8}.
        byte[] types = new byte[6];
        types[1] = 1;
        types[2] = 2;
        types[3] = 15;
        types[4] = 7;
        types[5] = 8;
        sortTypes = types;
    }

}
