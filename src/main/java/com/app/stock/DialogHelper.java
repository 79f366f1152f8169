/*
 * Builds and shows the app's dialogs and toasts, and assembles two outgoing request packets.
 * Dialog buttons are wired to small listener classes that dispatch codes through ActivityBridge or
 * reconnect sessions. Static state coordinates repeated calls. A single Toast is reused along with
 * the last text and time it showed. A single network dialog is tracked along with the class name
 * of the page that opened it, and DismissResetListener clears that name when the dialog closes.
 * buildAuthServerRequest and buildHqLoginRequest only fill packet objects; they do not send them.
 */
package com.app.stock;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import com.zenretor.djs.app.activity.BaseActivity;
import com.zenretor.djs.model.auth.SetAuthServerReq;
import com.zenretor.djs.model.base.PacketHead;
import com.zenretor.djs.model.quote.HQLoginReq;
import com.zenretor.djs.model.user.BlockMarketInfoWrap;
import com.zenretor.djs.model.user.BlockRightWrap;
import com.zenretor.djs.model.user.MarketRightWrap;
import com.zenretor.djs.model.user.ServerInfoWrap;
import com.zenretor.djs.model.user.UserLoginRetWrap;
import com.lorsaren.shared.ActivityBridge;
import com.lorsaren.shared.state.AppState;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.widget.CustomDialog;

import java.util.List;

/**
 * 对话框管理助手，封装客户端中常用的各类系统对话框和提示框。
 * 包括确认对话框、错误对话框、登录失败对话框（带重试/退出按钮）、
 * 流控提示（防频繁操作）、强制踢线对话框等。
 */
public final class DialogHelper {

    /**
     * 构建认证服务器设置请求。
     * 封装SetAuthServerReq数据包，包含认证服务器列表和代理配置信息。
     *
     * @param serverList 认证服务器地址列表
     * @param serverInfo 请求类型
     * @return 构建好的认证请求数据包
     */
    public static PacketHead buildAuthServerRequest(List<ServerInfoWrap> serverList,
                                                     String serverInfo) {
        // One SetAuthServerData carries every server, so exactly one entry is added to req.data.
        SetAuthServerReq req = new SetAuthServerReq();

        SetAuthServerReq.SetAuthServerData data = new SetAuthServerReq.SetAuthServerData();
        // One AuthServerInfo is added per list element, in list order; an empty list yields a data
        // block with no Info entries, and a null list throws NullPointerException.
        for (int i = 0; i < serverList.size(); i++) {
            ServerInfoWrap si = serverList.get(i);
            SetAuthServerReq.AuthServerInfo item = new SetAuthServerReq.AuthServerInfo();
            item.IP = si.ip;
            item.Port = si.port;
            item.MaxCount = si.maxUserCount;
            item.OnLineCount = si.onlineUserCount;
            data.Info.add(item);
        }

        // The proxy fields take fixed values rather than anything from the arguments.
        SetAuthServerReq.ProxyInfo proxy = new SetAuthServerReq.ProxyInfo();
        proxy.PIP = "111.111.111.111";
        proxy.PPort = "2345";
        proxy.PPwd = "abcdefg";
        proxy.PType = "-1";
        proxy.PUser = "admin";
        data.Proxy = proxy;
        data.type = serverInfo;

        req.data.add(data);
        return req;
    }

    /**
     * 显示已被踢线的提示对话框，提示用户重新登录。
     *
     * @param context 当前 Activity 上下文
     */
    public static void showKickedDialog(Context context) {
        // A fresh CustomDialog is built on each call; unlike the network dialog, it is not kept in
        // a static field or checked before showing.
        CustomDialog kickDialog = new CustomDialog(context);
        kickDialog.setTitleText(R.string.app_name)
                .setContentText("您目前已被踢线，请重新登录！")
                .setPositiveButton("确定", new ErrorClickListener())
                .setNotCancelable()
                .show();
    }

    /** Toast 对象持有 */
    private static Toast toast = null;

    /** 上一次显示 Toast 的文本内容（用于去重，防止相同 Toast 频繁弹出） */
    private static String lastToastText = "";
    /** 上一次 Toast 显示时间戳（毫秒） */
    private static long lastToastTime = 0L;
    /** 当前时间戳暂存变量（毫秒） */
    private static long currentToastTime = 0L;
    /** 上次显示网络异常对话框时所关联的 Activity 类名（防止同一页面重复弹窗） */
    static String lastDialogContext = "";

    /**
     * 显示短暂提示信息（Toast）。
     * 当文本与上条相同时，仅在时间间隔 > 0 ms 时才重新显示（防抖）；
     * 否则(文本不同或首次调用)立即显示并重置计时器。
     *
     * @param context 上下文
     * @param text    提示文本
     */
    public static void showToast(Context context, String text) {
        // On the first call the Toast is created with this call's context and positioned once.
        // Later calls reuse it, so the gravity and offset set here persist and later context
        // arguments are not used.
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            // The bottom offset comes from the toast_popup_to_bottom_height dimension resource and
            // is truncated to whole pixels.
            toast.setGravity(Gravity.BOTTOM, 0,
                    (int) context.getResources().getDimension(R.dimen.toast_popup_to_bottom_height));
            toast.show();
            lastToastText = text;
            lastToastTime = System.currentTimeMillis();
            return;
        }

        currentToastTime = System.currentTimeMillis();
        // The same text is shown again only if the clock has moved at least 1 ms since the
        // previous call. Two calls within one millisecond show once; calls at 1000 and 1001 show
        // twice.
        if (lastToastText.equals(text)) {
            // 相同文本，在时间间隔满足条件下重新显示
            if (currentToastTime - lastToastTime > 0L) {
                toast.show();
            }
        } else {
            // 不同文本，立即显示新内容
            String display = (text == null) ? "null" : text;
            // A null text is recorded as the string "null", so a later call with the literal text
            // "null" counts as a repeat.
            lastToastText = display;
            toast.setText(text);
            toast.show();
        }
        // This is updated on every call after the first, whether or not the toast was shown, so
        // the interval is measured from the latest call rather than the latest display.
        lastToastTime = currentToastTime;
    }

    /**
     * 显示确认对话框（带标题和正按钮回调）
     *
     * @param context  上下文
     * @param message  确认消息内容
     * @param listener 确定按钮点击回调
     */
    public static void showConfirmDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        // The listener is wrapped in ChainedClickListener, so a null listener is accepted;
        // showPlainMessageDialog relies on that.
        CustomDialog dialog = new CustomDialog(context);
        dialog.setTitleText(R.string.dialog_title_trade)
                .setContentText(message)
                .setPositiveButton("确定", new ChainedClickListener(listener))
                .hideNegativeButton()
                .setNotCancelable()
                .show();
    }

    /**
     * 显示自定义标题 + 消息的信息对话框。
     *
     * @param context 上下文
     * @param title   标题
     * @param message 内容
     */
    public static void showMessageDialog(Context context, String title, String message) {
        // The positive button dispatches code 1111 through NoticeClickListener, and unlike the
        // confirm dialog there is no setNotCancelable call.
        CustomDialog dialog = new CustomDialog(context);
        dialog.setTitleText(title)
                .setContentText(message)
                .setPositiveButton("确定", new NoticeClickListener())
                .hideNegativeButton()
                .show();
    }

    /**
     * 查询频率检查。
     * 若 ClickThrottle 判定操作过于频繁，则弹出流控提示并返回 true。
     */
    public static boolean checkRequestInterval() {
        // Returning true tells the caller to skip its query. The seconds figure is the remaining
        // time divided by 1000 and truncated: 2500 ms remaining shows as 2, and anything under
        // 1000 ms shows as 0.
        if (ClickThrottle.instance.isThrottled()) {
            float seconds = ClickThrottle.instance.getRemainingMillis() / 1000.0F;
            showToast(BaseActivity.currentActivity,
                    "为了保证流畅使用，建议您每隔" + (int) seconds + "秒进行一次查询操作。");
            return true;
        }
        return false;
    }

    /**
     * 构建行情系统登录请求数据包。
     *
     * @return 填充好用户身份信息、服务信息和权限信息的登录请求数据包
     */
    public static PacketHead buildHqLoginRequest() {
        HQLoginReq req = new HQLoginReq();
        HQLoginReq.HQServerInfo info = new HQLoginReq.HQServerInfo();
        // info is added to the list before its fields are set; the list holds the same object, so
        // the assignments below still reach the packet.
        req.hqLoginInfoReq.add(info);

        // 用户基本信息字段（从全局 UserLoginRetWrap 读取）
        info.aUser = UserLoginRetWrap.userName;
        info.aPass = UserLoginRetWrap.password;
        info.uUserID = UserLoginRetWrap.userId;
        info.uSession = UserLoginRetWrap.session;
        info.aUser = UserLoginRetWrap.userName;
        info.aPass = UserLoginRetWrap.password;
        info.uAuthSerID = UserLoginRetWrap.authId;
        info.uProduct = UserLoginRetWrap.productId;
        info.uSubProduct = UserLoginRetWrap.subProductId;
        // Counts are sent as decimal strings of the list sizes, so three block rights give "3".
        // Each count matches the number of nodes appended below, because both come from the same
        // lists.
        info.uUserBlockCount = new StringBuilder(String.valueOf(UserLoginRetWrap.blockRights.size())).toString();
        info.uMarketCount = new StringBuilder(String.valueOf(UserLoginRetWrap.marketRights.size())).toString();

        // 遍历板块权限列表，将每个板块的标签信息逐一添加
        for (int i = 0; i < UserLoginRetWrap.blockRights.size(); i++) {
            HQLoginReq.BlockMessage bm = new HQLoginReq.BlockMessage();
            BlockRightWrap wrap = UserLoginRetWrap.blockRights.get(i);
            // uMaskCount is the size of this block's blockInfos, which is also how many MaskNode
            // entries the inner loop adds.
            bm.uMaskCount = new StringBuilder(String.valueOf(wrap.blockInfos.size())).toString();
            bm.aBlockName = wrap.name;

            for (int j = 0; j < wrap.blockInfos.size(); j++) {
                BlockMarketInfoWrap bWrap = wrap.blockInfos.get(j);
                HQLoginReq.MaskNode mask = new HQLoginReq.MaskNode();
                mask.uMarket = bWrap.market;
                mask.uMaskCode = bWrap.maskCode;
                bm.maskNode.add(mask);
            }
            info.BlockNode.add(bm);
        }

        // 遍历市场权限列表
        for (int i = 0; i < UserLoginRetWrap.marketRights.size(); i++) {
            MarketRightWrap mr = UserLoginRetWrap.marketRights.get(i);
            HQLoginReq.MarketJuris juris = new HQLoginReq.MarketJuris();
            juris.uMarket = mr.market;
            info.marketJurisdiction.add(juris);
        }

        return req;
    }

    /** 静态 Dialog 引用，确保同一时刻只有一个网络异常对话框 */
    private static CustomDialog dialog = null;

    /** 网络异常重连对话框是否正在显示 */
    public static boolean isShowing() {
        // False both before any network dialog exists and after the latest one has closed; the
        // other dialogs in this class are not tracked.
        return dialog != null && dialog.isShowing();
    }

    /**
     * 显示网络异常重连对话框。
     * 防止：1) 同一页面上对话框正在显示时重复弹出；
     * 2) 切换页面时先关闭旧对话框，再显示新对话框。
     *
     * @param context 当前 Activity 上下文
     */
    public static void showNetworkDialog(Context context) {
        // The code is dispatched on every call, even when the method then returns early because
        // the dialog is already up on this page.
        ActivityBridge.dispatchCode(87);

        boolean shouldShowDialog = true;
        String contextName = context.getClass().getName();

        // Worked cases: a first call from page A records A and shows the dialog. A second call
        // from A while its dialog is up returns early. A call from page B while A's dialog is up
        // dismisses A's dialog first.
        if (!lastDialogContext.equals(contextName)) {
            // 页面已切换：关闭旧对话框，按关闭结果决定是否记录当前页面
            if (dialog != null && dialog.isShowing() == true) {
                // The dismiss result only decides which page name is recorded below; a new dialog
                // is built and shown either way.
                shouldShowDialog = dialog.dismiss();
            } else {
                shouldShowDialog = true;
            }
        } else {
            if (dialog != null && dialog.isShowing() == true) {
                shouldShowDialog = false;
                return;
            } else {
                shouldShowDialog = true;
            }
        }

        // If the old dialog's dismiss returned false, the name is cleared, so the next call from
        // any page takes the page-switch branch.
        if (shouldShowDialog == true) {
            lastDialogContext = contextName;
        } else {
            lastDialogContext = "";
        }

        // The static reference is replaced, so later isShowing and duplicate checks look only at
        // this newest dialog.
        dialog = new CustomDialog(context);
        dialog.setTitleText("系统提示");
        dialog.setContentText("当前网络环境不佳，是否尝试重新连接？");
        dialog.setNegativeButton(R.string.dialog_exit_title, new CloseClickListener())
                .setPositiveButton("重连", new RetryClickListener())
                .setNotCancelable()
                .setOnDismissListener(new DismissResetListener())
                .show();
        // Set after show and cleared by DismissResetListener when the dialog closes.
        AppState.dialogShowing = true;
    }

    /**
     * 显示提示信息（兼容旧入口）。
     * 直接转发到 {@link #showToast}。
     */
    public static void showToastMessage(Context context, String message) {
        showToast(context, message);
    }

    /**
     * 显示已断线的提示对话框。
     * 当前交易系统网络连接中断时显示，提供"退出交易"和"重连"两个按钮：
     * 退出交易 — 分发代码 34849 并清除交易会话标志
     * 重连     — 重新连接交易会话（必要时也重连行情连接）
     */
    public static void showDisconnectedDialog(Context context) {
        CustomDialog disconnectDialog = new CustomDialog(context);
        disconnectDialog.setTitleText(R.string.app_name)
                .setContentText("您目前已断线，点击重连将保持当前状态重新连接网络，请稍后！")
                .setNegativeButton("退出交易", new TradeExitClickListener())
                .setPositiveButton("重连", new ReconnectClickListener())
                .setOnDismissListener(new FlagResetDismissListener())
                .setNotCancelable()
                .show();
    }

    /**
     * 显示纯文本提示对话框。
     * 仅显示消息内容，点击确定后无任何操作。
     */
    public static void showPlainMessageDialog(Context context, String message) {
        showConfirmDialog(context, message, null);
    }

    /**
     * 显示网络连接错误提示对话框。
     * 根据 AppConfig.isNetworkOk 的状态生成不同的错误提示文本：
     * 为 false 时：提示"不能正常连接，请检查网络设置！"
     * 为 true 时： 提示可能的中断原因（4 条原因 + 重新登录提示）
     * 提供一个"退出"按钮，点击后分发代码 12345。
     */
    public static void showConnectionErrorDialog(Context context) {
        String errorText;
        if (!AppConfig.isNetworkOk) {
            errorText = "不能正常连接，请检查网络设置！";
        } else {
            errorText = "通讯中断，可能原因：\n1、网络设置不正确\n2、网络信号不好\n3、登录用户名或密码错误\n4、服务器连接已满。\n请重新登录！";
        }

        CustomDialog errorDialog = new CustomDialog(context);
        errorDialog.setTitleText(R.string.app_name)
                .setContentText(errorText)
                .setPositiveButton("退出", new ExitClickListener())
                .hideNegativeButton()
                .show();
    }

    /**
     * 显示 HD 版本使用建议对话框。
     *
     * @param context 上下文
     * @param title   对话框标题（软件名称）
     */
    public static void showHdHint(Context context, String title) {
        // The title is also inserted into the body text.
        CustomDialog hdDialog = new CustomDialog(context);
        hdDialog.setTitleText(title)
                .setContentText("尊敬的客户：\n\t\t为了获得更好的显示效果，建议您使用" + title + "HD版。")
                .setPositiveButton("确定", new HdHintClickListener())
                .hideNegativeButton()
                .show();
    }

    /**
     * 显示登录失败对话框。
     * 显示错误消息，并提供"退出"和"重新登录"两个按钮。
     *
     * @param errorMsg    错误消息文本（为 null 或空时使用默认的登录失败文本）
     * @param context     上下文
     */
    public static void showLoginFailedDialog(String errorMsg, Context context) {
        String displayMsg = errorMsg;
        // Null and empty messages both fall back to the error_trade_login_failed string resource;
        // a message of only spaces is shown as it is.
        if (displayMsg == null || displayMsg.equals("")) {
            displayMsg = context.getResources().getString(R.string.error_trade_login_failed);
        }

        CustomDialog loginDialog = new CustomDialog(context);
        loginDialog.setTitleText(R.string.app_name)
                .setContentText(displayMsg)
                .setNegativeButton(R.string.trade_setting_exit, new LogoutClickListener())
                .setPositiveButton(R.string.trade_login_again, new ConfirmDialogListener())
                .setNotCancelable()
                .show();
    }

    /**
     * 显示简单提示对话框（延迟自动关闭）。
     * 弹出提示文本后，1000 ms 后自动关闭对话框。
     *
     * @param context 上下文
     * @param message 进度提示文本
     */
    public static void showProgressDialog(Context context, String message) {
        CustomDialog progressDialog = new CustomDialog(context);
        progressDialog.setContentText(message)
                .clearPositiveListener()
                .clearNegativeListener()
                .setNotCancelable()
                .show();

        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread; the dismiss fires 1000 ms after the call.
        new Handler().postDelayed(new DialogDismissRunnable(progressDialog), 1000L);
    }
}
