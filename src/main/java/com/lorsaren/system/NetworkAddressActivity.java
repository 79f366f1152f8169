/*
 * Builds an HTML summary of the device's active network type, the authentication addresses from
 * AppConfig.pendingItems and the trade servers held by AppContext, and shows it on a single
 * screen. buildContentHtml joins a login-type line with the results of authAddressHtml and
 * tradeAddressHtml. The entry matching the current selection in each list is drawn in blue with a
 * star. The static builders read only that global state and their activity argument. onCreate sets
 * up the title and both back controls, then starts an HtmlLoadTask with this activity.
 */
package com.lorsaren.system;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.app.stock.AppConfig;
import com.app.stock.Company;
import com.app.stock.TradeServerInfo;
import com.auth.login.AppContext;
import com.zenretor.djs.app.activity.system.FinishAnimationActivity;
import com.lorsaren.qingxidazong.R;

import java.util.ArrayList;

/**
 * 网络地址信息
 * 
 */
public class NetworkAddressActivity extends FinishAnimationActivity implements View.OnClickListener
{
	TextView contentTextView;

	/**
	 * Both back controls register this listener, so tapping either one closes the screen with its
	 * animation.
	 */
	@Override
	public void onClick(View v)
	{
		this.finishWithAnimation();
	}

	// 拼接登录方式、认证地址和交易地址
	static String buildContentHtml(NetworkAddressActivity activity)
	{
		StringBuffer buffer = new StringBuffer();
		StringBuilder loginType = new StringBuilder("登录方式：");
		// The literal "connectivity" is the connectivity service key; getActiveNetworkInfo returns
		// null when no network is active, which is shown as the text "null".
		NetworkInfo info = ((ConnectivityManager) activity.getSystemService("connectivity"))
				.getActiveNetworkInfo();
		String type;
		if (info == null)
		{
			type = "null";
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI)
		{
			type = "wifi";
		} else if (info.getType() == ConnectivityManager.TYPE_MOBILE)
		{
			// Only the listed mobile subtypes get a label; any other, such as NETWORK_TYPE_HSPA,
			// falls through to an empty label, as does any non-wifi, non-mobile network.
			int subtype = info.getSubtype();
			if (subtype == TelephonyManager.NETWORK_TYPE_CDMA
					|| subtype == TelephonyManager.NETWORK_TYPE_GPRS
					|| subtype == TelephonyManager.NETWORK_TYPE_EDGE)
			{
				type = "2G";
			} else if (subtype == TelephonyManager.NETWORK_TYPE_UMTS
					|| subtype == TelephonyManager.NETWORK_TYPE_HSDPA
					|| subtype == TelephonyManager.NETWORK_TYPE_EVDO_A
					|| subtype == TelephonyManager.NETWORK_TYPE_EVDO_0
					|| subtype == TelephonyManager.NETWORK_TYPE_EVDO_B)
			{
				type = "3G";
			} else if (subtype == TelephonyManager.NETWORK_TYPE_LTE)
			{
				type = "4G";
			} else
			{
				type = "";
			}
		} else
		{
			type = "";
		}
		// The login line ends in two breaks, leaving a blank line before the authentication
		// section.
		buffer.append(loginType.append(type).append("<br>").toString()).append("<br>");
		buffer.append(authAddressHtml()).append("<br>");
		buffer.append(tradeAddressHtml()).append("<br>");
		return buffer.toString();
	}

	static String authAddressHtml()
	{
		StringBuffer bufferAdd = new StringBuffer();
		bufferAdd.append("认证地址：").append("<br>");

		ArrayList<Company> companyList = AppConfig.pendingItems;
		StringBuilder sb = new StringBuilder();
		for (Company company : companyList)
		{
			// A company is highlighted only when both its name and its code match the current
			// AppConfig selection; the continue skips the plain form, so each company is written
			// exactly once.
			if (AppConfig.optionName.equals(company.getName())
					&& AppConfig.authCode.equals(company.getCode()))
			{
				sb.append("<font color='#487BE4'>");
				sb.append(indentSpaces(2));
				sb.append("★").append(indentSpaces(2));
				sb.append(addressInfoHtml(company));
				sb.append("</font>");
				continue;
			}
			// Plain entries start with eight spaces, while highlighted ones use two spaces, the
			// star and two more.
			sb.append(indent()).append(indent());
			sb.append(addressInfoHtml(company));
		}
		bufferAdd.append(sb);

		return bufferAdd.toString();
	}

	static String tradeAddressHtml()
	{
		AppContext appContext = AppContext.getInstance();
		// With no trade server array, the whole section, heading included, is an empty string.
		if (appContext.tradeServers != null)
		{
			StringBuffer bufferTrade = new StringBuffer();
			bufferTrade.append("交易地址：");
			int length = appContext.tradeServers.length;
			for (int i = 0; i < length; i++)
			{
				bufferTrade.append("<br>");

				// A server is starred only when its name equals the client's trade name and
				// AppConfig.isQuoteReady is set; otherwise it gets a four-space indent.
				if (AppConfig.getClient().marketTypes.tradeName.equals(appContext.tradeServers[i].getName())
						&& AppConfig.isQuoteReady)
				{
					bufferTrade.append("<font color='#487BE4'>");
					bufferTrade.append(indentSpaces(2));
					bufferTrade.append("★").append(indentSpaces(2));
					bufferTrade.append(userInfoHtml(appContext.tradeServers[i]));
					bufferTrade.append("</font>");

				} else
				{
					bufferTrade.append(indent());
					bufferTrade.append(userInfoHtml(appContext.tradeServers[i]));
				}
			}
			return bufferTrade.toString();
		}
		return "";
	}

	private static String indent()
	{
		return indentSpaces(4);
	}

	/**
	 * Returns n copies of the non-breaking space entity, so indentSpaces(2) gives two visible
	 * spaces and n of zero or less gives an empty string.
	 */
	private static String indentSpaces(int n)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++)
		{
			sb.append("&nbsp;");
		}
		return sb.toString();
	}

	/**
	 * Has no trailing break, because the trade loop puts a break before each server.
	 */
	private static String userInfoHtml(TradeServerInfo info)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(info.getName());
		sb.append(" : ");
		sb.append("<br>");
		sb.append(indent()).append(indent());
		sb.append(info.getServerIp());
		return sb.toString();
	}

	/**
	 * Ends with a break, because the company loop adds none between entries.
	 */
	private static String addressInfoHtml(Company company)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(company.getPrefix());
		sb.append("<br>");
		sb.append(indent()).append(indent());
		sb.append(company.getName()).append("<br>");
		return sb.toString();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_network_address);
		TextView tv = (TextView)findViewById(R.id.title_id);
		tv.setText(R.string.system_message);
		findViewById(R.id.back_id).setOnClickListener(this);
		findViewById(R.id.back_text_id).setOnClickListener(this);

		contentTextView = (TextView)findViewById(R.id.content_id);

		new HtmlLoadTask(this).execute();
	}

	/**
	 * Left empty, so refresh requests have no effect on this screen.
	 */
	@Override
	public void refresh(boolean refreshData)
	{
	}

	@Override
	public void updateUI(Message msg)
	{
	}

	@Override
	public void processMessage(int msg)
	{
		super.processMessage(msg);

	}

}
