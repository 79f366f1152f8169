/*
 * Reads the session's socket and builds up bytes until the trimmed text ends with the codec
 * suffix. It then splits the text into messages, strips the prefix from each, decodes it and
 * either registers the session under a library name or hands the message to the listener. When the
 * stream ends, the socket is closed and the loop condition fails, which ends the thread. An
 * exception is printed and the socket is closed.
 */
package com.zenretor.api.socket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class ReadThread extends Thread
{
  final SocketSession session;

  ReadThread(SocketSession session)
  {
    this.session = session;
  }

  @Override
  public final void run()
  {
      try
      {
          while (!this.session.socket.isClosed())
          {
              StringBuffer buffer = new StringBuffer();
              ByteArrayOutputStream out = new ByteArrayOutputStream();
              byte[] bytes = new byte[102400];
              // read returns -1 only at end of stream, so this loop keeps the connection alive
              // across any number of messages.
              for (int read = this.session.inputStream.read(bytes); read != -1; read = this.session.inputStream.read(bytes))
              {
                  out.write(bytes, 0, read);
                  // All bytes gathered so far are decoded again with the platform default charset
                  // after each read, so a character split across reads is rebuilt once its
                  // remaining bytes arrive.
                  String str = new String(out.toByteArray());
                  buffer = new StringBuffer(str);
                  // Until the suffix arrives, data keeps building up. trim lets trailing
                  // whitespace after the last suffix still count as complete.
                  if (buffer.toString().trim().endsWith(this.session.codec.getSuffix()))
                  {
                      try
                      {
                          String str1 = buffer.toString().trim();
                          // split treats the suffix as a regular expression and drops trailing
                          // empty strings. With suffix "#", "<a#<b#" gives ["<a", "<b"].
                          String[] messages = str1.split(this.session.codec.getSuffix());
                          int k = messages.length;
                          for (int m = 0; ; m++)
                          {
                              if (m >= k)
                                  break;
                              String str2 = messages[m];
                              // replaceFirst also uses regex matching and removes only the first
                              // prefix match.
                              str2 = str2.replaceFirst(this.session.codec.getPrefix(), "");

                              String str3 = this.session.codec.decode(str2);
                              // a message naming a library registers this session under that name
                              if (this.session.server == null)
                                  this.session.listener.onReceiver(str3, this.session.libName);
                              else if (str3.indexOf("viewdata.lib") != -1)
                              {
                                  // Registration messages are not passed to the listener. Text
                                  // containing both names registers as viewdata.lib because that
                                  // check comes first.
                                  this.session.libName = "viewdata.lib";
                                  this.session.server.getSessionsFor(this.session).put(this.session.libName, this.session);
                              }
                              else if (str3.indexOf("trade.lib") != -1)
                              {
                                  this.session.libName = "trade.lib";
                                  this.session.server.getSessionsFor(this.session).put(this.session.libName, this.session);
                              }
                              else
                                  this.session.listener.onReceiver(str3, this.session.libName);
                          }
                      }
                      catch (Exception e)
                      {
                          e.printStackTrace();
                      }

                      // Clearing both buffers makes the next message start empty. Any bytes after
                      // the last suffix in the same read are discarded along with them.
                      buffer = new StringBuffer();
                      out.reset();
                  }
              }
              this.session.socket.close();
              try
              {
                  Thread.sleep(100L);
              }
              catch (InterruptedException e)
              {
                  e.printStackTrace();
              }
          }
          return;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        if (this.session.socket != null)
          try
          {
            this.session.socket.close();
          }
          catch (IOException e1)
          {
            e1.printStackTrace();
          }
      }
  }
}
