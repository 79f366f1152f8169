/*
 * Single-method callback that reports which QuickTradeMenu action was chosen.
 */
package com.lorsaren.fragment.impl;

/**
 * Action of a QuickTradeMenu button, as a page number: 1 add/remove self stock, 2 sell, 3 buy,
 * 4 alert, 5 condition order.
 */
interface FloatMenuCallback
{
  void onPageChanged(int page);
}
