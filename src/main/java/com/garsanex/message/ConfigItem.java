/*
 * Plain holder for one permission entry; both fields stay null until assigned.
 */
package com.garsanex.message;

/**
 * 功能权限（&lt;FC&gt;&lt;R ID N/&gt;：functionId 存 ID，value 存 N）。"01" 开通交易，"010" 调试。
 */
public final class ConfigItem {
	public String functionId;
	public String value;
}
