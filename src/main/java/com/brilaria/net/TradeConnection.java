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

/**
 * Trade server connection. A response is a text header ended by CRLF CRLF plus a Content-Length
 * body, and 120 s of silence is handled like losing every server.
 */
public final class TradeConnection extends AbstractConnection
{
  public Timer idleTimer;
  public IdleTimeoutTask idleTask;
  private Thread worker2;
  private String account = "";
  private String password = "";
  public boolean reconnected = false;
  public boolean closed = false;
  public boolean reconnecting = false;
  private String encryptKey;
  private String contentLength;
  private String[] serverAddrs;
  private String[] serverPorts;
  private int connectType;
  private Timer pollTimer;
  private PollTask pollTask;
  TradeSession session;

  public TradeConnection(TradeSession paramTradeSession)
  {
    this.session = paramTradeSession;
  }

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
   * Returns "" when the name is absent. Otherwise the value must end in CRLF, or substring throws.
   * "Content-Length: 42\r\n" gives "42".
   */
  private static String extractHeader(String paramString1, String paramString2)
  {
    int i = paramString1.indexOf(paramString2);
    String str;
    if (i < 0)
    {
      str = "";
    }
    else
    {
      // the value follows the header name and ": "
      int j = i + paramString2.length() + 2;
      str = paramString1.substring(j, paramString1.indexOf("\r\n", j));
    }
    return str;
  }

  @Override
  public final void onSendError(Endpoint paramEndpoint, Throwable paramThrowable)
  {
    if ((paramThrowable instanceof SocketTimeoutException))
      Log2.errorLog.error("交易连接超时" + paramEndpoint, paramThrowable);
    Log2.debugLog.debug("xyz-connect", "onDisconnected()");
    Timers.entrustTimer.debug("onDisconnected(" + paramEndpoint.toString() + ")\n" + StackTraceUtil.stackTraceToString(paramThrowable));
  }

  public final void login(String paramString1, String paramString2)
  {
    this.closed = false;
    this.reconnecting = false;
    this.session.connected = true;
    this.account = paramString1;
    this.password = paramString2;
    this.worker2 = new Thread(this);
    this.worker2.start();
  }

  @Override
  public final void disconnect()
  {
    // Setting stopped makes parseResponse return false and makes connect(Endpoint) skip retries.
    this.stopped = true;
    this.session.isListLoaded = false;
    cancelPoll();
    cancelIdleTimer();
    if (this.worker != null)
      this.worker.process();
  }

  @Override
  public final void onSent(Endpoint paramEndpoint)
  {
    if (this.reconnecting)
      this.session.sendHeartbeat();
    this.stopped = false;
    Log2.debugLog.debug("xyz-connect", "onConnected()");
    Timers.entrustTimer.debug("onConnected(" + paramEndpoint.toString() + ")");
  }

  @Override
  public final boolean parseResponse(DataInputStream paramDataInputStream)
  {
    boolean bool = false;
    cancelIdleTimer();
    restartIdleTimer();
    byte[] arrayOfByte1 = new byte[256];
    try
    {
      int i = 0;
      while (true)
      {
        int j = paramDataInputStream.read();
        if (i < 256)
          arrayOfByte1[i] = (byte)j;
        // the header ends with CRLF CRLF
        if ((i > 4) && (arrayOfByte1[i] == 10) && (arrayOfByte1[(i - 1)] == 13) && (arrayOfByte1[(i - 2)] == 10) && (arrayOfByte1[(i - 3)] == 13))
        {
          // The copy drops the final LF, but the last header line still ends in CRLF, so
          // extractHeader finds its end.
          byte[] arrayOfByte2 = new byte[i];
          System.arraycopy(arrayOfByte1, 0, arrayOfByte2, 0, i);
          String str = new String(arrayOfByte2);
          this.encryptKey = extractHeader(str, "encrypt-key");
          this.contentLength = extractHeader(str, "Content-Length");
          // Without a Content-Length header the value is "", parseInt throws, and the method
          // returns false.
          int k = Integer.parseInt(this.contentLength.trim());
          if (k < 0)
            throw new IOException("Content-Length: " + k);
          // the body is collected as it arrives, so memory follows the bytes actually received
          byte[] arrayOfByte4 = new byte[Math.min(k, 8192)];
          ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream(arrayOfByte4.length);
          int m = 0;
          while (m < k)
          {
            // Each read asks for at most 8192 bytes and never past k, so 20000 bytes take at least
            // three reads.
            int i1 = paramDataInputStream.read(arrayOfByte4, 0, Math.min(arrayOfByte4.length, k - m));
            // End of stream before k bytes ends the loop, and the shorter body is still delivered.
            if (i1 == -1)
              break;
            if (i1 > 0)
            {
              localByteArrayOutputStream.write(arrayOfByte4, 0, i1);
              m += i1;
            }
          }
          byte[] arrayOfByte3 = localByteArrayOutputStream.toByteArray();
          // An empty or missing encrypt-key leaves the body as received. Otherwise
          // ByteCodec.encodeWithKey runs on it with the key's bytes.
          if (!this.encryptKey.equals(""))
            ByteCodec.encodeWithKey(arrayOfByte3, arrayOfByte3.length, this.encryptKey.getBytes());
          this.session.onPacketReceived(arrayOfByte3);
          break;
        }
        i++;
      }
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      return bool;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      return bool;
    }
    // Returns true only after one response was delivered and stopped is unset; any exception gives
    // false.
    if (!this.stopped)
      bool = true;
    return bool;
  }

  @Override
  public final void connect(Endpoint paramEndpoint)
  {
    // Skipped once stopped. Each attempt waits 2 s, and an interrupted sleep is ignored. Setting
    // reconnecting makes onSent send a heartbeat and makes run() skip the login.
    if (!this.stopped)
    {
      try
      {
        Thread.sleep(2000L);
      }
      catch (Exception localException)
      {
      }
      this.closed = false;
      this.reconnecting = true;
      this.reconnected = true;
      super.connect(paramEndpoint);
      Log2.debugLog.debug("xyz-connect", "onReconnect()");
      Timers.entrustTimer.debug("onReconnect(" + paramEndpoint.toString() + ")");
    }
  }

  public final boolean sendRequest(String paramString)
  {
    SendResult localSendResult;
    if (paramString != null)
      localSendResult = sendBytes(paramString.getBytes(java.nio.charset.Charset.forName("UTF-16LE")));
    else
      localSendResult = SendResult.SEND_ERROR;
    if (localSendResult != SendResult.SEND_OK)
      Log2.debugLog.error("xyz-send-error", "发送交易请求失败，原因是：" + localSendResult.name());
    return localSendResult == SendResult.SEND_OK;
  }

  @Override
  public final void onFailed()
  {
    // The failure handling runs only when not stopped, and reconnecting is cleared either way.
    if (!this.stopped)
      onReconnect2();
    this.reconnecting = false;
    Log2.debugLog.debug("xyz-connect", "onReconnectionTerminated()");
    Timers.entrustTimer.debug("onReconnectionTerminated()");
  }

  @Override
  public final void run()
  {
    AppConfig.pendingCount = 2;
    // The idle timer is armed before connecting, so a server that never answers still reaches
    // onReconnect2 after 120 s.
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

  @Override
  public final void onReconnect2()
  {
    Log2.debugLog.debug("xyz-connect", "allNoConnection()");
    Timers.entrustTimer.debug("allNoConnection()");
    cancelIdleTimer();
    System.out.println("所有交易服务器都没连上处理：");
    ActivityBridge.dispatchCode(87);
    cancelPoll();
    // With AppConfig.isQuoteReady set, no message is shown, and code 34848 is dispatched unless
    // the session is syncing.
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
    ConnectionConfig localConnectionConfig = new ConnectionConfig();
    loadServers();
    localConnectionConfig.hosts = this.serverAddrs;
    localConnectionConfig.ports = this.serverPorts;
    localConnectionConfig.port = this.connectType;
    localConnectionConfig.secure = true;
    localConnectionConfig.autoReconnect = false;
    localConnectionConfig.cycledOK = false;
    localConnectionConfig.sort = true;
    localConnectionConfig.times = 2;
    return localConnectionConfig;
  }

  /** 交易服务器：保存的 ConTradeIP / ConTradePort，没有时用认证回包中 TY="TD" 的服务器 */
  private void loadServers()
  {
    TradeServerConfig saved = AppConfig.getClient().marketTypes;
    saved.load();
    TradeServerInfo[] servers = AppContext.getInstance().tradeServers;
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
    ActivityBridge.dispatchCode(86);
    // Starts another thread on run() with the stored account and password. Unlike login, closed
    // and reconnecting keep their values.
    this.worker2 = new Thread(this);
    this.worker2.start();
  }

  public final void cancelPoll()
  {
    if (this.pollTimer != null)
    {
      this.pollTimer.cancel();
      this.pollTimer = null;
      this.pollTask = null;
    }
  }

  public final void startPoll()
  {
    // The first heartbeat goes out after 30 s. PollTask cancels the timer on its first run, so the
    // 1 s period never repeats.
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
