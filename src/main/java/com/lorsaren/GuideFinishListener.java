/*
 * Ends the first-login guide. Once the guide view reports that it is at its end, it opens JMain
 * with the push extras and keep_password set. It then records that the first-time guide was seen
 * and closes the guide activity with a left slide.
 */
package com.lorsaren;

import android.content.Intent;

import app.prefs.FirstTimeState;

import com.zenretor.djs.app.view.guide.GuideHelperCallback;
import com.zenretor.djs.app.view.guide.GuideHelperView;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.service.PushBundle;

final class GuideFinishListener implements GuideHelperCallback{

    final GuideHelperActivityForFirstLogin login;
    private final PushBundle extras;
    private final FirstTimeState settings;

    GuideFinishListener(GuideHelperActivityForFirstLogin loginform, PushBundle extras, FirstTimeState settings){
        this.login = loginform;
        this.extras = extras;
        this.settings = settings;
    }
    public void onGuideComplete(GuideHelperView guidehelperview)
    {
        // Completion callbacks before the last page do nothing, so the guide stays open.
        if(guidehelperview.isAtEnd())
        {
            Intent intent = new Intent(login, JMain.class);
            intent.putExtras(extras.getBundle());
            intent.putExtra("keep_password", true);
            login.startActivity(intent);
            settings.markFirstTime();
            settings.save();
            login.finish();
            // This is called right after startActivity and finish, so the transition applies to
            // this switch.
            login.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
}
