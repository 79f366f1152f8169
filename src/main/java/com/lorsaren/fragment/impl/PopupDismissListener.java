/*
 * Brings the window's alpha back to 1.0 when the index popup closes, undoing the 0.7 dim set in
 * KlineIndexPopup.show. The popup's context must be an Activity.
 */
package com.lorsaren.fragment.impl;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

final class PopupDismissListener
  implements PopupWindow.OnDismissListener
{
  final KlineIndexPopup owner;

  PopupDismissListener(KlineIndexPopup popup)
  {
    this.owner = popup;
  }

  public final void onDismiss()
  {
    Window window = ((Activity)this.owner.context).getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    params.alpha = (float) 1.0;
    window.setAttributes(params);
  }
}
