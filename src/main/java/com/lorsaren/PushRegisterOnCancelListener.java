/*
 * When its dialog is cancelled, records a device identifier in AppConfig. If a push token exists
 * and the client has a live session token, it also binds push for the logged-in account and saves
 * that push is on.
 */
package com.lorsaren;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.app.stock.AppConfig;
import com.auth.login.AppContext;
import com.garsanex.protocol.AuthReply;
import com.tencent.android.tpush.XGPushConfig;

final class PushRegisterOnCancelListener implements DialogInterface.OnCancelListener {
    final AbstractActivity activity;
    private final Context context;

    PushRegisterOnCancelListener(AbstractActivity abstractactivity, Context context2){

        this.activity = abstractactivity;
        this.context = context2;
    }
    @SuppressWarnings("deprecation")
    public final void onCancel(DialogInterface dialoginterface){
        Context context2 = context;
        String s = XGPushConfig.getToken(context);
        TelephonyManager telephonymanager = (TelephonyManager)context2.getSystemService("phone");
        // Uses the telephony device id when it is non-null, otherwise the Wi-Fi connection's MAC
        // address.
        AppConfig.userNotice = telephonymanager.getDeviceId() != null ? telephonymanager.getDeviceId() : ((WifiManager)context2.getSystemService("wifi")).getConnectionInfo().getMacAddress();
        // Binding needs a non-null, non-empty token and a sessionToken above zero; otherwise only
        // the identifier is stored.
        if(s != null && !"".equals(s) && AppConfig.getClient().session.sessionToken > 0)
        {
            AppContext appcontext = AppContext.getInstance();
            AuthReply authreply = appcontext.getLoginAuthenticator().getSessionInfo().getAuthReply();
            appcontext.bindPush(s, authreply.accountId, authreply.loginId);
            SharedPreferences.Editor editor = context2.getSharedPreferences("sharepreference", 0).edit();
            editor.putBoolean("pushSwitchOn", true);
            // commit writes synchronously on this thread, so the flag is on disk when onCancel
            // returns.
            editor.commit();
        }
    }
}
