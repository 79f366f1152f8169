/*
 * Timer task for a Cell's blink: each run dispatches code 6 and counts a tick, and the second tick
 * cancels the timer and ends blinking.
 */
package com.lannonia;

import com.lorsaren.shared.ActivityBridge;

import java.util.TimerTask;

final class BlinkTask extends TimerTask {

	final Cell cell;
	
	BlinkTask(Cell c) {
		cell = c;
	}
	
	@Override
	public final void run() {
		ActivityBridge.dispatchCode(6);
		cell.blinkCount++;
		if (cell.blinkCount >= 2) {
			if (cell.timer != null) {
				cell.timer.cancel();
				cell.timer = null;
				cell.blinkTask = null;
			}
			cell.blinking = false;
			cell.blinkCount = 0;
		}
	}
	
}
