/*
 * Disclaimer screen: the title comes from the "title" extra and the body from a string resource,
 * so no request is sent. The back controls and updateUI behave as in the other system screens.
 */
package com.zenretor.djs.app.activity.system;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorsaren.qingxidazong.R;

/**
 * 免责声明：标题取自 "title" 参数，正文为 R.string.mianze_content。
 */
public class MianZeActivity extends FinishAnimationActivity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		// The back icon and the back text share one exit path.
		switch (v.getId()) {
		case R.id.back_id:
		case R.id.back_text_id:
			finishWithAnimation();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which is why it sits here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mianze);

		TextView title = (TextView) findViewById(R.id.title_id);
		ImageButton backButton = (ImageButton) findViewById(R.id.back_id);
		title.setText(getIntent().getStringExtra("title"));
		backButton.setOnClickListener(this);
		findViewById(R.id.back_text_id).setOnClickListener(this);

		TextView content = (TextView) findViewById(R.id.mianze_content_id);
		// The text is fixed in resources; changing the disclaimer means editing
		// R.string.mianze_content.
		content.setText(R.string.mianze_content);
	}

	@Override
	public void updateUI(Message msg) {
	}
}
