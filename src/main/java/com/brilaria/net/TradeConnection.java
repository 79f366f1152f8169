/*
 * Runs one trade connection on top of AbstractConnection: login stores the credentials and starts
 * a worker thread, whose run connects and then logs in through the session. parseResponse reads a
 * header that ends in a blank line, then a body of Content-Length bytes. It runs that body through
 * ByteCodec when an encrypt-key is present and hands it to the session. An idle timer, rearmed on
 * every response, and a one-shot poll timer share state with the callbacks. The stopped flag
 * decides whether reconnects happen and whether a parse counts as success.
 */
package com.brilaria.net;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Timer;

import app.log.Log2;
import com.zenretor.djs.util.trace.StackTraceUtil;
import app.timing.Timers;
import app.util.ByteCodec;
import com.connection.AbstractConnection;
import com.connection.ConnectionConfig;
import com.connection.Endpoint;
import com.connection.SendResult;
import com.app.stock.AppConfig;
import com.app.stock.TradeServerInfo;
import com.auth.login.AppContext;
import com.auth.login.TradeServerConfig;
import com.lorsaren.shared.ActivityBridge;

public final class TradeConnection extends AbstractConnection
{
  public Timer idleTimer;
  public IdleTimeoutTask idleTask;
  private Thread worker2;
  private String account = "";
  private String password = "";
  public boolean reconnected = false;
  public boolean closed = false;
  /**
   * Set by connect(Endpoint) and cleared by onFailed or login; while it is set, run skips
   * session.login and onSent sends a heartbeat.
   */
  public boolean reconnecting = false;
  /**
   * Read from each response header; it is empty when the header has no encrypt-key, and then the
   * ByteCodec step is skipped.
   */
  private String encryptKey;
  private String contentLength;
  private String[] serverAddrs;
  private String[] serverPorts;
  private int connectType;
  private Timer pollTimer;
  private PollTask pollTask;
  TradeSession session;

  public TradeConnection(TradeSession tradeSession)
  {
    this.session = tradeSession;
  }

  /**
   * Replaces any pending timeout with a one-shot task 120000 ms (two minutes) out that calls
   * onReconnect2.
   */
  private void restartIdleTimer()
  {
    if (this.idleTimer != null)
    {
      this.idleTimer.cancel();
      this.idleTimer = null;
      this.idleTask = null;
    }
    this.idleTimer = new Timer();
    this.idleTask = new IdleTimeoutTask(this);
    this.idleTimer.schedule(this.idleTask, 120000L);
  }

  private void cancelIdleTimer()
  {
    if (this.idleTimer != null)
    {
      this.idleTimer.cancel();
      this.idleTimer = null;
      this.idleTask = null;
    }
  }

  /**
   * Matches the first case-sensitive occurrence of key and skips the colon and space after it: for
   * the line Content-Length: 20 followed by CRLF, the value is 20. A missing key gives an empty
   * string.
   */
  private static String extractHeader(String header, String key)
  {
    int i = header.indexOf(key);
    String value;
    if (i < 0)
    {
      value = "";
    }
    else
    {
      // the value follows the header name and ": "
      int j = i + key.length() + 2;
      value = header.substring(j, header.indexOf("\r\n", j));
    }
    return value;
  }

  @Override
  public final void onSendError(Endpoint endpoint, Throwable error)
  {
    if ((error instanceof SocketTimeoutException))
      Log2.errorLog.error("交易连接超时" + endpoint, error);
    Log2.debugLog.debug("xyz-connect", "onDisconnected()");
    Timers.entrustTimer.debug("onDisconnected(" + endpoint.toString() + ")\n" + StackTraceUtil.stackTraceToString(error));
  }

  /**
   * Resets closed and reconnecting, marks the session connected and returns at once; the connect
   * and the login request both happen on the new thread in run.
   */
  public final void login(String user, String pass)
  {
    this.closed = false;
    this.reconnecting = false;
    this.session.connected = true;
    this.account = user;
    this.password = pass;
    this.worker2 = new Thread(this);
    this.worker2.start();
  }

  @Override
  public final void disconnect()
  {
    // With stopped set, connect(Endpoint) and onFailed skip their reconnect work, and later
    // parseResponse calls report failure.
    this.stopped = true;
    this.session.isListLoaded = false;
    cancelPoll();
    cancelIdleTimer();
    if (this.worker != null)
      this.worker.process();
  }

  @Override
  public final void onSent(Endpoint endpoint)
  {
    if (this.reconnecting)
      this.session.sendHeartbeat();
    this.stopped = false;
    Log2.debugLog.debug("xyz-connect", "onConnected()");
    Timers.entrustTimer.debug("onConnected(" + endpoint.toString() + ")");
  }

  @Override
  public final boolean parseResponse(DataInputStream in)
  {
    boolean ok = false;
    // Every response, even one that then fails to parse, pushes the idle timeout another 120 s
    // out.
    cancelIdleTimer();
    restartIdleTimer();
    byte[] head = new byte[256];
    try
    {
      int i = 0;
      while (true)
      {
        int b = in.read();
        if (i < 256)
          head[i] = (byte)b;
        // the header ends with CRLF CRLF
        if ((i > 4) && (head[i] == 10) && (head[(i - 1)] == 13) && (head[(i - 2)] == 10) && (head[(i - 3)] == 13))
        {
          byte[] headBytes = new byte[i];
          System.arraycopy(head, 0, headBytes, 0, i);
          // The copy stops before the final LF, so the last header line still ends in CRLF and
          // extractHeader can find where its value ends.
          String header = new String(headBytes);
          this.encryptKey = extractHeader(header, "encrypt-key");
          this.contentLength = extractHeader(header, "Content-Length");
          // A missing Content-Length gives an empty string here, so parseInt throws and the catch
          // below returns false.
          int length = Integer.parseInt(this.contentLength.trim());
          if (length < 0)
            throw new IOException("Content-Length: " + length);
          // the body is collected as it arrives, so memory follows the bytes actually received
          byte[] chunk = new byte[Math.min(length, 8192)];
          ByteArrayOutputStream bodyOut = new ByteArrayOutputStream(chunk.length);
          int received = 0;
          while (received < length)
          {
            // Each read asks for at most 8192 bytes and never past length, so 20000 bytes take at least
            // three reads.
            int n = in.read(chunk, 0, Math.min(chunk.length, length - received));
            // End of stream before length bytes ends the loop, and the shorter body is still delivered.
            if (n == -1)
              break;
            if (n > 0)
            {
              bodyOut.write(chunk, 0, n);
              received += n;
            }
          }
          byte[] body = bodyOut.toByteArray();
          if (!this.encryptKey.equals(""))
            ByteCodec.encodeWithKey(body, body.length, this.encryptKey.getBytes());
          // The body reaches the session before stopped is checked, so it is delivered even when
          // this call then returns false.
          this.session.onPacketReceived(body);
          break;
        }
        i++;
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return ok;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return ok;
    }
    if (!this.stopped)
      ok = true;
    return ok;
  }

  @Override
  public final void connect(Endpoint endpoint)
  {
    // Does nothing once stopped is set; otherwise each attempt first waits 2 s, and an interrupt
    // only cuts the wait short.
    if (!this.stopped)
    {
      try
      {
        Thread.sleep(2000L);
      }
      catch (Exception e)
      {
      }
      this.closed = false;
      this.reconnecting = true;
      this.reconnected = true;
      super.connect(endpoint);
      Log2.debugLog.debug("xyz-connect", "onReconnect()");
      Timers.entrustTimer.debug("onReconnect(" + endpoint.toString() + ")");
    }
  }

  public final boolean sendRequest(String request)
  {
    SendResult result;
    // Text goes out as UTF-16LE, so OK becomes 4F 00 4B 00; a null request counts as SEND_ERROR,
    // is logged and gives false.
    if (request != null)
      result = sendBytes(request.getBytes(java.nio.charset.Charset.forName("UTF-16LE")));
    else
      result = SendResult.SEND_ERROR;
    if (result != SendResult.SEND_OK)
      Log2.debugLog.error("xyz-send-error", "发送交易请求失败，原因是：" + result.name());
    return result == SendResult.SEND_OK;
  }

  @Override
  public final void onFailed()
  {
    // After a failed reconnection the same handling as an idle timeout runs, unless stopped is
    // set; clearing reconnecting lets the next run send the login again.
    if (!this.stopped)
      onReconnect2();
    this.reconnecting = false;
    Log2.debugLog.debug("xyz-connect", "onReconnectionTerminated()");
    Timers.entrustTimer.debug("onReconnectionTerminated()");
  }

  @Override
  public final void run()
  {
    // The idle timer is armed before connecting, so a connect that never yields a response still
    // ends in onReconnect2 after 120 s.
    AppConfig.pendingCount = 2;
    restartIdleTimer();
    connect();
    if (!this.reconnecting)
      this.session.login(this.account, this.password);
  }

  @Override
  public final void onEstablished()
  {
    ActivityBridge.dispatchCode(86);
  }

  /**
   * Reached from onFailed and IdleTimeoutTask: it stops both timers and dispatches 87, then either
   * dispatches 34848 or shows the network message with 34837.
   */
  @Override
  public final void onReconnect2()
  {
    Log2.debugLog.debug("xyz-connect", "allNoConnection()");
    Timers.entrustTimer.debug("allNoConnection()");
    cancelIdleTimer();
    System.out.println("所有交易服务器都没连上处理：");
    ActivityBridge.dispatchCode(87);
    cancelPoll();
    if (AppConfig.isQuoteReady)
    {
      if (!this.session.isSyncing)
        ActivityBridge.dispatchCode(34848);
      return;
    }
    ActivityBridge.showMessageWithCode("由于网络原因，交易服务器连接不上，请设置网络。", 34837);
  }

  @Override
  public final String[] getServers()
  {
    return null;
  }

  @Override
  protected final ConnectionConfig createConfig()
  {
    ConnectionConfig config = new ConnectionConfig();
    loadServers();
    config.hosts = this.serverAddrs;
    config.ports = this.serverPorts;
    config.port = this.connectType;
    config.secure = true;
    config.autoReconnect = false;
    config.cycledOK = false;
    config.sort = true;
    config.times = 2;
    return config;
  }

  /** 交易服务器：保存的 ConTradeIP / ConTradePort，没有时用认证回包中 TY="TD" 的服务器 */
  private void loadServers()
  {
    TradeServerConfig saved = AppConfig.getClient().marketTypes;
    saved.load();
    TradeServerInfo[] servers = AppContext.getInstance().tradeServers;
    // A saved trade IP gives a one-server list; otherwise the AppContext list is used, and a null
    // list gives arrays of length 0.
    if (!saved.tradeIp.equals(""))
      servers = new TradeServerInfo[] { new TradeServerInfo(saved.tradeName, saved.tradeIp, saved.tradePort, "", "", null) };
    else if (servers == null)
      servers = new TradeServerInfo[0];
    this.serverAddrs = new String[servers.length];
    this.serverPorts = new String[servers.length];
    for (int i = 0; i < servers.length; i++)
    {
      this.serverAddrs[i] = servers[i].getServerIp();
      this.serverPorts[i] = servers[i].getServerPort();
    }
  }

  public final void stopWorker()
  {
    // Unlike login, this keeps the stored credentials and the closed and reconnecting flags; it
    // dispatches 86 and starts another thread on run.
    ActivityBridge.dispatchCode(86);
    this.worker2 = new Thread(this);
    this.worker2.start();
  }

  /**
   * Does nothing when no poll is pending. PollTask calls it on the timer's own thread, and that
   * stops any further runs after the current one.
   */
  public final void cancelPoll()
  {
    if (this.pollTimer != null)
    {
      this.pollTimer.cancel();
      this.pollTimer = null;
      this.pollTask = null;
    }
  }

  /**
   * Only with AppConfig.useSsl: replaces any pending poll with a first run 30 s out; PollTask
   * cancels the timer on that run, so the 1 s period never applies.
   */
  public final void startPoll()
  {
    if (AppConfig.useSsl)
    {
      if (this.pollTimer != null)
      {
        this.pollTimer.cancel();
        this.pollTimer = null;
        this.pollTask = null;
      }
      this.pollTimer = new Timer();
      this.pollTask = new PollTask(this);
      this.pollTimer.schedule(this.pollTask, 30000L, 1000L);
    }
  }
}
