/*
 * Saves two ordered block lists, "load" and "focus", each as parallel arrays of keys and sort
 * numbers under indexed preference keys, plus the stored version code. Callers set the public
 * arrays directly and call save(); the lengths are taken from the key arrays on write and from the
 * stored length keys on read.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 板块信息存储
 *
 */
public final class BlockStore extends PrefStore {

    /** 存储当前版本号 */
    public int appVersionCode = 0;
    public int reserved = 0;
    public int loadCount = 0;
    public int focusCount = 0;
    public String[] loadKeys = null;
    public String[] focusKeys = null;
    public int[] loadSorts = null;
    public int[] focusSorts = null;

    public BlockStore(Context context) {
        super(context, "SAVEBLOCK129");
        this.load();
    }

    @Override
    protected final void readPrefs(SharedPreferences sp) {
        this.appVersionCode = sp.getInt("appVersionCode", 0);//版本号
        loadCount = sp.getInt("allLoadLen", 0);
        // A store with nothing saved yet reads a focus length of 4, so it starts with four
        // empty-string keys and sort numbers of 0, while the load list starts empty.
        focusCount = sp.getInt("focuLen", 4);
        loadKeys = new String[loadCount];
        focusKeys = new String[focusCount];
        loadSorts = new int[loadCount];
        focusSorts = new int[focusCount];
        if (loadCount != 0) {
            for (int i = 0; i < loadCount; i++) {
                loadKeys[i] = sp.getString("allLoad" + i, "");
                loadSorts[i] = sp.getInt("aloadsort" + i, 0);
            }
        }

        if (focusCount != 0) {
            for (int i = 0; i < focusCount; i++) {
                focusKeys[i] = sp.getString("focu" + i, "");
                focusSorts[i] = sp.getInt("focusort" + i, 0);
            }
        }
    }

    @Override
    protected final void writePrefs(SharedPreferences sp) {
        // The counts follow the key arrays, so each sort array must be at least as long as its key
        // array or the write loop fails. Indexed keys beyond a new, smaller count stay in the file
        // but are not read back, because reading stops at the stored length.
        if (loadKeys != null) {
            loadCount = loadKeys.length;
        }
        if (focusKeys != null) {
            focusCount = focusKeys.length;
        }
        SharedPreferences.Editor editor = sp.edit();
        for (int i = 0; i < loadCount; i++) {
            editor.putString("allLoad" + i, loadKeys[i]);
            editor.putInt("aloadsort" + i, loadSorts[i]);
        }
        editor.putInt("allLoadLen", loadCount);

        editor.putInt("focuLen", focusCount);
        for (int i = 0; i < focusCount; i++) {
            editor.putString("focu" + i, focusKeys[i]);
            editor.putInt("focusort" + i, focusSorts[i]);
        }
        editor.putInt("focuLen", focusCount);
        editor.putInt("appVersionCode", appVersionCode);

        editor.commit();
    }

}
