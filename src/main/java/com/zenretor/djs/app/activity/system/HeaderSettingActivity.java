/*
 * Screen that hosts one HeaderSettingFragment under a title taken from the "title" extra. Both
 * back controls leave through finishWithAnimation, and updateUI ignores every message it receives.
 */
package com.zenretor.djs.app.activity.system;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenretor.djs.app.fragment.HeaderSettingFragment;
import com.lorsaren.qingxidazong.R;

/**
 * 页面配置：在 content_layout_id 中放入 HeaderSettingFragment，各分类的行情列表表头在其中拖动排序并保存。
 */
public class HeaderSettingActivity extends FinishAnimationActivity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		// The back icon and the back text take the same path; any other view id does nothing.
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
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_header_setting);

		TextView title = (TextView) findViewById(R.id.title_id);
		ImageButton backButton = (ImageButton) findViewById(R.id.back_id);
		// If the caller passed no "title" extra, the title shows empty text.
		title.setText(getIntent().getStringExtra("title"));
		backButton.setOnClickListener(this);
		findViewById(R.id.back_text_id).setOnClickListener(this);

		// 重建时(如旋转屏幕)由 FragmentManager 恢复，不再重复添加
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.content_layout_id, new HeaderSettingFragment()).commit();
		}
	}

	/**
	 * Messages sent to this activity's handler are dropped here.
	 */
	@Override
	public void updateUI(Message msg) {
	}
}
