/*
 * Acts on Android messages by their arg1 code. Code 4009 restarts the refresh timer. Code 4010
 * records, for each main-menu item, the update time of the first item in its matching menu under
 * the item's trimmed title, then saves that record and dispatches code 4501. Other codes are
 * ignored.
 */
package app.info;

import android.content.Context;
import android.os.Message;

import app.prefs.NewInfoRecord;

import com.lorsaren.shared.ActivityBridge;

import java.util.List;

public final class InfoMessageHandler {

	private final Context context;
	
    public InfoMessageHandler(final Context context) {
    	this.context = context;
    }
    
    public final void handleMessage(final Message msg) {
		switch(msg.arg1){
		
		case 4009: {
			final InformationManager info = InformationManager.getInstance();
			info.startTimer();
			break;
		}
		
		case 4010: {
			final NewInfoRecord writer = new NewInfoRecord(context);
			final InformationManager info = InformationManager.getInstance();
			final List<InfoItem> menuList = info.getMainItems();
			final int size = menuList.size();
			for (int i = 0; i < size; i++) {
				final InfoItem temp = menuList.get(i);
				final InfoMenu menu = info.findMenu(temp.index);
				// Main items without a stored menu are skipped, and so are menus that have no
				// items.
				if (menu == null) {
					continue;
				}
				final List<InfoItem> infoItemList = menu.getItemList();
				if (infoItemList.size() > 0) {
					final InfoItem firstTemp = infoItemList.get(0);
					writer.update(temp.title.trim(), firstTemp.updateTime);
				}
			}
			writer.save();
			ActivityBridge.dispatchCode(4501);
			break;
		}
		}//end switch
	}
}
