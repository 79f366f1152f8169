/*
 * Cancels the owner's poll timer, so it fires once, then has the session send a heartbeat.
 */
package com.brilaria.net;

import java.util.TimerTask;

final class PollTask extends TimerTask
{
  final TradeConnection owner;

  PollTask(TradeConnection connection)
  {
    this.owner = connection;
  }

  @Override
  public final void run()
  {
    this.owner.cancelPoll();
    this.owner.session.sendHeartbeat();
  }
}
