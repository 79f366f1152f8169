/*
 * Full-screen guide shown ahead of the login screen. onCreate uses FirstTimeState and the app's
 * version code to decide whether the guide pictures appear, then either shows GuideHelperView or
 * goes straight to AuthActivity; when opened from settings it just closes. openAuthActivity
 * forwards the launch extras, records the first-time flag and saves the state before finishing.
 */
package com.zenretor.djs.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.prefs.FirstTimeState;
import app.util.AndroidUtils;
import com.zenretor.djs.app.view.guide.GuideHelperView;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.service.PushBundle;

public class GuideHelperActivity extends Activity {
    private FirstTimeState guideHelper;
    private GuideHelperView guideView;
    boolean fromSetting;

    //进入登录界面
    final void openAuthActivity() {
        // Launch extras pass through PushBundle to AuthActivity along with keep_password. The
        // first-time mark is saved only here, so leaving with the back key does not record it.
        PushBundle pushBundle = new PushBundle(getIntent().getExtras());
        Intent intent = new Intent(this, AuthActivity.class);
        intent.putExtras(pushBundle.getBundle());
        intent.putExtra("keep_password", true);
        startActivity(intent);
        guideHelper.markFirstTime();
        guideHelper.save();
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        int flag = intent.getFlags();
        boolean isAppOnForeground = intent.getBooleanExtra("isAppOnForeground", false);
        fromSetting = intent.getBooleanExtra("isFromSetting", false);
        // 当App没有关闭的情况下直接将guidActivity finish 掉
        if (((flag & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                || isAppOnForeground) {
            // Returning early when the activity was brought to the front, or when the app is
            // already in the foreground, leaves guideView null; this is why onDestroy checks it.
            finish();
            return;
        }
        guideHelper = new FirstTimeState(this);
        GuideHelperView helperView = new GuideHelperView(this);
        helperView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        guideView = helperView;
        setContentView(helperView);
        guideHelper.setAnyPics(helperView.getImageCount() != 0);
        int currentVerCode = AndroidUtils.getVersionCode(this);
        // 判断版本是否更新
        int saveVerCode = guideHelper.getVersionCode();
        // anyPics starts as whether the view has any images. A newer version code keeps that value
        // and stores the new code. An unchanged version turns it off when getFirstTime() is 1 and
        // the guide was not opened from settings. For example, a relaunch at the same version with
        // the flag at 1 goes straight to AuthActivity.
        if (saveVerCode < currentVerCode) {
            guideHelper.setVersionCode(currentVerCode);
            guideHelper.isAnyPics();

        }else {
            if(guideHelper.getFirstTime() != 1){
                guideHelper.isAnyPics();
            } else if (!fromSetting) {
                guideHelper.setAnyPics(false);
            }
        }
        guideHelper.save();
        helperView.setListener(new GuideDismissListener(this));
        // With no pictures to show, a settings launch simply closes and a normal launch continues
        // to the login screen.
        if (!guideHelper.isAnyPics()) {
            if(fromSetting){
                finish();
            }else {
                openAuthActivity();
            }

        }

    }

    @Override
    protected void onDestroy() {
        if (guideView != null) {
            guideView.recycleBitmaps();
        }
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if( keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition(R.anim.push_none, R.anim.push_left_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
}
