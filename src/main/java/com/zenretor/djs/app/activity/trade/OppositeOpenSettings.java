/*
 * Mutable holder for the opposite-open parameters: an offset with min and max bounds, all strings
 * defaulting to "0", plus an on/off flag.
 */
package com.zenretor.djs.app.activity.trade;

/** 
 * 反向开仓的参数设置
 *
 */
final class OppositeOpenSettings {


	public String offset = "0";

	public String minValue = "0";

	public String maxValue = "0";

	/** 是否启用 */
	public boolean enabled = false;
	
	public OppositeOpenSettings() {
	}
	
	/**
	 * Copies all four fields from another instance; since the strings are immutable, edits to the
	 * copy never reach the source.
	 */
	public OppositeOpenSettings(OppositeOpenSettings settings) {
		this.offset = settings.offset;
		this.minValue = settings.minValue;
		this.maxValue = settings.maxValue;
		this.enabled = settings.enabled;
	}
	
	
}
