/*
 * Keeps a user id and password and moves them to and from a private SharedPreferences file. load
 * replaces both fields, defaulting each to an empty string, and save writes both and commits
 * synchronously.
 */
package com.auth.login;

import android.content.SharedPreferences;

public final class LoginCredentials {

    final SettingsHub hub;

    public String userId = "";

    public String userPw = "";

    public LoginCredentials(SettingsHub hub) {
        this.hub = hub;
    }

    public final void load() {
        SharedPreferences sp = hub.context.getSharedPreferences("zscfLoginNamePW", 0);
        userId = sp.getString("UserID", "");
        userPw = sp.getString("UserPW", "");
    }

    public final void save() {
        SharedPreferences sp = hub.context.getSharedPreferences("zscfLoginNamePW", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("UserID", userId);
        editor.putString("UserPW", userPw);
        editor.commit();
    }
}
