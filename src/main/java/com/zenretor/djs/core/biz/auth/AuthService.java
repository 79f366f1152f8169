/*
 * Runs the login sequence against the auth and quote servers as a chain of request and answer
 * packets. setAuthServerInfo saves the credentials, reads the auth server list from a raw XML
 * resource and sends it as server type "1". Each successful answer that arrives in onDataUpdate
 * then triggers the next request in turn: auth login, quote server list (type "2"), quote login,
 * trading times. Between steps, state is shared through the static UserLoginRetWrap and
 * QuoteLoginRetWrap holders and through the saved name and password. Failed answers and the final
 * trading-time answer are posted to the activity's handler.
 */
package com.zenretor.djs.core.biz.auth;

import android.os.Message;

import com.app.stock.Company;
import com.app.stock.CompanyXmlHandler;
import com.zenretor.djs.app.activity.BaseActivity;
import com.zenretor.djs.core.biz.base.BaseService;
import com.zenretor.djs.model.auth.AuthLoginAns;
import com.zenretor.djs.model.auth.AuthLoginReq;
import com.zenretor.djs.model.auth.AuthLoginReq.AuthInfo;
import com.zenretor.djs.model.auth.SetAuthServerAns;
import com.zenretor.djs.model.auth.SetAuthServerReq;
import com.zenretor.djs.model.auth.SetAuthServerReq.AuthServerInfo;
import com.zenretor.djs.model.auth.SetAuthServerReq.ProxyInfo;
import com.zenretor.djs.model.auth.SetAuthServerReq.SetAuthServerData;
import com.zenretor.djs.model.base.PacketHead;
import com.zenretor.djs.model.base.ReturnPacketHead;
import com.zenretor.djs.model.quote.HQLoginAns;
import com.zenretor.djs.model.quote.HQLoginAns.HQLoginInfo;
import com.zenretor.djs.model.quote.HQLoginReq;
import com.zenretor.djs.model.quote.HQLoginReq.BlockMessage;
import com.zenretor.djs.model.quote.HQLoginReq.HQServerInfo;
import com.zenretor.djs.model.quote.HQLoginReq.MarketJuris;
import com.zenretor.djs.model.quote.HQLoginReq.MaskNode;
import com.zenretor.djs.model.trade.TradeTimeAns;
import com.zenretor.djs.model.trade.TradeTimeReq;
import com.zenretor.djs.model.trade.TradeTimeReq$TradeTime;
import com.zenretor.djs.model.user.BlockMarketInfoWrap;
import com.zenretor.djs.model.user.BlockRightWrap;
import com.zenretor.djs.model.user.MarketRightWrap;
import com.zenretor.djs.model.user.QuoteLoginRetWrap;
import com.zenretor.djs.model.user.ServerInfoWrap;
import com.zenretor.djs.model.user.TradeTimeInfoWrap;
import com.zenretor.djs.model.user.UserLoginRetWrap;
import com.lorsaren.qingxidazong.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class AuthService extends BaseService
{
	public AuthService(BaseActivity activity)
	{
		super(activity);
	}

	/**
	 * Builds the quote login from the static UserLoginRetWrap fields, so it only has content after
	 * covertUserData has filled them from the auth login answer. Each count travels as a string
	 * beside its list. For example, with two block rights where the first holds three market
	 * infos, uUserBlockCount is "2" and that block gets uMaskCount "3" and three MaskNodes.
	 */
	public static PacketHead createLoginQuoteReq()
	{
		HQLoginReq req = new HQLoginReq();
		HQServerInfo info = new HQServerInfo();
		req.hqLoginInfoReq.add(info);
		info.aUser = UserLoginRetWrap.userName;
		info.aPass = UserLoginRetWrap.password;
		info.uUserID = UserLoginRetWrap.userId;
		info.uSession = UserLoginRetWrap.session;
		info.aUser = UserLoginRetWrap.userName;
		info.aPass = UserLoginRetWrap.password;
		info.uAuthSerID = UserLoginRetWrap.authId;
		info.uProduct = UserLoginRetWrap.productId;
		info.uSubProduct = UserLoginRetWrap.subProductId;
		info.uUserBlockCount = UserLoginRetWrap.blockRights.size() + ""; 
		info.uMarketCount = UserLoginRetWrap.marketRights.size() + ""; 

		for (int i = 0; i < UserLoginRetWrap.blockRights.size(); i++)
		{
			BlockMessage data = new BlockMessage();
			BlockRightWrap blockRight = UserLoginRetWrap.blockRights.get(i);
			data.uMaskCount = blockRight.blockInfos.size() + "";
			data.aBlockName = blockRight.name;

			for (int j = 0; j < blockRight.blockInfos.size(); j++)
			{
				BlockMarketInfoWrap bMart = blockRight.blockInfos.get(j);
				MaskNode maskNode = new MaskNode();
				maskNode.uMarket = bMart.market;
				maskNode.uMaskCode = bMart.maskCode;
				data.maskNode.add(maskNode);
			}
			info.BlockNode.add(data);
		}

		for (int i = 0; i < UserLoginRetWrap.marketRights.size(); i++)
		{
			MarketRightWrap marketJuri = UserLoginRetWrap.marketRights.get(i);
			MarketJuris marketJu = new MarketJuris();
			marketJu.uMarket = marketJuri.market;
			info.marketJurisdiction.add(marketJu);
		}

		return req;
	}

	/**
	 * Apart from the name and password, every field is a fixed string, so each login sends the
	 * same client settings.
	 */
	private PacketHead buildUserAuthPacket(String userName, String pswString)
	{
		AuthLoginReq req = new AuthLoginReq();
		AuthInfo info = new AuthInfo();
		info.Na = userName;
		info.Pa = pswString;
		info.Pr = "Android";
		info.SR = "0";
		info.CR = "0";
		info.BM = "1";
		info.UR = "29";
		info.UD = "1";
		info.SER = "TD,QT";
		info.OD = "2";
		info.Ver = "7.0";
		info.CarType = "2";
		req.authInfo.add(info);
		return req;
	}

	/**
	 * Wraps a server list into one SetAuthServerData with the given type code, "1" for auth
	 * servers and "2" for quote servers. onDataUpdate branches on these same codes in the answer's
	 * first server entry.
	 */
	public static PacketHead createServerReq(List<ServerInfoWrap> quoteServerInfos,
			String type, String idString)
	{
		SetAuthServerReq req = new SetAuthServerReq();
		SetAuthServerData data = new SetAuthServerData();

		for (int i = 0; i < quoteServerInfos.size(); i++)
		{
			ServerInfoWrap quoteinfo = quoteServerInfos.get(i);
			AuthServerInfo info = new AuthServerInfo();
			info.IP = quoteinfo.ip;
			info.Port = quoteinfo.port;
			// User counts are sent only for quote servers; any other type sends them as empty
			// strings.
			if (type.equals("2"))
			{
				info.MaxCount = quoteinfo.maxUserCount;
				info.OnLineCount=quoteinfo.onlineUserCount;
			} else
			{
				info.MaxCount = "";
				info.OnLineCount = "";
			}
			data.Info.add(info);
		}
		ProxyInfo proxy = new ProxyInfo();
		proxy.PIP = "111.111.111.111";
		proxy.PPort = "2345";
		proxy.PPwd = "abcdefg";
		proxy.PType = "-1";
		proxy.PUser = "admin";
		data.Proxy = proxy;
		data.type = type;
		req.data.add(data);
		return req;
	}

	private ArrayList<Company> ipPortArrayList = null;

	/**
	 * Each Company parsed from the ipport resource holds a server's IP in its name and its port in
	 * its code, as setAuthServerInfo reads them. A new list is created on every call, so a
	 * repeated call replaces the earlier entries rather than adding to them.
	 */
	private void initAuthAddr()
	{
		CompanyXmlHandler companyXmlHandler;
		SAXParserFactory spf = SAXParserFactory.newInstance();
		try
		{
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			ipPortArrayList = new ArrayList<Company>();
			companyXmlHandler = new CompanyXmlHandler(ipPortArrayList);
			xr.setContentHandler(companyXmlHandler);
			xr.parse(new InputSource(baseActivity.getResources().openRawResource(R.raw.ipport)));
		} catch (Exception e)
		{
		}
	}

	/**
	 * Asks for trading times with a single entry whose TimeID is "0"; its answer is the last step
	 * of the chain.
	 */
	public void getTradeTimeInfo()
	{
		TradeTimeReq req = new TradeTimeReq();
		TradeTimeReq$TradeTime timeInfo = new TradeTimeReq$TradeTime();
		timeInfo.TimeID = "0";
		req.reqInfo.add(timeInfo);

		sendViewDataPacket(req);
	}

	/**
	 * Saved by setAuthServerInfo so that onDataUpdate can call loginAuthServer and covertUserData
	 * without the credentials being passed again.
	 */
	private String name = "";
	private String passWord = "";
	/** The quote login's answer (fun 51); the screen takes its markets when the trading times (74) are in. */
	public HQLoginInfo quoteLoginInfo;

	public void loginAuthServer(String userName, String pswString)
	{
		PacketHead packet = buildUserAuthPacket(userName, pswString);
		sendViewDataPacket(packet);
	}

	@Override
	public void setQuoteServerInfo()
	{
		List<ServerInfoWrap> quoteservers = new ArrayList<ServerInfoWrap>();
		for (int i = 0; i < UserLoginRetWrap.quoteServerInfos.size(); i++)
		{
			quoteservers.add(UserLoginRetWrap.quoteServerInfos.get(i));
		}
		PacketHead packet = createServerReq(quoteservers, "2", "10003");
		sendViewDataPacket(packet);
	}

	/**
	 * Starts the whole chain. The name and password are only kept here; loginAuthServer sends them
	 * later, once the server list is accepted.
	 */
	public void setAuthServerInfo(String userName, String pswString)
	{
		this.name = userName;
		this.passWord = pswString;
		initAuthAddr();
		List<ServerInfoWrap> authservers = new ArrayList<ServerInfoWrap>();
		for (int i = 0; i < ipPortArrayList.size(); i++)
		{
			ServerInfoWrap authinfo = new ServerInfoWrap();
			authinfo.ip = ipPortArrayList.get(i).getName();
			authinfo.port = ipPortArrayList.get(i).getCode();
			authservers.add(authinfo);
		}
		PacketHead packet = createServerReq(authservers, "1", "10001");
		sendViewDataPacket(packet);
	}

	@Override
	public void loginQuoteServer()
	{
		PacketHead packet = createLoginQuoteReq();
		sendViewDataPacket(packet);
	}

	@Override
	public void onDataUpdate(ReturnPacketHead packetHead)
	{
		// An answer is handled only if its serial is still waiting in packetCacheMap, or if the
		// serial is "0". Removing the entry means a later answer with the same serial is ignored,
		// except for "0".
		String serialStr = packetHead.publicHeader_SerialNo;


		if (packetCacheMap.containsKey(serialStr) || serialStr.equals("0"))
		{
			packetCacheMap.remove(serialStr);
			// Only these four function codes belong to this chain; answers with any other code are
			// dropped.
			if (packetHead.publicHeader_fun.equals("2")
					|| packetHead.publicHeader_fun.equals("41")
					|| packetHead.publicHeader_fun.equals("51")
					|| packetHead.publicHeader_fun.equals("74"))
			{

				// An accepted type "1" server list leads straight to the auth login, and the
				// return keeps this answer from also being posted to the screen. Only the first
				// server entry's type is read.
				if (packetHead instanceof SetAuthServerAns
						&& packetHead.publicHeader_SuccessAns.equals("Y"))
				{
					SetAuthServerAns serverAns = new SetAuthServerAns();
					serverAns = (SetAuthServerAns) packetHead;
					if (serverAns.serverInfo.get(0).type.equals("1"))
					{
						loginAuthServer(name, passWord);
						return;
					}
				}
				// A successful auth login must fill UserLoginRetWrap before setQuoteServerInfo
				// runs, because that method reads the quote server list from it.
				if (packetHead instanceof AuthLoginAns
						&& packetHead.publicHeader_SuccessAns.equals("Y"))
				{
					AuthLoginAns  authLoginAns= (AuthLoginAns) packetHead;
					UserLoginRetWrap.covertUserData(name, passWord, authLoginAns);
					setQuoteServerInfo();
				} else
				{
					// An accepted type "2" list leads to the quote login, again returning before
					// any message is posted.
					if (packetHead instanceof SetAuthServerAns
							&& packetHead.publicHeader_SuccessAns.equals("Y"))
					{
						SetAuthServerAns serverAns = new SetAuthServerAns();
						serverAns = (SetAuthServerAns) packetHead;
						if (serverAns.serverInfo.get(0).type.equals("2"))
						{
							loginQuoteServer();
							return;
						}

					}
					if (packetHead instanceof HQLoginAns
							&& packetHead.publicHeader_SuccessAns.equals("Y"))
					{
						// Only the first login info entry is used. Its block info is appended to
						// QuoteLoginRetWrap.BlockInfo rather than replacing what is already there.
						HQLoginInfo hqLoginInfo = ((HQLoginAns) packetHead).hqLoginInfoAns.get(0);
						QuoteLoginRetWrap.uConnectionSession = hqLoginInfo.uConnectionSession;
						QuoteLoginRetWrap.uSession = hqLoginInfo.uSession;
						QuoteLoginRetWrap.BlockInfo.addAll(hqLoginInfo.BlockInfo);
						
						// 发起登录的界面在应答 74 时（UI 线程上）取市场：经典登录后的行情界面与重建市场标签同一步
						quoteLoginInfo = hqLoginInfo;
						
						getTradeTimeInfo();
						
					} else
					{
						if (packetHead instanceof TradeTimeAns && packetHead.publicHeader_SuccessAns.equals("Y"))
						{
							TradeTimeInfoWrap.creatTradeStruct((TradeTimeAns) packetHead);
						}
						// Reached by every failed answer, by an accepted server list of any other
						// type and by the trading-time answer. The screen gets what set to the
						// function code and a map holding the success flag and error message; the
						// parse succeeds because the code is one of the four checked above.
						Message msg = new Message();
						msg.what = Integer.valueOf(packetHead.publicHeader_fun);
						HashMap<String, String> hashMap = new HashMap<String, String>();
						hashMap.put("publicHeader_SuccessAns", packetHead.publicHeader_SuccessAns);
						hashMap.put("publicHeader_ErrorMsg", packetHead.publicHeader_ErrorMsg);
						msg.obj = hashMap;
						baseActivity.getHandler().sendMessage(msg);
					}

				}

			}
		}
	}
}
