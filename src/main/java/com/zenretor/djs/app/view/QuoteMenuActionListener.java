/*
 * Callbacks a quote menu calls to switch to one of five sections.
 */
package com.zenretor.djs.app.view;

public interface QuoteMenuActionListener {
    public void showQuote();

    public void showTrade();

    public void showInfo();

    public void showSelf();

    public void showMore();
}
