/*
 * Callback that gets each decoded message with its session's library name.
 */
package com.zenretor.api.socket;

public  interface ReceiveListener
{
  public abstract void onReceiver(String data, String libName);
}
