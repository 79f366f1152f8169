/*
 * Endless loop that sleeps ten seconds and then calls UpdateService.refresh for the held service;
 * a failed sleep is only logged, and the refresh still runs.
 */
package com.lorsaren.service;

final class PeriodicUpdateThread extends Thread {
	final UpdateService service;

	PeriodicUpdateThread(UpdateService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		super.run();
		while (true) {
			try {
				Thread.sleep(10000L);
			} catch (Exception e) {
				e.printStackTrace();
			}
			UpdateService.refresh(service);
		}
	}
}
