/*
 * A Robolectric test that walks registration from JMain. The register link starts
 * JQuoteSendMessage for a result, and that screen in turn starts NewRegeistActivity to pick a
 * company. Each result is handed back by hand with receiveResult, because activities built
 * separately in Robolectric do not pass results to one another. Sending without a company is
 * checked first. The company table is then waited for before its list is opened.
 */
package com.lorsaren.market;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import com.app.stock.StockRepository;
import com.lorsaren.JMain;
import com.auth.login.ClassicQuoteTest;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.system.JQuoteSendMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Registration by phone from the classic login screen: choose the company, send, back to login. */
@RunWith(RobolectricTestRunner.class)
public class PhoneRegistrationTest {

	private Application app;

	@Before
	public void startStandIns() throws Exception {
		app = ClassicQuoteTest.freshInstall();
	}

	@Test
	public void registerFromLoginScreen() throws Exception {
		JMain main = ClassicQuoteTest.openLogin(app);
		main.findViewById(R.id.regeist).performClick();
		IntentForResult toRegister = shadowOf(main).getNextStartedActivityForResult();
		// The request code is checked because the registration result is returned to main through
		// this request below.
		assertEquals(125, toRegister.requestCode);
		JQuoteSendMessage register = Robolectric.buildActivity(JQuoteSendMessage.class, toRegister.intent).setup().get();

		// 没选公司：不发送
		((EditText) register.findViewById(R.id.register_your_phone_id)).setText("13700002468");
		register.findViewById(R.id.register_button_id).performClick();
		// Idles the looper so the toast raised by the click exists before it is read.
		shadowOf(getMainLooper()).idle();
		assertEquals("请选择期货公司", ShadowToast.getTextOfLatestToast());

		// 公司表可能还在加载：加载完（882）后列表才有内容
		for (int i = 0; i < 200 && !StockRepository.getInstance(app).isLoaded(); i++) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(getMainLooper()).idle();
		StockRepository.getInstance(app).reset();
		register.findViewById(R.id.layoutChooseCom).performClick();
		IntentForResult toCompanies = shadowOf(register).getNextStartedActivityForResult();
		NewRegeistActivity companies = Robolectric.buildActivity(NewRegeistActivity.class, toCompanies.intent).setup().get();
		// Waits up to 200 rounds of 50 ms for the list's adapter to be set.
		for (int i = 0; i < 200 && companies.showList.getAdapter() == null; i++) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(50);
		}
		// A space inside the search text is kept
		EditText search = (EditText) companies.findViewById(R.id.etSearchText);
		search.setText("a b");
		assertEquals("a b", search.getText().toString());
		// The search is emptied again before a row is picked by its index in contacts.
		search.setText("");
		int position = companies.contacts.size() - 1;
		// Picks the last company. performItemClick with a null view is enough to reach the list's
		// item click handling.
		companies.showList.performItemClick(null, position, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(companies).getResultCode());
		// The company screen's result is handed back to the register screen along with the intent
		// that started it.
		shadowOf(register).receiveResult(toCompanies.intent, Activity.RESULT_OK, shadowOf(companies).getResultIntent());
		assertEquals(companies.contacts.get(position).getCode().toString().trim(),
				((TextView) register.findViewById(R.id.register_your_yanzheng)).getText().toString());

		register.findViewById(R.id.register_button_id).performClick();
		// idleFor advances the looper clock 100 ms each round, so delayed steps of the send can
		// run. The loop gives up after 400 rounds.
		for (int i = 0; i < 400 && !register.isFinishing(); i++) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertTrue(register.isFinishing());
		// 回到登录：手机号填进用户名
		shadowOf(main).receiveResult(toRegister.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
		assertEquals("13700002468", ((EditText) main.findViewById(R.id.loginName)).getText().toString());
	}
}
