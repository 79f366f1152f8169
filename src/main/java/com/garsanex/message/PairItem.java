/*
 * Plain holder for one sub-column pair; both fields stay null until assigned.
 */
package com.garsanex.message;

/**
 * 子资讯栏目（&lt;SNs&gt;&lt;R ID N/&gt;：key 存 ID，value 存 N）。
 */
public final class PairItem {
	public String key;
	public String value;
}
