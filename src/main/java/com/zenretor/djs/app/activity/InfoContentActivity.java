/*
 * Shows a web page, whose address and title come from the launching intent's "Url" and "Title"
 * extras, inside a WebView under a title bar. Tapping the back icon or the back text closes the
 * screen with finishWithAnimation. The hardware back key steps back through the WebView history,
 * but on the configured index page it closes the screen instead. Each resume records this screen
 * as BaseActivity.currentActivity.
 */
package com.zenretor.djs.app.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenretor.djs.app.activity.system.FinishAnimationActivity;
import com.lorsaren.qingxidazong.R;

public class InfoContentActivity extends FinishAnimationActivity implements View.OnClickListener {
	private TextView titleText;
	WebView webView;
	private String url="";
	private String title="";
	Dialog loadingDialog;
	
	@Override
	public void updateUI(final Message msg) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_id:
		case R.id.back_text_id:
			// 返回按钮
			finishWithAnimation();
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	protected Handler handler2 = new InfoContentHandler(this);
	
	@SuppressLint({ "SetJavaScriptEnabled", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_account_webview);
		
		Intent intent = getIntent();
		// A missing Title falls back to a fixed default below; the Url extra is passed to loadUrl
		// unchanged.
		url = intent.getStringExtra("Url");
		title = intent.getStringExtra("Title");
		if(title==null){
			title ="资讯详情";
		}
		// 标题栏相关
		titleText = (TextView) findViewById(R.id.back_text_id);
		TextView titleView = (TextView) findViewById(R.id.title_id);
		ImageButton btnLeftImg = (ImageButton) findViewById(R.id.back_id);
		titleView.setText(title);
		// The back text is emptied yet still gets the click listener, so tapping its area also
		// closes the screen.
		titleText.setText("");
		btnLeftImg.setOnClickListener(this);
		findViewById(R.id.back_text_id).setOnClickListener(this);
			
		webView = (WebView) this.findViewById(R.id.webviw_account_dz);
		webView.setBackgroundColor(this.getResources().getColor(R.color.app_background_color));
		WebSettings webSettings = webView.getSettings();
		// 支持执行Javascript代码
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(false);
		// 启用WebView的缩放功能
		webSettings.setSupportZoom(true);
		// 显示WebView的缩放控制器
		webSettings.setBuiltInZoomControls(true);
		// 启用读取文件数据
		webSettings.setAllowFileAccess(true);
		// 允许Javascript自动打开窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 启用加载图片资源
		webSettings.setLoadsImagesAutomatically(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// The client is set before loadUrl so it is in place for the first page load.
		webView.setWebViewClient(new InfoWebViewClient(this));
		webView.loadUrl(url);
	} 

	@Override
	public void refresh(boolean force) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Without WebView history the key goes to the default handling, which closes the screen
		// without finishWithAnimation.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			// The index page is the dianzheng_url resource followed by "index.html"; reaching it
			// ends the screen even while history remains.
			if (webView.getUrl().equals(
					this.getResources().getString(R.string.dianzheng_url)
							+ "index.html")) {
				finishWithAnimation();
			} else {
				webView.goBack(); // goBack ()表示返回WebView的上一页面
			}
			// The key is consumed in both branches so the default handling does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume overwrites the shared static field with this screen.
		BaseActivity.currentActivity = this;
	}
}
