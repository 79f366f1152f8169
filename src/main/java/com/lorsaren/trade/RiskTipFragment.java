/*
 * Risk-notice fragment with a title, content text, a no-more-hint checkbox and two buttons.
 * onCreateView inflates the item layout, fills the title and content from the fields and hides the
 * title when it is empty. It also pre-checks the box when TradeConfig.riskTipMode is 0 and applies
 * backgroundColor when it is non-zero. onAttach takes the host activity as the RiskTipCallback.
 */
package com.lorsaren.trade;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.stock.TradeConfig;
import com.lorsaren.fragment.BaseFragment;
import com.lorsaren.qingxidazong.R;

public class RiskTipFragment extends BaseFragment {
    //弹框内容
    private String contentText = "";
    //弹框标题
    private String titleText = "";
    private TextView titleView;
    private TextView contentView;
    //不再提示的对号框
    CheckBox noMoreHintBox;
    private int dialogType = -1;
    private int backgroundColor = 0;
    // 风险提示对话框回调
    RiskTipCallback listener = null;

    public RiskTipFragment() {
        super();
        titleText = "";
        contentText = "";
        dialogType = 0;
        try {
            titleView.setText(titleText);
            if(titleText.equals("")){
                titleView.setVisibility(View.GONE);
            }else{
                titleView.setVisibility(View.VISIBLE);
            }
            contentView.setText(contentText);
            if(TradeConfig.riskTipMode==0){
                noMoreHintBox.setChecked(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            // A host that doesn't implement RiskTipCallback leaves listener null, because the
            // failed cast is swallowed.
            listener = (RiskTipCallback)activity;
        }catch (Exception e){
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes from XML are not applied
        // during inflation.
        View v = inflater.inflate(R.layout.activity_risk_tip_main_item, null);
        TextView t_title = (TextView)v.findViewById(R.id.dialog_title);
        TextView t_content = (TextView)v.findViewById(R.id.t_newstext);
        noMoreHintBox = (CheckBox)v.findViewById(R.id.cbnomorehint);
        if(TradeConfig.riskTipMode==0){
            noMoreHintBox.setChecked(true);
        }
        t_content.setText(contentText);
        t_title.setText(titleText);
        Button btnOK = (Button)v.findViewById(R.id.btnDialogOK);
        // The OK button gets the check listener and the back button the submit listener; both
        // listeners hold this fragment.
        btnOK.setOnClickListener(new RiskTipCheckListener(this));
        Button btnBack = (Button)v.findViewById(R.id.btnDialogBack);
        btnBack.setOnClickListener(new RiskTipSubmitListener(this));
        // The views are stored only here, after inflation.
        titleView = t_title;
        contentView = t_content;
        if(titleText.equals("")){
            titleView.setVisibility(View.GONE);
        }else{
            titleView.setVisibility(View.VISIBLE);
        }
        // A value of 0 means no custom colour, so the layout's own background is kept.
        if(backgroundColor!=0){
            v.setBackgroundColor(backgroundColor);
        }
        return v;
    }

    /**
     * 得到标题
     */
    @Override
    public String getTitle() {
        // This needs an attached activity to reach the riskHint string resource.
        return getActivity().getResources().getString(R.string.riskHint);
    }
}
