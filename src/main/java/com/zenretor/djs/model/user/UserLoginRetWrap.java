/*
 * Process-wide static store for a login result. covertUserData copies the first entry of an
 * AuthLoginAns response into plain strings and wrapper lists, and clear empties them again. Server
 * entries are also split into quote, trade and news lists by type, and market rights are indexed
 * by market in marketMap. All fields are static with no synchronization, so every caller shares
 * one set of values.
 */
package com.zenretor.djs.model.user;

import com.zenretor.djs.model.auth.AuthLoginAns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserLoginRetWrap {
    public static final int MIN_INPUT_LEN = 4;
    public static String userName = null;
    public static String password = null;
    /**
     * Not reset by clear and not set by covertUserData.
     */
    public static boolean hasLogined = false;
    //登陆信息
    public static String authId = null;
    public static String session = null;
    public static String userId = null;
    public static String groupId = null;
    public static String groupName = null;
    public static String onlineCount = null;
    public static String maxCount = null;
    public static String orgId = null;
    public static String productId = null;
    public static String subProductId = null;
    //更新信息
    public static String clientVer = null;
    public static String updateAddr = null;
    public static String minVer = null;
    public static String tipUpgrade = null;
    public static String netType = null;
    public static String serverVer = null;
    //平台信息
    public static String platformCode = null;
    public static String proShowver = null;
    public static String updateMsg = null;

    //欢迎信息
    public static List<WelcomMsgWrap> welcomMsgs = new ArrayList<WelcomMsgWrap>();
    //用户私有信息
    public static List<UserPrivateDataWrap> privateData = new ArrayList<UserPrivateDataWrap>();
    // 服务信息
    public static List<ServerInfoWrap> serverInfos = new ArrayList<ServerInfoWrap>();
    /**
     * Subsets of serverInfos: a server is also added to one of these three when its type is QT, TD
     * or NS respectively.
     */
    public static List<ServerInfoWrap> quoteServerInfos = new ArrayList<ServerInfoWrap>();
    public static List<ServerInfoWrap> tradeServerInfos = new ArrayList<ServerInfoWrap>();
    public static List<ServerInfoWrap> newsServerInfos = new ArrayList<ServerInfoWrap>();
    //权限
    public static List<BlockRightWrap> blockRights = new ArrayList<BlockRightWrap>();
    public static List<MarketRightWrap> marketRights = new ArrayList<MarketRightWrap>();
    /**
     * Keyed by market; a later right with the same market replaces the earlier one here, while
     * marketRights keeps both.
     */
    public static Map<String, MarketRightWrap> marketMap = new HashMap<String, MarketRightWrap>();

    //系统参数
    public static HashMap<String, String> sysIndexInfo = null;
    public static HashMap<String, ArrayList<CommodityDetail>> stockMarketCodes = null;
    public static String[] stockCodes = null;

    /**
     * Nulls each login string and empties each list and the map in place, so other holders of
     * those collections see them empty; hasLogined and sysIndexInfo keep their values.
     */
    public static void clear() {
        userName = null;
        password = null;
        authId = null;
        session = null;
        userId = null;
        groupId = null;
        groupName = null;
        onlineCount = null;
        maxCount = null;
        orgId = null;
        productId = null;
        subProductId = null;
        clientVer = null;
        updateAddr = null;
        minVer = null;
        tipUpgrade = null;
        netType = null;
        serverVer = null;
        platformCode = null;
        proShowver = null;
        updateMsg = null;
        stockMarketCodes = null;
        stockCodes = null;
        welcomMsgs.clear();
        privateData.clear();
        serverInfos.clear();
        quoteServerInfos.clear();
        tradeServerInfos.clear();
        newsServerInfos.clear();
        blockRights.clear();
        marketRights.clear();
        marketMap.clear();
    }

    /**
     * Only data.get(0) is read. When platform, pro or update is null, its field is left as it was,
     * so an earlier login's value survives unless clear ran first. Msg, UserD, Ser, UserR.BL and
     * UserR.MR are iterated without null checks and must be present.
     */
    public static void covertUserData(String userName1, String password1, AuthLoginAns authLoginAns) {
        userName = userName1;
        password = password1;
        authId = authLoginAns.data.get(0).User.AuthID;
        session = authLoginAns.data.get(0).User.Se;
        userId = authLoginAns.data.get(0).User.ID;
        groupId = authLoginAns.data.get(0).User.Gp;
        groupName = authLoginAns.data.get(0).User.GpN;
        onlineCount = authLoginAns.data.get(0).User.Ol;
        maxCount = authLoginAns.data.get(0).User.Mx;
        orgId = authLoginAns.data.get(0).User.Org;
        productId = authLoginAns.data.get(0).User.Pro;
        subProductId = authLoginAns.data.get(0).User.SubPro;
        clientVer = authLoginAns.data.get(0).User.Ver;
        updateAddr = authLoginAns.data.get(0).User.upAd;
        minVer = authLoginAns.data.get(0).User.MinVer;
        tipUpgrade = authLoginAns.data.get(0).User.Tp;
        netType = authLoginAns.data.get(0).User.CN;
        serverVer = authLoginAns.data.get(0).User.Sver;
        if(authLoginAns.data.get(0).platform != null){
            platformCode = authLoginAns.data.get(0).platform.code;
        }
        if(authLoginAns.data.get(0).pro != null){
            proShowver = authLoginAns.data.get(0).pro.showver;
        }
        if(authLoginAns.data.get(0).update != null){
            updateMsg = authLoginAns.data.get(0).update.msg;
        }
        // Each list is cleared just before it is refilled, so a second call replaces the entries
        // rather than appending to them.
        welcomMsgs.clear();
        for (int i = 0; i < authLoginAns.data.get(0).Msg.size(); i++) {
            WelcomMsgWrap welcomMsgWrap = new WelcomMsgWrap();
            welcomMsgWrap.title = authLoginAns.data.get(0).Msg.get(i).tt;
            welcomMsgWrap.content = authLoginAns.data.get(0).Msg.get(i).content;
            welcomMsgWrap.startTime = authLoginAns.data.get(0).Msg.get(i).startTime;
            welcomMsgWrap.endTime = authLoginAns.data.get(0).Msg.get(i).endTime;
            welcomMsgs.add(welcomMsgWrap);
        }
        privateData.clear();
        for (int i = 0; i < authLoginAns.data.get(0).UserD.size(); i++) {
            UserPrivateDataWrap userPrivateDataWrap = new UserPrivateDataWrap();
            userPrivateDataWrap.type = authLoginAns.data.get(0).UserD.get(i).Ty;
            userPrivateDataWrap.content = authLoginAns.data.get(0).UserD.get(i).content;
            privateData.add(userPrivateDataWrap);
        }

        serverInfos.clear();
        quoteServerInfos.clear();
        tradeServerInfos.clear();
        newsServerInfos.clear();
        for (int i = 0; i < authLoginAns.data.get(0).Ser.size(); i++) {
            ServerInfoWrap serverInfoWrap = new ServerInfoWrap();
            serverInfoWrap.id = authLoginAns.data.get(0).Ser.get(i).S.ID;
            serverInfoWrap.type =  authLoginAns.data.get(0).Ser.get(i).S.TY;
            serverInfoWrap.SID =  authLoginAns.data.get(0).Ser.get(i).S.SID;
            serverInfoWrap.name =  authLoginAns.data.get(0).Ser.get(i).S.Na;
            serverInfoWrap.ip =  authLoginAns.data.get(0).Ser.get(i).S.IP;
            serverInfoWrap.port =  authLoginAns.data.get(0).Ser.get(i).S.Port;
            serverInfoWrap.httpPort =  authLoginAns.data.get(0).Ser.get(i).S.HtPt;
            serverInfoWrap.group =  authLoginAns.data.get(0).Ser.get(i).S.GP;
            serverInfoWrap.onlineUserCount =  authLoginAns.data.get(0).Ser.get(i).S.OL;
            serverInfoWrap.maxUserCount =  authLoginAns.data.get(0).Ser.get(i).S.Max;
            serverInfoWrap.netType =  authLoginAns.data.get(0).Ser.get(i).S.NT;
            serverInfoWrap.tradeType =  authLoginAns.data.get(0).Ser.get(i).S.TDTY;
            // type must be non-null because equals is called on it. A TD entry goes to
            // tradeServerInfos and serverInfos, while an unknown type goes only to serverInfos.
            if(serverInfoWrap.type.equals("QT")){
                quoteServerInfos.add(serverInfoWrap);
            }else if(serverInfoWrap.type.equals("TD")){
                tradeServerInfos.add(serverInfoWrap);
            }else if(serverInfoWrap.type.equals("NS")){
                newsServerInfos.add(serverInfoWrap);
            }
            serverInfos.add(serverInfoWrap);
        }//for

        blockRights.clear();
        for (int i = 0; i < authLoginAns.data.get(0).UserR.BL.size(); i++) {
            AuthLoginAns.BLInfo blInfo = authLoginAns.data.get(0).UserR.BL.get(i);
            BlockRightWrap blockRightWrap = new BlockRightWrap();
            blockRightWrap.name = blInfo.R.N;
            blockRightWrap.sid = blInfo.R.SID;
            // Each block right collects its nested market entries (big market, market, mask code)
            // into its own blockInfos.
            for (int j = 0; j < blInfo.R.Ms.size(); j++) {
                AuthLoginAns.MsInfo msInfo = blInfo.R.Ms.get(j);
                BlockMarketInfoWrap blockMarketInfoWrap = new BlockMarketInfoWrap();
                blockMarketInfoWrap.bigMarket = msInfo.BM;
                blockMarketInfoWrap.market = msInfo.M;
                blockMarketInfoWrap.maskCode = msInfo.C;
                blockRightWrap.blockInfos.add(blockMarketInfoWrap);
            }//for j
            blockRights.add(blockRightWrap);
        }//for i

        marketRights.clear();
        marketMap.clear();
        for (int i = 0; i < authLoginAns.data.get(0).UserR.MR.size(); i++) {
            AuthLoginAns.MRInfo mrInfo = authLoginAns.data.get(0).UserR.MR.get(i);
            MarketRightWrap marketRightWrap = new MarketRightWrap();
            marketRightWrap.bigMarket = mrInfo.R.BM;
            marketRightWrap.market = mrInfo.R.M;
            marketRightWrap.right = mrInfo.R.RT;
            marketRightWrap.bigMarketSort = mrInfo.R.BS;
            marketRightWrap.sid = mrInfo.R.SID;
            marketRightWrap.name = mrInfo.R.N;
            marketRights.add(marketRightWrap);
            // Example: two rights with market "A" both go into marketRights, but
            // marketMap.get("A") returns the second.
            marketMap.put(marketRightWrap.market, marketRightWrap);
        }//for i
    }
}
