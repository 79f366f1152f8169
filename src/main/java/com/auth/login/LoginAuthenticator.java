/*
 * Implements TradeSession by handing login, registration and connection control to an AuthLogin
 * and handling the authentication replies it delivers. sendPacket records AuthLogin's counters,
 * stops its worker and branches on the reply head's type. Type 1 replies go through parseAuthData,
 * as do the auth bytes stored by an earlier success when isConnected passes no head. That method
 * parses the reply, keeps the "QT" servers that are below capacity, sorts them by load within
 * groups 1 to 3 and orders the groups by the reply's net type. The result is stored in servers,
 * which getRecords and saveServerList read, and the first server sets the connection address and
 * port fields in AppConfig while ActivityBridge codes report each outcome.
 */
package com.auth.login;

import app.prefs.AuthInfo;
import app.prefs.KlineSettings;
import app.prefs.UserInfoStore;
import app.log.Log2;
import app.market.parse.ErrorListParser;
import app.market.parse.RegUserParser;
import app.market.parse.ReplyInfo;
import app.market.parse.ResponseParser;
import app.network.TradeSession;
import app.util.ByteCodec;
import app.util.TextUtil;
import com.app.stock.AppConfig;
import com.garsanex.message.ConfigItem;
import com.garsanex.message.ErrorInfo;
import com.garsanex.message.TextBundle;
import com.garsanex.protocol.AuthHead;
import com.garsanex.protocol.AuthReply;
import com.garsanex.protocol.ServerInfo;
import com.tencent.stat.StatService;
import com.lorsaren.shared.ActivityBridge;
import com.lorsaren.shared.Settings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONStringer;

public final class LoginAuthenticator implements TradeSession {
   /**
    * Quote servers in connection order, as built by parseAuthData; null until a parse finds a QT
    * server, and getRecords turns null into an empty array.
    */
   private ServerInfo[] servers;
   /**
    * Result of the most recent parse; getSessionInfo returns it and the upgrade notice reads its
    * request id.
    */
   private ReplyInfo replyInfo;
   /**
    * Created with a reference to this session; every network action here goes through it.
    */
   private AuthLogin authLogin;

   public LoginAuthenticator() {
      this.servers = null;
      this.replyInfo = null;
      this.authLogin = new AuthLogin(this);
   }

   // Servers without valid load figures sort last, full servers just before them.
   private static float loadRatio(ServerInfo server) {
      // Example: online 50 and max 200 give 0.25; online 200 and max 200 give 1000; max 0 or
      // online -1 gives 10000. Non-numeric text makes Integer.valueOf throw NumberFormatException.
      float current = Integer.valueOf(server.online).intValue();
      float max = Integer.valueOf(server.max).intValue();
      if (current < 0.0F || max <= 0.0F) {
         return 10000.0F;
      }
      return current / max >= 1.0F ? 1000.0F : current / max + 0.0F;
   }

   /**
    * Scans the function ids sent with the login body: "01" turns trading on and resets the K-line
    * defaults, "010" turns debug on, and other ids are ignored. Flags are only ever set to true
    * here, so an absent id leaves an earlier value in place. A null array changes nothing, not
    * even lastMessage.
    */
   private static void applyConfigItems(ConfigItem[] items) {
      if (items != null) {
         int length = items.length;
         KlineSettings klineSettings = KlineSettings.getInstance(ActivityBridge.activity);
         for (int i = 0; i < length; i++) {
            String code = items[i].functionId;
            if ("01".equals(code)) {
               AppConfig.isTrading = true;
               klineSettings.initDefaults();
            } else if ("010".equals(code)) {
               AppConfig.isDebug = true;
            }
         }
         // Outside debug mode the notice copied from the reply header is cleared, which works only
         // because parseAuthData assigns lastMessage before calling this.
         if (!AppConfig.isDebug) {
            AppConfig.lastMessage = "";
         }
      }
   }

   /**
    * Joins every error message with CRLF into one text shown with code 37; for example, errors "a"
    * and "b" give "a\r\nb". A null or empty list shows nothing and returns false.
    */
   private static boolean showErrors(List<ErrorInfo> errors) {
      if (errors != null && errors.size() > 0) {
         StringBuilder builder = new StringBuilder();
         int size = errors.size();
         for (int i = 0; i < size; i++) {
            builder.append(errors.get(i).message);
            if (i != size - 1) {
               builder.append("\r\n");
            }
         }
         ActivityBridge.showMessageWithCode(builder.toString(), 37);
         return true;
      }
      return false;
   }

   /**
    * With a null head it replays the auth bytes saved by the last successful parse, inflating them
    * when the saved compress flag calls for it. Otherwise it first stores rawData with head's
    * compress flag and original length, so that a later replay can decode it, and then parses
    * data, which is already decoded. Returns false when there is no data or no usable server, and
    * true otherwise, including the upgrade-required path.
    */
   private boolean parseAuthData(byte[] rawData, byte[] data, AuthHead head) {
      AuthInfo authInfo = new AuthInfo(ActivityBridge.activity);
      byte[] authData;
      if (head == null) {
         authData = authInfo.getAuthBytes();
         if (authData == null) {
            Log2.error("\u4e0a\u4e00\u6b21\u767b\u5f55\u6210\u529f\u7684\u8ba4\u8bc1\u6570\u636e\u4e3anull");
            ActivityBridge.dispatchCode(64);
            return false;
         }
         // Only the low four bits of the compress flag mark compression: 0x01 is inflated, 0x10 is
         // used as stored.
         if ((authInfo.getCompress() & 15) > 0) {
            authData = ByteCodec.readAll(authData, authInfo.getOriginalLength());
         }
      } else {
         authInfo.setAuthInfo(rawData, head.compress, head.orgLength);
         authData = data;
      }

      if (authData != null) {
         ResponseParser parser = new ResponseParser();
         parser.parse(authData);
         ReplyInfo reply = parser.createResult();
         // Stored before any later step, so getSessionInfo sees this reply even when the method
         // returns false.
         this.replyInfo = reply;
         AuthReply header = reply.getAuthReply();
         // The net type is persisted only when the header asks for it, and lastEvent records that
         // this happened.
         if ("1".equals(header.saveNetType)) {
            authInfo.setNetType(Integer.valueOf(header.netType).intValue());
            AppConfig.lastEvent = 1;
         }

         AppConfig.sessionToken = header.token;
         AppConfig.loginId = header.loginId;
         ServerInfo[] items = reply.getItems();
         String netType = header.netType;
         int length = items.length;
         Vector<ServerInfo> quoteServers = new Vector<>();
         for (int i = 0; i < length; i++) {
            if (items[i].type.equals("QT")) {
               quoteServers.addElement(items[i]);
            }
         }

         ServerInfo firstServer;
         if (quoteServers.size() > 0) {
            int size = quoteServers.size();
            ServerInfo[] quoteArray = new ServerInfo[size];
            for (int i = 0; i < size; i++) {
               quoteArray[i] = quoteServers.elementAt(i);
            }

            // Example: net type "2" gives mode 2, "7" gives 1, and "" or non-digit text gives -1.
            int mode = -1;
            if (netType != null && !"".equals(netType) && TextUtil.isDigits(netType)) {
               mode = Integer.valueOf(netType);
            }
            if (mode != 1 && mode != 2 && mode != 3 && mode != -1) {
               mode = 1;
            }

            // infoClient is refreshed first so that its timer, copied into connectState, decides
            // the order of the interleaved pairs below.
            AppConfig.getClient().infoClient.refresh();
            AppConfig.connectState = AppConfig.getClient().infoClient.timer;
            ArrayList<ServerInfo> firstGroup = new ArrayList<>();
            ArrayList<ServerInfo> secondGroup = new ArrayList<>();
            ArrayList<ServerInfo> thirdGroup = new ArrayList<>();
            ArrayList<ServerInfo> ordered = new ArrayList<>();
            for (int i = 0; i < size; i++) {
               ServerInfo server = quoteServers.elementAt(i);
               // Servers at or above their capacity are skipped.
               int available = (float) Integer.valueOf(server.online).intValue()
                     / Integer.valueOf(server.max).intValue() >= 1.0F ? 0 : 1;
               // Each available server joins the list for its group, and groups other than 2 and 3
               // join group 1; group must be numeric text or parseInt throws.
               int group = Integer.parseInt(server.group);
               if (available != 0) {
                  if (group == 1) {
                     firstGroup.add(server);
                  } else if (group == 2) {
                     secondGroup.add(server);
                  } else if (group == 3) {
                     thirdGroup.add(server);
                  } else {
                     firstGroup.add(server);
                  }
               }
            }

            int firstCount = firstGroup.size();
            int secondCount = secondGroup.size();
            int thirdCount = thirdGroup.size();
            ServerInfo[] firstArray = firstGroup.toArray(new ServerInfo[firstCount]);
            ServerInfo[] secondArray = secondGroup.toArray(new ServerInfo[secondCount]);
            ServerInfo[] thirdArray = thirdGroup.toArray(new ServerInfo[thirdCount]);
            // sortByLoad sorts each array in place and returns null for an empty one. The loops
            // below never index a null array, because that group's count is zero and every pairing
            // and leftover bound is zero for it.
            ServerInfo[] sortedFirst = sortByLoad(firstArray, mode);
            ServerInfo[] sortedSecond = sortByLoad(secondArray, mode);
            ServerInfo[] sortedThird = sortByLoad(thirdArray, mode);

            // The preferred group comes first, the other two groups are interleaved after it.
            if (mode == 1 || mode == -1) {
               for (int i = 0; i < firstCount; i++) {
                  ordered.add(sortedFirst[i]);
               }
               int paired;
               if (secondCount > thirdCount) {
                  paired = thirdCount;
               } else {
                  paired = secondCount;
               }
               // A connectState of 3 puts the group 3 server ahead of its group 2 partner in each
               // pair; any other state puts group 2 first.
               if (AppConfig.connectState == 3) {
                  for (int i = 0; i < paired; i++) {
                     ordered.add(sortedThird[i]);
                     ordered.add(sortedSecond[i]);
                  }
               } else {
                  for (int i = 0; i < paired; i++) {
                     ordered.add(sortedSecond[i]);
                     ordered.add(sortedThird[i]);
                  }
               }
               // The longer of the two remaining groups adds its leftovers after the pairs, still
               // in load order.
               for (int i = 0; i < Math.abs(secondCount - thirdCount); i++) {
                  if (paired == secondCount) {
                     ordered.add(sortedThird[paired + i]);
                  } else {
                     ordered.add(sortedSecond[paired + i]);
                  }
               }
            } else if (mode == 2) {
               // Same pattern with group 2 preferred and groups 1 and 3 interleaved; connectState
               // 3 again puts group 3 ahead in each pair.
               for (int i = 0; i < secondCount; i++) {
                  ordered.add(sortedSecond[i]);
               }
               int paired;
               if (firstCount > thirdCount) {
                  paired = thirdCount;
               } else {
                  paired = firstCount;
               }
               if (AppConfig.connectState == 3) {
                  for (int i = 0; i < paired; i++) {
                     ordered.add(sortedThird[i]);
                     ordered.add(sortedFirst[i]);
                  }
               } else {
                  for (int i = 0; i < paired; i++) {
                     ordered.add(sortedFirst[i]);
                     ordered.add(sortedThird[i]);
                  }
               }
               for (int i = 0; i < Math.abs(firstCount - thirdCount); i++) {
                  if (paired == thirdCount) {
                     ordered.add(sortedFirst[paired + i]);
                  } else {
                     ordered.add(sortedThird[paired + i]);
                  }
               }
            } else if (mode == 3) {
               // Group 3 is preferred here, and only connectState 2 puts group 2 ahead of group 1
               // in each pair.
               for (int i = 0; i < thirdCount; i++) {
                  ordered.add(sortedThird[i]);
               }
               int paired;
               if (secondCount > firstCount) {
                  paired = firstCount;
               } else {
                  paired = secondCount;
               }
               if (AppConfig.connectState == 2) {
                  for (int i = 0; i < paired; i++) {
                     ordered.add(sortedSecond[i]);
                     ordered.add(sortedFirst[i]);
                  }
               } else {
                  for (int i = 0; i < paired; i++) {
                     ordered.add(sortedFirst[i]);
                     ordered.add(sortedSecond[i]);
                  }
               }
               for (int i = 0; i < Math.abs(secondCount - firstCount); i++) {
                  if (paired == secondCount) {
                     ordered.add(sortedFirst[paired + i]);
                  } else {
                     ordered.add(sortedSecond[paired + i]);
                  }
               }
            }

            // servers is replaced only on this path; when the reply has no QT server, the list
            // from an earlier parse stays.
            this.servers = ordered.toArray(new ServerInfo[ordered.size()]);
            quoteServers.removeAllElements();
            // The head of the ordered list becomes the connection target, and an empty list leaves
            // no target.
            firstServer = this.servers.length > 0 ? this.servers[0] : null;
         } else {
            firstServer = null;
         }

         // Saved before the null check, so the list is stored even when no server is usable.
         this.saveServerList();
         // With no usable server, code 85 shows the message and false returns before any address
         // field is set.
         if (firstServer == null) {
            ActivityBridge.showMessageWithCode("\u5f53\u524d\u7ebf\u4e0a\u670d\u52a1\u5668\u5747\u4e0d\u80fd\u63d0\u4f9b\u60a8\u7684\u6570\u636e\u670d\u52a1\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\u3002", 85);
            Log2.error("\u5f53\u524d\u7ebf\u4e0a\u670d\u52a1\u5668\u5747\u4e0d\u80fd\u63d0\u4f9b\u60a8\u7684\u6570\u636e\u670d\u52a1\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\u3002");
            return false;
         }

         // Only a fresh reply shows this progress message; a replay with a null head skips it.
         if (head != null) {
            ActivityBridge.showMessageWithCode("\u6b63\u5728\u5904\u7406\u81ea\u9009\u6570\u636e...", 1365);
         }

         AppConfig.lastMessage = header.notice;
         // The chosen server becomes both the main and the query endpoint, using its port field
         // when useSsl is set and htPt otherwise.
         AppConfig.mainAccount = firstServer.ip;
         AppConfig.authPort = AppConfig.useSsl ? firstServer.port : firstServer.htPt;
         AppConfig.queryTag = AppConfig.mainAccount;
         AppConfig.queryPort = AppConfig.authPort;
         // User info is saved before the version check, so it is kept even when an upgrade is
         // required.
         UserInfoStore userInfoStore = new UserInfoStore(ActivityBridge.activity);
         userInfoStore.setUserInfo(reply.getBody());
         userInfoStore.save();
         applyConfigItems(reply.getBody().functions);
         // The upgrade notice shows only when minVersion is non-empty, differs from
         // Settings.defaultText and TextUtil.isVersionNewer agrees. It appends the request id
         // after a blank line when that id is non-empty, shows the text with code 2 and returns
         // true before the connection mode is chosen.
         if (!Settings.defaultText.equals(header.minVersion) && !header.minVersion.equals("")
               && TextUtil.isVersionNewer(Settings.defaultText, header.minVersion)) {
            StringBuilder builder = new StringBuilder();
            String description = this.replyInfo.getRequestId();
            ActivityBridge.showMessageWithCode(builder.append("\u5f53\u524d\u7248\u672c\u8fc7\u4f4e\uff0c\u4e3a\u4fdd\u8bc1\u60a8\u7684\u6b63\u5e38\u4f7f\u7528\uff0c\u8bf7\u5347\u7ea7\u3002\r\n")
                  .append(!"".equals(description) ? "\r\n" : "").append(description).toString(), 2);
            return true;
         }

         // useSsl maps to infoClient mode 0 and plain connections to mode 1, and the mode must be
         // set before checkPosition reads it.
         AppConfig.getClient().infoClient.mode = AppConfig.useSsl ? 0 : 1;
         AppConfig.getClient().infoClient.checkPosition();
         userInfoStore.setUserInfo(reply.getBody());
         userInfoStore.save();
         // A subscription with more than one server dispatches code 3; otherwise the first
         // server's name is shown with code 49.
         if (AppConfig.isSubscribed && this.getRecords().length > 1) {
            ActivityBridge.dispatchCode(3);
         } else {
            ActivityBridge.showMessageWithCode(firstServer.name, 49);
         }

         ActivityBridge.dispatchCode(1127);
         Log2.info("\u8ba4\u8bc1\u89e3\u6790\u5b8c\u6210");
         return true;
      }

      // Reached when a fresh reply carried null data or inflating the stored bytes gave null.
      Log2.error("\u8ba4\u8bc1\u6570\u636e\u4e3anull");
      ActivityBridge.dispatchCode(64);
      return false;
   }

   /**
    * Bubble-sorts in place by online divided by max, ascending, and returns null for a null or
    * empty array. A known mode compares through loadRatio, so full and invalid servers end last,
    * while mode -1 compares raw ratios. Swaps happen only on a strictly smaller ratio, so servers
    * with equal load keep the order they arrived in.
    */
   private static ServerInfo[] sortByLoad(ServerInfo[] servers, int mode) {
      if (servers != null && servers.length != 0) {
         int length = servers.length;
         if (mode != -1) {
            for (int i = 0; i < length; i++) {
               for (int j = length - 1; j > i; j--) {
                  if (loadRatio(servers[j]) < loadRatio(servers[j - 1])) {
                     ServerInfo swap = servers[j];
                     servers[j] = servers[j - 1];
                     servers[j - 1] = swap;
                  }
               }
            }
         } else {
            for (int i = 0; i < length; i++) {
               for (int j = length - 1; j > i; j--) {
                  // Example: 30 of 100 gives 0.3 and sorts ahead of 50 of 100, which gives 0.5.
                  float max = Integer.parseInt(servers[j].max);
                  float ratio = Integer.parseInt(servers[j].online) / max;
                  float previousMax = Integer.parseInt(servers[j - 1].max);
                  if (ratio < Integer.parseInt(servers[j - 1].online) / previousMax) {
                     ServerInfo swap = servers[j];
                     servers[j] = servers[j - 1];
                     servers[j - 1] = swap;
                  }
               }
            }
         }
      } else {
         servers = null;
      }
      return servers;
   }

   /**
    * Head type 0 is only logged after code 87; type 1 goes to parseAuthData; types 2, 4, 7 and 50
    * each dispatch code 87 before their own handling; other types do nothing. The method returns
    * true whatever the outcome.
    */
   private boolean handleAuthReply(byte[] data, AuthHead head) {
      Log2.debug("\u8ba4\u8bc1\u5934\u90e8: " + head);
      if (head.type == 0) {
         ActivityBridge.dispatchCode(87);
         Log2.debug("\u8ba4\u8bc1\u8fd4\u56de\u7a7a\u7c7b\u578b\uff1aAUTH NONE!");
      } else {
         // rawCopy keeps the bytes as received, still compressed, for parseAuthData to store;
         // decoded is what the parsers read, and it is the same array when nothing was compressed.
         byte[] rawCopy = ByteCodec.copyOf(data, data.length);
         byte[] decoded;
         if ((head.compress & 15) > 0) {
            decoded = ByteCodec.readAll(data, head.orgLength);
         } else {
            decoded = rawCopy;
         }

         if (head.type == 1) {
            ActivityBridge.showMessageWithCode("\u6b63\u5728\u5904\u7406\u8ba4\u8bc1\u6570\u636e...", 1365);
            // The connection is closed before parsing, and parseAuthData's result is ignored, so
            // its failures show only through its own UI codes.
            this.authLogin.disconnect();
            this.parseAuthData(rawCopy, decoded, head);
         } else if (head.type == 2) {
            ActivityBridge.dispatchCode(87);
            this.authLogin.disconnect();
            ActivityBridge.showMessage("\u8bbe\u7f6e\u4ee4\u724c\u6210\u529f\uff01");
         } else if (head.type == 4) {
            ActivityBridge.dispatchCode(87);
            // passwordChanged is set before checkPosition so that call sees it.
            AppConfig.getClient().infoClient.passwordChanged = true;
            AppConfig.getClient().infoClient.checkPosition();
            ActivityBridge.showMessageWithCode("\u5bc6\u7801\u4fee\u6539\u6210\u529f\uff01", 1503);
         } else if (head.type == 7) {
            ActivityBridge.dispatchCode(87);
            RegUserParser regParser = new RegUserParser();
            regParser.parse(decoded);
            TextBundle result = regParser.getUser();
            // A second field of "0" shows the footer with code 1121; any other value shows it as a
            // plain message.
            if ("0".equals(result.second)) {
               ActivityBridge.showMessageWithCode(result.footer, 1121);
            } else {
               ActivityBridge.showMessage(result.footer);
            }
         } else if (head.type == 50) {
            ActivityBridge.dispatchCode(87);
            ErrorListParser errorParser = new ErrorListParser();
            errorParser.parse(decoded);
            Log2.error("AUTH ERROR: " + errorParser.describeErrors());
            // For iId 1011 the first error's message is shown with code 1502; an empty list or any
            // exception falls back to a fixed message with the same code.
            if (head.iId == 1011) {
               try {
                  ActivityBridge.showMessageWithCode(((ErrorInfo) errorParser.getErrors().get(0)).message, 1502);
               } catch (Exception e) {
                  ActivityBridge.showMessageWithCode("\u5bc6\u7801\u4fee\u6539\u5931\u8d25\uff01", 1502);
               }
            } else {
               // Any other error list is shown through showErrors and counted as an "auth_error"
               // event with the value "server_refuse".
               showErrors(errorParser.getErrors());
               StatService.trackCustomEvent(ActivityBridge.activity, "auth_error", new String[]{"server_refuse"});
            }
         }
      }
      return true;
   }

   /**
    * Writes servers as a JSON array of objects with "ip" and "port" keys into
    * stockStore.localServers and saves the store; a null or empty list writes nothing.
    */
   private void saveServerList() {
      if (this.servers != null && this.servers.length > 0) {
         JSONStringer stringer = new JSONStringer();
         try {
            stringer.array();
            for (ServerInfo server : this.servers) {
               stringer.object();
               stringer.key("ip");
               stringer.value(server.ip);
               stringer.key("port");
               stringer.value(server.port);
               stringer.endObject();
            }
            stringer.endArray();
         } catch (JSONException e) {
            e.printStackTrace();
         }

         // Loaded before reading, because currentDate holds the day of the last save. On a new day
         // the session and account id are cleared before the list is written.
         AppConfig.getClient().stockStore.load();
         String savedDate = AppConfig.getClient().stockStore.currentDate;
         Calendar calendar = Calendar.getInstance();
         // Dates are compared as yyyy-MM-dd text from the device clock, so any change of calendar
         // day counts as a new day.
         String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
         if (!savedDate.equals(today)) {
            AppConfig.session = "";
            AppConfig.accountId = "";
            AppConfig.getClient().stockStore.currentDate = today;
         }

         AppConfig.getClient().stockStore.localServers = stringer.toString();
         AppConfig.getClient().stockStore.save();
      }
   }

   /**
    * Starts a login through AuthLogin with the given credentials; the reply later arrives through
    * sendPacket.
    */
   @Override
   public final void setStatus(String user, String password) {
      this.authLogin.login(user, password);
   }

   /**
    * Replays the stored auth data through parseAuthData with no head; true means a server was
    * chosen or an upgrade notice was shown.
    */
   @Override
   public final boolean isConnected() {
      return this.parseAuthData(null, null, null);
   }

   /**
    * Entry point for an incoming reply: AuthLogin's traffic counters are added to pendingItems
    * before they are reset, and its worker is stopped before the reply is handled.
    */
   @Override
   public final boolean sendPacket(byte[] data, AuthHead head) {
      AppConfig.getClient().pendingItems.accumulate(this.authLogin.getGprsCount(), this.authLogin.getRetryCount(),
            this.authLogin.getSendCount(), this.authLogin.getReceiveCount(), this.authLogin.getErrorCount(), false);
      this.authLogin.resetCounters();
      this.authLogin.stopWorker();
      return this.handleAuthReply(data, head);
   }

   @Override
   public final ReplyInfo getSessionInfo() {
      return this.replyInfo;
   }

   @Override
   public final boolean checkLogin(String user, String password) {
      // Registration goes through AuthLogin.regUser, and its result is passed on unchanged.
      return this.authLogin.regUser(user, password);
   }

   @Override
   public final void disconnect() {
      this.authLogin.disconnect();
   }

   @Override
   public final void reset() {
      this.authLogin.reconnectIfAlive();
   }

   @Override
   public final void connect() {
      // Only stops AuthLogin's worker; no connection is opened here.
      this.authLogin.stopWorker();
   }

   @Override
   public final ServerInfo[] getRecords() {
      // Never returns null, but a non-empty result is the servers field itself, so changes by a
      // caller alter this session's list.
      return this.servers == null ? new ServerInfo[0] : this.servers;
   }
}
