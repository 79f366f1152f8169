package com.lorsaren.view;

/**
 * An instance is stored through AbstractView.setCallback or setValueListener. onAction is the
 * double click of KlineView, onRefresh the double click of TrendView.
 */
public interface ViewCallback
{
	default void onAction() {
	}

	default void onRefresh() {
	}
}
