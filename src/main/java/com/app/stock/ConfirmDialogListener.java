/*
 * On any dialog button, clears the shared TradeSession's syncing flag and then asks that session
 * to reconnect.
 */
package com.app.stock;

import android.content.DialogInterface;

import com.brilaria.net.TradeSession;

final class ConfirmDialogListener
   implements DialogInterface.OnClickListener
{
   @Override
   public final void onClick(DialogInterface dialog, int which)
   {
      TradeSession.getInstance().isSyncing = false;
      TradeSession.getInstance().reconnect();
   }
}
