/*
 * Holds one accepted socket's streams, codec and listener, plus a thread-safe queue of framed
 * outgoing messages. A ReadThread and a WriteThread are created with the object and launched
 * together by start(). send() encodes a message, wraps it in the codec's prefix and suffix and
 * queues it, and WriteThread later writes it out. libName is set by the acceptor and overwritten
 * by ReadThread when a registration message arrives.
 */
package com.zenretor.api.socket;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SocketSession
{
  String libName;
  MessageCodec codec;
  SocketServer server;
  Queue<String> sendQueue = new ConcurrentLinkedQueue();
  ReceiveListener listener;
  private ReadThread readThread = new ReadThread(this);
  Socket socket;
  private WriteThread writeThread = new WriteThread(this);
  
  InputStream inputStream;
  OutputStream outputStream;

  public SocketSession(SocketServer server, Socket socket, MessageCodec codec, ReceiveListener listener)
  {
    this.codec = codec;
    this.listener = listener;
    this.server = server;
    this.socket = socket;
    if (this.inputStream != null)
      try
      {
        this.inputStream.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    if (this.outputStream != null)
      try
      {
        this.outputStream.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    try
    {
      // On IOException the error is printed and the streams stay null.
      this.inputStream = socket.getInputStream();
      this.outputStream = socket.getOutputStream();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  public final String getName()
  {
    return this.libName;
  }

  public final void send(String data)
  {
    // Logs the raw text before encoding.
    Log.i("Info", "sendData Queue：" + data);
    data = this.codec.encode(data);
    String str1 = this.codec.getPrefix();
    String str2 = this.codec.getSuffix();
    data = str1 + data + str2;
    this.sendQueue.offer(data);
  }

  public final void setLibName(String libName)
  {
    this.libName = libName;
  }

  public final void start()
  {
    // The threads exist from construction, so start() can run only once; a second call throws
    // IllegalThreadStateException.
    this.readThread.start();
    this.writeThread.start();
  }
}
