/*
 * Runs the app's startup steps in a fixed order on one Context. It turns the debug log on only
 * when the app is debuggable, loads the quote and K-line settings, and copies four string
 * resources into static AppConfig fields. It then loads the stored article ids and prunes old
 * debug and error logs. Call initialize before code that reads these settings or AppConfig values.
 */
package com.lorsaren;

import android.content.Context;

import app.info.InformationManager;
import app.log.Log2;
import app.prefs.KlineSettings;
import app.util.AndroidUtils;

import com.app.stock.AppConfig;
import com.garsanex.protocol.QuoteSettings;
import com.lorsaren.qingxidazong.R;

/**
 * Android程序启动初始化组件：用于程序启动时做一些初始化工作
 * Performs application startup initialization.
 */
public final class AppInitializer {

    private final Context context;

    /**
     * @param context Android应用程序上下文环境
     */
    public AppInitializer(Context context) {
        this.context = context;
    }

    /**
     * 应用程序初始化
     * 初始化内容如下：
     * <li>初始化日志管理器
     * <li>加载行情配置信息
     * <li>加载K线设置信息
     * <li>加载推送消息设置信息
     * <li>加载资讯消息设置信息
     * <li>删除过期的日志文件
     *
     * @see com.garsanex.protocol.QuoteSettings#load(Context)
     * @see app.prefs.KlineSettings#getInstance(Context)
     */
    public final void initialize() {
        // 配置日志管理器
        try {
            // If the debuggable check or the switch throws, the exception is swallowed and the
            // debug log keeps its previous state, so startup still goes on.
            boolean flag = AndroidUtils.isDebuggable(context);
            Log2.debugLog.setEnabled(flag);
        }
        catch (Exception ex) {

        }

        // 1、加载行情配置
        QuoteSettings.load(context);

        // 2、加载K线设置
        KlineSettings.getInstance(context);

        // 3、读取应用名称、版本及推送服务地址和端口
        AppConfig.ipAddress = context.getResources().getString(R.string.
                app_name);
        AppConfig.deviceId = context.getResources().getString(R.string.
                app_version);
        AppConfig.userName = context.getResources().getString(R.string.pushServiceIP);
        AppConfig.password = context.getResources().getString(R.string.pushServicePort);


        // 4、初始化资讯数据存储器
        InformationManager.getInstance().getArticleStore().loadIds(context);

        // 5、删除过期的日志记录
        Log2.debugLog.deleteOldLogs();

        Log2.errorLog.deleteOldLogs();
    }

}
