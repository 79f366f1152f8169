/*
 * Empty marker interface; PanelBase stores one through setListener but never calls it.
 */
package com.lorsaren.market.update;

public interface ViewListener {
}
