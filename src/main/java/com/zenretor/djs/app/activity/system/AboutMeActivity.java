/*
 * Runs the About screen, with back controls, a help entry that opens GuideHelperActivity, and a
 * version row. onCreate compares the bundled app_version string with the server-provided
 * UserLoginRetWrap.clientVer. Only when the server version is newer does it show the new-version
 * tip and make the row clickable, which opens showUpgradeDialog. That static dialog can be used
 * from any Context, and after its own handling it forwards either button press to an optional
 * listener.
 */
package com.zenretor.djs.app.activity.system;

import app.util.TextUtil;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenretor.api.view.ToastUtil;
import com.zenretor.djs.app.activity.BaseActivity;
import com.zenretor.djs.app.activity.GuideHelperActivity;
import com.zenretor.djs.model.user.UserLoginRetWrap;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.system.UpgradeDownloadingHandler;
import com.lorsaren.widget.CustomDialog;

public class AboutMeActivity extends FinishAnimationActivity implements android.view.View.OnClickListener {
	private View checkVersionView;
	private View helpView;
	private String clientVersion;

	/**
	 * The title fills the about_find_new_verstion format with clientVer, and the body is
	 * UserLoginRetWrap.updateMsg; the dialog cannot be cancelled, so the user must press one of
	 * the two buttons.
	 */
	public static void showUpgradeDialog(final Context context, String clientVer, final DialogInterface.OnClickListener listener) {
		String titleStr = context.getString(R.string.about_find_new_verstion);
		String contentStr = UserLoginRetWrap.updateMsg;
		titleStr = String.format(titleStr, clientVer);

		CustomDialog dialog = new CustomDialog(context);
		dialog.setTitleText(titleStr).setNotCancelable();
		dialog.setTitleGravityLeft();
		dialog.setContentText(contentStr);
		dialog.setContentGravityLeft();
		dialog.setNegativeButton(R.string.show_next_time, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onClick(dialog, which);
				}
			}
		}).setPositiveButton(R.string.upgrade_now, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					Uri uri = Uri.parse(UserLoginRetWrap.updateAddr);
					// An address containing ".apk" is downloaded in the app through
					// UpgradeDownloadingHandler, and any other address goes to whatever app
					// handles ACTION_VIEW; a failure to parse or launch shows the
					// upgrade_wrong_uri toast instead of propagating.
					if (uri.toString().contains(".apk")) {
						new UpgradeDownloadingHandler(context, uri.toString()).start();
					} else {
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						context.startActivity(intent);
					}
				} catch (Exception e) {
					ToastUtil.show(context, context.getResources().getString(R.string.upgrade_wrong_uri));
				}
				// The listener is called whether or not the upgrade started.
				if (listener != null) {
					listener.onClick(dialog, which);
				}
			}
		});
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_id:
		case R.id.back_text_id:
			finishWithAnimation();
			break;
		case R.id.about_help_id: {
			Intent intent = new Intent(this, GuideHelperActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("isFromSetting", true);
			startActivity(intent);
			// Sets the entry animation for the help screen to slide in from the left while this
			// screen stays still.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_none);
		}
			break;
		case R.id.about_check_version_id: {
			showUpgradeDialog(this, clientVersion, null);
		}
		default:
			break;
		}
	}

	private View newestVersionView;
	private View newVersionTipView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about_me);

		TextView title = (TextView) findViewById(R.id.title_id);
		ImageButton backButton = (ImageButton) findViewById(R.id.back_id);
		title.setText(R.string.about);
		backButton.setOnClickListener(this);
		findViewById(R.id.back_text_id).setOnClickListener(this);

		checkVersionView = findViewById(R.id.about_check_version_id);
		helpView = findViewById(R.id.about_help_id);
		newestVersionView = findViewById(R.id.about_newest_version_id);
		newVersionTipView = findViewById(R.id.about_new_version_tip_id);

		clientVersion = UserLoginRetWrap.clientVer;
		// The click listener is attached only in this branch, so when the app is already up to
		// date, tapping the version row does nothing.
		if (TextUtil.isVersionNewer(getString(R.string.app_version), clientVersion)) {
			newVersionTipView.setVisibility(View.VISIBLE);
			newestVersionView.setVisibility(View.GONE);
			checkVersionView.setOnClickListener(this);
		} else {
			newVersionTipView.setVisibility(View.GONE);
			newestVersionView.setVisibility(View.VISIBLE);
		}
		helpView.setOnClickListener(this);
	}

	/**
	 * The screen has no dynamic content after onCreate, so messages and refresh requests are
	 * ignored.
	 */
	@Override
	public void updateUI(Message msg) {
	}

	@Override
	public void refresh(boolean needRequestNet) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records this screen in the shared currentActivity field each time it returns to the
		// foreground.
		currentActivity = this;
	}
}
