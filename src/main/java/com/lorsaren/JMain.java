/*
 * Runs the login screen. onCreate copies screen metrics and stored market and server settings into
 * the shared Settings and AppConfig statics, then fills the name and password fields. When
 * auto-login is on, the app version is unchanged and no logout is pending, it calls attemptLogin
 * at once. attemptLogin checks both fields, has loadIpPortList pick hosts and publish their name,
 * code and prefix arrays to AppConfig, and then stores the credentials. handleCommand takes
 * integer codes, switches between the welcome and login layouts and shows dialogs; on the success
 * code it saves screen parameters and the account and may open QuoteActivity. The static helpers
 * take the activity as a parameter so listener classes can change its fields and views.
 */
package com.lorsaren;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.auth.login.AppContext;
import com.auth.login.SettingsHub;
import com.garsanex.message.TableGroup;
import com.garsanex.protocol.AuthReply;
import com.app.stock.AppConfig;
import com.app.stock.Company;
import com.app.stock.CompanyXmlHandler;
import com.app.stock.DialogHelper;
import com.app.stock.StockRepository;
import com.zenretor.djs.app.activity.QuoteActivity;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.service.PushBundle;
import com.lorsaren.shared.ActivityBridge;
import com.lorsaren.shared.Settings;
import com.lorsaren.shared.state.AppState;
import com.lorsaren.widget.CustomDialog;
import com.lorsaren.widget.LinearLayoutThatDetectsSoftKeyboard;
import com.lorsaren.widget.OnStateChangeListener;
import com.lorsaren.wifi.WifiAddressHelper;
import com.lorsaren.wifi.WifiConfig;
import com.lorsaren.wifi.WifiPreferences;
import com.lorsaren.wifi.WifiSwitch;

import app.log.Log2;
import app.prefs.AccountEntry;
import app.prefs.AccountStore;
import app.prefs.AuthInfo;
import app.prefs.TradeTimeStore;
import app.market.parse.RootParser;
import app.network.TradeSession;
import app.util.AndroidUtils;
import app.util.TextUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 登录画面
 */
public class JMain extends AbstractActivity implements OnStateChangeListener {
	public static boolean loginInProgress = false;
	/** 当前用户信息 */
	public AppContext serviceManager = null;
	/** ip和port列表 */
	private ArrayList<Company> ipPortList;

	/** 欢迎界面 */
	private View welcomeLayout;
	/** 登录界面 */
	private LinearLayout loginLayout;
	/** 其它补充信息 */
	private RelativeLayout aboutLayout;
	/** 开户 */
	private Button registerButton;
	/** 其它补充信息文字 */
	private TextView additionText;
	/** 已有账户 */
	AccountStore accountStore;
	/** 历史账户表 */
	ArrayList<AccountEntry> savedAccounts;
	/** 历史账户列弹出窗口适配器 */
	SavedAccountAdapter accountAdapter;
	/** 历史账户列弹出窗口 */
	PopupWindow accountPopup;
	/** 用户名输入框 */
	EditText nameInput;
	/** 密码输入框 */
	EditText passwordInput;
	/** 登录 */
	Button loginButton;
	/**
	 * Layout's cancel-login button, shown in place of loginButton while an auto-login is pending;
	 * handleCommand replaces its click listener for codes 3 and 49.
	 */
	Button actionButton;
	/** 清除用户名输入 */
	ImageView clearNameButton;
	/** 清除密码输入 */
	ImageView clearPasswordButton;
	/** 下拉箭头 */
	ImageView accountArrow;
	/** 输入用户名下面的线条 */
	View accountLine;
	/** 输入密码下面的线条 */
	View passwordLine;

	/** 登录账号的数据 */
	SettingsHub sessionState = null;

	/**
	 * Gates the one-time offer in handleCommand code 64 to log in with stored auth info; that case
	 * clears it and allowAutoLogin sets it again.
	 */
	boolean autoLoginAllowed = true;
	/** 保存用户名 */
	String savedName = null;
	/** 保存密码 */
	String savedPassword = null;
	/** 是否已显示提示 */
	private boolean welcomeShown = false;
	/** 是否需要自动连接 */
	boolean reconnectEnabled = true;
	/** 软键盘是否打开 */
	boolean keyboardShown = false;
	/**
	 * When true, hiding the keyboard in onStateChanged also posts DismissPopupRunnable after 700
	 * ms.
	 */
	boolean scrollPending = false;
	/** 需要动画效果的控件 */
	private View animatedView;
	/** 自动登录标识 */
	boolean autoLoginPending;
	/** 显示主页的参数 */
	private PushBundle launchParams;
	/** 登录失败标志 */
	boolean loginFailed;
	/**
	 * Points at the live login activity; it is set by the constructor and by onCreate and is null
	 * again after onDestroy.
	 */
	public static JMain instance;

	/**
	 * Assigning instance here as well means it is non-null before onCreate runs.
	 */
	public JMain() {
		instance = this;
	}

	/**
	 * 解析保存的交易品种
	 */
	private void stopSuspendService() {
		// The stored trade-time text is encoded as UTF-8 and parsed by RootParser. tableGroups is
		// replaced only when at least one group comes back, so an empty result leaves the previous
		// array in place. It writes through serviceManager, which must already be set.
		String tradeTime = new TradeTimeStore(this).getTradeTime();
		// A null or empty stored string skips parsing entirely.
		if (!"".equals(tradeTime) && tradeTime != null) {
			byte[] instream = null;
			try {
				instream = tradeTime.getBytes("utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			RootParser parse = new RootParser();
			parse.parse(instream);
			// 已编译的交易品种结构
			List<TableGroup> SortList = parse.getSymbols();
			int len = SortList.size();
			if (len > 0)
				serviceManager.tableGroups = new TableGroup[len];
			for (int i = 0; i < len; i++) {
				serviceManager.tableGroups[i] = SortList.get(i);
			}
		}
	}

	private void showMessage(Context ctx, String msg) {
		// Dialog that cannot be cancelled and has a single OK button handled by
		// ResetDialogListener; ensureNetwork and code 64 use it for connection failures.
		new CustomDialog(ctx).setTitleText(R.string.app_name).setContentText(msg)
				.setPositiveButton("确定", new ResetDialogListener(this))
				.setNotCancelable().show();
	}

	/**
	 * 显示提示信息
	 * 
	 * @param context
	 */
	private void showNoticeDialog(Context context) {
		// Shows the inherited message text; OK goes to ForwardLoginClickListener. Codes 37 and 85
		// call this after restoring the login form.
		new CustomDialog(context).setTitleText(R.string.app_name).setContentText(message)
				.setPositiveButton("确定", new ForwardLoginClickListener(this))
				.setNotCancelable().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Back is consumed: code 87 is dispatched first, then an exit confirmation is shown,
			// and returning true stops the default finish.
			ActivityBridge.dispatchCode(87);
			new CustomDialog(this).setTitleText(R.string.app_name)
					.setContentText("您确定退出吗？")
					.setNegativeButton("取消", new EmptyDialogListener(this))
					.setPositiveButton("确定", new RetryDialogListener(this))
					.show();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Returning false keeps the options menu from ever opening on this screen.
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request code 125 is handled. A non-empty userPhoneNum
		// replaces the name, puts the cursor at its end and clears the password so an old password
		// is not paired with the new name.
		if(requestCode == 125 && resultCode == RESULT_OK) {
			String phoneNum = data.getStringExtra("userPhoneNum");
			if(!phoneNum.equals("")) {
				nameInput.setText(phoneNum);
				nameInput.setSelection(phoneNum.length());
				passwordInput.setText("");
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// Has to come before setContentView, or the no-title request is rejected.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Kept so the extras can be forwarded to QuoteActivity when login succeeds.
		this.launchParams = new PushBundle(getIntent().getExtras());
		this.setContentView(R.layout.activity_quote_login_main);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Settings.scale = dm.density;
		Settings.screenWidth = dm.widthPixels;
		Settings.screenHeight = dm.heightPixels;
		// Uses whatever statusBarHeight and titleHeight currently hold; onPause and measureScreen
		// fill those in later.
		Settings.contentHeight = Settings.screenHeight - Settings.statusBarHeight - Settings.titleHeight;
		AppConfig.selectedIndex = 16;

		// The exit flag is reset and saved before the process is killed, so the next launch starts
		// normally instead of exiting again.
		if (AppConfig.getClient().marketSettings.exitPending == 1) {
			AppConfig.getClient().marketSettings.exitPending = 0;
			AppConfig.getClient().marketSettings.save();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
		// 取得登录数据
		this.sessionState = AppConfig.getClient();
		this.sessionState.marketSettings.load();

		// A serverMode of 0 means subscribed; the login-success code sets serverMode to 1, so the
		// next onCreate sets isSubscribed to false.
		if (sessionState.marketSettings.serverMode == 0) {
			AppConfig.isSubscribed = true;
		} else {
			AppConfig.isSubscribed = false;
		}

		serviceManager = AppContext.getInstance();
		serviceManager.init(getApplicationContext());
		Settings.defaultText = this.getResources().getString(R.string.app_version);
		
		// versionChecked becomes 0 when the stored lastVersion differs from the app_version
		// string. It blocks auto-login below and triggers the first-run hint; the success code
		// later stores the current version.
		if (!this.sessionState.marketSettings.lastVersion.equals(Settings.defaultText)) {
			this.sessionState.marketSettings.versionChecked = 0;
		} else {
			this.sessionState.marketSettings.versionChecked = 1;
		}
		this.accountStore = new AccountStore(this);
		this.savedAccounts = this.accountStore.getAccounts();
		LinearLayoutThatDetectsSoftKeyboard linearlayoutthatdetectssoftkeyboard = ((LinearLayoutThatDetectsSoftKeyboard) findViewById(R.id.login_root_id));
		linearlayoutthatdetectssoftkeyboard.setListener(this);
		this.welcomeLayout = findViewById(R.id.layoutWelcome);
		this.loginLayout = (LinearLayout) findViewById(R.id.layoutLogin);
		this.clearNameButton = (ImageView) findViewById(R.id.ivDelLoginName);
		this.accountArrow = (ImageView) findViewById(R.id.ivAccountArrow);
		this.clearPasswordButton = (ImageView) findViewById(R.id.ivDelLoginPassword);
		this.loginButton = (Button) findViewById(R.id.btnLogin);
		this.actionButton = (Button) findViewById(R.id.btnCancelLogin);
		this.aboutLayout = (RelativeLayout) findViewById(R.id.layoutAbout);
		this.additionText = (TextView) findViewById(R.id.tvAdditionText);
		CharSequence ifAdditionText = this.getResources().getText(R.string.loginPageContent);
		if (!ifAdditionText.equals("")) {
			this.additionText.setText(ifAdditionText);
		}

		String savedUserName = this.sessionState.serverSettings.userId;
		this.nameInput = (EditText) findViewById(R.id.loginName);
		this.passwordInput = (EditText) findViewById(R.id.loginPwd);
		this.nameInput.setText(savedUserName);
		this.passwordInput.setText(this.sessionState.serverSettings.userPw);
		if (!savedUserName.equals("")) {
			this.nameInput.setSelection(savedUserName.length());
		}
		this.accountArrow.setOnClickListener(new PopupToggleClickListener(this));
		registerButton = (Button) findViewById(R.id.regeist);
		// An openregister string of "0" hides the register button.
		if (getString(R.string.openregister).equals("0")) {
			registerButton.setVisibility(View.GONE);
		}
		// 游客登录、找回密码是 AuthActivity 的按钮（两者共用此布局），这里不用
		findViewById(R.id.btn_youke).setVisibility(View.GONE);
		findViewById(R.id.btnFindPasswd).setVisibility(View.GONE);
		loginButton.postDelayed(new RefreshRunnable(this), 200L);
		// With auto-login off, the password survives only when the intent carries keep_password;
		// otherwise it is blanked in the settings and in the field.
		if (this.sessionState.marketSettings.autoLogin == 0) {
			if (getIntent().getBooleanExtra("keep_password", false)) {
				this.passwordInput.setText(this.sessionState.serverSettings.userPw);
			} else {
				this.sessionState.serverSettings.userPw = "";
				this.passwordInput.setText("");
			}
		}
		// Only the in-memory settings are blanked here; the fields filled above keep their text.
		if (this.sessionState.marketSettings.clearCredentials != 0) {
			this.sessionState.serverSettings.userId = "";
			this.sessionState.serverSettings.userPw = "";
		}

		this.nameInput.setMaxWidth(this.passwordInput.getWidth());

		if (savedName != null) {
			this.nameInput.setText(savedName);
		}
		if (savedPassword != null) {
			this.passwordInput.setText(savedPassword);
		}

		// A pending logout clears the password field. The flag also blocks auto-login below and is
		// reset to false after that check.
		if (this.sessionState.marketSettings.logoutPending) {
			this.passwordInput.setText("");
			this.sessionState.marketSettings.save();
		}

		// attemptLogin returns true when a field is empty. Otherwise the button pair is swapped
		// and code 98 is dispatched; handleCommand's 98 case shows the welcome layout and runs
		// LoginTask.
		if ((this.sessionState.marketSettings.autoLogin == 1)
				&& (this.sessionState.marketSettings.versionChecked == 1) && (!this.sessionState.marketSettings.logoutPending)) {
			showWelcome();
			savedName = this.nameInput.getText().toString();
			savedPassword = this.passwordInput.getText().toString();
			loginFailed = attemptLogin();

			if (!loginFailed) {
				autoLoginPending = true;
				this.loginButton.setVisibility(View.GONE);
				this.actionButton.setVisibility(View.VISIBLE);
				ActivityBridge.dispatchCode(98);
			}
		} else if (getIntent().getBooleanExtra("keep_password", false)) {
			this.sessionState.marketSettings.autoLogin = 1;
			this.sessionState.marketSettings.save();
		}

		this.sessionState.marketSettings.logoutPending = false;
		// Runs once per new app version. It marks the version checked, resets retryCount and shows
		// the hint only when the smaller screen side is at least 600 px and density is at most
		// 1.5. Example: 800x1280 at density 1.0 gives a smaller side of 800, so the hint shows;
		// 1080x1920 at 3.0 does not.
		if (this.sessionState.marketSettings.versionChecked == 0) {
			this.sessionState.marketSettings.versionChecked = 1;
			this.sessionState.marketSettings.retryCount = 0;
			if (((Settings.screenWidth > Settings.screenHeight ? Settings.screenHeight
					: Settings.screenWidth) >= 600) && (Settings.scale <= 1.5D)) {
				if (!welcomeShown) {
					welcomeShown = true;
					DialogHelper.showHdHint(JMain.this,
							getResources().getString(R.string.app_name));
				}
			}
		}
		// A tenth of the smaller screen side, e.g. 72 for 720x1280; the success code stores it as
		// bottomListHeight.
		Settings.margin = (Settings.screenHeight < Settings.screenWidth ? Settings.screenHeight
				: Settings.screenWidth) / 10;

		this.nameInput.setOnTouchListener(new ClearButtonTouchListener(this));
		this.passwordInput.setOnTouchListener(new PasswordTouchListener(this));
		this.loginButton.setOnClickListener(new LoginClickListener(this));
		this.actionButton.setOnClickListener(new ClearLoginStateClickListener(
				this));
		this.registerButton.setOnClickListener(new OpenQuoteSendClickListener(
				this));
		this.clearNameButton
				.setOnClickListener(new ClearAccountClickListener(this));
		this.clearPasswordButton
				.setOnClickListener(new ClearPasswordClickListener(this));
		this.nameInput.addTextChangedListener(new AccountTextWatcher(this));
		this.passwordInput.addTextChangedListener(new PasswordTextWatcher(this));

		this.accountLine = findViewById(R.id.login_account_line_id);
		this.passwordLine = findViewById(R.id.login_password_line_id);
		this.nameInput.setOnFocusChangeListener(new UsernameFocusListener(
				this));
		this.passwordInput
				.setOnFocusChangeListener(new PasswordFocusListener(this));
		this.animatedView = findViewById(R.id.widget34);
		AppConfig.dbIdFileName = getPackageName()
				+ AppConfig.dbIdFileName;
		AppConfig.dbFileName = getPackageName()
				+ AppConfig.dbFileName;

		// Must follow the serviceManager assignment above, because it writes
		// serviceManager.tableGroups.
		stopSuspendService();
		updateSetting(0);
		AppState.active = true;

		// When no address is stored yet, the MAC address is read. If one is found, it is stored
		// with wifi state -1. If not, the current wifi on/off state (1/0) is recorded and wifi is
		// switched on when it was off. Type "wifi" is saved in both cases.
		new WifiConfig();
		WifiPreferences mPrefs = new WifiPreferences(this);
		String address = mPrefs.getAddress();
		if (address == null) {
			WifiAddressHelper hep = new WifiAddressHelper();
			address = hep.getMacAddress(this);
			if (address != null) {
				mPrefs.setWifiState(-1);
				mPrefs.setAddress(address);

			} else {
				WifiSwitch wf = new WifiSwitch();
				boolean on = wf.isWifiEnabled2(this);
				mPrefs.setWifiState(on ? 1 : 0);
				mPrefs.setType("wifi");
				mPrefs.setAddress(null);

				if (!on) {
					wf.enableWifi(this);
				}

			}
			mPrefs.setType("wifi");
			mPrefs.save();
		}
		// The address, which may still be null, is published to AppConfig and logged.
		AppConfig.pendingOrderId = address;
		Log2.debugLog.infoToFile("[jmain] wifi address=" + AppConfig.pendingOrderId);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
		Log.d("JMain", "onDestroy()");
		this.sessionState = null;
		// peekInstance is used so a repository is reset only if one already exists.
		if (StockRepository.peekInstance() != null) {
			StockRepository.peekInstance().reset();
		}

		AppState.active = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("JMain", "onPause()");

		// The status bar height is measured only while it is still 0, taking the top of the
		// visible window frame.
		if (Settings.statusBarHeight == 0) {
			Rect rect = new Rect();
			JMain.this.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(rect);
			Settings.statusBarHeight = rect.top;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("JMain", "onRestart()");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("JMain", "onResume()");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("JMain", "onStart()");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("JMain", "onStop()");
	}

	/**
	 * 尝试登录
	 * 
	 * @return 用户名或密码为空时返回true
	 */
	final boolean attemptLogin() {
		// With both fields filled, it loads the host list and reloads server settings. isOnline is
		// true only when the entered name matches the stored user id or none is stored; e.g.
		// stored "a" and entered "b" gives false. It then saves name and password with autoLogin
		// 1. Only marketSettings is saved here; serverSettings is saved in the success path when
		// an auto-login is pending.
		String userName = this.nameInput.getText().toString();
		String passWord = this.passwordInput.getText().toString();
		boolean loginFailed = false;
		if ((!userName.equals("")) && (!passWord.equals(""))) {
			loadIpPortList();

			this.sessionState.serverSettings.load();
			if ((this.sessionState.serverSettings.userId.equals(userName))
					|| (this.sessionState.serverSettings.userId.equals(""))) {
				AppConfig.isOnline = true;
			} else {
				AppConfig.isOnline = false;
			}
			this.sessionState.serverSettings.userId = userName;
			this.sessionState.serverSettings.userPw = passWord;
			this.sessionState.marketSettings.clearCredentials = 0;
			this.sessionState.marketSettings.autoLogin = 1;
			this.serviceManager.userName = userName;
			this.serviceManager.password = passWord;
			this.sessionState.marketSettings.save();
		} else {
			ActivityBridge.showMessage("用户名或密码不能为空！");
			showLoginForm();
			loginFailed = true;
		}
		return loginFailed;
	}

	/**
	 * 加载ip和port列表
	 */
	final void loadIpPortList() {
		// The raw ipport XML is parsed with SAX, and CompanyXmlHandler fills ipPortList. Any
		// exception is swallowed and execution continues with whatever list is present.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		XMLReader xmlReader;
		try {
			xmlReader = factory.newSAXParser().getXMLReader();
			ipPortList = new ArrayList<Company>();
			xmlReader
					.setContentHandler(new CompanyXmlHandler(this.ipPortList));
			xmlReader.parse(new InputSource(getResources().openRawResource(
					R.raw.ipport)));

			Company node = null;
			Iterator<Company> iter = this.ipPortList.iterator();
			while (iter.hasNext()) {
				node = (Company) (Object) this.ipPortList.iterator();
			}
			this.ipPortList.add(node);
		} catch (Exception e) {
		}
		// 设定可选的主机列表
		AppConfig.pendingItems = ipPortList;

		ArrayList<Company> l2ml = new ArrayList<Company>();
		ArrayList<Company> trade = new ArrayList<Company>();
		ArrayList<Company> acct = new ArrayList<Company>();
		ArrayList<Company> orderInfo = new ArrayList<Company>();

		// Entries are grouped by type "1" to "4"; any other type is ignored.
		for (int i = 0; i < ipPortList.size(); i++) {
			Company node = this.ipPortList.get(i);
			if (node.getType().equals("1")) {
				l2ml.add(node);
			} else if (node.getType().equals("2")) {
				trade.add(node);
			} else if (node.getType().equals("3")) {
				acct.add(node);
			} else if (node.getType().equals("4")) {
				orderInfo.add(node);
			}
		}
		// 添加 l2ml,trade,acct 每项中的一个select
		ArrayList<Company> news = new ArrayList<Company>();
		Random random = new Random();
		if (l2ml.size() != 0) {
			int i = random.nextInt(l2ml.size());
			news.add(l2ml.get(i));
		}

		if (trade.size() != 0) {
			int i = random.nextInt(trade.size());
			news.add(trade.get(i));
		}

		if (acct.size() != 0) {
			int i = random.nextInt(acct.size());
			System.out.println(acct.size() + "+++++++++++++++" + i);
			news.add(acct.get(i));
		}

		Company[] stock22 = news.toArray(new Company[news.size()]);

		// Parallel arrays: index i in all three describes the same picked host.
		String[] mAuthCodes = new String[stock22.length];
		String[] mOptionCodes = new String[stock22.length];
		String[] mPreFixCode = new String[stock22.length];

		for (int i = 0; i < mAuthCodes.length; i++) {
			mAuthCodes[i] = stock22[i].getName();
			mOptionCodes[i] = stock22[i].getCode();
			mPreFixCode[i] = stock22[i].getPrefix();
		}

		String[] order = null;
		String[] optionItems = null;
		String[] preFix = null;
		// Every type-4 entry is kept without random choice; the three arrays stay null when there
		// are none.
		if (orderInfo.size() != 0) {
			order = new String[orderInfo.size()];
			optionItems = new String[orderInfo.size()];
			preFix = new String[orderInfo.size()];
			for (int i = 0; i < order.length; i++) {
				order[i] = orderInfo.get(i).getName();
				optionItems[i] = orderInfo.get(i).getCode();
				preFix[i] = orderInfo.get(i).getPrefix();
			}
		}

		AppConfig.sectionNames = mAuthCodes;
		AppConfig.holdTypes = mOptionCodes;
		AppConfig.tradeTypes = order;
		AppConfig.marketTypes = optionItems;
		AppConfig.orderTypes = preFix;
		// Reading index 0 requires at least one of groups 1 to 3 to be non-empty.
		AppConfig.authCode = mOptionCodes[0];
		AppConfig.optionName = mOptionCodes[0];
		AppConfig.typeNames = mPreFixCode;
	}

	final void showWelcome() {
		// Shows only the welcome view; showLoginForm below is its exact inverse.
		this.welcomeLayout.setVisibility(View.VISIBLE);
		this.loginLayout.setVisibility(View.GONE);
		this.aboutLayout.setVisibility(View.GONE);
	}

	final void showLoginForm() {
		this.welcomeLayout.setVisibility(View.GONE);
		this.loginLayout.setVisibility(View.VISIBLE);
		this.aboutLayout.setVisibility(View.VISIBLE);
	}

	private Rect getBackgroundRect() {
		// The background image is decoded only to read its size and is recycled right away;
		// onStateChanged passes that size to the slide animators.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.mainbg);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		if (!bitmap.isRecycled())
			bitmap.recycle();
		return rect;
	}

	/**
	 * 行情服务器连接失败
	 */
	@Override
	public final void ensureNetwork(Context context, int resId) {
		// The login form always returns and the session is always reset. Disconnecting and the
		// message happen only while reconnectEnabled is set, and code 1128 turns it off.
		showLoginForm();
		serviceManager.tradeSession.reset();
		if (reconnectEnabled) {
			serviceManager.tradeSession.connection.disconnect();
			showMessage(this, "行情服务器连接失败,可能原因：您网络不稳定。");
		}
	}

	@Override
	public final void showProgress() {

	}

	@Override
	public final void hideProgress() {

	}

	@Override
	public final void handleCommand(int what) {
		// Each case acts on a code received from elsewhere; codes not listed are ignored.
		switch (what) {
		case 1127:
			// Resets the core session and sets the stat library's channel from the auth reply,
			// falling back to the mta_channel resource when the reply has none. It then starts the
			// stat service. A failure is only logged, and the finally block hands the session to
			// serviceManager either way.
			TradeSession coreSession = getAppCallback().getTradeSession();
			coreSession.reset();
			try {
				AuthReply authreply = coreSession.getSessionInfo().getAuthReply();
				if (authreply.channel != null
						&& !"".equals(authreply.channel))
					com.tencent.stat.c.b(this, authreply.channel);
				else
					com.tencent.stat.c.b(this, getResources().getString(
							R.string.mta_channel));
				com.tencent.stat.c.a(AndroidUtils.isDebuggable(this));
				com.tencent.stat.StatService.startStatService(this, getResources().getString(
						R.string.mta_key), "2.0.0");
			} catch (Exception e) {
				Log2.error("JMain", "初始化MTA失败。", e);
			} finally {
				serviceManager.setSession(coreSession);
			}
			break;
		case 1128:
			// Reconnects the core session, shows the inherited message and cancels any pending
			// auto-login. It also disables reconnect messages in ensureNetwork and restores the
			// login button.
			getAppCallback().getTradeSession().reset();
			getAppCallback().getTradeSession().connect();
			serviceManager.tradeSession.reset();
			ActivityBridge.showMessage(this.message);
			autoLoginPending = false;
			reconnectEnabled = false;
			loginButton.setVisibility(View.VISIBLE);
			actionButton.setVisibility(View.GONE);
			showLoginForm();
			break;
		case 3:
			// Both buttons are hidden only when subscribed, but the listener is replaced in either
			// case.
			if (AppConfig.isSubscribed) {
				loginButton.setVisibility(View.GONE);
				actionButton.setVisibility(View.GONE);
			}

			actionButton.setOnClickListener(new LogoutButtonClickListener(this));
			break;
		case 2:// 显示升级版本
			// Upgrade dialog showing the inherited message; it cannot be cancelled.
			String msg = this.message;
			new CustomDialog(JMain.this).setTitleText(R.string.upgrade_version).setContentText(msg)
					.setPositiveButton(R.string.upgrade,
							new UpgradeDialogListener(JMain.this))
					.setNotCancelable().show();
			break;
		case 905:
			ActivityBridge.dispatchCode(36);
			break;
		case 37:
			showLoginForm();

			showNoticeDialog(JMain.this);
			break;
		case 884:
			this.serviceManager.reload();
			break;
		case 85:
			showLoginForm();
			showNoticeDialog(JMain.this);
			break;
		case 49:
			this.actionButton
					.setOnClickListener(new LogoutClickListener(this));
			break;
		case 64:
			// Resets both sessions. While both flags allow it, the stored-auth offer is shown
			// once; clearing autoLoginAllowed limits later 64 codes to showing the form until
			// allowAutoLogin runs. With no stored auth bytes, the failure message is shown
			// instead.
			showLoginForm();
			getAppCallback().getTradeSession().reset();
			this.serviceManager.tradeSession.reset();
			if (autoLoginAllowed && reconnectEnabled) {
				// 判断自动登录记录的登录信息
				AuthInfo authInfo = new AuthInfo(this);
				getAppCallback().getTradeSession().connect();
				autoLoginAllowed = false;
				if (authInfo.getAuthBytes() == null) {
					showMessage(this,"认证服务器连接失败,可能原因：您网络不稳定或者手机设置不正确。");
					return;
				}

				new CustomDialog(JMain.this).setTitleText("系统提示")
						.setContentText("网络原因未能连接上认证服务器，点击确定使用上次登录成功的信息登录。")
						.setNegativeButton("取消", new ResetAfterDialogListener(this))
						.setPositiveButton("确定", new ConfirmLogoutDialogListener(this))
						.setNotCancelable().show();
			}
			break;
		case 36:// 登录成功
			// Login success: it clears manualCloseNoti, records the version and serverMode 1,
			// copies the Settings screen metrics into screenParams and adds the account to the
			// saved list. Trade data is refreshed when tradeFlag is positive. Only a pending
			// auto-login opens QuoteActivity with the launch extras, saves serverSettings and
			// finishes; sessionState is nulled there, so nothing may use it afterward.
			AppState.hasLoggedIn = true;
			SharedPreferences preferences = getSharedPreferences("sharepreference", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("manualCloseNoti", false);
			editor.commit();

			Settings.buttonWidth = (int) getResources().getDimension(R.dimen.fast_trade_button_width);
			Settings.buttonHeight = (int) getResources().getDimension(R.dimen.bottom_button_height);
			sessionState.marketSettings.lastVersion = Settings.defaultText;
			sessionState.marketSettings.serverMode = 1;
			sessionState.marketSettings.save();
			sessionState.screenParams.bottomListHeight = Settings.margin;
			sessionState.screenParams.buttonHeight = Settings.buttonHeight;
			sessionState.screenParams.bottomPortDrawerHeight = Settings.buttonWidth;
			sessionState.screenParams.contentViewHeight = Settings.contentTop;
			sessionState.screenParams.padOrNot = Settings.statusBarFlag;
			sessionState.screenParams.screenHeight = Settings.screenHeight;
			sessionState.screenParams.screenWidth = Settings.screenWidth;
			sessionState.screenParams.statusBarHeight = Settings.statusBarHeight;
			sessionState.screenParams.titleBarHeight = Settings.titleHeight;
			sessionState.screenParams.screenDensity = Settings.scale;
			sessionState.screenParams.save();
			AccountStore accountStore = new AccountStore(this);
			accountStore.addAccount(serviceManager.userName, serviceManager.password);
			if (AppConfig.getClient().marketSettings.tradeFlag > 0) {
				serviceManager.refreshTrade();
			}
			if (autoLoginPending) {
				serviceManager.setSession(getAppCallback().getTradeSession()
						.getSessionInfo().getBody());
				Intent mainIntent = new Intent();
				mainIntent.putExtras(launchParams.getBundle());
				mainIntent.setClass(JMain.this, QuoteActivity.class);
				startActivity(mainIntent);
				sessionState.serverSettings.save();
				sessionState = null;
				finish();
			}
			break;
		case 98:// 自动登录等待
			// Shows the welcome layout while LoginTask runs in the background.
			showWelcome();
			new LoginTask(this).execute(new Void[0]);
			break;
		default:

			break;
		}
	}

	@Override
	public final void onStateChanged(boolean shown, boolean focused) {
		// Keyboard shown with focus collapses the animated view; keyboard hidden without focus
		// expands it. Both are posted 200 ms later and sized from the background image. Mixed
		// states are ignored.
		if (shown && focused) {
			keyboardShown = true;
			Rect rect = getBackgroundRect();
			getHandler().postDelayed(new CollapseSlideAnimator(JMain.this,
					rect.width(), rect.height(), animatedView), 200L);
		} else if ((!shown) && (!focused)) {
			keyboardShown = false;
			Rect rect = getBackgroundRect();
			getHandler().postDelayed(new ExpandSlideAnimator(JMain.this,
					rect.width(), rect.height(), animatedView), 200L);

			if (scrollPending) {
				getHandler().postDelayed(new DismissPopupRunnable(this), 700L);
			}
		}
	}

	/**
	 * 旋转动画
	 * 
	 * @param xPos 旋转中心x
	 * @param yPos 旋转中心y
	 * @param start 1:180到360度, 2:0到180度
	 * @return 旋转动画
	 */
	static Animation createRotateAnimation(float xPos, float yPos, int start) {
		// Any start value other than 1 or 2 leaves both angles at 0, so nothing turns. Each
		// animation lasts 250 ms and keeps its final angle.
		float startAngle = 180.0F;
		float endAngle = 0.0F;
		if (start == 1) {
			endAngle = 360.0F;
		} else if (start == 2) {
			startAngle = 0.0F;
			endAngle = 180.0F;
		} else {
			startAngle = 0.0F;
		}
		RotateAnimation rotate = new RotateAnimation(startAngle, endAngle,
				xPos, yPos);
		rotate.setDuration(250L);
		rotate.setFillAfter(true);
		return rotate;
	}

	static Animation createFullRotation(float xPos, float yPos) {
		// Turns from 180 to 360 degrees, bringing the arrow back after showAccountPopup turned it
		// from 0 to 180.
		return createRotateAnimation(xPos, yPos, 1);
	}

	/**
	 * 用户名输入变化时更新清除按钮和登录按钮状态
	 */
	static void onNameTextChanged(JMain main, String text) {
		// The login button is enabled only when this text is non-empty and the password is not
		// blank by TextUtil.isBlank; every other path falls through to disable it.
		if (text.length() == 0) {
			main.clearNameButton.setVisibility(View.GONE);
		} else {
			main.clearNameButton.setVisibility(View.VISIBLE);
			if (!TextUtil.isBlank(main.passwordInput.getText().toString())) {
				main.loginButton.setEnabled(true);
				return;
			}
		}
		main.loginButton.setEnabled(false);
	}

	/**
	 * 密码输入变化时更新清除按钮和登录按钮状态
	 */
	static void onPasswordTextChanged(JMain main, String text) {
		// Mirror of onNameTextChanged with the name and password roles swapped.
		if (text.equals("")) {
			main.clearPasswordButton.setVisibility(View.GONE);
		} else {
			main.clearPasswordButton.setVisibility(View.VISIBLE);
			if (!TextUtil.isBlank(main.nameInput.getText().toString())) {
				main.loginButton.setEnabled(true);
				return;
			}
		}
		main.loginButton.setEnabled(false);
	}

	/**
	 * 历史账户变化后刷新弹出列表
	 */
	static void refreshSavedAccounts(JMain main) {
		// When the last saved account is gone, it closes any popup, stops the arrow animation and
		// hides the arrow; INVISIBLE keeps its layout space. Otherwise it refreshes the adapter,
		// but only once the popup has been built.
		if (main.savedAccounts.isEmpty()) {
			Log2.debug("JMain", "saveName is empty");
			if (main.accountPopup != null) {
				main.accountPopup.dismiss();
			}
			main.accountArrow.clearAnimation();
			main.accountArrow.setVisibility(View.INVISIBLE);
		} else if (main.accountAdapter != null) {
			main.accountAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 显示历史账户弹出窗口，最多显示5行高度
	 */
	static void showAccountPopup(JMain main) {
		View view = LayoutInflater.from(main.getApplicationContext()).inflate(
				R.layout.activity_quote_submarket, null);
		view.setBackgroundResource(R.drawable.bg_pop_account);
		int width = main.findViewById(R.id.layout_logintable).getWidth();
		int offset = (width - main.accountLine.getWidth()) / 2;
		float itemHeight = main.getResources().getDimension(R.dimen.subMarketItemHeight);
		int maxHeight = (int) (5.0F * itemHeight);
		int height = !(itemHeight * main.savedAccounts.size() > maxHeight) ? -2 : maxHeight;
		main.accountPopup = new PopupWindow(view, width, height, true);
		main.accountPopup.setContentView(view);
		main.accountPopup.setBackgroundDrawable(new BitmapDrawable(main.getResources()));
		main.accountPopup.showAsDropDown(main.accountLine, -offset, 0);
		main.accountPopup.setOnDismissListener(new PopupDismissListener(main));
		ListView listView = (ListView) view.findViewById(R.id.listview_id);
		main.accountAdapter = new SavedAccountAdapter(main, main);
		listView.setAdapter(main.accountAdapter);
		listView.setCacheColorHint(0);
		listView.setDivider(new ColorDrawable(main.getResources().getColor(R.color.order_disable_gray)));
		listView.setDividerHeight(1);
		listView.setOnItemClickListener(new SearchItemClickListener(main));
		main.accountArrow.startAnimation(createRotateAnimation(main.accountArrow.getHeight() / 2,
				main.accountArrow.getWidth() / 2, 2));
		// getCurrentFocus can return null, so the keyboard hide is wrapped and any exception is
		// ignored.
		try {
			((InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(main.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
	}

	/**
	 * Hides the keyboard via both fields' window tokens, whichever field holds focus.
	 */
	static void hideSoftInput(JMain main) {
		((InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(main.nameInput.getWindowToken(), 0);
		((InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(main.passwordInput.getWindowToken(), 0);
	}

	/**
	 * 计算状态栏和标题栏的高度
	 */
	static void measureScreen(JMain main) {
		// If the visible frame starts at 0, the status bar is taken to be at the bottom. Its
		// height is then screen height minus the visible bottom, e.g. 1280 - 1232 = 48, flag 1,
		// and contentTop is offset by the same amount. Otherwise rect.top is the height and the
		// flag is 0. These values feed contentHeight and the success code's screenParams.
		Rect rect = new Rect();
		Window window = main.getWindow();
		main.loginButton.getWindowVisibleDisplayFrame(rect);
		DisplayMetrics metrics = new DisplayMetrics();
		main.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		if (rect.top == 0) {
			Settings.statusBarFlag = 1;
			Settings.statusBarHeight = metrics.heightPixels - rect.bottom;
			Settings.contentTop = window.findViewById(android.R.id.content).getTop() + metrics.heightPixels
					- rect.bottom;
		} else {
			Settings.statusBarFlag = 0;
			Settings.statusBarHeight = rect.top;
			Settings.contentTop = window.findViewById(android.R.id.content).getTop();
		}
		Settings.titleHeight = (int) main.getResources().getDimension(R.dimen.customTitleHeight);
	}

	static void allowAutoLogin(JMain main) {
		// Lets code 64 offer the stored-auth login once more.
		main.autoLoginAllowed = true;
	}

}
