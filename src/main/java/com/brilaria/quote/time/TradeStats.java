/*
 * Package-private holder of three mutable long fields, all starting at zero.
 */
package com.brilaria.quote.time;

final class TradeStats {
  public long from = 0 ;
  public long to = 0 ;
  public long slot = 0 ;
}
