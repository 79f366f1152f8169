package com.zenretor.djs.app.view;

/**
 * Marker interface.
 */
public interface QuoteViewMarker {

}
