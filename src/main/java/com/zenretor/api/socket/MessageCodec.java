/*
 * Converts message text and supplies the prefix and suffix that frame each socket message.
 */
package com.zenretor.api.socket;

public abstract interface MessageCodec
{
  public abstract String decode(String data);

  public abstract String encode(String data);

  public abstract String getPrefix();

  public abstract String getSuffix();
}
