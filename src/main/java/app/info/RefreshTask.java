/*
 * Timer task that asks the app context to send one message per main-menu item, carrying that
 * item's index and the code 4010, with a 500 ms pause between sends; when there are no main items
 * it calls notifyEmpty instead.
 */
package app.info;

import com.auth.login.AppContext;

import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

final class RefreshTask extends TimerTask{

	@Override
	public final void run() {
		final AppContext instance = AppContext.getInstance();
		final List<InfoItem> list = InformationManager.getInstance().getMainItems();
		final int size = list.size();
		try {
			for (int i = 0; i < size; i++) {
				instance.sendMessage(list.get(i).index, 0, 1, 4010);
				try {
					TimeUnit.MILLISECONDS.sleep(500);
				} catch (final InterruptedException e) {
				}
			}
			if (size == 0) {
				instance.notifyEmpty();
			}
		} catch (final Exception e) {
		}
	}
}
