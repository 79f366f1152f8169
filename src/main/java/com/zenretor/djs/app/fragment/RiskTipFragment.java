/*
 * A fragment showing a risk warning with a title, body text, a "no more hint" checkbox and accept
 * and back buttons, and reporting the choice to its host activity. The host is found in onAttach
 * by casting the activity to OnRiskTipShowListener. setParams stores the texts and, once
 * onCreateView has bound the views, also pushes them to the screen.
 */
package com.zenretor.djs.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.stock.AppConfig;
import com.lorsaren.fragment.BaseFragment;
import com.lorsaren.qingxidazong.R;

public class RiskTipFragment extends BaseFragment {

	public interface OnRiskTipShowListener {
		/**
		 * noMoreHint is 1 when the checkbox is checked at the moment of accepting and 0 otherwise.
		 */
		void onAccept(View view, int noMoreHint);

		void onRefuse(View view);
	}

	private String content = "";
	private String title = "";
	private int tipLevel = -1;
	private int backgroundColor = 0;
	private TextView titleView;
	private TextView contentView;
	CheckBox noMoreHintCheckBox;
	OnRiskTipShowListener listener = null;

	/**
	 * setParams runs here before any view exists, so its view updates throw and are caught, while
	 * the stored strings are applied later in onCreateView.
	 */
	public RiskTipFragment() {
		this.setParams("", "", 0);
	}

	public RiskTipFragment(String title, String content, int tipLevel) {
		this.setParams(title, content, tipLevel);
	}

	@Override
	public String getTitle() {
		return this.getActivity().getResources().getString(R.string.riskHint);
	}

	@Override
	public int getViewType() {
		return 0;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the activity does not implement the listener, the cast fails silently and
			// listener stays null, so both buttons then do nothing.
			listener = (OnRiskTipShowListener) activity;
		} catch (Exception e) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.activity_risk_tip_main_item, null);
		TextView currTitleView = (TextView) view.findViewById(R.id.dialog_title);
		TextView currContentView = (TextView) view.findViewById(R.id.t_newstext);
		noMoreHintCheckBox = (CheckBox) view.findViewById(R.id.cbnomorehint);

		// When AppConfig.cacheCount is 0, the checkbox starts out checked.
		if (AppConfig.cacheCount==0){
			noMoreHintCheckBox.setChecked(true);
		}

		currContentView.setText(content);
		currTitleView.setText(title);
		
		((Button) view.findViewById(R.id.btnDialogOK))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onAccept(v, noMoreHintCheckBox.isChecked()?1:0);
						}
					}
				});
		((Button) view.findViewById(R.id.btnDialogBack))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onRefuse(v);
						}
					}
				});
		this.titleView = currTitleView;
		this.contentView = currContentView;
		// An empty title hides the title view entirely instead of showing a blank line.
		if (this.title.equals("")) {
			this.titleView.setVisibility(View.GONE);
		} else {
			this.titleView.setVisibility(View.VISIBLE);
		}
		// Zero means no color was set, so the layout's own background is kept.
		if (this.backgroundColor != 0) {
			view.setBackgroundColor(backgroundColor);
		}
		
		return view;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setParams(String title, String content, int tipLevel) {
		this.title = title;
		this.content = content;
		this.tipLevel = tipLevel;
		try {
			this.titleView.setText(title);
			if (this.title.equals("")) {
				this.titleView.setVisibility(View.GONE);
			} else {
				this.titleView.setVisibility(View.VISIBLE);
			}
			this.contentView.setText(content);
			if (AppConfig.cacheCount==0){
				noMoreHintCheckBox.setChecked(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
