/*
 * Process-wide loopback socket server. The first getInstance(codec, listener) call creates it,
 * binds the first free port in PORTS and starts an AcceptThread; later calls return the same
 * instance and ignore their arguments. getInstance() returns null until that first call has run.
 * Sessions share one map keyed by library name, so "viewdata.lib" and "trade.lib" each hold only
 * the most recently registered session.
 */
package com.zenretor.api.socket;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

public final class SocketServer
{
  public static final int[] PORTS = { 32000, 32100, 32200, 32300, 32400, 32500, 32600, 32700, 32800, 32900 };
  static SocketServer instance;
  MessageCodec codec;
  ReceiveListener listener;
  private int port = 0;
  private int started = 0;
  private AcceptThread acceptor;
  private ServerSocket serverSocket;
  private Map<String, SocketSession> sessions = new HashMap();

  private SocketServer(MessageCodec codec, ReceiveListener listener)
  {
    this.codec = codec;
    this.listener = listener;
    int i = bindPort();
    // No free port means no server; getInstance(codec, listener) propagates the exception and
    // instance stays null.
    if (i == 0)
      throw new RuntimeException("Socket Server create failed!");
    if (this.started == 0)
    {
      this.acceptor = new AcceptThread(this, this.serverSocket);
      this.acceptor.start();
    }
    this.started = 1;
  }

  // Binds the first free port of PORTS on the loopback interface; returns 0 if none could be bound
  private int bindPort()
  {
      int i = PORTS.length;
      int port = 0;
      for (int j = 0; j < i; j++)
      {
          try
          {
              int candidate = PORTS[j];
              // getByName(null) gives the loopback address and 50 is the backlog. A port already
              // in use throws, the error is printed, and the next port is tried.
              this.serverSocket = new ServerSocket(candidate, 50, InetAddress.getByName(null));
              this.port = candidate;
              port = candidate;
              break;
          }
          catch (Exception e)
          {
              e.printStackTrace();
          }
      }
      return port;
  }

  public static SocketServer getInstance()
  {
    return instance;
  }

  public static synchronized SocketServer getInstance(MessageCodec codec, ReceiveListener listener)
  {
    if (instance == null)
      instance = new SocketServer(codec, listener);
    return instance;
  }
  
  public final int getPort()
  {
    return port;
  }

  public final SocketSession getTradeSession()
  {
      return (SocketSession)this.sessions.get("trade.lib");
  }

  public final SocketSession getViewdataSession()
  {
      return (SocketSession)this.sessions.get("viewdata.lib");
  }

  public final Map<String, com.zenretor.api.socket.SocketSession> getSessionsFor(Object obj)
  {
    // Hands out the shared map only to SocketSession arguments and returns null for anything else.
    return obj instanceof SocketSession ? this.sessions : null;
  }
}
