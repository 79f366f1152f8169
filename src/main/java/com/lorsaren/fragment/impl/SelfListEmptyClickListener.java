/*
 * Click listener whose handler does nothing, so a view using it takes clicks without any effect.
 */
package com.lorsaren.fragment.impl;

import android.view.View;

final class SelfListEmptyClickListener
  implements View.OnClickListener
{
  final SelfListFragment owner;

  SelfListEmptyClickListener(SelfListFragment fragment)
  {
    this.owner = fragment;
  }

  public final void onClick(View view)
  {
  }
}
