/*
 * On click, starts SearchActivity from the owner's context and replaces the default transition
 * with a bottom push-in animation.
 */
package com.zenretor.djs.app.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenretor.djs.app.activity.SearchActivity;
import com.lorsaren.qingxidazong.R;

final class SearchClickListener implements View.OnClickListener {

    final MyselfTaxisFrontPageView owner;

    SearchClickListener(MyselfTaxisFrontPageView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(owner.context, SearchActivity.class);
        // overridePendingTransition has to follow startActivity, and the cast requires the owner's
        // context to be an Activity.
        owner.context.startActivity(intent);
        ((Activity) owner.context).overridePendingTransition(
                R.anim.push_bottom_in, R.anim.push_none);// 动画效果
    }
}
