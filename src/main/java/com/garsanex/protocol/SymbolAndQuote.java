/*
 * Pairs a symbol with its quote, both created eagerly so neither starts null.
 */
package com.garsanex.protocol;

public final class SymbolAndQuote {
   public Symbol symbol = new Symbol();
   public QuoteData quote = new QuoteData();
}
