/*
 * Row delete handler created by SavedAccountAdapter: it removes the account at its position from
 * the persistent store and from JMain's list, clears any stored or typed credentials that belong
 * to it, and refreshes the list.
 */
package com.lorsaren;

import android.view.View;

import app.log.Log2;
import app.prefs.AccountEntry;

/**
 * 删除存储的登录用户帐号
 */
@SuppressWarnings("rawtypes")
final class DeleteAccountClickListener implements View.OnClickListener {
    final SavedAccountAdapter adapter;
    private final int position;

    DeleteAccountClickListener(SavedAccountAdapter savedaccountadapter, int i) {
        adapter = savedaccountadapter;
        position = i;
    }

    @SuppressWarnings("unchecked")
    public final void onClick(View view) {
        Log2.debugLog.debug("JMain", "delete===position==" + position);
        adapter.main.accountStore.removeAccount(position);
        // When the list is empty or the position is past its end, only the store removal and the
        // refresh happen.
        if (!adapter.main.savedAccounts.isEmpty()) {
            if (position < adapter.main.savedAccounts.size()) {
                // This is read before the list removal below, so it is the entry being deleted;
                // for example, with three accounts and position 1, the second entry is compared
                // and the list shrinks to two.
                String s = ((AccountEntry)adapter.main.savedAccounts.get(position)).getAccount();
                String s1 = adapter.main.nameInput.getText().toString();
                if (!s.equals("") && s.equals(adapter.main.sessionState.serverSettings.userId)) {
                    adapter.main.sessionState.serverSettings.userId = "";
                    adapter.main.sessionState.serverSettings.userPw = "";
                    adapter.main.sessionState.serverSettings.save();
                }
                if (!s1.equals("") && s1.equals(s)) {
                    adapter.main.nameInput.setText("");
                    adapter.main.passwordInput.setText("");
                }
                adapter.main.savedAccounts.remove(position);
            }
        }
        JMain.refreshSavedAccounts(adapter.main);
    }
}
