/*
 * Login screen that fills the name and password fields from saved preferences, may log in
 * automatically, and otherwise waits for the login, youke, register or find-password buttons.
 * Every login path sets savedUserName and savedPassword, swaps the form for the welcome layout and
 * calls authService.setAuthServerInfo. The reply arrives in updateUI, which on success stores
 * credentials, loads local lists and opens TradeActivity or QuoteActivity, and on failure restores
 * the form or offers a reconnect.
 */
package com.zenretor.djs.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.stock.AppConfig;
import com.app.stock.ColorTheme;
import com.app.stock.DialogHelper;
import com.zenretor.api.view.ToastUtil;
import com.zenretor.djs.app.activity.system.SendMessageActivity;
import com.zenretor.djs.core.biz.auth.AuthService;
import com.zenretor.djs.model.user.QuoteLoginRetWrap;
import com.zenretor.djs.model.user.UserLoginRetWrap;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.trade.TradeActivity;
import com.lorsaren.widget.CustomDialog;
import app.market.parse.CommodityListParser;
import app.market.parse.XmlDataParser;
import app.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 登录界面
 *
 */
@SuppressLint("NewApi")
public class AuthActivity extends BaseActivity implements View.OnClickListener {
	private boolean keepPasswordFlag = true;
	/**
	 * 用户名
	 */
	EditText loginNameInput;
	/**
	 * 密码
	 */
	EditText loginPwdInput;
	private ImageButton backButton;
	
	private TextView additionalText; 
	
	private RelativeLayout aboutLayout;
	/**
	 * Credentials of the attempt in progress. updateUI reads savedUserName to decide what to
	 * store, so every login path sets both before calling setAuthServerInfo.
	 */
	private String savedUserName = null;
	private String savedPassword = null;
	private boolean loggingIn = false;
	private boolean fromLoginForm = true;
	private boolean hasPromptShown = false;
	private boolean hasPromptDismissed = false;
	/**
	 * 登录
	 */
	Button loginButton;
	ImageView clearNameButton;
	ImageView clearPasswordButton;
	protected List<View> pendingViews = new ArrayList<View>();
	public static boolean pendingAutoLogin = false;

	/**
	 * Points at the most recently constructed AuthActivity; the constructor and onCreate both
	 * assign it.
	 */
	public static AuthActivity instance = null;
	private AuthService authService;

	/**
	 * Filled from the launching intent's stock_code and entrust_bs extras, then forwarded to
	 * TradeActivity as stock_code and entrust_type after a successful login.
	 */
	private String stockCode = "";
	private int entrustType = 0;
	private SharedPreferences prefs; 
    private LinearLayout loginLayout;
    private View welcomeLayout;
    private Button registerButton; 	//注册
    private Button youkeButton;	//游客
    private Button findPasswordButton;
    private ImageView accountArrow;
    private View passwordLine;
    private View accountLine;
	
	public AuthActivity() {
		instance = this;
	}

	// 用户名输入变化时，更新清除按钮和登录按钮的状态
	static void onLoginNameChanged(AuthActivity activity, String text) {
		// Login is enabled only when both fields hold text. An empty name hides the clear button
		// and disables login. A non-empty name shows the clear button and enables login only if
		// the password is not blank. For example, name "ab" with an empty password leaves login
		// disabled.
		if (text.length() == 0) {
			activity.clearNameButton.setVisibility(View.GONE);
		} else {
			activity.clearNameButton.setVisibility(View.VISIBLE);
			if (!TextUtil.isBlank(activity.loginPwdInput.getText().toString())) {
				activity.loginButton.setEnabled(true);
				return;
			}
		}
		activity.loginButton.setEnabled(false);
	}

	/**
	 * Rejects only exactly empty strings, showing a toast for the first empty field and returning
	 * false. Every login path except loginAsGuest, including both automatic logins in onCreate,
	 * calls it before setAuthServerInfo.
	 */
	@SuppressWarnings("deprecation")
	private boolean validateInput(String userName,String passWord )
	{
		if (userName.equals("")) {
			ToastUtil.show(this, "用户名不能为空！");
			return false;
		}
		if (passWord.equals("")) {
			ToastUtil.show(this, "密码不能为空！");
			return false;
		}
		return true;
	}

	// 密码输入变化时，更新清除按钮和登录按钮的状态
	static void onLoginPasswordChanged(AuthActivity activity, String text) {
		// Mirror of onLoginNameChanged for the password field: login becomes enabled only when the
		// password is non-empty and the name is not blank.
		if (text.equals("")) {
			activity.clearPasswordButton.setVisibility(View.GONE);
		} else {
			activity.clearPasswordButton.setVisibility(View.VISIBLE);
			if (!TextUtil.isBlank(activity.loginNameInput.getText().toString())) {
				activity.loginButton.setEnabled(true);
				return;
			}
		}
		activity.loginButton.setEnabled(false);
	}

	/**
	 * Asks the input method service to hide the keyboard for each field's window token; every
	 * login path calls it first.
	 */
	private void hideKeyboard(){
	    ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(loginNameInput.getWindowToken(), 0);
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(loginPwdInput.getWindowToken(), 0);
        
	}
	/**
	 * Shows only the welcome layout while a login request is pending. updateUI reverses this when
	 * a login is refused and bHasAccount is "1".
	 */
	private void showWelcomeOnly(){
	    welcomeLayout.setVisibility(View.VISIBLE); //显示欢迎界面
        loginLayout.setVisibility(View.GONE);  //隐去登陆界面
        aboutLayout.setVisibility(View.GONE); 
	}
	/**
	 * Logs in with the youkeName and youkePswd string resources instead of the typed fields,
	 * without calling validateInput.
	 */
	public final void loginAsGuest(){
        hideKeyboard();
        savedUserName = getResources().getString(R.string.youkeName);
        savedPassword = getResources().getString(R.string.youkePswd);
        fromLoginForm = true;
        showWelcomeOnly();
        
        authService.setAuthServerInfo(savedUserName, savedPassword);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 125 is used by both the register and find-password launches, so either
		// result fills the name field from userPhoneNum, puts the cursor after its last character
		// and clears the password. An empty value leaves the form unchanged.
		if(requestCode == 125 && resultCode == RESULT_OK){
			String userName = data.getStringExtra("userPhoneNum");
			if(!userName.equals("")){
				loginNameInput.setText(userName);
				loginNameInput.setSelection(userName.length());
                loginPwdInput.setText("");
			}
		}
	}
	@Override
	public void onClick(View v) {
		// Dispatches by comparing view ids, so each listened-to view needs a distinct id; the
		// first match wins.
		if (loginButton.getId() == v.getId()) {
		    hideKeyboard();
			savedUserName = loginNameInput.getText().toString();
			savedPassword = loginPwdInput.getText().toString();

			// Only when both fields are non-empty does the form give way to the welcome layout and
			// the request go out. Otherwise validateInput's toast is the only feedback.
			if (validateInput(savedUserName, savedPassword)) {
				fromLoginForm = true;
				
				showWelcomeOnly();
				authService.setAuthServerInfo(savedUserName, savedPassword);
			}

		} 
		else if (registerButton.getId() == v.getId()) {
		    Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Differs from the find-password launch only in functionId ("0" versus "1"). Both use
            // request code 125, so onActivityResult handles their results the same way.
            bundle.putString("functionId", "0");
            intent.putExtras(bundle);
            intent.setClass(this, SendMessageActivity.class);
            startActivityForResult(intent, 125);
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_none); 
		} else if (youkeButton.getId() == v.getId()) {
			loginAsGuest();
		} else if (accountArrow.getId() == v.getId()) {
			
		} else if (loginNameInput.getId() == v.getId()) {
			if (loginNameInput.getText().length() > 0) {
				clearNameButton.setVisibility(View.VISIBLE);
			}
		} else if (loginPwdInput.getId() == v.getId()) {
			clearPasswordButton
					.setVisibility(TextUtil.isBlank(loginPwdInput.getText()
							.toString()) ? View.GONE : View.VISIBLE);
		} else if (clearNameButton.getId() == v.getId()) {
			loginNameInput.setText("");
            loginPwdInput.setText("");
		} else if (clearPasswordButton.getId() == v.getId()) {
			loginPwdInput.setText("");
		}else if (findPasswordButton.getId() == v.getId()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("functionId", "1");
            intent.putExtras(bundle);
            intent.setClass(this, SendMessageActivity.class);
            startActivityForResult(intent, 125);
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_none); 
        } else if (backButton.getId()==v.getId()){
        	finish();
    		overridePendingTransition(R.anim.push_none, R.anim.push_bottom_out);
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// Missing extras leave stockCode null and entrustType 0.
		Intent it = getIntent();
		if (it != null) {
			stockCode = it.getStringExtra("stock_code");
			entrustType = it.getIntExtra("entrust_bs", 0);
		}

		authService = new AuthService(this);

		// Android requires window features to be requested before setContentView, so this call
		// must stay ahead of the layout inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题

		setContentView(R.layout.activity_quote_login_main);
		findViewById(R.id.login_root_id);
		welcomeLayout = findViewById(R.id.layoutWelcome);
        loginLayout = (LinearLayout) findViewById(R.id.layoutLogin);
		clearNameButton = (ImageView) findViewById(R.id.ivDelLoginName);
		accountArrow = (ImageView) findViewById(R.id.ivAccountArrow);
		clearPasswordButton = (ImageView) findViewById(R.id.ivDelLoginPassword);
		loginButton = (Button) findViewById(R.id.btnLogin);
		youkeButton = (Button) findViewById(R.id.btn_youke);
		accountLine = (View) findViewById(R.id.login_account_line_id);
        passwordLine = (View) findViewById(R.id.login_password_line_id);
		loginNameInput = (EditText) findViewById(R.id.loginName);
		loginPwdInput = (EditText) findViewById(R.id.loginPwd);

		registerButton = (Button) findViewById(R.id.regeist);
		findPasswordButton = (Button) findViewById(R.id.btnFindPasswd);
		
		additionalText =(TextView)findViewById(R.id.tvAdditionText);
        aboutLayout = (RelativeLayout) findViewById(R.id.layoutAbout);
		// A non-empty loginPageContent string replaces the text of tvAdditionText; an empty one
		// leaves the layout's own text.
		CharSequence tmpTextString = getResources().getText(
				R.string.loginPageContent);
		// 用户自定义的文字
		if (!tmpTextString.equals("")) {
			additionalText.setText(tmpTextString);
		}

		loginNameInput.setText("");
		loginPwdInput.setText("");
		
		// 延时0.2秒后执行
		loginButton.postDelayed(new NoOpAuthRunnable(this), 200);
		loginNameInput.setMaxWidth(loginPwdInput.getWidth());
		if (savedUserName != null) {
			loginNameInput.setText(savedUserName);
		}
		if (savedPassword != null) {
			loginPwdInput.setText(savedPassword);
		}
        accountArrow.setOnClickListener(this);
		loginNameInput.setOnClickListener(this);
		loginPwdInput.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		youkeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		clearNameButton.setOnClickListener(this);
		clearPasswordButton.setOnClickListener(this);
        findPasswordButton.setOnClickListener(this);
		// Each field gets one watcher and one focus listener here and a second watcher after the
		// setup block, so both of a field's watchers run on every edit, in the order they were
		// added.
		loginNameInput.addTextChangedListener(new PasswordWatcher(this));
		loginPwdInput.addTextChangedListener(new ClearButtonWatcher(this));
		loginNameInput.setOnFocusChangeListener(new FieldFocusListener(this));
		loginPwdInput.setOnFocusChangeListener(new AccountFocusListener(this));
		// Hides the youke button when the name of the user already logged in equals the youkeName
		// resource.
		if(UserLoginRetWrap.userName != null && UserLoginRetWrap.userName.equals(getResources().getString(R.string.youkeName))){
			youkeButton.setVisibility(View.GONE);
		}else{
			youkeButton.setVisibility(View.VISIBLE);
		}
 	
		 // Reads the credentials and lastUser tag that updateUI writes after a successful login;
		 // missing keys read as empty strings.
		 prefs = getSharedPreferences("UserNamePwd", Context.MODE_PRIVATE);
		 
		 String name =prefs.getString("userName", "");
		 String passWord =prefs.getString("passWord", "");
		 String lastUserTag =prefs.getString("lastUser", "");
		//判断上次用户是否为游客
		if(!name.equals(getResources().getString(R.string.youkeName).toString())){
			loginNameInput.setText(name);
			loginPwdInput.setText(passWord);
		}
		// 自动登录的输入校验失败时，跳过其余的界面设置
		setup: {
        //上次登录的用户名和密码都已保存、尚未登录且上次不是游客时，自动登录
	    if ((!name.equals("")  && !passWord.equals("") && !UserLoginRetWrap.hasLogined) && 
                !lastUserTag.equals("youke") && getResources().getString(R.string.bHasAccount).equals("1")){
	        //直接登陆
	        hideKeyboard();
	        // Auto-login runs only when a name and password are stored, no login has happened in
	        // this process, the last user was not tagged youke and bHasAccount is "1". It reuses
	        // the fields just filled from preferences. For example, stored "abc"/"1234", lastUser
	        // "" and hasLogined false send abc/1234 at once.
	        savedUserName = loginNameInput.getText().toString();
            savedPassword = loginPwdInput.getText().toString();
            if (!validateInput(savedUserName, savedPassword)) {
                // A failed check leaves the labeled block. That skips the youke check, the
                // login-button styling and the back-button and title setup. The watchers added
                // after the block are still attached.
                break setup;
            }
            fromLoginForm = true;
            showWelcomeOnly();
            authService.setAuthServerInfo(savedUserName, savedPassword);
	    }
	    //检测界面风格是否为游客
	    if (getResources().getString(R.string.bHasAccount).equals("0")){
	        //直接登陆
	        hideKeyboard();
	        // bHasAccount "0" always logs in with the youke resources. The auto-login above needs
	        // "1", so at most one of the two blocks sends a request.
	        savedUserName = getResources().getString(R.string.youkeName);
            savedPassword = getResources().getString(R.string.youkePswd);
            if (!validateInput(savedUserName, savedPassword)) {
                break setup;
            }
            fromLoginForm = true;
            showWelcomeOnly();
            authService.setAuthServerInfo(savedUserName, savedPassword);
        } 
		// 账号和密码长度都不少于4位时，登录按钮才可用
	    if (loginNameInput.getText().toString().length()>= 4 && loginPwdInput.getText().toString().length()>= 4){
	        // The name and password must each have at least 4 characters for the button to be
	        // clickable with the active drawable. For example, "abcd" with "123" gets the disabled
	        // drawable. This check runs only once, here, apart from the setEnabled calls in the
	        // change handlers.
	        loginButton.setClickable(true);
	        loginButton.setBackground(getResources().getDrawable(R.drawable.btn_login_round_selector));
	        loginButton.setTextColor(getResources().getColor(R.color.login_text_color_selector));
	    } else {
	        loginButton.setClickable(false);
	        loginButton.setBackground(getResources().getDrawable(R.drawable.btn_login_round_disable));
	        loginButton.setTextColor(getResources().getColor(R.color.login_text_color_selector));
	    }
        backButton = (ImageButton)findViewById(R.id.back_id); 
        backButton.setOnClickListener(this);
        //设置标题栏文字
        String appTitle = getIntent().getStringExtra("title");
        // A title extra replaces the title bar text. The whole title bar is hidden when
        // BaseActivity.lastQuoteActivity is null.
        if (appTitle!=null){
            ((TextView)findViewById(R.id.title_id)).setText(appTitle);  
        }
        //判断是否隐藏标题栏
        if (BaseActivity.lastQuoteActivity == null){
            ((RelativeLayout)findViewById(R.id.login_title_layout)).setVisibility(View.GONE);  
        }
		}
 				
		// These are added after the labeled block, so they are attached even when automatic-login
		// validation breaks out of it.
		loginNameInput.addTextChangedListener(new AuthTextWatcher(this)); 
		loginPwdInput.addTextChangedListener(new LoginButtonWatcher(this));
	}

	/**
	 * 屏蔽menu键
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Returning false keeps the options menu from opening.
		return false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed in both branches. With a quote screen still recorded, this screen
		// slides away. Otherwise a confirmation dialog offers to exit through
		// authService.sysExit(). Other keys get the default handling.
		switch (keyCode) {

		// 按住返回键，关闭该窗口
		case KeyEvent.KEYCODE_BACK:
		    if (lastQuoteActivity != null) {
		        finish();
				overridePendingTransition(R.anim.push_none, R.anim.push_bottom_out);
		    }else{
	        	new CustomDialog(this)
				.setTitleText(R.string.app_name)
				.setContentText("您确定退出吗？")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
							   
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {			 
						//关闭本应用程序
						if (authService != null ) authService.sysExit();
					}
				}).show();
			}
			return true;

		}

		return super.onKeyDown(keyCode, event);

	}
	
    @Override
	public boolean onTouchEvent(MotionEvent event) {
	    // Only touches that no child view consumes reach here, so tapping empty space hides both
	    // clear buttons and the keyboard. getCurrentFocus() can return null, and the catch absorbs
	    // whatever that throws.
	    try {
            clearNameButton.setVisibility(View.GONE);
            clearPasswordButton.setVisibility(View.GONE);
            
            InputMethodManager manager = ((InputMethodManager)
                    this.getSystemService(Activity.INPUT_METHOD_SERVICE));
            manager.hideSoftInputFromWindow(this.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
	    return super.onTouchEvent(event);
    }
	/** 登录成功后读入的本地列表：品种颜色（热门板块）和系统指标；经典登录后的行情界面也读 */
	public static void readLocalLists(Resources resources) {
		// Both parsers read raw resources bundled with the app, not server replies, and their
		// results replace static fields on UserLoginRetWrap.
		CommodityListParser commodityList = new CommodityListParser();
		commodityList.parse(resources.openRawResource(R.raw.color_block));    //品种颜色XML
		UserLoginRetWrap.stockMarketCodes = commodityList.getCommodities();

		XmlDataParser sysIndexParser = new XmlDataParser();
		sysIndexParser.parse(resources.openRawResource(R.raw.sys_index));      //系统指标XML
		UserLoginRetWrap.sysIndexInfo = sysIndexParser.getData();
	}

	@Override
	public void updateUI(Message msg) {
		// msg.obj must be a HashMap holding publicHeader_SuccessAns. "Y" completes the login and
		// "N" reports failure. Any other value does nothing, leaving the welcome layout showing.
		String errorMessageStr = "";
		
		 // 获取服务端返回的数据
	    HashMap<String, String> collectLoginInfo = new HashMap();
	    collectLoginInfo = (HashMap<String, String>) msg.obj;
	    String publicHeader_SuccessAns = (String)collectLoginInfo.get("publicHeader_SuccessAns");
	    if (publicHeader_SuccessAns.equals("Y")){
            // 修改主题
            ColorTheme.applyTheme(this);
	        
            //保存用户名和密码 
            prefs = getSharedPreferences("UserNamePwd", Context.MODE_PRIVATE); 
            // A youkeName login only tags lastUser as youke and keeps any stored name and
            // password. Any other login clears the tag and stores both, which is what onCreate's
            // auto-login reads back.
            Editor editor=prefs.edit();
            
            if (savedUserName.equals(getResources().getString(R.string.youkeName).toString())){
            	editor.putString("lastUser", "youke");
            }
            else{
            	editor.putString("lastUser", "");
            editor.putString("userName", savedUserName);
            editor.putString("passWord", savedPassword);
            }
            
            editor.commit();
            
            // The quote login data is taken from authService before release() is called on it.
            // Setting hasLogined then stops onCreate's auto-login from firing again in this
            // process.
            QuoteLoginRetWrap.extract(authService.quoteLoginInfo);
            readLocalLists(getResources());
						                      
            authService.release();
            UserLoginRetWrap.hasLogined = true;
            // When AppConfig.isDialogShowing is set, the flag is cleared, the account is marked
            // locked and the login continues to TradeActivity with the stock code and entrust type
            // captured in onCreate. Otherwise any recorded quote screen is finished and a new
            // QuoteActivity opens.
            if(AppConfig.isDialogShowing == true){
            	AppConfig.isDialogShowing = false;
            	AppConfig.isAccountLocked = true;
            	Intent intent = new Intent(this, TradeActivity.class);
            	intent.putExtra("stock_code", stockCode);
	            intent.putExtra("entrust_type", entrustType);
            	this.startActivity(intent);
            	this.finish();
            }
            else{
            	if (BaseActivity.lastQuoteActivity != null){
		            BaseActivity.lastQuoteActivity.finish();
		        }
				this.startActivity(new Intent(AuthActivity.this,QuoteActivity.class));
	            this.finish();
            }
	    }
	    else if (publicHeader_SuccessAns.equals("N")){
	    	errorMessageStr = (String)collectLoginInfo.get("publicHeader_ErrorMsg");
	    	// Integer.parseInt("41") is 41, so a message code of 41 replaces the server's error
	    	// text with a fixed wrong-credentials message.
	    	if (msg.what ==  Integer.parseInt("41")){
	            errorMessageStr = "用户名或密码错误";
	        }
	    	
	    	// With bHasAccount "1", a toast appears and the form comes back for another try.
	    	// Otherwise a dialog offers to exit, or to reconnect by resending the youke
	    	// credentials.
	    	if (getResources().getString(R.string.bHasAccount).equals("1")){
	    		DialogHelper.showToastMessage(this,errorMessageStr);
	                welcomeLayout.setVisibility(View.GONE);  //隐去欢迎界面，并且显示登陆界面
	                loginLayout.setVisibility(View.VISIBLE);
	                aboutLayout.setVisibility(View.VISIBLE); 
	    	} else {
	    		CustomDialog logoutDialog =new CustomDialog(this);
	    		logoutDialog.setTitleText("系统提示");
	    		logoutDialog.setContentText("网络不流畅,请重新连接!");
	    		logoutDialog.setNegativeButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Broadcasts the exit action through the current activity and clears
						// AppConfig.isDialogShowing before handing off to ExitAppDialogListener.
						BaseActivity.currentActivity.sendBroadcast(new Intent(
												"com.zenretor.exit"));
						AppConfig.isDialogShowing = false;
						new ExitAppDialogListener(AuthActivity.this).onClick(dialog, which);
					}
				});
	    		logoutDialog.setPositiveButton("重连", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						savedUserName =getResources().getString(R.string.youkeName).toString();
						savedPassword =getResources().getString(R.string.youkePswd).toString();
						authService.setAuthServerInfo(savedUserName, savedPassword);
					}
				}).show();
	    	}
	    }
	}
	@Override
	public void refresh(boolean isHead) {
		
	}
	@Override
	protected void onStart() {
		super.onStart();
		Log.d("JMain", "onStart()");		
	}
	@Override
	protected void onResume() {
		super.onResume();
		BaseActivity.currentActivity = this;
		Log.d("JMain", "onResume()");	
				
	}
	@Override
	protected void onPause() {
		super.onPause();
		Log.d("JMain", "onPause()");	
				
	}
	@Override
	protected void onStop() {
		super.onStop();
		Log.d("JMain", "onStop()");		
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("JMain", "onRestart()");			
	}

}
