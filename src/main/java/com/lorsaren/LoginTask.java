/*
 * Background task that passes the saved name and password to the trade session unless the last
 * login failed; it returns nothing and does no work on completion.
 */
package com.lorsaren;

import android.os.AsyncTask;

/**
 * 执行登录验证任务
 */
final class LoginTask extends AsyncTask {
    final JMain main;

    LoginTask(JMain jmain) {
        this.main = jmain;
    }

    LoginTask(JMain jmain, byte byte0) {
        this(jmain);
    }

    protected final Object doInBackground(Object aobj[]) {
        // 登录未失败时，用保存的账号和密码进行登录
        if (!main.loginFailed) {
           JMain.getAppCallback().getTradeSession().setStatus(main.savedName, main.savedPassword);
        }

        return null;
    }

    protected final void onPostExecute(Object obj) {
    }

}
