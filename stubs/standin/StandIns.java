package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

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
		standin.http.WebServer.start();
		standin.auth.ClassicAuthServer.start();
		standin.trade.ClassicTradeServer.start();
		standin.quote.ClassicQuoteServer.start();
	}

	/**
	 * A server socket on this machine's loopback at the given port. While another process on the
	 * machine (another test run) holds the port, it waits for it, up to a minute.
	 */
	public static ServerSocket bind(int port) throws IOException {
		long deadline = System.currentTimeMillis() + 60000;
		while (true) {
			try {
				ServerSocket socket = new ServerSocket();
				socket.setReuseAddress(true);
				socket.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), port));
				return socket;
			} catch (java.net.BindException e) {
				if (System.currentTimeMillis() > deadline) {
					throw e;
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException ie) {
					throw new IOException(ie);
				}
			}
		}
	}

	private StandIns() {
	}
}
