/*
 * Shows a landscape K-line chart and keeps its bars current from service messages. initLayout
 * binds the KlineView to the chart model held by KLineService and asks for commodity detail.
 * updateUI then takes bar batches labelled "normal", "push", "reduce" or "move" and either
 * replaces the model's data or splices the batch into it. After a splice, computeIndices rebuilds
 * the MA series and one further indicator series through the native ViewDataLib. buildIndexData
 * turns each index reply into double arrays inside the shared indexData controller, and
 * computeIndices copies series from there into chartData.
 */
package com.lorsaren.market;

import android.os.Message;
import android.widget.ImageButton;
import android.widget.TextView;

import com.auth.login.KlineController;
import com.garsanex.protocol.ChartData;
import com.garsanex.protocol.KLineBar;
import com.garsanex.protocol.QuoteSettings;
import com.zenretor.api.ndk.ViewDataLib;
import com.zenretor.api.view.ApiCodeMapper;
import com.zenretor.djs.app.config.ViewCallback;
import com.zenretor.djs.core.biz.base.BaseService;
import com.zenretor.djs.core.biz.quote.KLineService;
import com.zenretor.djs.model.index.KlineIndexBean;
import com.zenretor.djs.model.index.KlineIndexBean.IndexLineData;
import com.zenretor.djs.model.index.KlineIndexBean.IndexLines;
import com.zenretor.djs.model.quote.KLineInfoAns.KLineInfo;
import com.lorsaren.fragment.impl.IndexCycleLayout;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.view.KlineView;
import app.log.Log2.AppLog;

import java.util.ArrayList;

public class KlineLandscapeActivity extends LandscapeActivity implements ViewCallback {

	private TextView titleView = null;
	private IndexCycleLayout indexCycleLayout = null;
	private KLineService klineService;
	/**
	 * Scratch controller that buildIndexData fills with index series; its arrays persist across
	 * every computeIndices call and are copied from there into chartData.
	 */
	private KlineController indexData = null;
	KlineView klineView = null;
	/**
	 * When set, buildIndexData copies its commodity and market info onto indexData.
	 */
	private KlineController previousData;
	/**
	 * K-line type received through onMessage; push batches are applied only when their code equals
	 * it, and it is sent as LType to the index engine.
	 */
	private String kType;

	/**
	 * Value received through onError and forwarded to the service; updateUI writes it as the chart
	 * model's name.
	 */
	private String kTypeCount;
	/**
	 * Data of the view's chart model, captured in updateUI before any merge; computeIndices writes
	 * series into it, so it must be assigned first.
	 */
	private ChartData chartData;

	public KlineLandscapeActivity() {
		super();
		indexData = new KlineController((byte) 0);
	}

	@Override
	public void updateUI(final Message msg) {
		final int what = msg.what;
		// Only these four message codes are handled, and each is expected to carry a
		// KlineController in obj; every other code is ignored.
		if (what == ApiCodeMapper.getCode("59") || what == ApiCodeMapper.getCode("71") || what == ApiCodeMapper.getCode("57")
				|| what == ApiCodeMapper.getCode("78")) {
			final KlineController currentDatas = (KlineController) msg.obj;
			KLineBar[] lines = currentDatas.getData().bars;
			if (klineView != null && lines != null && lines.length != 0) {
				final KlineController data = klineView.chartModel;
				// Only a push batch can clear this, so history and full loads always redraw.
				boolean refresh = true;

				// 推送的数据只处理当前K线类型
				if (!currentDatas.getLabel().equals("push") || currentDatas.getCode().equals(this.kType)) {
					data.setCommodity(currentDatas.getCommodity());
					data.setMarketInfo(currentDatas.getMarketInfo());
					data.setCode(kType);
					data.setName(kTypeCount);

					chartData = data.getData();

					// 推送时若没有停在最后一根K线，不刷新视图
					if (currentDatas.getLabel().equals("push")) {
						// Example: with 100 bars and lastIndex 97 the user has scrolled back, so
						// the model is still updated but onReady is skipped.
						if (data.lastIndex < data.getDataCount() - 1) {
							refresh = false;
						}
					}

					// 历史数据拼接在当前数据之前
					if ((currentDatas.getLabel().equals("reduce") || currentDatas.getLabel().equals("move"))
							&& chartData != null && chartData.bars != null && chartData.bars.length != 0) {
						final KLineBar[] oldLines = chartData.bars;
						final KLineBar[] dataPush = currentDatas.getData().bars;

						// 找到新数据中和老数据第一根重复的点
						if (dataPush != null && dataPush.length > 0) {
							// Example: new times [1,2,3] and an old first time of 3 give pushIndex
							// 2 and a length of 2 plus the old length; new bars 1 and 2 come
							// first, then the old bars from index 2, so the shared bar keeps its
							// old copy.
							int pushIndex = -1;
							KLineBar oldFirst = oldLines[0];
							for (int i = 0; i < dataPush.length; i++) {
								if (dataPush[i].time == oldFirst.time) {
									pushIndex = i;
									break;
								}
							}

							// With no shared time, the last new bar is overwritten by the first
							// old bar, so the result is one shorter than both arrays together.
							if (pushIndex == -1) {
								pushIndex = dataPush.length - 1;
							}

							int oldDataLen = pushIndex + oldLines.length;

							this.mergedPointsTail = new KLineBar[oldDataLen];
							for (int i = 0; i <= pushIndex; i++) {
								this.mergedPointsTail[i] = dataPush[i];
							}
							for (int j = 0; j < oldLines.length; j++) {
								this.mergedPointsTail[pushIndex] = oldLines[j];
								pushIndex++;
							}

							// Indices are recomputed over the whole merged array before it
							// replaces chartData.bars; computeIndices writes into chartData, which
							// already refers to the model's data.
							computeIndices(this.mergedPointsTail);

							chartData.bars = this.mergedPointsTail;
							chartData.barCount = oldDataLen;

							// 设置两个值
							data.setKlineData(chartData);
							data.setDataCount(chartData.bars.length);
						}
						// Runs even when dataPush is empty, redrawing unchanged data.
						klineView.onReady();
					} else {
						// Entered when bars already exist or the label is not normal; a normal
						// batch on an empty model goes to the else branch, and a label other than
						// normal or push changes nothing here.
						if (chartData != null && chartData.bars != null && chartData.bars.length != 0
								|| !currentDatas.getLabel().equals("normal")) {
							// A normal batch replaces the model's data outright, with no index
							// recomputation in this path.
							if (currentDatas.getData().bars != null && currentDatas.getLabel().equals("normal")) {
								data.setKlineData(currentDatas.getData());
								data.setDataCount(currentDatas.getDataCount());
							} else if (currentDatas.getLabel().equals("push")) {
								final KLineBar[] oldLines = chartData.bars;
								if (oldLines == null) {
									return;
								}
								final KLineBar[] dataPush = currentDatas.getData().bars;

								// 找到老数据中和新数据重复的点
								if (dataPush != null && dataPush.length > 0) {
									int pushIndex = -1; // 推送的索引
									KLineBar dataPush2 = dataPush[0]; // 以推送的第一根K线作为拼接点
									// Example: old times [10,20,30] and a first pushed time of 30
									// give pushIndex 2 and a length of 2 plus the push length;
									// bars 10 and 20 stay and the pushed bars are written from
									// index 2, replacing the old bar 30.
									for (int i = 0; i < oldLines.length; i++) {
										final KLineBar oldKlineBar = oldLines[i];
										if (oldKlineBar.time == dataPush2.time) {
											pushIndex = i;
											break;
										}
									}

									// If the first pushed time is absent, the last old bar is
									// still replaced, so the array grows by the push length minus
									// one.
									if (pushIndex == -1) {
										pushIndex = oldLines.length - 1;
									}

									int oldDataLen = pushIndex + dataPush.length;
									int digits2 = chartData.bars.length;

									// 生成最新的数据
									this.mergedPoints = new KLineBar[oldDataLen];
									for (int i = 0; i <= pushIndex; i++) {
										this.mergedPoints[i] = oldLines[i];
									}
									for (int j = 0; j < dataPush.length; j++) {
										this.mergedPoints[pushIndex] = dataPush[j];
										pushIndex++;
									}

									if (oldDataLen > digits2) {
										System.out.println("提示我K线增加了");
									}

									computeIndices(this.mergedPoints);
									chartData.bars = this.mergedPoints;
									chartData.barCount = oldDataLen;

									// 设置两个值
									data.setKlineData(chartData);
									data.setDataCount(chartData.bars.length);
								}
							}
						} else {
							data.setKlineData(currentDatas.getData());
							data.setDataCount(currentDatas.getDataCount());
						}

						System.out.println("**********************notifyDatasetChanged:KLineFragment**************************");
						// Skipped for a push when the viewer is not at the last bar.
						if (refresh) {
							klineView.onReady();
						}
					}
				}
			}
		}
	}

	private KLineBar[] mergedPointsTail;
	private KLineBar[] mergedPoints;

	/**
	 * Converts each bar to a KLineInfo with string fields and sends one JSON request per index
	 * name to ViewDataLib.computeTechIndex. Each reply is parsed into indexData through
	 * buildIndexData. MA is always requested; the second name comes from QuoteSettings.version.
	 */
	private void computeIndices(final KLineBar[] lines) {

		ArrayList<Object> kLineInfos = new ArrayList();
		for (int i = 0; i < lines.length; i++) {
			KLineInfo kLineInfo = new KLineInfo();
			kLineInfo.Amo = lines[i].amount + "";
			kLineInfo.Close = lines[i].close + "";
			kLineInfo.High = lines[i].high + "";
			kLineInfo.Low = lines[i].low + "";
			kLineInfo.Open = lines[i].open + "";
			kLineInfo.Time = lines[i].time + "";
			kLineInfo.Vol = lines[i].volume + "";
			kLineInfos.add(kLineInfo);
		}
		String name = "";
		// A version outside this list leaves name empty, and only seriesQ is copied back below.
		switch (QuoteSettings.version) {
		case 440:
			name = "VOL";
			break;
		case 441:
			name = "MACD";
			break;
		case 442:
			name = "KDJ";
			break;
		case 443:
			name = "DMA";
			break;
		case 444:
			name = "RSI";
			break;
		case 447:
			name = "BOLL";
			break;
		case 457:
			name = "SAR";
			break;
		case 471:
			name = "EMA";
			break;
		case 472:
			name = "SMA";
			break;
		case 473:
			name = "PBX";
			break;
		case 474:
			name = "MIKE";
			break;

		default:
			break;
		}

		// The list's string form is embedded as the KLine value of the request, so the request
		// text depends on how KLineInfo renders itself.
		String kLinInfos = kLineInfos.toString();
		String[] nameStrings = new String[] { "MA", name };
		for (int i = 0; i < nameStrings.length; i++) {
			String string = nameStrings[i];
			String computeTechIndex = "{\"IndexName\":\"" + string + "\",\"LType\":\"" + kType + "\",  \"KLine\": " + kLinInfos + "}";

			String indexJSON = ViewDataLib.computeTechIndex(computeTechIndex);
			KlineIndexBean indexBean = new KlineIndexBean();
			indexBean.fromJsonString(indexJSON);
			buildIndexData(indexBean, string);
		}

		// Only the selected indicator's series is copied, so the other indicator series in
		// chartData keep their earlier arrays.
		if (name.equals("MACD")) {

			chartData.seriesI = indexData.getData().seriesI;
		} else if (name.equals("VOL")) {

			chartData.seriesU = indexData.getData().seriesU;
		} else if (name.equals("KDJ")) {

			chartData.seriesL = indexData.getData().seriesL;
		} else if (name.equals("DMA")) {

			chartData.seriesG = indexData.getData().seriesG;
		} else if (name.equals("RSI")) {

			chartData.seriesV = indexData.getData().seriesV;
		} else if (name.equals("BOLL")) {

			chartData.seriesJ = indexData.getData().seriesJ;
		} else if (name.equals("EMA")) {

			chartData.seriesQ2 = indexData.getData().seriesQ2;
		} else if (name.equals("SMA")) {

			chartData.seriesR2 = indexData.getData().seriesR2;
		} else if (name.equals("PBX")) {

			chartData.seriesS = indexData.getData().seriesS;
		} else if (name.equals("MIKE")) {

			chartData.seriesT2 = indexData.getData().seriesT2;
		} else if (name.equals("SAR")) {

			chartData.seriesM = indexData.getData().seriesM;
		}

		chartData.seriesQ = indexData.getData().seriesQ;

	}

	/**
	 * Turns one index reply into double arrays and stores the k-th kept line in slot k of the
	 * series that indexName selects on indexData, then returns indexData.
	 */
	private KlineController buildIndexData(final KlineIndexBean indexBean, final String indexName) {
		if (previousData != null) {
			indexData.setCommodity(previousData.getCommodity());
			indexData.setMarketInfo(previousData.getMarketInfo());
		}
		ArrayList<IndexLines> lines = indexBean.Lines;
		ArrayList<double[]> dataLines = new ArrayList<double[]>();
		for (int i = 0; i < lines.size(); i++) {

			IndexLines indexLines = lines.get(i);
			// 排除成交量 ... 其他指标成交量都不动
			if (indexName.equals("VOL") && indexLines.LType.equals("1")) {
				// Skipping shifts later lines down, so the VOL slots hold only the lines that are
				// not LType 1, in their original order.
				continue;
			}

			ArrayList<IndexLineData> data = indexLines.Data;
			double[] av = new double[data.size()];
			for (int j = 0; j < data.size(); j++) {
				IndexLineData indexLineData = data.get(j);
				// A value that fails to parse stays 0; values at or above Integer.MAX_VALUE are
				// clamped to it, and the SAR step below tests for that clamped value.
				double value = 0;
				try {
					value = Double.parseDouble(indexLineData.Value1);
					// 如果显示最大值
					if (value >= 2147483647) {
						value = 2147483647;
					}
				} catch (Exception e) {
				}

				av[j] = value;
			}

			dataLines.add(av);
		}

		// An indexName with no match here, such as the empty name, leaves indexData unchanged.
		for (int k = 0; k < dataLines.size(); k++) {
			if (indexName.equals("MA")) {
				indexData.getData().seriesQ[k] = dataLines.get(k);
			} else if (indexName.equals("MACD")) {
				indexData.getData().seriesI[k] = dataLines.get(k);
			} else if (indexName.equals("VOL")) {
				indexData.getData().seriesU[k] = dataLines.get(k);
			} else if (indexName.equals("KDJ")) {
				indexData.getData().seriesL[k] = dataLines.get(k);
			} else if (indexName.equals("DMA")) {
				indexData.getData().seriesG[k] = dataLines.get(k);
			} else if (indexName.equals("RSI")) {
				indexData.getData().seriesV[k] = dataLines.get(k);
			} else if (indexName.equals("BOLL")) {
				indexData.getData().seriesJ[k] = dataLines.get(k);
			} else if (indexName.equals("EMA")) {
				indexData.getData().seriesQ2[k] = dataLines.get(k);
			} else if (indexName.equals("SMA")) {
				indexData.getData().seriesR2[k] = dataLines.get(k);
			} else if (indexName.equals("PBX")) {
				indexData.getData().seriesS[k] = dataLines.get(k);
			} else if (indexName.equals("MIKE")) {
				indexData.getData().seriesT2[k] = dataLines.get(k);
			} else if (indexName.equals("SAR")) {
				indexData.getData().seriesM[k] = dataLines.get(k);
			}
		}

		// 特殊情况，用本地算法处理
		if (indexName.equals("SAR")) {
			// SAR merges its first two lines into slot 2. Where one holds 2147483647, the other's
			// value is taken; where neither does, the result stays 0. seriesM[1] must be at least
			// as long as seriesM[0].
			double[] ds = indexData.getData().seriesM[0];
			double[] ds2 = indexData.getData().seriesM[1];
			double[] jgDouble = new double[ds.length];
			for (int i = 0; i < jgDouble.length; i++) {
				double xz1 = ds[i];
				double xz2 = ds2[i];
				if (xz1 == 2147483647) {
					jgDouble[i] = ds2[i];
				} else if (xz2 == 2147483647) {
					jgDouble[i] = ds[i];
				}
			}

			indexData.getData().seriesM[2] = jgDouble; // 保存结果
		}

		return indexData;
	}

	@Override
	public final void onAction() {
		indexCycleLayout.reset();
	}

	@Override
	public final void onMessage(final String msg) {
		// Stores the chosen K-line type and passes it to the service; refresh uses it for later
		// requests.
		kType = msg;
		klineService.setKtype(kType);
	}

	@Override
	public final void onResult(final String cmd, final int id, final String result) {

	}

	@Override
	public final void onError(final String msg) {
		kTypeCount = msg;
		klineService.setKtypeCount(kTypeCount);

	}

	@Override
	protected final void initLayout() {
		setContentView(R.layout.layout_kline_land);
		klineView = (KlineView) findViewById(R.id.kline_land_id);
		klineView.requestRelayout();
		klineView.disableMovement();

		klineService = KLineService.getInstance(this);

		KlineView.placeholder();
		klineView.setChartModel(klineService.getLandKlineDataKLine());
		klineView.setKlineFragment(klineService.getFragment());

		klineService.reqCommodityDetail();

		klineView.setValueListener(new LandscapeActionListener(this));

		titleView = (TextView) findViewById(R.id.kline_land_title_id);

		ImageButton exitBtn = (ImageButton) findViewById(R.id.kline_land_exit_id);
		exitBtn.setOnClickListener(new LandscapeClickListener(this));

		indexCycleLayout = (IndexCycleLayout) findViewById(R.id.kline_land_index_cycle_id);
		indexCycleLayout.setDataProvider(new LandscapeViewProvider(this));
		indexCycleLayout.setCallback(this);
		indexCycleLayout.setActivity(this);
		klineView.requestRelayout();
		klineView.onReady();

		titleView.setText(getCommodityName());
	}

	@Override
	public final String getCommodityName() {
		String name = "";
		if (klineService != null) {
			name = klineService.getCurrentCommodity().name;
		}
		return name;
	}

	@Override
	protected void onPause() {
		super.onPause();
		klineView.setAutoHeight(false);
		AppLog.info("Land", "onPause()");
		// Settings are saved on every pause, including QuoteSettings.version, which computeIndices
		// reads.
		QuoteSettings.save(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-entry work runs in LandscapeRestartRunnable two seconds after a restart.
		getHandler().postDelayed(new LandscapeRestartRunnable(this), 2000L);
	}

	@Override
	protected void onResume() {
		super.onResume();
		klineView.setAutoHeight(true);
		AppLog.info("Land", "onResume()");

	}

	@Override
	protected void onStop() {
		super.onStop();
		AppLog.info("Land", "onStop()");

	}

	@Override
	public boolean refresh() {
		if (klineView != null) {
			klineView.onReady();
		}
		if (kType == null) {
			kType = klineService.getKtype();
		}
		BaseService.stopAllPush();
		klineService.reqKlineData(kType, klineService.dfaultKLineNum, "normal");
		klineService.reqCommodityDetail();
		return true;
	}
}
