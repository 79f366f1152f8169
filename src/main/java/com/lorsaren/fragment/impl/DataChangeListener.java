/*
 * Declares one no-argument callback, onDataChanged, that implementers receive when data changes.
 */
package com.lorsaren.fragment.impl;

public abstract interface DataChangeListener
{
  public abstract void onDataChanged();
}
