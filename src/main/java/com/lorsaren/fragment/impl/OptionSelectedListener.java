/*
 * Callback that receives the sort type the user has chosen.
 */
package com.lorsaren.fragment.impl;

public abstract interface OptionSelectedListener
{
  public abstract void onOptionSelected(int taxisType);
}
