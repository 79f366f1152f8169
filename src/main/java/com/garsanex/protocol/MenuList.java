/*
 * Builds SMenu entries from MenuItem records by parsing code, title and url as shorts.
 */
package com.garsanex.protocol;

import com.garsanex.message.MenuItem;

/** 菜单列表 */
public final class MenuList {
	public SMenu[] menus; 		//菜单列表
	
	public final void loadFrom(MenuItem[] items) {
		int count = items.length;
		menus = new SMenu[count];
		
		// A non-numeric code, title or url throws NumberFormatException and leaves menus partly
		// filled; each entry gets kind 1.
		for(int i = 0; i < count; i++) {
			menus[i] = new SMenu();
			menus[i].id = Short.parseShort(items[i].code);
			menus[i].marketId = Short.parseShort(items[i].title);
			menus[i].subId = Short.parseShort(items[i].url);
			menus[i].name = items[i].remark;
			menus[i].kind = 1;
			menus[i].kind = 1;
		}
	}
}
