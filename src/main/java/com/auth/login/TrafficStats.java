/*
 * Tracks traffic and disconnection counters in two groups: current-session counts and history
 * totals, plus the history start and online times. accumulate adds deltas to the current counts
 * and, when asked, writes every counter and both times to the GPRS129 preferences file. Loading
 * happens inline in SettingsHub's Context constructor, which also zeroes the current counts.
 */
package com.auth.login;

import android.content.SharedPreferences;

public final class TrafficStats {
	final SettingsHub owner;
	public int sendGprsCount;
	public int receiveGprsCount;
	public int sendGprsHistory;
	public int receiveGprsHistory;
	public int sendDataCount;
	public int receiveDataCount;
	public int sendDataHistory;
	public int receiveDataHistory;
	public int disconnectionCount;
	public int disconnectionHistory;
	public long historyStartTime;
	/**
	 * Not written by accumulate and not loaded by SettingsHub, so it lives only in memory.
	 */
	public long onlineStartTime;
	public long historyOnlineTime;

	public TrafficStats(SettingsHub owner) {
		this.owner = owner;
		this.sendGprsCount = 0;
		this.receiveGprsCount = 0;
		this.sendGprsHistory = 0;
		this.receiveGprsHistory = 0;
		this.sendDataCount = 0;
		this.receiveDataCount = 0;
		this.sendDataHistory = 0;
		this.receiveDataHistory = 0;
		this.disconnectionCount = 0;
		this.disconnectionHistory = 0;
		this.historyStartTime = 0L;
		this.onlineStartTime = 0L;
		this.historyOnlineTime = 0L;
	}

	public final void accumulate(int iSendGprsNumber, int iReceiveGprsNumber,
								 int iSendDataNumber, int iReceiveDataNumber,
								 int iDisconnectionNumber, boolean bSave) {
		// Only the current counts change here; the history totals are saved as they are. Example:
		// a sendGprsCount of 10 plus an iSendGprsNumber of 5 gives 15, which is stored only when
		// bSave is true. Large sums can overflow int and wrap to negative.
		this.sendGprsCount += iSendGprsNumber;
		this.receiveGprsCount += iReceiveGprsNumber;
		this.sendDataCount += iSendDataNumber;
		this.receiveDataCount += iReceiveDataNumber;
		this.disconnectionCount += iDisconnectionNumber;
		if (bSave) {
			SharedPreferences.Editor editor = this.owner.context.getSharedPreferences(
					"GPRS129", 0).edit();
			editor.putInt("cmnetSendGprsCount", this.sendGprsCount);
			editor.putInt("cmnetReceiveGprsCount", this.receiveGprsCount);
			editor.putInt("cmnetSendDataCount", this.sendDataCount);
			editor.putInt("cmnetReceiveDataCount", this.receiveDataCount);
			editor.putInt("cmnetDisconnectionCount", this.disconnectionCount);
			editor.putInt("cmnetSendGprsHistroy", this.sendGprsHistory);
			editor.putInt("cmnetReceiveGprsHistroy", this.receiveGprsHistory);
			editor.putInt("cmnetSendDataCountHistroy", this.sendDataHistory);
			editor.putInt("cmnetReceiveDataCountHistroy", this.receiveDataHistory);
			editor.putInt("cmnetDisconnectionCountHistroy",
					this.disconnectionHistory);
			editor.putLong("iHistorySatrt", this.historyStartTime);
			editor.putLong("iHistoryOnlineTime", this.historyOnlineTime);
			// Every counter and both times are committed together in one synchronous write.
			editor.commit();
		}

	}
}
