/*
 * Holds the periods, remove counts and draw flags for up to five K-line averages as a singleton
 * backed by the "KLINE129" preferences. Load, write and initDefaults copy the periods and remove
 * counts into two static arrays, so other code can read them without the instance. The constructor
 * loads stored values first and then applies defaults. initDefaults depends on that order and does
 * not save anything itself.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.stock.AppConfig;

/**
 * 均线参数处理类
 * 
 */
public final class KlineSettings extends PrefStore {

	public int kline1 = 0;
	public int kline2 = 0;
	public int kline3 = 0;
	public int kline4 = 0;
	public int kline5 = 0;
	public int removeKline1 = 0;
	public int removeKline2 = 0;
	public int removeKline3 = 0;
	public int removeKline4 = 0;
	public int removeKline5 = 0;

	/**
	 * Static mirrors of kline1 to kline5 and of the five remove counts, refreshed by syncKlines
	 * and syncRemoves. Changing the public fields alone does not update them.
	 */
	public final static int[] klineValues = new int[5];
	public final static int[] removeCounts = new int[5];

	public int drawKline1 = 0;
	public int drawKline2 = 0;
	public int drawKline3 = 0;
	public int drawKline4 = 0;
	public int drawKline5 = 0;

	private final static int[] tradingKlines = new int[] { 5, 8, 13, 18, 23 };
	private final static int[] tradingRemoves = new int[] { 3, 5, 8, 10, 12 };

	/**
	 * Created on the first getInstance call with that call's context; later contexts are ignored.
	 */
	public static KlineSettings instance = null;

	private KlineSettings(Context context) {
		super(context, "KLINE129");

		this.load();
		this.initDefaults();
	}

	public static KlineSettings getInstance(Context context) {
		if (instance == null) {
			instance = new KlineSettings(context);
		}
		return instance;
	}

	private void syncRemoves() {
		removeCounts[0] = this.removeKline1;
		removeCounts[1] = this.removeKline2;
		removeCounts[2] = this.removeKline3;
		removeCounts[3] = this.removeKline4;
		removeCounts[4] = this.removeKline5;
	}

	private void syncKlines() {
		klineValues[0] = this.kline1;
		klineValues[1] = this.kline2;
		klineValues[2] = this.kline3;
		klineValues[3] = this.kline4;
		klineValues[4] = this.kline5;
	}

	/**
	 * 初始化默认的参数
	 */
	public final void initDefaults() {
		// All-zero first three periods and first three removes mark a store that has never been
		// set. In trading mode only slots 1 to 3 get defaults, 5/8/13 and 3/5/8, and slots 4 and 5
		// keep their loaded values. Otherwise the periods become 5/10/20/40/60 with no removes,
		// and the first three are drawn.
		if (this.kline1 == 0 && this.kline2 == 0 && this.kline3 == 0
				&& this.removeKline1 == 0 && this.removeKline2 == 0
				&& this.removeKline3 == 0) {
			if (AppConfig.isTrading) {
				this.kline1 = KlineSettings.tradingKlines[0];
				this.kline2 = KlineSettings.tradingKlines[1];
				this.kline3 = KlineSettings.tradingKlines[2];

				this.removeKline1 = KlineSettings.tradingRemoves[0];
				this.removeKline2 = KlineSettings.tradingRemoves[1];
				this.removeKline3 = KlineSettings.tradingRemoves[2];
			} else {
				this.kline1 = 5;
				this.kline2 = 10;
				this.kline3 = 20;
				this.kline4 = 40;
				this.kline5 = 60;

				this.removeKline1 = 0;
				this.removeKline2 = 0;
				this.removeKline3 = 0;
				this.removeKline4 = 0;
				this.removeKline5 = 0;

				// 默认勾中前三个均线
				this.drawKline1 = 1;
				this.drawKline2 = 1;
				this.drawKline3 = 1;
				this.drawKline4 = 0;
				this.drawKline5 = 0;
			}

			this.syncKlines();
			this.syncRemoves();
		} else {
			this.syncKlines();
			if (AppConfig.isTrading) {
				// With stored values in trading mode, all five remove counts are reset from the
				// table when remove1 and remove2 are both 0 or remove3 is 0. For example, 3/0/8 is
				// kept, but 3/5/0 becomes 3/5/8/10/12.
				if ((this.removeKline1 == 0 && this.removeKline2 == 0)
						|| this.removeKline3 == 0) {
					this.removeKline1 = KlineSettings.tradingRemoves[0];
					this.removeKline2 = KlineSettings.tradingRemoves[1];
					this.removeKline3 = KlineSettings.tradingRemoves[2];
					this.removeKline4 = KlineSettings.tradingRemoves[3];
					this.removeKline5 = KlineSettings.tradingRemoves[4];
				}
				this.syncRemoves();
			} else {
				// Outside trading mode, only the static mirror is zeroed, while the remove fields
				// keep their stored values.
				for (int i = 0; i < 5; i++) {
					removeCounts[i] = 0;
				}
			}
		}
	}

	@Override
	protected final void readPrefs(SharedPreferences sp) {
		this.kline1 = sp.getInt("rmsKline1", 0);
		this.kline2 = sp.getInt("rmsKline2", 0);
		this.kline3 = sp.getInt("rmsKline3", 0);
		this.kline4 = sp.getInt("rmsKline4", 0);
		this.kline5 = sp.getInt("rmsKline5", 0);

		this.drawKline1 = sp.getInt("rmsdrawkline1", 0);
		this.drawKline2 = sp.getInt("rmsdrawkline2", 0);
		this.drawKline3 = sp.getInt("rmsdrawkline3", 0);
		this.drawKline4 = sp.getInt("rmsdrawkline4", 0);
		this.drawKline5 = sp.getInt("rmsdrawkline5", 0);

		this.removeKline1 = sp.getInt("rmsklinRemove1", 0);
		this.removeKline2 = sp.getInt("rmsklinRemove2", 0);
		this.removeKline3 = sp.getInt("rmsklinRemove3", 0);
		this.removeKline4 = sp.getInt("rmsklinRemove4", 0);
		this.removeKline5 = sp.getInt("rmsklinRemove5", 0);

		this.syncKlines();
		this.syncRemoves();
	}

	@Override
	protected final void writePrefs(SharedPreferences sp) {
		SharedPreferences.Editor editor = sp.edit();

		editor.putInt("rmsKline1", this.kline1);
		editor.putInt("rmsKline2", this.kline2);
		editor.putInt("rmsKline3", this.kline3);
		editor.putInt("rmsKline4", this.kline4);
		editor.putInt("rmsKline5", this.kline5);

		editor.putInt("rmsdrawkline1", this.drawKline1);
		editor.putInt("rmsdrawkline2", this.drawKline2);
		editor.putInt("rmsdrawkline3", this.drawKline3);
		editor.putInt("rmsdrawkline4", this.drawKline4);
		editor.putInt("rmsdrawkline5", this.drawKline5);

		editor.putInt("rmsklinRemove1", this.removeKline1);
		editor.putInt("rmsklinRemove2", this.removeKline2);
		editor.putInt("rmsklinRemove3", this.removeKline3);
		editor.putInt("rmsklinRemove4", this.removeKline4);
		editor.putInt("rmsklinRemove5", this.removeKline5);
		editor.commit();

		// Refreshing the mirrors after the commit keeps them equal to what was just saved.
		this.syncKlines();
		this.syncRemoves();
	}

}
