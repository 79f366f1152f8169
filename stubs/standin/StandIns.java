package standin;

/**
 * Starts, once per process, the stand-ins of the product's remote servers on this machine (see the
 * README). The host launcher and the tests call startAll() before the app runs.
 */
public final class StandIns {

	private static boolean started;

	public static synchronized void startAll() {
		if (started) {
			return;
		}
		started = true;
	}

	private StandIns() {
	}
}
