package com.lorsaren.taxis;

/**
 * 表头的排序状态。
 */
public enum SortMode {
	/**
	 * 禁止排序
	 */
	DISABLE,
	/**
	 * 启用排序
	 */
	ENABLE,
	/**
	 * 降序排列
	 */
	DOWN,
	/**
	 * 升序排列
	 */
	UP;
}
