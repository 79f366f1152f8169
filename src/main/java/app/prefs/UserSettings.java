/*
 * Holds six int flags kept in preferences named after this class. Fields are public and read and
 * written directly, and load fills them in the constructor.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class UserSettings extends PrefStore {
    /**
     * These field defaults match the defaults passed to getInt, so values before load equal those
     * read on first launch.
     */
    public int savedInClient = 0;
    public int warningDialogShown = 1;
    public int pushOutline = 1;
    public int hotSwitch = 1;
    public int taxisType = 0;

    public int notificationQuoteShown = 1;

    public UserSettings(Context context) {
        // The file is named by the class object rather than by a string, unlike the other stores
        // in this package.
        super(context, UserSettings.class);
        load();
    }

    @Override
    protected final void readPrefs(SharedPreferences preferences) {
        savedInClient = preferences.getInt("self_saved_in_client", 0);
        warningDialogShown = preferences.getInt("warning_dialog_shown", 1);
        pushOutline = preferences.getInt("push_outline", 1);
        hotSwitch = preferences.getInt("hot_switch", 1);
        taxisType = preferences.getInt("user_taxis_type", 0);
        notificationQuoteShown = preferences.getInt("notification_quote_shown", 1);
    }

    @Override
    protected final void writePrefs(SharedPreferences preferences) {
        // All six keys go through one editor and one commit, so they are saved together.
        preferences.edit().putInt("self_saved_in_client", savedInClient)
                .putInt("warning_dialog_shown", warningDialogShown)
                .putInt("push_outline", pushOutline)
                .putInt("hot_switch", hotSwitch)
                .putInt("user_taxis_type", taxisType)
                .putInt("notification_quote_shown", notificationQuoteShown)
                .commit();
    }
}
