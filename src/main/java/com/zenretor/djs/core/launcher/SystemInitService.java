/*
 * Performs one-time start-up work for the app through a single shared instance. loadResources
 * starts the socket server with TcpPacketProcessor and the BizSocketResp dispatcher and takes its
 * port. Only when that port is positive does it create the native view data interface, connect it
 * to the port, load the index definition text from a raw resource and then register for push and
 * start the push service.
 */
package com.zenretor.djs.core.launcher;

import android.app.Activity;
import android.content.Intent;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.zenretor.api.ndk.ViewDataLib;
import com.zenretor.api.socket.SocketServer;
import com.lorsaren.qingxidazong.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 系统初始化服务
 * 一些资源的加载，初始化都在这里完成
 */
public class SystemInitService {
    private Activity activity;
    /**
     * Created once. It keeps the activity passed on the first getInstance call, and that activity
     * is used for resources, push registration and startService.
     */
    private static SystemInitService instance;

    private SystemInitService(Activity activity) {
        this.activity = activity;
    }

    /**
     * 信鸽推送平台初始化步骤
     */
    private void XGPushInit(){
        XGPushConfig.enableDebug(activity,false);
        XGPushManager.registerPush(this.activity, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {

            }
        });
        Intent service = new Intent(this.activity,XGPushService.class);
        activity.startService(service);
    }

    /**
     * 读取资源流
     */
    public static String getInputString(InputStream is) {
        // Reads the stream as UTF-8 line by line. readLine drops line breaks, so "{\n\"a\":1\n}"
        // comes back as "{\"a\":1}". On a read error the trace is printed and whatever was read so
        // far is returned.
        StringBuffer sb = new StringBuffer();
        try {
            InputStreamReader isReader = new InputStreamReader(is, "UTF-8");
            BufferedReader bufReader = new BufferedReader(isReader);
            String line = "";
            while ((line = bufReader.readLine()) != null)
                sb.append(line);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Later calls return the first instance, and their activity argument is ignored.
     */
    public static synchronized SystemInitService getInstance(Activity activity) {
        if (instance == null) {
            instance = new SystemInitService(activity);
        }
        return instance;
    }

    /**
     * 启动Socket服务，成功后加载viewDataLib并初始化推送
     */
    public boolean loadResources() {
        //启动Socket管理服务, 获得Socket服务端口
        int nioServerPort = initSocketManager();

        // A port of zero or less skips both the native library setup and the push setup, but true
        // is still returned.
        if(nioServerPort > 0){
            // 加载viewDataLib相关资源
            loadViewDataLib(nioServerPort);
            XGPushInit();
        }
        return true;
    }

    private int initSocketManager() {
    	SocketServer socketServer = SocketServer.getInstance(new TcpPacketProcessor(), BizSocketResp.getInstance());
        return socketServer.getPort();
    }

    private void loadViewDataLib(int nioServerPort) {
        // viewDataLib初始化
        ViewDataLib.createViewDataInterface();

        // 使viewDataLib与服务连接
        ViewDataLib.connectToOwner(nioServerPort);

        // The sys_index raw resource is read in full as one string before it is passed to
        // createTechIndex.
        String eventsJsonStr = getInputString(this.activity.getResources().openRawResource(R.raw.sys_index));
        ViewDataLib.createTechIndex(eventsJsonStr, "0");
    }
}
