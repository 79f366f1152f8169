/*
 * Shows a news web page in a WebView and sends links the page reports through a JavaScript bridge
 * on to InfoContentActivity. The page calls Android.clickOnAndroid, which stores the link and
 * title in fields and posts a message, so handler starts the activity from its own thread rather
 * than the bridge thread. currentUrl picks the page loaded when the view is created. refresh and
 * onHiddenChanged reload only when a commodity is set or the shared netHasReConnected flag is
 * raised, and they clear that flag whenever they reload because of it.
 */
package com.zenretor.djs.app.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.log.Log2;

import com.zenretor.djs.app.activity.InfoContentActivity;
import com.zenretor.djs.model.user.CommodityDetail;
import com.zenretor.djs.model.user.MarketInfoWrap;
import com.lorsaren.fragment.BaseFragment;
import com.lorsaren.qingxidazong.R;

public class InformationFragment extends BaseFragment {
	WebView webView;
	/**
	 * Static, so it is shared by all instances; it is rebuilt from the zixun_url resource on every
	 * onCreateView.
	 */
	private static String baseUrl = "";
	/**
	 * Shared across instances and reset to false by onHiddenChanged and refresh when they reload
	 * on it, so each raise causes one such reload.
	 */
	public static boolean netHasReConnected = false;
	private MarketInfoWrap market;
	CommodityDetail commodity;
	String clickedUrl = "";
	String clickedTitle = "";
	/**
	 * Empty means not yet set; onCreateView then defaults it to baseUrl, while setNewUrl may set
	 * it first.
	 */
	private String currentUrl = "";

	@Override
	public int getViewType() {
		return 28928;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root =  inflater.inflate(R.layout.layout_info_webview, null);
		baseUrl = getResources().getString(R.string.zixun_url)+"/NewF10/zixun/";
		// Only fills in the default, so a URL given earlier through setNewUrl is kept when the
		// view is recreated.
		if(currentUrl.equals("")){
			currentUrl=baseUrl;
		}
		
		webView = (WebView)root.findViewById(R.id.layout_webviw_zixun);
		webView.setBackgroundColor(getResources().getColor(R.color.app_background_color));
		
       WebSettings webSettings = webView.getSettings();  
       webSettings.setJavaScriptEnabled(true);
       webSettings.setUseWideViewPort(false);
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 滚动条风格，为0就是不给滚动条一点空间
		// Exposed to page scripts under the name "Android"; only methods annotated with
		// @JavascriptInterface can be called from the page.
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void clickOnAndroid(final String str, final String title) {
				Log.e("ZXH", str + "<<<<<<<<<<<");
				clickedUrl = str;
				clickedTitle = title;
				// The bridge does not run on the main thread, so it only records the click and
				// leaves starting the activity to handler.
				Message msg = handler.obtainMessage();
				handler.sendMessage(msg);
			}
		}, "Android");
		webView.setWebViewClient(new WebViewClient() {
			// 页面载入完成内容全部显示
			@Override
			public void onPageFinished(WebView view, String url) {
				webView.setVisibility(View.VISIBLE);
				// 加载完页面后执行
				super.onPageFinished(webView, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {// 开始载入页面
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e("ZXH", url + "<<<<<<<<<<<<<<<");
				Log.e("ZXH", "主页url：" + getResources().getString(R.string.zixun_url));
				// Returning the default result lets the WebView load the link itself instead of
				// handing it elsewhere.
				return super.shouldOverrideUrlLoading(view, url);
			}

		});
		webView.loadUrl(currentUrl);
		showViewWithAnimation(root);
		
		return root;

	}
	
	/**
	 * A null title, or the literal text "null", is replaced by the commodity name, or by an empty
	 * title when no commodity is set.
	 */
	Handler handler = new Handler() {
		// Reads the fields the bridge wrote just before posting; a second click before this runs
		// overwrites them.
		public void handleMessage(Message msg) {
			Intent intent = new Intent(getActivity(), InfoContentActivity.class);
			if(clickedTitle==null||clickedTitle.equals("null")) {
				clickedTitle = commodity != null ? commodity.name : "";
			}
			intent.putExtra("Url", clickedUrl);
			intent.putExtra("Title", clickedTitle);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_none);
		}
	};
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			// Reloads only when the fragment becomes visible and a reconnect was flagged; the flag
			// is reset first so later show events do not reload again.
			if(!currentUrl.equals("")){
				if(netHasReConnected){
					netHasReConnected = false;
					webView.loadUrl(currentUrl);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean refresh(){
		if(commodity!=null){
			// With a commodity set, loads the linkzx page for it, URL-encoding code and market so
			// spaces or & do not break the query; for example, code "A B" and market "M" end in
			// "?code=A%20B&market=M".
			String url = getResources().getString(R.string.zixun_url)+"/NewF10/linkzx/?code=";
			url+= Uri.encode(commodity.code)+"&market="+Uri.encode(commodity.marketCode);
			webView.loadUrl(url);
		} else {
			// Without a commodity, reloads the base page only if it is the one being shown and a
			// reconnect was flagged.
			if(currentUrl.equals(baseUrl)) {
				if(netHasReConnected) {
					netHasReConnected = false;
					webView.loadUrl(baseUrl);
				}
			}
		}
		return true;
	}
	
	@Override
	public boolean refreshOnTime(){
		Log2.AppLog.debug("JQuoteData", "InformationFragment.refreshOnTime()");
		return true;
	}
	
	@Override
	public void setCurrentMarket(MarketInfoWrap market){
		this.market = market;
	}
	
	@Override
	public void setCurrentCommodity(CommodityDetail commodity){
		this.commodity = commodity;
	}
	
	/**
	 * Takes effect on the next onCreateView; it does not load anything into an existing WebView.
	 */
	public void setNewUrl(String url){
		currentUrl=url;
	}

}
