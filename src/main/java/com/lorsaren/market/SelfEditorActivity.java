/*
 * Edits the saved selection list: items is a copy of SelectionCache's entries, and checkedStates
 * holds one delete flag per item by index. The adapter and listeners act on these lists through
 * the static helpers, and rebuildList writes items back to the cache, dropping checked ones when
 * asked. The back key leads to stopSuspendService, which updates AppContext and finishes with
 * RESULT_OK, an "isChanged" extra and sometimes a "hasSelf" extra.
 */
package com.lorsaren.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.lorsaren.ActivityInterface;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.shared.ActivityBridge;
import com.lorsaren.shared.state.AppState;
import com.auth.login.AppContext;
import com.garsanex.protocol.FuturesNowData;
import app.market.cache.SelectionCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选管理页面，完成自选的排序和自选的物理删除
 * 
 */
public class SelfEditorActivity extends ActivityInterface {

	/** 显示自选信息的ListView **/
	private DragSortListView listView;
	/** 确认按钮 **/
	private TextView finishView;
	/** 删除按钮 **/
	private Button deleteButton;
	/** 自选管理适配器 **/
	SelfEditorAdapter editAdapter;
	private SelectionCache selfStore;
	List<FuturesNowData> items;
	List<Boolean> checkedStates;
	/** 标识自选页数据时候有变化 **/
	boolean changed = false;
	/**
	 * When set, leaving the screen first writes items back to the cache in their current order.
	 */
	boolean deleteMode = false;

	private AppContext dataManager = null;

	/** 回到自选主界面，更新本地库中的数据 **/
	final void stopSuspendService() {
		if (deleteMode) {
			rebuildList(false);
		}
		int selectionCount = selfStore.size();
		int marketCount = dataManager.store.count();
		// Example: 5 selections and 8 cached quotes clear the quote store; 5 selections and 3
		// quotes keep it.
		if (selectionCount > 0 && marketCount >= selectionCount) {
			// 自选数不超过行情缓存数时清除行情缓存
			dataManager.store.clear();
		}
		dataManager.setNeedRefresh(true);
		Intent intent = new Intent();
		intent.putExtra("isChanged", changed);
		// An empty selection clears the store and reports "hasSelf" false; a non-empty, unchanged
		// one adds no "hasSelf" extra and skips syncSelf.
		if (selectionCount <= 0) {
			AppContext.getInstance().store.clear();
			AppState.selfCleared = true;
			intent.putExtra("hasSelf", false);
		} else {
			dataManager.editing = null;
			if (changed) {
				dataManager.syncSelf();
				AppState.selfUpdated = true;
				intent.putExtra("hasSelf", true);
				ActivityBridge.showMessage("自选编辑成功！");
			}
		}
		setResult(Activity.RESULT_OK, intent);
		this.finish();
		overridePendingTransition(R.anim.push_none, R.anim.push_bottom_out);
	}

	private void addUnchecked(int count) {
		for (int i = 0; i < count; i++) {
			checkedStates.add(false);
		}
	}

	/**
	 * Walks checkedStates, so only items that have a flag are copied, and with remove true the
	 * checked ones are skipped. The cache is rewritten, items is reloaded from it, and changed is
	 * set even when nothing was removed.
	 */
	private void rebuildList(boolean remove) {
		ArrayList kept = new ArrayList();
		int count = checkedStates.size();
		for (int i = 0; i < count; i++) {
			if (remove) {
				if (!checkedStates.get(i))
					kept.add(items.get(i));
			} else {
				kept.add(items.get(i));
			}
		}
		selfStore.clear();
		selfStore.addItems(kept);
		items.clear();
		items = null;
		items = selfStore.copyItems();
		changed = true;
	}

	static void markChanged(SelfEditorActivity activity) {
		activity.changed = true;
	}

	/**
	 * Replaces the flags with one false per cache entry, so indexes match items again after its
	 * length changes.
	 */
	final void initChecked() {
		int count = selfStore.size();
		if (checkedStates != null) {
			checkedStates.clear();
			checkedStates = null;
		}
		checkedStates = new ArrayList(count);
		addUnchecked(count);
	}

	static void markDeleteMode(SelfEditorActivity activity) {
		activity.deleteMode = true;
	}

	static void deleteChecked(SelfEditorActivity activity) {
		activity.rebuildList(true);
	}

	final void updateDeleteButton() {
		int count = checkedStates.size();
		int checked = 0;
		for (int i = 0; i < count; i++) {
			checked = checkedStates.get(i) ? checked + 1 : checked;
		}
		// Delete is enabled only while at least one flag is true.
		deleteButton.setEnabled(checked > 0);
	}

	static void refreshAdapter(SelfEditorActivity activity) {
		activity.editAdapter.reload();
	}

	/** 显示前台刷新的progressBar **/
	@Override
	public final void showProgress() {
	}

	/** 隐藏前台进度的的progressbar **/
	@Override
	public final void hideProgress() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_quote_edit_self);
		dataManager = AppContext.getInstance();
		selfStore = SelectionCache.getInstance();
		items = selfStore.copyItems();
		finishView = (TextView) findViewById(R.id.finish_id);
		listView = (DragSortListView) findViewById(R.id.listview);
		deleteButton = (Button) findViewById(R.id.delete_id);
		editAdapter = new SelfEditorAdapter(this, this);
		listView.setAdapter(editAdapter);
		finishView.setOnClickListener(new SelfEditorBackListener(this));
		deleteButton.setOnClickListener(new SelfEditorSaveListener(this));
		initChecked();
		updateDeleteButton();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			stopSuspendService();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
