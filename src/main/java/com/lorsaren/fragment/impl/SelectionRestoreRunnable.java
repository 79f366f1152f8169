/*
 * Runnable that scrolls the plain indicator list back to the current indicator's row.
 */
package com.lorsaren.fragment.impl;

final class SelectionRestoreRunnable
  implements Runnable
{
  final KlineIndexPopup owner;

  SelectionRestoreRunnable(KlineIndexPopup popup)
  {
    this.owner = popup;
  }

  public final void run()
  {
    this.owner.indexList.setSelection(this.owner.findCheckedPosition());
  }
}
