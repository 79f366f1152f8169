/*
 * Plain holder for one market menu row; all six string fields stay null until assigned.
 */
package com.garsanex.message;

/**
 * 用户权限中的一条市场菜单（&lt;MR&gt;&lt;R BM M RT BS SID N/&gt;，依次存为 code、title、subtitle、iconUrl、url、remark）。
 */
public final class MenuItem {
	public String code;
	public String title;
	public String subtitle;
	public String iconUrl;
	public String url;
	public String remark;
}
