/*
 * Polls the session's send queue every 50 ms until the socket closes, writing each queued string
 * and flushing it. A write failure is printed and ends the thread.
 */
package com.zenretor.api.socket;

final class WriteThread extends Thread
{
  final SocketSession session;

  WriteThread(SocketSession session)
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
        String str = (String)this.session.sendQueue.poll();
        if (str != null)
        {
          // Uses the platform default charset.
          byte[] bytes = str.getBytes();
          this.session.outputStream.write(bytes);
          this.session.outputStream.flush();
        }
        try
        {
          Thread.sleep(50L);
        }
        catch (Exception ignored)
        {
        }
      }
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
