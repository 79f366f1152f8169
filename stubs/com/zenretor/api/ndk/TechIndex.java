package com.zenretor.api.ndk;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in for the native library libViewData.so (ShadowViewDataLib):
 * computeTechIndex's formulas, computed in Java over the bars the app hands over
 * ({"IndexName":..,"LType":..,"KLine":[{Time,Open,High,Low,Close,Vol,Amo}..]}), answered as the app
 * reads them ({"IndexName":..,"Lines":[{LName,LType,DStyle,LColor,LThick,ValueNum,Data:[{Value1}..]}]}),
 * one value per bar, 2147483647 where a line has no value yet.
 * MA: five moving averages of the close, of the periods the app's K-line settings have saved (its
 * KLINE129 preferences, rmsKline1-5; 5, 10, 20, 40, 60 where none is saved); VOL: the volume (LType 1)
 * and its MA5, MA10; MACD(12,26,9): DIF, DEA, MACD; KDJ(9,3,3): K, D, J; DMA(10,50,10): DIF, AMA;
 * RSI(6,12,24); SAR(10,2,20): the stop under a rise and the stop over a fall, each 2147483647 while
 * the other holds. Other names have no formula: no lines.
 */
final class TechIndex {

	static final double NONE = Integer.MAX_VALUE;
	private static final int[] DEFAULT_MA = {5, 10, 20, 40, 60};

	static String compute(String arg) throws JSONException {
		JSONObject request = new JSONObject(arg);
		String name = request.optString("IndexName");
		JSONArray kline = request.optJSONArray("KLine");
		int n = kline == null ? 0 : kline.length();
		double[] close = new double[n], high = new double[n], low = new double[n], vol = new double[n];
		for (int i = 0; i < n; i++) {
			JSONObject bar = kline.getJSONObject(i);
			close[i] = number(bar.optString("Close"));
			// 分时的点只有价格：高低价为空时取收盘价
			high[i] = bar.optString("High").isEmpty() ? close[i] : number(bar.optString("High"));
			low[i] = bar.optString("Low").isEmpty() ? close[i] : number(bar.optString("Low"));
			vol[i] = number(bar.optString("Vol"));
		}
		JSONArray lines = new JSONArray();
		switch (name) {
		case "MA":
			// 库与应用同在一个进程：读应用保存的均线参数
			SharedPreferences settings = ActivityThread.currentApplication().getSharedPreferences("KLINE129",
					Context.MODE_PRIVATE);
			for (int i = 0; i < 5; i++) {
				int period = settings.getInt("rmsKline" + (i + 1), 0);
				period = period > 0 ? period : DEFAULT_MA[i];
				lines.put(line("MA" + period, "0", ma(close, period)));
			}
			break;
		case "VOL":
			lines.put(line("VOLUME", "1", vol));
			lines.put(line("MA5", "0", ma(vol, 5)));
			lines.put(line("MA10", "0", ma(vol, 10)));
			break;
		case "MACD": {
			double[] fast = ema(close, 12), slow = ema(close, 26);
			double[] dif = new double[n];
			for (int i = 0; i < n; i++) {
				dif[i] = fast[i] - slow[i];
			}
			double[] dea = ema(dif, 9);
			double[] macd = new double[n];
			for (int i = 0; i < n; i++) {
				macd[i] = 2 * (dif[i] - dea[i]);
			}
			lines.put(line("DIF", "0", dif));
			lines.put(line("DEA", "0", dea));
			lines.put(line("MACD", "2", macd));
			break;
		}
		case "KDJ": {
			double[] k = new double[n], d = new double[n], j = new double[n];
			double lastK = 50, lastD = 50;
			for (int i = 0; i < n; i++) {
				double hh = high[i], ll = low[i];
				for (int m = Math.max(0, i - 8); m < i; m++) {
					hh = Math.max(hh, high[m]);
					ll = Math.min(ll, low[m]);
				}
				double rsv = hh == ll ? 50 : (close[i] - ll) / (hh - ll) * 100;
				lastK = (2 * lastK + rsv) / 3;
				lastD = (2 * lastD + lastK) / 3;
				k[i] = lastK;
				d[i] = lastD;
				j[i] = 3 * lastK - 2 * lastD;
			}
			lines.put(line("K", "0", k));
			lines.put(line("D", "0", d));
			lines.put(line("J", "0", j));
			break;
		}
		case "DMA": {
			double[] shortMa = ma(close, 10), longMa = ma(close, 50);
			double[] dif = new double[n];
			for (int i = 0; i < n; i++) {
				dif[i] = longMa[i] == NONE ? NONE : shortMa[i] - longMa[i];
			}
			lines.put(line("DIF", "0", dif));
			lines.put(line("AMA", "0", ma(dif, 10)));
			break;
		}
		case "RSI":
			lines.put(line("RSI1", "0", rsi(close, 6)));
			lines.put(line("RSI2", "0", rsi(close, 12)));
			lines.put(line("RSI3", "0", rsi(close, 24)));
			break;
		case "SAR": {
			double[][] sar = sar(high, low, 10, 0.02, 0.2);
			lines.put(line("SARUP", "0", sar[0]));
			lines.put(line("SARDOWN", "0", sar[1]));
			break;
		}
		default:
			break;
		}
		JSONObject answer = new JSONObject();
		answer.put("IndexName", name);
		answer.put("Lines", lines);
		return answer.toString();
	}

	/** Moving average of the last period values; none until there are period values (or one is missing). */
	static double[] ma(double[] values, int period) {
		double[] out = new double[values.length];
		double sum = 0;
		int missing = 0;
		for (int i = 0; i < values.length; i++) {
			if (values[i] == NONE) {
				missing++;
			} else {
				sum += values[i];
			}
			if (i >= period) {
				if (values[i - period] == NONE) {
					missing--;
				} else {
					sum -= values[i - period];
				}
			}
			out[i] = i + 1 < period || missing > 0 ? NONE : sum / period;
		}
		return out;
	}

	private static double[] ema(double[] values, int period) {
		double[] out = new double[values.length];
		for (int i = 0; i < values.length; i++) {
			out[i] = i == 0 ? values[0] : (2 * values[i] + (period - 1) * out[i - 1]) / (period + 1);
		}
		return out;
	}

	/** RSI with Wilder's smoothing of the rises and falls. */
	private static double[] rsi(double[] close, int period) {
		double[] out = new double[close.length];
		double up = 0, all = 0;
		for (int i = 0; i < close.length; i++) {
			if (i == 0) {
				out[i] = NONE;
				continue;
			}
			double change = close[i] - close[i - 1];
			up = (Math.max(change, 0) + (period - 1) * up) / period;
			all = (Math.abs(change) + (period - 1) * all) / period;
			out[i] = all == 0 ? 50 : up / all * 100;
		}
		return out;
	}

	/** Parabolic SAR from the lowest low of the first bars: [0] under a rise, [1] over a fall. */
	private static double[][] sar(double[] high, double[] low, int start, double step, double max) {
		int n = high.length;
		double[][] out = new double[2][n];
		for (int i = 0; i < n; i++) {
			out[0][i] = NONE;
			out[1][i] = NONE;
		}
		if (n < 2) {
			return out;
		}
		int first = Math.min(start, n) - 1;
		boolean rising = true;
		double stop = low[0], extreme = high[0];
		for (int i = 1; i <= first; i++) {
			stop = Math.min(stop, low[i]);
			extreme = Math.max(extreme, high[i]);
		}
		double af = step;
		for (int i = first; i < n; i++) {
			if (i > first) {
				stop = stop + af * (extreme - stop);
				if (rising && low[i] < stop) {
					rising = false;
					stop = extreme;
					extreme = low[i];
					af = step;
				} else if (!rising && high[i] > stop) {
					rising = true;
					stop = extreme;
					extreme = high[i];
					af = step;
				} else if (rising && high[i] > extreme) {
					extreme = high[i];
					af = Math.min(max, af + step);
				} else if (!rising && low[i] < extreme) {
					extreme = low[i];
					af = Math.min(max, af + step);
				}
			}
			out[rising ? 0 : 1][i] = stop;
		}
		return out;
	}

	private static JSONObject line(String name, String type, double[] values) throws JSONException {
		JSONArray data = new JSONArray();
		for (double v : values) {
			JSONObject value = new JSONObject();
			value.put("Value1", v == NONE || Double.isNaN(v) ? "2147483647" : String.valueOf(v));
			data.put(value);
		}
		JSONObject line = new JSONObject();
		line.put("LName", name);
		line.put("LType", type);
		line.put("DStyle", "0");
		line.put("LColor", "0");
		line.put("LThick", "1");
		line.put("ValueNum", "1");
		line.put("Data", data);
		return line;
	}

	private static double number(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private TechIndex() {
	}
}
