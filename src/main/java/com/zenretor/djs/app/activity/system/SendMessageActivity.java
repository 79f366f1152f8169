/*
 * Runs one screen that either registers an account or resets a password, depending on the
 * launching intent's functionId extra. Three text watchers re-check the form on every keystroke. A
 * valid phone number unlocks the code button. The submit button is enabled only when the phone
 * matches isMobileNO, the code is exactly four characters and the password is at least four.
 * Tapping the code button starts a 60-second TimeCount that keeps the button locked while it
 * counts down. updateUI takes a result map, shows its message and, for some results, opens
 * AuthActivity and closes this screen.
 */
package com.zenretor.djs.app.activity.system;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import app.util.AndroidUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenretor.api.view.ToastUtil;
import com.zenretor.djs.app.activity.AuthActivity;
import com.zenretor.djs.app.activity.BaseActivity;
import com.zenretor.djs.core.biz.auth.SendMessageService;
import com.lorsaren.qingxidazong.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***
 *注册界面 
 *
 */
@SuppressLint("NewApi") public class SendMessageActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener{

	public static final int REQUEST_FOR_REGISTER_COMPANY = 100;
	private SendMessageService messageService;
	private TextView titleView;
	private ImageButton backButton;//返回按钮
	EditText phoneEdit;//获取输入者手机号
	EditText yanzhenEdit;//验证码
	EditText passwordEdit;//密码
	Button registerButton;//注册
	TextView yanzhenButton;		//获取验证码
	/**
	 * Read from the intent's "functionId" extra in onCreate. "0" selects the register texts, and
	 * any other value selects the reset-password texts. The value is passed unchanged to
	 * registerHttpUser on submit.
	 */
	private String functionId;
	ImageView phoneClear;
	ImageView yanzhenClear;
	ImageView passwordClear;
	private String title;
	/**
	 * Replaced with a new timer on each tap of the code button. Its ticks drive the code button's
	 * label, clickability and colour.
	 */
	private TimeCount timeCount;

	/**
	 * Every close of this screen, whether from the back button or from updateUI after a reply,
	 * slides the screen out toward the bottom.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_none, R.anim.push_bottom_out);
	}
	//验证手机号码
	public static boolean isMobileNO(String mobiles){  
		// matches() must cover the whole string: exactly 11 digits, starting with 1 followed by
		// one of 3, 4, 5 or 8. For example, "13812345678" passes, while "12812345678" fails on its
		// second digit and a 10-digit input fails on length.
		Pattern p = Pattern.compile("[1][3458]\\d{9}");  
		Matcher m = p.matcher(mobiles);  
		return m.matches();  
	} 
	@Override
	public void onClick(View v) {
		// One listener serves the back, submit, code and three clear views, told apart by view id.
		switch (v.getId()) {
		case R.id.back_id:		
			AndroidUtils.hideKeyboard(this);
			finish();
			break;
		case R.id.register_button_id:
			registerUser(functionId);
			break;
		case R.id.register_yanzhen:		//获取验证码
			// The countdown starts before the request is sent, so the button is locked even if the
			// request is slow. The phone text is sent as typed; the button is only clickable after
			// PhoneWatcher has seen a valid number.
			yanzhenButton.setText("");
			timeCount = new TimeCount(this, 60000L, 1000L);//构造CountDownTimer对象

			timeCount.start();//开始计时
			String phone = phoneEdit.getText().toString();
			messageService.getHttpYanZhengNum(phone);
			break;
		case R.id.phone_clear:	//清除phone里的数字
			phoneEdit.setText("");
			break;
		case R.id.yanzhen_clear:	//清除yanzhen里的数字
			yanzhenEdit.setText("");
			break;
		case R.id.password_clear:	//清除密码里的数字
			passwordEdit.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_new_register);
		messageService=new SendMessageService(this);
		// Extras may be absent, in which case functionId keeps its default value.
		Bundle extras=getIntent().getExtras();
		if (extras != null) {
			functionId = extras.getString("functionId");
		}	
		backButton = (ImageButton) findViewById(R.id.back_id);
		registerButton = (Button) findViewById(R.id.register_button_id);
		yanzhenButton = (TextView) findViewById(R.id.register_yanzhen);
		phoneEdit = (EditText) findViewById(R.id.register_your_phone_id);
		yanzhenEdit = (EditText) findViewById(R.id.register_your_yanzheng);
		passwordEdit = (EditText) findViewById(R.id.register_reset_psw);

		phoneClear = (ImageView) findViewById(R.id.phone_clear);
		yanzhenClear = (ImageView) findViewById(R.id.yanzhen_clear);
		passwordClear = (ImageView) findViewById(R.id.password_clear);

		backButton.setOnClickListener(this);
		yanzhenButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);

		phoneClear.setOnClickListener(this);
		yanzhenClear.setOnClickListener(this);
		passwordClear.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.title_name);

		// Only the exact string "0" gives the register title and button text; any other value
		// gives the reset-password texts.
		if( functionId.equals("0"))
		{
			title = "注册";
			registerButton.setText(R.string.register_submit);
		}
		else
		{
			title = "重设密码";
			registerButton.setText("修改密码");
		}
		titleView.setText(title);
		// Both buttons start locked; only the watchers and TimeCount unlock them, once the inputs
		// pass the same checks.
		registerButton.setEnabled(false);
		yanzhenButton.setClickable(false);
		// Each field gets its own watcher, and every watcher re-evaluates the full submit rule, so
		// editing any one field can enable or disable submit.
		phoneEdit.addTextChangedListener(new PhoneWatcher(this));
		yanzhenEdit.addTextChangedListener(new CodeWatcher(this));
		passwordEdit.addTextChangedListener(new PasswordWatcher(this));
		phoneEdit.setOnFocusChangeListener(this);
		yanzhenEdit.setOnFocusChangeListener(this);
		passwordEdit.setOnFocusChangeListener(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// For the field that gains focus, its clear icon shows only if the field holds text, and
		// the other two icons are hidden. A field that loses focus always hides its own icon, so
		// at most one icon is visible at a time.
		switch (v.getId()) {
		case R.id.register_your_phone_id:		//手机号码
			if (hasFocus) {
				if(!phoneEdit.getText().toString().equals("")){
					phoneClear.setVisibility(View.VISIBLE);
				}else{
					phoneClear.setVisibility(View.GONE);
				}
				yanzhenClear.setVisibility(View.GONE);
				passwordClear.setVisibility(View.GONE);
			} else {
				phoneClear.setVisibility(View.GONE);
			}

			break;
		case R.id.register_your_yanzheng:		//验证码
			if (hasFocus) {
				if(!yanzhenEdit.getText().toString().equals("")){
					yanzhenClear.setVisibility(View.VISIBLE);
				}else{
					yanzhenClear.setVisibility(View.GONE);
				}
				phoneClear.setVisibility(View.GONE);
				passwordClear.setVisibility(View.GONE);
			} else {
				yanzhenClear.setVisibility(View.GONE);
			}
			break;
		case R.id.register_reset_psw:	//密码
			if (hasFocus) {
				if(!passwordEdit.getText().toString().equals("")){
					passwordClear.setVisibility(View.VISIBLE);
				}else{
					passwordClear.setVisibility(View.GONE);
				}
				yanzhenClear.setVisibility(View.GONE);
				phoneClear.setVisibility(View.GONE);
			} else {
				passwordClear.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		currentActivity = this;
	}
	/**
	 * Reached by touches that no child view consumed, such as taps on empty space. It hides the
	 * keyboard and then lets the default handling run.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		phoneClear.clearFocus();
		yanzhenClear.clearFocus();
		passwordClear.clearFocus();
		AndroidUtils.hideKeyboard(this);
		return super.onTouchEvent(event);
	}
	
	@Override
	public void refresh(boolean typeUpDown) {
		
	}
	/**
	 * The service receives the arguments in the order functionId, code, phone, password, with the
	 * code ahead of the phone. The fields are read as typed, with no further checks here.
	 */
	public void registerUser(String functionId) {
		
		String phone = phoneEdit.getText().toString();
		String yanzheng = yanzhenEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		messageService.registerHttpUser(functionId, yanzheng,phone, password);
		
	}

    /**
     * msg.obj must be a HashMap with String values under "code", "message" and "funId". The
     * message is always shown as a toast before any navigation is decided.
     */
    @SuppressWarnings({ "unused", "unchecked" })
	@Override
	public void updateUI(Message msg) {
		HashMap<String, Object> returnObject = new HashMap<String, Object>();
		returnObject = (HashMap<String, Object>) msg.obj;
		String code=(String) returnObject.get("code");
		String msgreturn = (String) returnObject.get("message");
		String funId=(String) returnObject.get("funId");
		ToastUtil.show(this, msgreturn);

		// funId "101" never leaves this screen. funId "102" or "103" leaves only when code is "0".
		// Any other funId always leaves. For example, funId "102" with code "1" stays here, while
		// funId "102" with code "0" opens AuthActivity and finishes.
		if(!funId.equals("101")&&(!funId.equals("102")&&!funId.equals("103")||code.equals("0"))){
		Intent it = new Intent();
				it.setClass(this, AuthActivity.class);
				startActivity(it);

		//回到登录界面
		finish();

		
		}


	}

	/**
	 * A static nested class that reaches the form views through the activity reference it holds.
	 * Its onTextChanged receives the phone text directly, while the code and password are read
	 * from their fields.
	 */
	static class PhoneWatcher implements TextWatcher {
		final SendMessageActivity activity;

		PhoneWatcher(SendMessageActivity activity) {
			this.activity = activity;
		}

		@Override
		public void afterTextChanged(Editable text) {
		}

		@Override
		public void beforeTextChanged(CharSequence text, int start,
																	int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence text, int start, int before,
				int count) {
			if (text.length() > 0) {
				activity.phoneClear.setVisibility(View.VISIBLE);
			} else {
				activity.phoneClear.setVisibility(View.GONE);
			}
			// The code button follows phone validity on every edit, and its colour changes with
			// it. For example, deleting the last digit of a valid number greys the button out
			// again.
			if (SendMessageActivity.isMobileNO("" + text)) {
				activity.yanzhenButton.setClickable(true);
				activity.yanzhenButton.setTextColor(activity.getResources().getColor(
						R.color.button_highlight_color));
			} else {
				activity.yanzhenButton.setClickable(false);
				activity.yanzhenButton.setTextColor(activity.getResources()
						.getColor(R.color.button_unavailable_color));
			}
			// The submit rule: a valid phone, a code of exactly 4 characters, and a password of 4
			// or more characters. Failing any part disables the button.
			if (SendMessageActivity.isMobileNO("" + text)
					&& activity.yanzhenEdit.getText().toString()
							.length() == 4
					&& activity.passwordEdit.getText().toString().length() >= 4) {
				activity.registerButton.setEnabled(true);
			} else {
				activity.registerButton.setEnabled(false);
			}
		}
	}

	/**
	 * Same submit rule as PhoneWatcher, but here the code length comes from the callback's text
	 * and the phone and password are read from their fields.
	 */
	static class CodeWatcher implements TextWatcher {
		final SendMessageActivity activity;

		CodeWatcher(SendMessageActivity activity) {
			this.activity = activity;
		}

		@Override
		public void afterTextChanged(Editable text) {
		}

		@Override
		public void beforeTextChanged(CharSequence text, int start,
																	int count, int after) {
		}

		@SuppressLint("NewApi") @Override
		public void onTextChanged(CharSequence text, int start, int before,
				int count) {
			if (text.length() > 0) {
				activity.yanzhenClear.setVisibility(View.VISIBLE);
			} else {
				activity.yanzhenClear.setVisibility(View.GONE);
			}
			// A code of 5 characters fails, because the check requires length == 4, not >= 4.
			if (SendMessageActivity.isMobileNO(activity.phoneEdit.getText().toString())
					&& text.length() == 4
					&& activity.passwordEdit.getText().toString().length() >= 4) {
				activity.registerButton.setEnabled(true);
			} else {
				activity.registerButton.setEnabled(false);
			}
		}
	}

	/**
	 * Same submit rule once more, with the password length taken from the callback's text.
	 */
	static class PasswordWatcher implements TextWatcher {
		final SendMessageActivity activity;

		PasswordWatcher(SendMessageActivity activity) {
			this.activity = activity;
		}

		@Override
		public void afterTextChanged(Editable text) {

		}

		@Override
		public void beforeTextChanged(CharSequence text, int start,
																	int count, int after) {
		}

		@SuppressLint("NewApi") @Override
		public void onTextChanged(CharSequence text, int start, int before,
				int count) {
			if (text.length() > 0) {
				activity.passwordClear.setVisibility(View.VISIBLE);
			} else {
				activity.passwordClear.setVisibility(View.GONE);
			}
			if (SendMessageActivity.isMobileNO(activity.phoneEdit.getText().toString())
					&& text.length() >= 4
					&& activity.yanzhenEdit.getText().toString().length() == 4) {
				activity.registerButton.setEnabled(true);
			} else {
				activity.registerButton.setEnabled(false);
			}
		}
	}

	/* 定义一个倒计时类 */
	static class TimeCount extends CountDownTimer {
		final SendMessageActivity activity;

		/**
		 * The first argument is the total time and the second the tick interval, both in
		 * milliseconds. onClick passes 60000 and 1000, giving about one tick per second.
		 */
		public TimeCount(SendMessageActivity activity, long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			this.activity = activity;
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the label and then re-checks the phone as it is now, so a number edited
			// during the countdown decides whether the button unlocks.
			activity.yanzhenButton.setText("");
			activity.yanzhenButton.setText("获取验证码");
			if (SendMessageActivity.isMobileNO(activity.phoneEdit.getText()
					.toString())) {
				activity.yanzhenButton.setClickable(true);
				activity.yanzhenButton.setTextColor(activity.getResources()
						.getColor(R.color.button_highlight_color));
			} else {
				activity.yanzhenButton.setClickable(false);
				activity.yanzhenButton.setTextColor(activity.getResources().getColor(
						R.color.button_unavailable_color));
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Each tick relocks the button, so it cannot be tapped during the countdown even if a
			// watcher unlocked it in between.
			activity.yanzhenButton.setClickable(false);
			// Integer division drops the remainder; for example, 59400 ms left shows
			// "59秒后重新获取验证码".
			activity.yanzhenButton.setText(millisUntilFinished / 1000 + "秒后重新获取验证码");
			activity.yanzhenButton.setTextColor(activity.getResources().getColor(
					R.color.button_unavailable_color));
		}
	}
}
