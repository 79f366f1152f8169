/*
 * Dialog click handler that does nothing; the session it holds is never read here.
 */
package com.brilaria.net;

import android.content.DialogInterface;

final class IgnoreClickListener
  implements DialogInterface.OnClickListener
{
  final TradeSession session;

  IgnoreClickListener(TradeSession tradeSession)
  {
    this.session = tradeSession;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
