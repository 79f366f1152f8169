/*
 * Accepts loopback connections for SocketServer in an endless loop and wraps each socket in a
 * SocketSession that shares the server's codec and listener, with the static SocketServer.instance
 * as its server. It registers each session under "viewdata.lib", replacing any earlier entry, and
 * starts it. An IOException is printed and accepting resumes.
 */
package com.zenretor.api.socket;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

final class AcceptThread extends Thread
{
  private ServerSocket serverSocket;

  public AcceptThread(SocketServer server, ServerSocket serverSocket)
  {
      this.server = server;


      this.serverSocket = serverSocket;

  }

  @Override
  public final void run()
  {
      while (true)
      {
          try
          {
              while (true)
              {
                  Socket socket = this.serverSocket.accept();
                  SocketSession session = new SocketSession(SocketServer.instance, socket, this.server.codec,
                          this.server.listener);
                  this.server.getSessionsFor(session).put("viewdata.lib", session);
                  session.setLibName("viewdata.lib");
                  session.start();
              }
          }
          catch (IOException e)
          {
              e.printStackTrace();
          }
      }
  }

  final SocketServer server;
}
