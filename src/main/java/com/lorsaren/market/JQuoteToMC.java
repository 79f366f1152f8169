/*
 * Receives the intent from a tapped push notification and hands the user on to another screen,
 * with no UI of its own. It first raises the global QuoteFlags, then reads the extras through
 * PushBundle. If the app is neither logged in nor entered, it forwards the extras to the
 * first-login guide. Otherwise it routes push type 2 to the pushed-message screen and every other
 * type to the quote screen. On that branch it then broadcasts a count-clear action, stores the
 * message once in the info database by its id, and finishes.
 */
package com.lorsaren.market;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import app.log.Log2;
import com.b.database.InfoDbHelper;
import com.garsanex.protocol.QuoteFlags;
import com.garsanex.protocol.Message2;
import com.zenretor.djs.app.activity.QuoteActivity;
import com.lorsaren.ActivityInterface;
import com.lorsaren.GuideHelperActivityForFirstLogin;
import com.lorsaren.service.PushBundle;
import com.lorsaren.shared.state.AppState;

/**
 * 点击推送通知消息启动的中间活动类
 *
 */
public class JQuoteToMC extends ActivityInterface {
    /**
     * 消息ID
     */
    private String infoId;
    /**
     * 消息内容类型
     */
    private String infoType;
    /**
     * 消息时间
     */
    private String messageTime;
    /**
     * 消息标题
     */
    private String messageTitle;
    /**
     * 消息内容
     */
    private String messageContent;
    /**
     * 扩展字段1
     */
    private String extraOne;
    /**
     * 扩展字段2
     */
    private String extraTwo;
    /**
     * 推送类型
     */
    public int pushType = 424;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Becomes the first argument of the stored Message2: 1 for the quote route, 2 for the
        // pushed-message route.
        int btnType = 1;
        super.onCreate(savedInstanceState);
        Log.e("JQuoteToMC", "onCreate()");
        
        // These flags are set before any branching, so they stay raised even when the user is sent
        // to the guide screen.
        QuoteFlags.fromPushStart = true;
        QuoteFlags.needReload = true;
        QuoteFlags.needRefresh = true;
        // 接收推送消息
        Bundle bundle = this.getIntent().getExtras();
        
        // The fields below are copied out of the wrapper. The quote and message routes forward
        // pushBundle.getBundle(), not the raw extras.
        PushBundle pushBundle = new PushBundle(bundle);
        pushType = pushBundle.getType();
        infoId = pushBundle.getInfoId();
        infoType = pushBundle.getInfoType();
        messageTime = pushBundle.getCreateTime();
        messageTitle = pushBundle.getTitles();
        messageContent = pushBundle.getContent();
        extraOne = pushBundle.getMarket();
        extraTwo = pushBundle.getCode();

        Log2.info("JQuoteToMc", pushBundle.toString());

        // The guide screen gets the original extras. On this path nothing is broadcast or saved to
        // the database.
        if (bundle != null && !AppState.hasLoggedIn && !AppState.hasEntered) {
            Intent i = new Intent(this, GuideHelperActivityForFirstLogin.class);
            i.putExtras(bundle);
            startActivity(i);
            finish();
        } else {
            if (pushType != 2) { // 行情页面
                // Only types 8020 and 8021 mark the app as opened by push and record the type in
                // AppState. Other quote types just open the quote screen.
                if ((pushType == 8020) || (pushType == 8021)) {
                    AppState.openedByPush = true;
                    AppState.openedPushType = pushType;
                }
                
                Intent intent = new Intent(JQuoteToMC.this, QuoteActivity.class);
                intent.putExtras(pushBundle.getBundle());

                startActivity(intent);
                Log.e("JQuoteToMC", "to TestQuoteActivity");
            } else {
                Intent intent = new Intent(JQuoteToMC.this, PushedMessageActivity.class);
                pushBundle.setStartFlag("service");
                intent.putExtras(pushBundle.getBundle());
                startActivity(intent);

                // Keeps the latest message type and id in private preferences. commit writes them
                // synchronously before this activity finishes.
                SharedPreferences sharedPreferences = this
                        .getSharedPreferences("saveNotifyInfo",
                                Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("pminfo_type", infoType);
                editor.putString("pminfo_id", infoId);
                editor.commit();
                Log.e("JQuoteToMC", "to JQuoteMC");
                
                btnType = 2;
            }

            // The action string is built from the package name, so only receivers that register
            // that exact action get it. The 424 extra goes out whatever the push type was.
            Intent upgradeIntent = new Intent(this.getPackageName() + ".action.CLEAR_COUNT"); 
            upgradeIntent.putExtra("iType", 424); 
            sendBroadcast(upgradeIntent);

            // 保存消息记录
            if (null != infoId && !infoId.equals("")) {
                // Integer.valueOf throws NumberFormatException when the id is not numeric, and the
                // activity does not catch it.
                Message2 bill = new Message2(btnType, Integer.valueOf(infoId), messageTitle, messageContent, messageTime, infoType, extraOne, extraTwo);
                
                // Looks up existing rows with the same info_id. The message is inserted only when
                // none exist, so reopening the same push never duplicates it.
                int count = InfoDbHelper.getInstance(JQuoteToMC.this).queryByField("info_id",
                        Integer.valueOf(infoId).intValue()).size();
                //判断是否存储了，如果没有存储就存储下
                if (count == 0) {
                    InfoDbHelper.getInstance(JQuoteToMC.this).insertInfo(bill);
                }
            }
            // Finishing removes this pass-through activity from the back stack once the target
            // screen is started.
            this.finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
