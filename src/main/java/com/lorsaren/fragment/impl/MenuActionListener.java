package com.lorsaren.fragment.impl;

/**
 * Page 1 toggles the self-list entry. Pages 2 and 3 pass 1 and 0 to openTradePage. Other pages do
 * nothing.
 */
final class MenuActionListener
  implements FloatMenuCallback
{
  final QuickTradeMenu owner;

  MenuActionListener(QuickTradeMenu menu)
  {
    this.owner = menu;
  }

  @Override
  public final void onPageChanged(int page)
  {
    switch (page)
    {
    default:
      return;
    case 2:
      QuickTradeMenu.openTradePage(this.owner, 1);
      return;
    case 3:
      QuickTradeMenu.openTradePage(this.owner, 0);
      return;
    case 1:
      if (this.owner.selfStockAdded)
        this.owner.removeSelfStock();
      else
        this.owner.addSelfStock();
      // The label is refreshed after the toggle so it names the next action.
      this.owner.addDelButton.setText(this.owner.getAddDelLabel());
      return;
    }
  }
}
