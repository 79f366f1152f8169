/*
 * Dialog button handler that places an order with the stored parameters, between two
 * ActivityBridge codes, unless DialogHelper.checkRequestInterval() returns true.
 */
package com.brilaria.net;

import android.content.DialogInterface;

import com.app.stock.DialogHelper;
import com.lorsaren.shared.ActivityBridge;

final class ConfirmClickListener
  implements DialogInterface.OnClickListener
{
  private final String[] choices;
  final TradeSession session;

  ConfirmClickListener(TradeSession tradeSession, String[] orderParams)
  {
    this.session = tradeSession;
    this.choices = orderParams;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // A true result drops the click, and no order is placed.
    if (!DialogHelper.checkRequestInterval())
    {
      ActivityBridge.dispatchCode(86);
      this.session.placeOrder(this.choices);
      ActivityBridge.dispatchCode(34835);
    }
  }
}
