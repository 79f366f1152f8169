/*
 * Shows a K-line chart for the current commodity, with a quote header built through MarketUpdater
 * and an IndexCycleLayout below it. The constructors restore the saved K-line type and count and
 * pass them to the shared KLineService. refresh asks that service for bars, and results come back
 * through notifyDatasetChanged(int, Object). That method replaces the chart's bars, puts older
 * bars from reduceKlineData/moveKlineData in front of them, or appends pushed bars. After a merge
 * it recomputes indicator series through ViewDataLib.computeTechIndex. setCurrentCommodity must
 * run before onCreateView, because onCreateView reads the commodity's market code.
 */
package com.lorsaren.fragment.impl;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.auth.login.KlineController;
import com.garsanex.protocol.ChartData;
import com.garsanex.protocol.KLineBar;
import com.garsanex.protocol.QuoteSettings;
import com.zenretor.api.ndk.ViewDataLib;
import com.zenretor.api.view.ApiCodeMapper;
import com.zenretor.djs.app.activity.BaseActivity;
import com.zenretor.djs.app.config.ViewCallback;
import com.zenretor.djs.core.biz.base.BaseService;
import com.zenretor.djs.core.biz.quote.KLineService;
import com.zenretor.djs.core.cache.PreferencesBase;
import com.zenretor.djs.model.index.KlineIndexBean;
import com.zenretor.djs.model.quote.KLineInfoAns;
import com.zenretor.djs.model.user.CommodityDetail;
import com.zenretor.djs.model.user.MarketInfoWrap;
import com.zenretor.djs.model.user.QuoteLoginRetWrap;
import com.lorsaren.market.pullrefresh.PullHeaderView;
import com.lorsaren.market.pullrefresh.RefreshableView2;
import com.lorsaren.market.update.MarketUpdater;
import com.lorsaren.market.update.TrendKlineHeadHolder;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.view.KlineView;
import app.log.Log2.AppLog;
import app.util.AndroidUtils;

import java.util.ArrayList;

public class KLineFragment extends TechnicalLineFragment implements ViewCallback{
	KlineView klineView = null;
	IndexCycleLayout indexLayout = null;
	/**
	 * Shared result holder: parseIndicatorLines writes into this one object on every call and
	 * returns it, so all indicators parsed in one computeIndicators pass end up in the same data.
	 */
	KlineController indicatorData = new KlineController((byte) 0);
	private MarketInfoWrap currentMarket ;
	private CommodityDetail currentCommodity ;
	private BaseActivity activity;
	RefreshableView2 refreshView ;
	KLineService klineService;
	private String ktype;
	private String ktypeCount;
	private KLineBar[] klineItems;
	/**
	 * Result of the last merge that put older bars in front; it becomes chartData.bars.
	 */
	private KLineBar[] mergedKlineItems;
	/**
	 * Data of the KlineView's chart model. It is reassigned in notifyDatasetChanged before
	 * computeIndicators writes indicator series into it, so computeIndicators relies on that
	 * order.
	 */
	private ChartData chartData;
	public KLineFragment(BaseActivity baseActivity){
		this.activity = baseActivity;
		klineService = KLineService.getInstance(baseActivity);
		restoreSettings();
	}
	/**
	 * Takes BaseActivity.currentActivity as the host; activity and klineService must be set before
	 * restoreSettings uses them.
	 */
	public KLineFragment() {
		this.activity = BaseActivity.currentActivity;
		klineService = KLineService.getInstance(activity);
		restoreSettings();
	}

	/**
	 * Turns the JSON-parsed lines for one indicator into double arrays and stores array n in slot
	 * n of that indicator's series field on indicatorData.
	 */
	private KlineController parseIndicatorLines(KlineIndexBean klineIndexBean, String indicator){
		indicatorData.setCommodity(currentCommodity);
		indicatorData.setMarketInfo(currentMarket);
		

		ArrayList<KlineIndexBean.IndexLines> indexLinesList = klineIndexBean.Lines;
		ArrayList<double[]> seriesList = new ArrayList<double[]>();
		for (int j = 0; j < indexLinesList.size(); ++j) {
			KlineIndexBean.IndexLines indexLines = indexLinesList.get(j);
			// For VOL, lines whose LType is "1" are dropped, so the remaining lines move down one
			// slot each.
			if(indicator.equals("VOL") && indexLines.LType.equals("1"))
				continue;
			ArrayList<KlineIndexBean.IndexLineData> indexLineDataList = indexLines.Data;
			double[] seriesListItem = new double[indexLineDataList.size()];
			for (int k = 0; k < indexLineDataList.size(); ++k) {
				KlineIndexBean.IndexLineData indexLineData = indexLineDataList.get(k);
				double value = 0.0;
				try {
					// Each point comes from Value1. Values at or above Integer.MAX_VALUE are
					// clamped to it (3.5e10 becomes 2147483647), and unparseable text becomes 0.0.
					value = Double.parseDouble(indexLineData.Value1);
					if (value >= Integer.MAX_VALUE) {
						value = Integer.MAX_VALUE;
					}
				} catch (Exception e) {
					value = 0.0;
				}
				seriesListItem[k] = value;
			}
			seriesList.add(seriesListItem);
		}
		// An indicator name not listed here leaves every series untouched.
		for (int n = 0; n < seriesList.size(); ++n) {
			if (indicator.equals("MA")) {
				indicatorData.getData().seriesQ[n] = seriesList.get(n);
			} else if (indicator.equals("MACD")) {
				indicatorData.getData().seriesI[n] = seriesList.get(n);
			} else if (indicator.equals("VOL")) {
				indicatorData.getData().seriesU[n] = seriesList.get(n);
			} else if (indicator.equals("KDJ")) {
				indicatorData.getData().seriesL[n] = seriesList.get(n);
			} else if (indicator.equals("DMA")) {
				indicatorData.getData().seriesG[n] = seriesList.get(n);
			} else if (indicator.equals("RSI")) {
				indicatorData.getData().seriesV[n] = seriesList.get(n);
			} else if (indicator.equals("BOLL")) {
				indicatorData.getData().seriesJ[n] = seriesList.get(n);
			} else if (indicator.equals("EMA")) {
				indicatorData.getData().seriesQ2[n] = seriesList.get(n);
			} else if (indicator.equals("SMA")) {
				indicatorData.getData().seriesR[n] = seriesList.get(n);
			} else if (indicator.equals("PBX")) {
				indicatorData.getData().seriesS[n] = seriesList.get(n);
			} else if (indicator.equals("MIKE")) {
				indicatorData.getData().seriesT2[n] = seriesList.get(n);
			} else if (indicator.equals("SAR")) {
				indicatorData.getData().seriesM[n] = seriesList.get(n);
			}
		}
		// SAR's third series merges the first two point by point. Where the first equals
		// Integer.MAX_VALUE the second is used, and the reverse; for example, mp = MAX and mq =
		// 12.3 gives 12.3. Where neither equals MAX, the slot keeps Java's default 0.0.
		if (indicator.equals("SAR")) {
			double[] seriesMp = indicatorData.getData().seriesM[0];
			double[] seriesMq = indicatorData.getData().seriesM[1];
			double[] seriesMr = new double[seriesMp.length];
			for (int m = 0; m < seriesMp.length; ++m) {
				double mp = seriesMp[m];
				double mq = seriesMq[m];
				if (mp == Integer.MAX_VALUE) {
					seriesMr[m] = seriesMq[m];
				} else if (mq == Integer.MAX_VALUE) {
					seriesMr[m] = seriesMp[m];
				}
			}
			indicatorData.getData().seriesM[2] = seriesMr;
		}

		return indicatorData;
	}

	/**
	 * Rebuilds indicator series for a full bar array. Each bar's fields become strings in a
	 * KLineInfo list, and the list's toString text is placed in a JSON request with the current
	 * ktype.
	 */
	private void computeIndicators(KLineBar[] klineData) {
		ArrayList< KLineInfoAns.KLineInfo> KLineInfo = new ArrayList< KLineInfoAns.KLineInfo>();
		for (int i = 0; i < klineData.length; ++i) {
			KLineInfoAns.KLineInfo info = new KLineInfoAns.KLineInfo();
			info.Amo = ""+klineData[i].amount;
			info.Close = ""+klineData[i].close;
			info.High = ""+klineData[i].high;
			info.Low = ""+klineData[i].low;
			info.Open = ""+klineData[i].open;
			info.Time = ""+klineData[i].time;
			info.Vol = ""+klineData[i].volume;
			KLineInfo.add(info);
		}
		String KLineInfoStr = KLineInfo.toString();
		// The native call runs once per name in this array, and only these names reach the
		// branches below.
		final String[] sourceIndicators = new String[]{"MA","MACD","VOL","KDJ","DMA","RSI"};
		for (int i = 0; i < sourceIndicators.length; ++i) {
			String indexName = sourceIndicators[i];
			String reQstr = "{\"IndexName\":\""+indexName+"\",\"LType\":\""+ktype+"\",  \"KLine\": "+KLineInfoStr+"}";
			// The JSON reply is parsed into a KlineIndexBean, and parseIndicatorLines fills the
			// matching series on indicatorData, which is then copied onto chartData.
			String response = ViewDataLib.computeTechIndex(reQstr);
			KlineIndexBean klineIndexBean = new KlineIndexBean();
			klineIndexBean.fromJsonString(response);
			KlineController linesData = parseIndicatorLines(klineIndexBean, indexName);
			
			if(sourceIndicators[i].equals("MACD")){
				chartData.seriesI = linesData.getData().seriesI;
			}else if(sourceIndicators[i].equals("VOL")){
				chartData.seriesU = linesData.getData().seriesU;
			}else if(sourceIndicators[i].equals("KDJ")){
				chartData.seriesL = linesData.getData().seriesL;
			}else if(sourceIndicators[i].equals("DMA")){
				chartData.seriesG = linesData.getData().seriesG;
			}else if(sourceIndicators[i].equals("RSI")){
				chartData.seriesV = linesData.getData().seriesV;
			}else if(sourceIndicators[i].equals("BOLL")){
				chartData.seriesJ = linesData.getData().seriesJ;
			}else if(sourceIndicators[i].equals("EMA")){
				chartData.seriesQ2 = linesData.getData().seriesQ2;
			}else if(sourceIndicators[i].equals("SMA")){
				chartData.seriesR = linesData.getData().seriesR;
			}else if(sourceIndicators[i].equals("PBX")){
				chartData.seriesS = linesData.getData().seriesS;
			}else if(sourceIndicators[i].equals("MIKE")){
				chartData.seriesT2 = linesData.getData().seriesT2;
			}else if(sourceIndicators[i].equals("SAR")){
				chartData.seriesM = linesData.getData().seriesM;
			}
		}
		// MA has no branch in the loop, so its series is taken from the shared indicatorData after
		// all names are processed.
		chartData.seriesQ = indicatorData.getData().seriesQ;

	}
	/**
	 * Reapplies the cycle saved by onResult; with none saved the K-line type is the current cycle,
	 * QuoteSettings.tabMode. -1 means no cycle was saved. This runs from the constructors, so
	 * klineService must be assigned first.
	 */
	private void restoreSettings() {
		PreferencesBase preferencesBase = new PreferencesBase(activity);
		// Reads the keys written by onResult. The type defaults to the current
		// QuoteSettings.tabMode as text, and an empty type is not applied.
		String ktype = preferencesBase.getString("klineType", String.valueOf(QuoteSettings.tabMode));
		int ktypeCount = preferencesBase.getInt("cycleIndex");
		String ktypeCountLabel = preferencesBase.getString("minutes", "");
		if (!ktype.equals("")) 
			onMessage(ktype);
		if (ktypeCount != -1)  
			QuoteSettings.tabMode = ktypeCount;
		if (!ktypeCountLabel.equals("")) {
			onError(ktypeCountLabel);
			// The saved label must be numeric: Integer.parseInt throws on any other non-empty
			// text, and that exception would escape the constructor.
			QuoteSettings.subType = Integer.parseInt(ktypeCountLabel); 
		}
	}
	@Override
	public final void onAction() {
		indexLayout.reset();
	}


	@Override
	protected final void showGuideWhenVisible(boolean visiable) {

	}

	/**
	 * Asks for 40 bars labelled "reduce"; notifyDatasetChanged checks that label and places the
	 * returned older bars in front of the chart's bars.
	 */
	public final void reduceKlineData(int rect) {
		klineService.reqSpecialKlineData(40, "reduce", rect);
	}
	public final void moveKlineData(int rect) {
		klineService.reqSpecialKlineData(40, "move", rect);
	}
	/**
	 * Keeps ktype locally as well, because refresh and the push filter in notifyDatasetChanged
	 * both compare against this field.
	 */
	@Override
	public final void onMessage(String ktype) {
		this.ktype = ktype;
		klineService.setKtype(ktype);
	}
	@Override
	public final void onError(String ktypeCount) {
		this.ktypeCount = ktypeCount;
		klineService.setKtypeCount(ktypeCount);
	}
	/**
	 * Only saves the choice; restoreSettings applies it the next time a fragment is constructed.
	 */
	@Override
	public final void onResult(String ktype, int ktypeCount, String ktypeCountLabel) {
		PreferencesBase preferencesBase = new PreferencesBase(activity);
		preferencesBase.setString("klineType", ktype);
		preferencesBase.setInt("cycleIndex", ktypeCount);
		preferencesBase.setString("minutes", ktypeCountLabel);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) { 
		super.onActivityCreated(savedInstanceState); 
		AppLog.debug("KLineFragment","onActivityCreated()");
	}
	@Override
	public void onAttach(Activity activity) { 
		super.onAttach(activity); 
		AppLog.debug("KLineFragment","onAttach()");
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) { 
		super.onConfigurationChanged(newConfig); 
		// klineView and updater are created in onCreateView, so this assumes the view already
		// exists. Landscape hides the header panel and any other orientation shows it.
		klineView.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) updater.hidePanel();
		else updater.showPanel();
		AppLog.debug("KLineFragment","onConfigurationChanged()");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		AppLog.debug("KLineFragment","onCreate()");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_kline,null); 
		ViewGroup head = (ViewGroup) view.findViewById(R.id.head_taxis_container);
		View headView = inflater.inflate(R.layout.fragment_trend_head_taxis_table, null);
		headView.findViewById(R.id.head_taxis_last_h_divide).setVisibility(View.GONE);
		// The header views are created here, and notifyDatasetChanged and notifyDrawerChanged read
		// updater and its child later.
		updater = new MarketUpdater(head, getActivity());
		head.setOnClickListener(new KLineClickListener(this));

		klineView = (KlineView) view.findViewById(R.id.kline_test_id);
		KlineView.placeholder();
		// The view starts with an empty controller carrying the commodity and market;
		// notifyDatasetChanged later fills this same controller through klineView.chartModel.
		KlineController transferData = new KlineController((byte) 0);
		transferData.setCommodity(currentCommodity);
		transferData.setMarketInfo(currentMarket);
		klineView.setChartModel(transferData);
		klineView.setKlineFragment(this);
		klineView.setValueListener(viewCallback);
		klineView.setCallback(new LandscapeSwitchListener(this));
		
		TrendKlineHeadHolder trendHeadHolder = new TrendKlineHeadHolder(headView, this.getActivity());
		trendHeadHolder.setListener(updateListener);
		updater.setChild(trendHeadHolder);
		trendHeadHolder.bindDetail(currentCommodity);
		
		// Dereferences currentCommodity and its entry in marketCodeMap, so both must exist here.
		// Type 0 shows the previous close label and type 1 the previous settlement label; any
		// other value keeps the default.
		int symbolType = AndroidUtils.isActiveState(QuoteLoginRetWrap.marketCodeMap.get(currentCommodity.marketCode).symbolType);
		if(symbolType == 0){
			trendHeadHolder.setHoldText("昨收");
		}else if(symbolType == 1){
			trendHeadHolder.setHoldText("昨结");
		}
		
		
		// 买卖盘市场的表头显示买价和卖价
		String marketCodeList[] = getResources().getStringArray(R.array.showBuySellMarket);
		for (int i = 0; i < marketCodeList.length; i++) {
			if(currentCommodity.marketCode.equals(marketCodeList[i])){
				trendHeadHolder.setTitleText("买价");
				trendHeadHolder.setHoldText("卖价");
				break;
			}
		}

		indexLayout = (IndexCycleLayout) view.findViewById(R.id.index_cycle_layout_id);
		indexLayout.setButtonWidths();
		indexLayout.setCallback(this);

		indexLayout.setActivity(activity);
		indexLayout.setDataProvider(new ChartViewProvider(this));
		try{
			PullHeaderView headerView = new PullHeaderView(getActivity());
			 // If the inflated root is not a RefreshableView2, the exception is swallowed.
			 // refreshView then stays null and no gesture listener is set, which is why
			 // notifyDatasetChanged checks refreshView for null.
			 refreshView = (RefreshableView2) view;
			refreshView.setHeaderView(headerView.getHeaderView());
			refreshView.setRefreshCallback(new KLineRefreshCallback(this));
			refreshView.setStateListener(new KLineRefreshStateListener(this, headerView));
	
		klineView.setGestureListener(new KLineVisibilityListener(this));
		
		}catch(Exception ex){
		}
		AppLog.debug("KLineFragment","onCreateView()");
		return view;
	}
	
	
	@Override
	public void onDestroy() { 
		super.onDestroy();
		AppLog.debug("KLineFragment","onDestroy()");
	}
	
	@Override
	public void onDestroyView() { 
		super.onDestroyView(); 
		AppLog.debug("KLineFragment","onDestroyView()");
	}
	
	@Override
	public void onDetach() { 
		super.onDetach(); 
		AppLog.debug("KLineFragment","onDetach()");
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) { 
		super.onHiddenChanged(hidden); 
		AppLog.debug("KLineFragment","onHiddenChanged("+hidden+")");
	}
	
	@Override
	public void onPause() { 
		super.onPause(); 
		AppLog.debug("KLineFragment","onPause()");
	}
	
	@Override
	public void onResume() { 
		super.onResume();
		klineView.setAutoHeight(true);
		
		try {
			// The 200 ms delay runs DelayedRefreshTask after the layout has settled; it is skipped
			// when onCreateView has not set indexLayout.
			if(indexLayout != null) getHandler().postDelayed(new DelayedRefreshTask(this), 200);
		} catch (Exception e) {
		}
		AppLog.debug("KLineFragment","onResume()");
	}
	
	@Override
	public void onStart() { 
		super.onStart(); 
		AppLog.debug("KLineFragment","onStart()");
	}
	
	@Override
	public void onStop() { 
		super.onStop();
		AppLog.debug("KLineFragment","onStop()");
	}
	@Override
	public boolean refresh() {
		updater.getChild();
		BaseService.stopAllPush();
		klineService.reqKlineData(ktype, klineService.dfaultKLineNum, "normal");
		klineService.reqCommodityDetail();

		return true;
	}
	@Override
	public boolean refreshOnTime(){
		BaseService.stopAllPush();
		klineService.reqCommodityDetail();
		return true;
	}
	@Override
	public CommodityDetail getCurrentCommodity() {
		return currentCommodity;
	}
	@Override
	public void setCurrentCommodity(CommodityDetail currentCommodity) {
		this.currentCommodity = currentCommodity;
		klineService.setCurrentCommodity(currentCommodity);
	}
	@Override
	public MarketInfoWrap getCurrentMarket() {
		return currentMarket;
	}
	@Override
	public void setCurrentMarket(MarketInfoWrap currentMarket) {
		this.currentMarket = currentMarket;
		klineService.setCurrentMarket(currentMarket);
	}
	@Override
	public int getNewGuideType() {
		return 3;
	}

	/**
	 * Redraws the chart and rebinds the header to the current commodity; before onCreateView it
	 * does nothing.
	 */
	@Override
	public void notifyDatasetChanged(){
		if(klineView != null) {
			klineView.onReady();
			TrendKlineHeadHolder holder = (TrendKlineHeadHolder) updater.getChild();
			holder.bindDetail(currentCommodity);
		}
	}

	/**
	 * K线行情更新完成
	 * */
	@Override
	public void notifyDatasetChanged(int viewType, Object data){
		// The four mapped codes all carry K-line results, and data is then cast to
		// KlineController.
		boolean found = viewType == ApiCodeMapper.getCode("59")
				|| viewType == ApiCodeMapper.getCode("71")
				|| viewType == ApiCodeMapper.getCode("57")
				|| viewType == ApiCodeMapper.getCode("78");
		if ( found ){

			if(refreshView!= null && refreshView.isRefreshing()) refreshView.hideHeader();
			KlineController linesData = (KlineController) data;
			TrendKlineHeadHolder holder = (TrendKlineHeadHolder) updater.getChild();

			if (holder != null) {
				holder.bindDetail(linesData.getCommodity());
			}
			KLineBar[] klineDatas = linesData.getData().bars;
			// A reply with no bars is ignored so that the existing chart is kept.
			if(klineView != null && (klineDatas == null || klineDatas.length == 0)) 
				return;
			if(klineView != null) {
				KlineController transferData =  klineView.chartModel;
				// A push for a different K-line type than the one on screen is dropped.
				if(linesData.getLabel().equals("push") && !linesData.getCode().equals(ktype)){
					return;
				}
				transferData.setCommodity(linesData.getCommodity());
				transferData.setMarketInfo(linesData.getMarketInfo());
				transferData.setCode(ktype);
				transferData.setName(ktypeCount);
				chartData = transferData.getData();
				// Non-push results always redraw. A push redraws only when the view shows the
				// newest bar; for example, with 200 bars and lastIndex 150 the data is merged but
				// not drawn.
				boolean isRealTime = true;
				if(linesData.getLabel().equals("push")){
					if(transferData.lastIndex < transferData.getDataCount()-1){
						isRealTime = false;
					}else{
						isRealTime = true;
					}
				}
				if((linesData.getLabel().equals("reduce") || linesData.getLabel().equals("move"))
						&& (chartData != null && chartData.bars != null && chartData.bars.length != 0)){
					// 把更早的K线拼接到现有K线之前
					KLineBar[] lessInterval = chartData.bars;
					KLineBar[] moreInterval = linesData.getData().bars;
					if(moreInterval != null && moreInterval.length > 0){
						// Looks in the fetched older bars for the one whose time equals the
						// chart's first bar; if none matches, the last fetched index is used.
						int lessErectIndex=-1;
						KLineBar topBar = lessInterval[0];
						for (int i = 0; i < moreInterval.length; i++) {
							KLineBar moreBar = moreInterval[i];
							if(moreBar.time == topBar.time){
								lessErectIndex = i;
								break;
							}
						}
						if(lessErectIndex == -1){
							lessErectIndex = moreInterval.length - 1;
						}
						int lessCount = lessInterval.length;
						// Example: fetched times [1,2,3,4] and current times [3,4,5] give index 2
						// and length 5. The fetched bars 1 and 2 are kept, and the current bars
						// fill slots 2 to 4, so the overlapping bars come from the current data.
						// With no match, fetched [1,2] and current [5,6] give [1,5,6].
						mergedKlineItems = new KLineBar[lessErectIndex + lessCount];
						for (int i = 0; i <= lessErectIndex; i++) {
							mergedKlineItems[i] = moreInterval[i];
						}
						for (int i=0; i < lessInterval.length; i++,lessErectIndex++) {
							mergedKlineItems[lessErectIndex] = lessInterval[i];  
						}
						// chartData was reassigned above, so the recomputed indicators land on the
						// chart's own data before the bars are swapped in.
						computeIndicators(mergedKlineItems);
						chartData.bars = mergedKlineItems;
						chartData.barCount = mergedKlineItems.length;
						transferData.setKlineData(chartData);
						transferData.setDataCount(chartData.bars.length);
					}
					klineView.onReady();
				
				}else {
					// This branch runs when bars are already shown or the label is not "normal"; a
					// "normal" reply on an empty chart goes to the else branch and is taken as it
					// is.
					if(( chartData != null && chartData.bars != null && chartData.bars.length != 0) || !linesData.getLabel().equals("normal")){
						if(linesData.getData().bars != null && linesData.getLabel().equals("normal")){
							transferData.setKlineData(linesData.getData());
							transferData.setDataCount(linesData.getDataCount());
						}else if(linesData.getLabel().equals("push")){
							KLineBar[] lessInterval = chartData.bars;
							if(lessInterval == null) return;
							KLineBar[] moreInterval = linesData.getData().bars;
							if(moreInterval != null && moreInterval.length > 0){
								
								// For a push, finds the existing bar whose time equals the first
								// pushed bar; if none matches, the last existing index is used.
								int lessErectIndex=-1;
								KLineBar topBar = moreInterval[0];
								for (int i = 0; i < lessInterval.length; i++) {
									KLineBar lessBar = lessInterval[i];
									if(lessBar.time == topBar.time){
										lessErectIndex = i;
										break;
									}
								}
								if(lessErectIndex == -1){
									lessErectIndex = lessInterval.length-1;
								}
								// Example: existing times [1,2,3] with pushed [3,4] give index 2
								// and length 4, so the result is [1,2,3,4] and the pushed 3
								// replaces the old one. With no match, existing [1,2,3] and pushed
								// [5] give [1,2,5].
								KLineBar[] combineInterval = new KLineBar[lessErectIndex + moreInterval.length];
								for (int i = 0; i <= lessErectIndex; i++) {
									combineInterval[i] = lessInterval[i];
								}
								for (int i=0; i < moreInterval.length; i++,lessErectIndex++) {
									combineInterval[lessErectIndex] = moreInterval[i];  
								}
								if(combineInterval.length > lessInterval.length) System.out.println("提示我K线增加了");
								klineItems = combineInterval;
							//重新算指标
								computeIndicators(combineInterval);
							
							chartData.bars = combineInterval;
							chartData.barCount = combineInterval.length;
							transferData.setKlineData(chartData);
							transferData.setDataCount(chartData.bars.length);
							}
						}

					}else{
						transferData.setKlineData(linesData.getData());
						transferData.setDataCount(linesData.getDataCount());
					}
					System.out.println("**********************notifyDatasetChanged:KLineFragment**************************");
					if(isRealTime){
						klineView.onReady();
					}
				}
			}
		}else if ( viewType == 4505) {
			TrendKlineHeadHolder klineHeadHolder = (TrendKlineHeadHolder)updater.getChild();
			klineHeadHolder.resetValues();
		}else if (viewType == 3502){
			TrendKlineHeadHolder klineHeadHolder = (TrendKlineHeadHolder)updater.getChild();
			if(klineHeadHolder != null){
				klineHeadHolder.resetValues();
				klineService.reqCommodityDetail();
			}
		}
	}
	
	@Override
	public int getViewType() {
		return 35072;
	}
	
	@Override
	public void notifyDrawerChanged(){
		// Hands the header updater to the parent only when both have been set.
		if (parentCallback == null || updater == null) return;
		parentCallback.onUpdate(updater);
	}
	
	@Override
	public void showBuySellMarket(CommodityDetail commodity){
		if(commodity != null){
			TrendKlineHeadHolder klineHeadHolder = (TrendKlineHeadHolder)updater.getChild();
			if(klineHeadHolder != null){
				String marketCodeList[] = getResources().getStringArray(R.array.showBuySellMarket);
				// The commodity's marketCode must be present in marketCodeMap, or this lookup has
				// nothing to read symbolType from.
				int symbolType = AndroidUtils.isActiveState(QuoteLoginRetWrap.marketCodeMap.get(commodity.marketCode).symbolType);
				boolean showAskbid = false;
				for (int i = 0; i < marketCodeList.length; i++) {
					if(commodity.marketCode.equals(marketCodeList[i])){
						showAskbid = true;
						break;
					}
				}
				if(showAskbid){
					klineHeadHolder.setTitleText("买价");
					klineHeadHolder.setHoldText("卖价");
				}else{
					klineHeadHolder.setTitleText("今开");
					if(symbolType == 0){
						klineHeadHolder.setHoldText("昨收");
					}else if(symbolType == 1){
						klineHeadHolder.setHoldText("昨结");
					}
				}
			
			}
		}
	}
}
