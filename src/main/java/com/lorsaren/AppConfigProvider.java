/*
 * Supplies the trade session through ConfigProvider: one LoginAuthenticator is built when the
 * class is initialised, and every getTradeSession call returns that same instance.
 */
package com.lorsaren;

import app.network.ConfigProvider;
import app.network.TradeSession;

import com.auth.login.LoginAuthenticator;

public final class AppConfigProvider implements ConfigProvider {

    private static final TradeSession config;

    /**
     * 创建唯一的会话实例
     */
    static
    {
        config = new LoginAuthenticator();
    }

    protected AppConfigProvider() {
    }

    @Override
    public final TradeSession getTradeSession() {
        return config;
    }
}
