/*
 * Screen that collects a phone number and a company choice, shows server replies as custom toasts,
 * and mirrors a shared resend countdown. onCreate binds the views, restores the countdown from
 * AppContext, and wires the back button, company row, send button and a text watcher through small
 * listener classes that receive this activity. Picking a company starts NewRegeistActivity with
 * request code 100, and onActivityResult copies the chosen id, name and place back into the
 * fields. Messages reaching onHandleMessage drive the toasts, delayed runnables and the send
 * button's enabled state.
 */
package com.lorsaren.system;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.stock.StockRepository;
import com.auth.login.AppContext;
import com.lorsaren.AbstractActivity;
import com.lorsaren.qingxidazong.R;

public class JQuoteSendMessage extends AbstractActivity{

	EditText phoneEditText = null;
	TextView companyTextView = null;
	TextView tipsTextView = null;
	Button sendButton = null;
	private ImageView phoneClearButton=null;;
	Toast toast;
	ImageView phoneClearIcon = null;
	/**
	 * Its isLoaded flag is passed to the company picker. It is assigned at the end of onCreate, so
	 * it is null before then.
	 */
	StockRepository dataLoader = null;

	/**
	 * Company selection defaults to empty strings. It is filled either from the special* string
	 * resources in onCreate or from the picker result.
	 */
	private String companyName = "";
	private String companyPlace = "";
	String companyId = "";

	private LinearLayout chooseCompanyLayout;
	/**
	 * Created during field initialisation, so it exists before onCreate attaches it to the company
	 * row.
	 */
	View.OnClickListener chooseCompanyClickListener = new OpenRegisterClickListener(this);

	/**
	 * A new toast is built for every message, placed 150 px above the bottom edge around the
	 * inflated layout.
	 */
	private Toast createToast(View layout) {
		Toast toast = new Toast(this);
		toast.setGravity(Gravity.BOTTOM, 0, 150);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		return toast;
	}

	// 隐藏软键盘
	static void hideSoftInput(JQuoteSendMessage activity) {
		((InputMethodManager) activity.getSystemService("input_method"))
				.hideSoftInputFromWindow(activity.phoneEditText.getWindowToken(), 0);
	}

	// 把输入的手机号作为结果返回
	static void setPhoneResult(JQuoteSendMessage activity) {
		Intent intent = activity.getIntent();
		if (intent == null)
		{
			intent = new Intent();
		}
		String phone = activity.phoneEditText.getText().toString();
		// An empty phone leaves any earlier result untouched. Reusing the launching intent sends
		// its extras back along with the number.
		if (!phone.equals(""))
		{
			intent.putExtra("userPhoneNum", phone);
			activity.setResult(RESULT_OK, intent);
		}
	}

	@Override
	public void onHandleMessage(Message msg) {
		// The base class handles the command code first. A fresh toast layout is inflated for
		// every message, even for codes that show no toast.
		super.handleCommand(msg.arg1);
		LayoutInflater inflater = getLayoutInflater();;
		View layout = inflater.inflate(R.layout.layout_custom_toast, null);
		TextView titleTextView = (TextView) layout.findViewById(R.id.register_success); //获取id

		switch (msg.arg1)
		{
			// Shows the text in the inherited message field with its icon removed, then runs
			// ResetCountdownRunnable 800 ms later.
			case 37:
				titleTextView.setText(message);
				titleTextView.setCompoundDrawables(null, null, null, null);
				toast = createToast(layout);
				toast.show();
				phoneEditText.postDelayed(new ResetCountdownRunnable(this), 800L);
				break;
			case 64: //错误信息
				// Shows a fixed retry text, then runs ResetCountdownAltRunnable 800 ms later.
				titleTextView.setText("注册失败，请重试");
				titleTextView.setCompoundDrawables(null, null, null, null);
				toast = createToast(layout);
				toast.show();
				phoneEditText.postDelayed(new ResetCountdownAltRunnable(this), 800L);
				break;
			case 1121:
				// Shows the layout with its default text, then runs DelayedFinishRunnable after
				// 3000 ms.
				toast=createToast(layout);
				toast.show();
				phoneEditText.postDelayed(new DelayedFinishRunnable(this), 3000L);
				break;
			//倒计时  
			case 1560:
				// Uses the same format as onCreate: msg.what is prefixed to the countDownHint
				// string, so what=45 shows "45" followed by the hint.
				tipsTextView.setText(msg.what+getText(R.string.countDownHint).toString());
				break;
			case 1561: 
				// Re-enables sending and clears the countdown tip.
				sendButton.setEnabled(true);
				tipsTextView.setText("");
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择营业部的返回结果
		if (100 == requestCode && RESULT_OK == resultCode)
		{
			// If there are no extras, the previous selection is kept. getString yields null for
			// any key that is absent.
			Bundle bundle = data.getExtras();
			if (bundle != null)
			{
				companyId = bundle.getString("id");
				companyName = bundle.getString("company");
				companyPlace = bundle.getString("place");
				companyTextView.setText(companyName);
				companyTextView.setTextColor(getResources().getColor(R.color.lightGrayText));
				Log.i("JQuoteSendMessage", companyPlace+"·"+companyName);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.layout_new_register);
		findViewById(R.id.back_id).setOnClickListener(new BackClickListener(this));
		phoneEditText = (EditText) findViewById(R.id.register_your_phone_id);
		companyTextView = (TextView) findViewById(R.id.register_your_yanzheng);
		tipsTextView = (TextView) findViewById(R.id.register_button_tips);
		sendButton = (Button) findViewById(R.id.register_button_id);
		phoneClearIcon = (ImageView)findViewById(R.id.phone_clear);
		chooseCompanyLayout = (LinearLayout) findViewById(R.id.layoutChooseCom);
		// The countdown lives in AppContext, so it survives reopening this screen. Only a value in
		// 1..60 disables sending; for example, 42 shows "42" plus the hint, while 0 or 75 leave
		// the button enabled.
		int countValue = AppContext.getInstance().getRemainingSeconds();
		if (countValue <= 60 && countValue > 0) {
			sendButton.setEnabled(false);
			tipsTextView.setText(countValue+getText(R.string.countDownHint).toString());
		} else {
			sendButton.setEnabled(true);
		}
		
		// Unless the specialcustom resource is "1", the company is fixed from resources. The row
		// is disabled, so taps do not reach the listener attached below.
		if(!((getString(R.string.specialcustom).toString()).equals("1"))){
			companyId = getString(R.string.specialId).toString();
			companyName = getString(R.string.specialcompany).toString();
			companyPlace = getString(R.string.specialplace).toString();
			phoneClearButton.setVisibility(View.GONE);
			companyTextView.setText(companyName);
			companyTextView.setTextColor(getResources().getColor(R.color.lightGrayText));
			chooseCompanyLayout.setEnabled(false);
		}
		chooseCompanyLayout.setOnClickListener(chooseCompanyClickListener);
		// SubmitClickListener and PhoneTextWatcher both receive this activity and work through its
		// fields.
		sendButton.setOnClickListener(new SubmitClickListener(this));

		phoneEditText.addTextChangedListener(new PhoneTextWatcher(this));

		// The company-picker listener reads dataLoader when tapped.
		dataLoader = StockRepository.getInstance(this);
	}
	/**
	 * 返回键关闭页面并播放退出动画
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag;

		// Back closes the screen with the same exit animation as BackClickListener and returns
		// true, so the default back handling does not also run. Other keys go to the superclass.
		if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			finish();
			overridePendingTransition(R.anim.push_none, R.anim.push_bottom_out);
			flag = true;
		} else
		{
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}
}
