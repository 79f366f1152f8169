/*
 * Dialog click listener that calls release on the shared UpgradeDownloadingHandler, whichever
 * dialog button was pressed.
 */
package com.lorsaren.system;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener
{

	final UpgradeDownloadingHandler	handler;

	CancelDialogClickListener(UpgradeDownloadingHandler downloadingHandler)
	{
		this.handler = downloadingHandler;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which)
	{
		handler.release();
    }
}
