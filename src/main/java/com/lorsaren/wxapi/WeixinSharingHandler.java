/*
 * Shows a full-screen WeChat share popup and sends webpage share requests through the WeChat open
 * SDK. The constructor creates the API client and registers the app id. showSharePopup inflates
 * the popup and wires its two rows to wrapper listeners; each wrapper closes the popup, then calls
 * shareWebpage with scene 1 or 0. The popupWindow field is shared state: showSharePopup sets it,
 * and the wrappers and dismissPopup reset it to null.
 */
package com.lorsaren.wxapi;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.log.Log2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.lorsaren.qingxidazong.R;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享处理
 */
public final class WeixinSharingHandler {

	private final Context context;
	private com.tencent.mm.opensdk.openapi.IWXAPI wxApi;
	/**
	 * Package-private so the listener classes in this package can clear it. Null means no popup is
	 * being tracked.
	 */
	PopupWindow popupWindow;
	
	public WeixinSharingHandler(Context context) {
		this.context = context;

        // 通过工厂获取app的Api接口
        String appId = context.getResources().getString(R.string.weixin_app_id);
        wxApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, appId);
        StringBuilder sb = new StringBuilder();
        sb.append("微信支持的api版本：").append(wxApi.getWXAppSupportAPI()).append("\n");
        sb.append("微信是否安装：").append(wxApi.isWXAppInstalled()).append("\n");
        sb.append("是否支持微信分享：").append(wxApi.getWXAppSupportAPI() >= Build.MIN_SDK_INT).append("\r\n");
        // registerApp runs inside this log message. This line therefore both registers the app
        // with WeChat and records whether that succeeded; removing it would drop the registration.
        sb.append("是否注册成功：").append(wxApi.registerApp(appId)).append("\n");
        Log2.debugLog.info("WeixinSharingHandler", sb.toString());
	}
	
	/**
	 * 分享
	 */
	final void shareWebpage(final int scene, final String title, final String content) {
		// Every share points to the same URL from weixin_webpage_url. Only the title, the
		// description and the scene vary between calls.
		Resources res = context.getResources();
		//设置url
        WXWebpageObject webpage = new WXWebpageObject();
        
        String url = res.getString(R.string.weixin_webpage_url);
        webpage.webpageUrl = url;
        
        //构建消息，带有title、content和缩略图
        WXMediaMessage msg = new WXMediaMessage(webpage);

        Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.app_logo);
        // bitmapToBytes recycles the decoded logo, so bmp must not be used after this line.
        msg.thumbData = bitmapToBytes(bmp);
        msg.title = title;
        msg.description = content;
        
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();// transaction用于唯一标识一个请求
        req.message = msg;
        // ShareClickListener passes 0 here and ShareWithTitleListener passes 1.
        req.scene = scene;
        wxApi.sendReq(req);
	}
	
	/**
	 * Encodes the bitmap as PNG bytes and then recycles it. PNG is lossless, so the quality
	 * argument of 100 has no effect.
	 */
	private static byte[] bitmapToBytes(final Bitmap bmp) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        bmp.recycle();
        
        byte[] bytes = output.toByteArray();
        // Closing a ByteArrayOutputStream has no effect, so the bytes are already complete and the
        // catch only logs.
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
	}
	
	/**
	 * 显示分享栏
	 */
	public final void showSharePopup(final View parentView
			, final String shortShare, final String share
			, final String appShare) {
		// Example: share "A" and appShare "B" give "A\nB", which becomes the description on both
		// rows.
		String wxFrindShare = share + "\n" + appShare;
		
		OnClickListener weixinCommunityListener = new ShareWithTitleListener(this
				, shortShare, share, wxFrindShare);
		
		OnClickListener weixinFriendsListener = new ShareClickListener(this
				, shortShare
				, wxFrindShare);
		
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_weixin_share, null);

        //让布局填充父窗口
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        //让PopupWindow获得焦点
        popupWindow.setFocusable(true);
        //设置透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //显示在parentView的左下角
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        
        LinearLayout weixinCommunity = (LinearLayout) view.findViewById(R.id.weixin_friends_community_id);
        LinearLayout weixinFriends = (LinearLayout) view.findViewById(R.id.weixin_friends_id);
        Button cancelButton = (Button) view.findViewById(R.id.cancel_id);
        
        // The community row shares scene 1 with the combined title; the friends row shares scene 0
        // with shortShare as the title.
        weixinCommunity.setOnClickListener(new CommunityShareListener(this, popupWindow, weixinCommunityListener));
        weixinFriends.setOnClickListener(new FriendsShareListener(this, popupWindow, weixinFriendsListener));
        
        OnClickListener dimissListener = new CancelDismissListener(this, popupWindow);
        
        cancelButton.setOnClickListener(dimissListener);
        // The cancel button and the popup's root view share one dismiss listener, so a tap on the
        // empty area also cancels.
        view.setOnClickListener(dimissListener);
	}
	
	/**
	 * Closes and forgets the popup only while it is showing; a popup that exists but is hidden
	 * stays in the field. Always returns true, whether or not anything closed.
	 */
	public final boolean dismissPopup() {
		if (popupWindow != null) {
        	if (popupWindow.isShowing()) {
        		popupWindow.dismiss();
            	popupWindow = null;
        	}
        }
		return true;
	}
}
