/*
 * List adapter over JMain's savedAccounts for the account popup: each row shows an account name
 * and a delete icon bound to that row's position.
 */
package com.lorsaren;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.prefs.AccountEntry;

import com.lorsaren.qingxidazong.R;

@SuppressWarnings("rawtypes")
final class SavedAccountAdapter extends BaseAdapter {
    final JMain main;
    private final Context context;

    @SuppressWarnings("unchecked")
    public SavedAccountAdapter(JMain main, Context context) {

        this.main = main;
        this.context = context;
    }

    public final int getCount() {
        return main.savedAccounts.size();
    }

    /**
     * Returns null for every position, so entries are read from JMain.savedAccounts instead.
     */
    public final Object getItem(int i) {
        return null;
    }

    public final long getItemId(int i) {
        return (long) i;
    }
    public final View getView(int i, View view, ViewGroup viewgroup) {
        TextView textView = null;

        // A new row is inflated on every call and the delete listener captures index i, so rows
        // rebuilt after a refresh carry fresh positions.
        view = LayoutInflater.from(context).inflate(R.layout.item_pop_save_account, null);
        textView = (TextView) view.findViewById(R.id.tvAccount);
        ImageView imageview = (ImageView) view.findViewById(R.id.ivDelete);
        textView.setText(((AccountEntry) main.savedAccounts.get(i)).getAccount());
        imageview.setOnClickListener(new DeleteAccountClickListener(this, i));
        return view;
    }
}
