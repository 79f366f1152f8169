/*
 * Quote page for one market: a pull-to-refresh list whose adapter holds a block of hot-zone rows
 * plus the market's item rows, and a QuoteService that requests and pushes prices. init must run
 * first, since it stores the context, builds the adapter and wires the click, refresh, push and
 * long-click listeners. onRefresh either requests the market's items or subscribes to quotes for
 * the visible rows, and notifyDatasetChanged takes the service's results by message code,
 * replacing the item list or merging pushed prices into rows matched by name and market code. Item
 * clicks and openWholeList stop the push and start detail or list activities.
 */
package com.zenretor.djs.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import app.prefs.UserSettings;

import com.zenretor.api.view.ApiCodeMapper;
import com.zenretor.api.view.QuoteRows;
import com.zenretor.api.view.ToastUtil;
import com.zenretor.djs.app.activity.SymbolDetailActivity;
import com.zenretor.djs.app.activity.WholeSymbolListActivity;
import com.zenretor.djs.app.adapter.TaxisListAdapter;
import com.zenretor.djs.app.fragment.QuoteFrontPageView;
import com.zenretor.djs.app.widget.RTPullListView;
import com.zenretor.djs.core.biz.quote.QuoteService;
import com.zenretor.djs.model.user.CommodityDetail;
import com.zenretor.djs.model.user.MarketInfoWrap;
import com.zenretor.djs.model.user.QuoteLoginRetWrap;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.taxis.QuoteRow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaxisFrontPageView extends QuoteFrontPageView {

    protected TaxisListAdapter adapter;
    protected RTPullListView listView;

    /**
     * Set by init, not by the constructor; every method that starts an activity or shows a toast
     * relies on it, and the transition calls cast it to Activity.
     */
    public Context context;

    public TaxisFrontPageView(Context context, String marketName,
                              QuoteService quoteService) {
        super(context, marketName, quoteService);
    }

    /**
     * Copies each numeric field of detail2 into detail1 unless it is 0, and tradeTimeId unless it
     * is null, so a partial push keeps older values; for example a newPrice of 0 in the push
     * leaves the stored price. Does nothing if either side is null.
     */
    private static void mergeDetail(CommodityDetail detail1,
                                    CommodityDetail detail2) {
        if ((detail1 != null) && (detail2 != null)) {
            detail1.amo = detail2.amo == 0 ? detail1.amo : detail2.amo;
            detail1.avgPrice = detail2.avgPrice == 0 ? detail1.avgPrice : detail2.avgPrice;
            detail1.buyVol = detail2.buyVol == 0 ? detail1.buyVol : detail2.buyVol;
            detail1.chold = detail2.chold == 0 ? detail1.chold : detail2.chold;
            detail1.cvol = detail2.cvol == 0 ? detail1.cvol : detail2.cvol;
            detail1.highPrice = detail2.highPrice == 0 ? detail1.highPrice : detail2.highPrice;
            detail1.hold = detail2.hold == 0 ? detail1.hold : detail2.hold;
            detail1.lavg = detail2.lavg == 0 ? detail1.lavg : detail2.lavg;
            detail1.lclose = detail2.lclose == 0 ? detail1.lclose : detail2.lclose;
            detail1.lhold = detail2.lhold == 0 ? detail1.lhold : detail2.lhold;
            detail1.lowPrice = detail2.lowPrice == 0 ? detail1.lowPrice : detail2.lowPrice;
            detail1.newPrice = detail2.newPrice == 0 ? detail1.newPrice : detail2.newPrice;
            detail1.openPrice = detail2.openPrice == 0 ? detail1.openPrice : detail2.openPrice;
            detail1.sellVol = detail2.sellVol == 0 ? detail1.sellVol : detail2.sellVol;
            detail1.tradeTimeId = detail2.tradeTimeId == null ? detail1.tradeTimeId : detail2.tradeTimeId;
            detail1.vol = detail2.vol == 0 ? detail1.vol : detail2.vol;
            detail1.volRate = detail2.volRate == 0 ? detail1.volRate : detail2.volRate;
            detail1.unit = detail2.unit == 0 ? detail1.unit : detail2.unit;
        }

    }

    /**
     * Builds one subscription list, hot-zone rows first and then the item rows in the visible
     * range, and hands it to the service.
     */
    public final void sendVisibleQuote() {
        int beginIndex = listView.getFirstVisiblePosition();
        int endIndex = listView.getLastVisiblePosition();
        // A negative first position falls back to an end of position 30 so a first batch is still
        // sent; with a hot zone, begin -1 and end 30 become items 0 to 28.
        if (beginIndex < 0) {
            endIndex = 30;
        }

        List<QuoteRow> sendObjects = new ArrayList<QuoteRow>();
        // 板块行情
        if (adapter.getHotZoneItems().size() > 0) {
            // Subscribes the first three hot-zone rows whichever part of the list is on screen.
            QuoteRow quoteRow1 = adapter.getHotZoneItems().get(0);
            QuoteRow quoteRow2 = adapter.getHotZoneItems().get(1);
            QuoteRow quoteRow3 = adapter.getHotZoneItems().get(2);
            // Shift by two offset rows (one without hot zone) to turn positions into item indexes.
            // Example: visible 5..12 with hot zone gives items 3..10. A begin value not above the
            // offset becomes item 0.
            endIndex = endIndex - 2;
            beginIndex = (beginIndex > 2) ? (beginIndex - 2) : 0;
            sendObjects.add(quoteRow1);
            sendObjects.add(quoteRow2);
            sendObjects.add(quoteRow3);
        } else {
            // Without a hot zone only one leading row is skipped: visible 5..12 gives items 4..11.
            endIndex = endIndex - 1;
            beginIndex = (beginIndex > 1) ? (beginIndex - 1) : 0;
        }

        List<QuoteRow> items = adapter.getItems();
        // Clamp to the last item so the range never runs past the adapter's list; with no items
        // the end becomes -1 and the loop adds nothing.
        if (endIndex > (items.size() - 1)) {
            endIndex = items.size() - 1;
        }
        for (int indexI = beginIndex; indexI <= endIndex; indexI++) {
            sendObjects.add(items.get(indexI));
        }
        // 合约行情
        quoteService.sendQuote(sendObjects);

    }

    /**
     * flag 0 opens the detail of a hot-zone row with the hot-zone list as its siblings, after
     * checking that its market code is known; any other flag passes a reduced copy of every item
     * row. The push is stopped first in both paths, even when the market lookup fails and nothing
     * opens.
     */
    public final void openDetail(QuoteRow quoteRow, int flag) {
        // 停止行情推送
        quoteService.stopPush();
        if (flag == 0)// 查询商品市场
        {
            MarketInfoWrap marketInfoWrap = (MarketInfoWrap) QuoteLoginRetWrap.marketCodeMap.get(quoteRow.getMarketCode());
            if (marketInfoWrap == null) {
                ToastUtil.show(context, context.getText(
                        R.string.market_no_found).toString());
                return;
            }
            // 打开合约详情
            Intent intent = new Intent(context, SymbolDetailActivity.class);
            intent.putExtra("commodityList",
                    (Serializable) adapter.getHotZoneItems());
            intent.putExtra("current_data", quoteRow);
            context.startActivity(intent);

        } else {
            // 打开合约详情
            Intent intent = new Intent(context, SymbolDetailActivity.class);
            List<QuoteRow> quoteRowList = new ArrayList<QuoteRow>();
            for (int k = 0; k < adapter.getItems().size(); k++) {
                // Each copy carries code, name and market code, with the detail values lclose,
                // tradeTimeId, lavg and unit placed in the change-rate, remark, price-ratio and
                // position fields, so the list passed on holds new rows rather than the adapter's
                // own.
                QuoteRow qr = new QuoteRow((adapter.getItems().get(k))
                        .getCode(), (adapter.getItems().get(k)).getName());
                qr.setMarketCode(adapter.getItems().get(k)
                        .getMarketCode());
                qr.setChangeRate((adapter.getItems().get(k)).getDetail().lclose);
                qr.setRemark((adapter.getItems().get(k)).getDetail().tradeTimeId);
                qr.setPriceRatio((adapter.getItems().get(k)).getDetail().lavg);
                qr.setPosition(adapter.getItems().get(k).getDetail().unit);
                quoteRowList.add(qr);
            }
            intent.putExtra("commodityList", (Serializable) quoteRowList);
            intent.putExtra("current_data", quoteRow);
            context.startActivity(intent);
        }
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_none);// 动画效果
    }

    /**
     * Opens the full symbol list for this market; if the market name is not in marketNameMap, a
     * placeholder with market "-1" and symbol type -1 is sent instead.
     */
    public final void openWholeList() {
        // 停止行情推送
        quoteService.stopPush();
        Intent intent = new Intent(context, WholeSymbolListActivity.class);
        String currentMarketName = getMarketName();
        MarketInfoWrap marketInfo = QuoteLoginRetWrap.marketNameMap.get(currentMarketName);
        if (marketInfo == null) {
            marketInfo = new MarketInfoWrap();
            marketInfo.marketName = currentMarketName;
            marketInfo.market = "-1";
            marketInfo.symbolType = -1;
        }
        intent.putExtra("marketInfo", marketInfo);
        List<QuoteRow> quoteRowList = new ArrayList<QuoteRow>();
        // Rows carry only code, name, market code and the flat text colour, so no prices are
        // passed.
        for (int k = 0; k < adapter.getItems().size(); k++) {
            QuoteRow qr = new QuoteRow((adapter.getItems().get(k))
                    .getCode(), (adapter.getItems().get(k)).getName());
            qr.setFlatColor(getResources().getColor(R.color.nobg_main_text_color));
            qr.setMarketCode(adapter.getItems().get(k)
                    .getMarketCode());
            quoteRowList.add(qr);
        }
        intent.putExtra("commodityList", (Serializable) quoteRowList);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_none);// 动画效果
    }

    public final void toggleListType() {
        // 存在 TaxisListAdapter 读取的 UserSettings 里，新建的列表和下次启动沿用
        UserSettings settings = new UserSettings(context);
        // 0 becomes 1 and 1 becomes 0. save() writes the choice synchronously before the adapter
        // redraws.
        int type = adapter.getSortType() + 1;
        // Any current type of 1 or more therefore lands on 0.
        type = type > 1 ? 0 : type;
        settings.taxisType = type;
        settings.save();
        adapter.setSortType(type);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getViewType() {

        return 34816;
    }

    @Override
    public void init(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.fragment_quote_taxis, this);

        listView = (RTPullListView) root.findViewById(R.id.lvTaxis);

        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setDividerHeight(0);

        adapter = new TaxisListAdapter(this.context, this);

        // The hot-zone rows are fetched by market name and set before the adapter is attached, so
        // the first draw already includes them.
        List<QuoteRow> list = quoteService.getHotBlockInfo(marketName);
        adapter.setHotZoneItems(list);
        listView.setRefreshAdapter(adapter);
        listView.setPushListener(new TaxisPushListener(this));
        listView.setOnItemLongClickListener(new MarketItemLongClickListener(this,context));
    }

    @Override
    public void notifyDatasetChanged(int messageCode, Object parameter) {

        // A null result is ignored for every message code.
        if (parameter == null) {
            return;
        }
        // Result of the market item request: merge new prices into matching hot-zone rows, then
        // accept the list only if every collected unmatched row belongs to this market.
        if (messageCode == ApiCodeMapper.getCode("55")) {
            MarketInfoWrap marketInfoWrap = QuoteLoginRetWrap.marketNameMap.get(marketName);
            List<QuoteRow> positionQuoteRowList = (List<QuoteRow>) parameter;
            List<QuoteRow> myQuoteRowList = adapter.getHotZoneItems();
            List<QuoteRow> usedPosQuoteRowList = new ArrayList<QuoteRow>();
            List<QuoteRow> mergeQuoteRowList = new ArrayList<QuoteRow>();
            for (QuoteRow myQuoteRow : myQuoteRowList) {
                int listLength = positionQuoteRowList.size();
                for (int k = 0; k < listLength; k++) {
                    QuoteRow positionQuoteRow = positionQuoteRowList.get(k);
                    // Rows are collected as the inner scan passes them, stopping once the list
                    // holds more than listLength entries; only these collected rows take part in
                    // the market check below.
                    if (mergeQuoteRowList.size() <= listLength) {
                        mergeQuoteRowList.add(positionQuoteRow);
                    }
                    if (((positionQuoteRow.getName().equals(myQuoteRow
                            .getName())))
                            && (positionQuoteRow.getMarketCode()
                            .equals(myQuoteRow.getMarketCode()))) {
                        CommodityDetail detail1 = myQuoteRow.getDetail();
                        CommodityDetail detail2 = positionQuoteRow.getDetail();
                        mergeDetail(detail1, detail2);
                        myQuoteRow.setDetail(detail1);

                        // A blank code in the result keeps the existing code.
                        if (positionQuoteRow.getCode() != null && !positionQuoteRow.getCode().trim().equals("")) {
                            myQuoteRow.setCode(positionQuoteRow.getCode());
                        }

                        QuoteRows.buildRows(positionQuoteRow);
                        usedPosQuoteRowList.add(positionQuoteRow);
                        break;
                    }
                }
            }
            // removeAll drops every collected copy of a matched row, so duplicates from repeated
            // scans go too.
            mergeQuoteRowList.removeAll(usedPosQuoteRowList);
            int unusedCount = mergeQuoteRowList.size();
            // 未匹配的商品须全部属于当前市场
            boolean isNecessaryFlag = true;
            for (int i = 0; i < unusedCount; i++) {
                QuoteRow posQuoteRow = mergeQuoteRowList.get(i);
                // If the market is unknown, any unmatched row blocks the update; with no unmatched
                // rows, for example when the hot zone is empty, the list is accepted.
                if (marketInfoWrap == null || !posQuoteRow.getMarketCode().equals(marketInfoWrap.market)) {
                    isNecessaryFlag = false;
                    break;
                }
            }
            mergeQuoteRowList.clear();

            if (!isNecessaryFlag) {
                return;
            }

            // The adapter takes the result list itself, and 200 ms later a TaxisRefreshTask is
            // posted on this view.
            adapter.setItems(positionQuoteRowList);

            adapter.notifyDataSetChanged();

            postDelayed(new TaxisRefreshTask(this), 200);

        } else if (messageCode == ApiCodeMapper.getCode("78")) {

            // Pushed prices: each pushed row is merged into every hot-zone and item row with the
            // same name and market code, keeping old values where the push has zeros.
            if (parameter instanceof List) {
                List<QuoteRow> positionQuoteRowList = (List<QuoteRow>) parameter;

                for (QuoteRow positionQuoteRow : positionQuoteRowList) {
                    // 更新板块商品行情
                    List<QuoteRow> myQuoteRowList = adapter.getHotZoneItems();
                    for (int j = 0; j < myQuoteRowList.size(); j++) {
                        QuoteRow myQuoteRow = myQuoteRowList.get(j);
                        if ((myQuoteRow.getName().equals(positionQuoteRow.getName()))
                                && (myQuoteRow.getMarketCode().equals(positionQuoteRow.getMarketCode()))) {
                            CommodityDetail detail1 = myQuoteRow.getDetail();
                            CommodityDetail detail2 = positionQuoteRow.getDetail();
                            mergeDetail(detail1, detail2);
                            myQuoteRow.setDetail(detail1);
                            // Codes that are blank or a lone dash are not copied.
                            if (positionQuoteRow.getCode() != null && !positionQuoteRow.getCode().trim().equals("") && !positionQuoteRow.getCode().trim().equals("-")) {
                                myQuoteRow.setCode(positionQuoteRow.getCode());
                            }

                            QuoteRows.buildRows(myQuoteRow);
                        }
                    }
                    // 更新交易所商品列表
                    List<QuoteRow> quoteRowList = adapter.getItems();
                    for (int j = 0; j < quoteRowList.size(); j++) {
                        QuoteRow myQuoteRow = quoteRowList.get(j);
                        if ((myQuoteRow.getName().equals(positionQuoteRow.getName()))
                                && (myQuoteRow.getMarketCode().equals(positionQuoteRow.getMarketCode()))) {
                            CommodityDetail detail1 = myQuoteRow.getDetail();
                            CommodityDetail detail2 = positionQuoteRow.getDetail();
                            mergeDetail(detail1, detail2);
                            myQuoteRow.setDetail(detail1);

                            if (positionQuoteRow.getCode() != null && !positionQuoteRow.getCode().trim().equals("") && !positionQuoteRow.getCode().trim().equals("-")) {
                                myQuoteRow.setCode(positionQuoteRow.getCode());
                            }

                            QuoteRows.buildRows(myQuoteRow);
                        }
                    }
                }
                // One redraw after all pushed rows are applied, not one per match.
                adapter.notifyDataSetChanged();
            }
        } else if (messageCode == ApiCodeMapper.getCode("57")) {
            // Unlike the branch above, a match here takes the pushed detail object itself, so zero
            // fields overwrite stored values.
            if (parameter instanceof List) {
                List<QuoteRow> positionQuoteRowList = (List<QuoteRow>) parameter;

                for (QuoteRow position : positionQuoteRowList) {
                    // 更新板块商品行情
                    List<QuoteRow> myQuoteRowList = adapter.getHotZoneItems();
                    for (int j = 0; j < myQuoteRowList.size(); j++) {
                        QuoteRow myQuoteRow = myQuoteRowList.get(j);
                        if ((myQuoteRow.getName().equals(position.getName()))
                                && (myQuoteRow.getMarketCode().equals(position.getMarketCode()))) {
                            CommodityDetail detail = position.getDetail();
                            myQuoteRow.setDetail(detail);
                            if (position.getCode() != null && !position.getCode().trim().equals("") && !position.getCode().trim().equals("-")) {
                                myQuoteRow.setCode(position.getCode());
                            }

                            QuoteRows.buildRows(myQuoteRow);
                        }
                    }
                    // 更新交易所商品列表
                    List<QuoteRow> quoteRowList = adapter.getItems();
                    for (int j = 0; j < quoteRowList.size(); j++) {
                        QuoteRow myQuoteRow = quoteRowList.get(j);
                        if ((myQuoteRow.getName().equals(position.getName()))
                                && (myQuoteRow.getMarketCode().equals(position.getMarketCode()))) {
                            CommodityDetail detail = position.getDetail();
                            myQuoteRow.setDetail(detail);

                            if (position.getCode() != null && !position.getCode().trim().equals("") && !position.getCode().trim().equals("-")) {
                                myQuoteRow.setCode(position.getCode());
                            }

                            QuoteRows.buildRows(myQuoteRow);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        TaxisListAdapter adapter = (TaxisListAdapter) listView
                .getRefreshAdapter();

        // Turns the list position into an item index by skipping two leading rows with a hot zone
        // and one without, as in sendVisibleQuote; clicks on those leading rows give a negative
        // index and are ignored.
        int initPosition;
        if (adapter.getHotZoneItems().size() > 0) {
            initPosition = (position - 2);
        } else {
            initPosition = (position - 1);
        }
        if (initPosition >= 0) {
            QuoteRow data = adapter.getItems().get(initPosition);
            openDetail(data, 1);
        }
    }

    @Override
    public synchronized void onRefresh() {
        if (adapter.getItems().size() == 0) {
            MarketInfoWrap marketInfoWrap = QuoteLoginRetWrap.marketNameMap.get(marketName);
            if (marketInfoWrap == null) {
                return;
            }
            String myMarketCodes[] = {marketInfoWrap.market};
            quoteService.reqCommodityInfoByMark(myMarketCodes, 0, 1000);
        } else {
            sendVisibleQuote();
        }
    }

    @Override
    public void onRestart() {
    }
}
