/*
 * Serializable pair of int open and close times for one market session.
 */
package com.zenretor.djs.model.user;

import java.io.Serializable;

public class MarketInfoWrap$OCTime implements Serializable {
	public int openTime;
	public int closeTime;
}
