/*
 * Plain holder for one news column; both fields stay null until assigned.
 */
package com.garsanex.message;

/**
 * 资讯栏目（&lt;Ns&gt;&lt;R ID N/&gt;：title 存 ID，url 存 N）。
 */
public final class LinkItem {
	public String title;
	public String url;
}
