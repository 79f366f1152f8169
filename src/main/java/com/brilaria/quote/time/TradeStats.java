package com.brilaria.quote.time;

final class TradeStats {
  public long volume = 0 ;
  public long amount = 0 ;
  public long turnover = 0 ;
}
