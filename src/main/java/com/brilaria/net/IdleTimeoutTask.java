/*
 * One-shot timer task: when the idle timer expires it runs the owning connection's onReconnect2.
 */
package com.brilaria.net;

import java.util.TimerTask;

final class IdleTimeoutTask extends TimerTask
{
  final TradeConnection owner;

  IdleTimeoutTask(TradeConnection connection)
  {
    this.owner = connection;
  }

  @Override
  public final void run()
  {
    this.owner.onReconnect2();
  }
}
