/*
 * Holds one static trade setting that any code may read or change while the process runs.
 */
package com.stock;

/**
 * 交易配置
 */
public final class TradeConfig {

	/** 风险提示模式：0 时“不再提示”默认勾选 */
	public static int riskTipMode = 0;

	private TradeConfig() {
	}
}
