/*
 * Activity that hosts the warning screens: a form for adding a warning (SetEarlyWarning) and the
 * list of existing warnings (MyWarningList). A FragmentSwitcher swaps them in one container by
 * tag, and a radio group mirrors the choice. The intent extra iType decides which screen opens,
 * both in onCreate and when a new intent arrives. processMessage passes messages on to whichever
 * fragment is visible, except key 1156, which this activity answers itself with a success dialog.
 * The submit button is relabelled to clear, is shown only with the list, and opens a confirmation
 * dialog.
 */
package com.lorsaren.market.warning;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.auth.login.AppContext;
import com.app.stock.DialogHelper;
import com.zenretor.djs.app.activity.system.FinishAnimationActivity;
import com.lorsaren.fragment.BaseFragment;
import com.lorsaren.market.FragmentSwitcher;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.shared.ActivityBridge;
import com.lorsaren.widget.CustomDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class QuoteEarlyWarning extends FinishAnimationActivity  implements View.OnClickListener
{
	/**
	 * Shared AppContext instance, fetched in onCreate and null before it.
	 */
	AppContext service2;
    private RadioGroup radioGroup;
    private RadioButton addRadio = null;
    private RadioButton myListRadio = null;
    /**
     * After setWarningType it is either 5500 or 5501; 5501 selects the list and 5500 the add form.
     */
    int warningType = 5500;
    private FragmentSwitcher tabManager = null;
    private Button submitButton;
    
    /**
     * Any value other than the two known types falls back to 5500, e.g. an extra of 7 opens the
     * add form.
     */
    private void setWarningType(int type)
    {
        this.warningType = type;
        if ((this.warningType != 5500) &&
            (this.warningType != 5501)) {
            this.warningType = 5500;
        }
    }
    
    /**
     * If nothing has focus, getCurrentFocus returns null; the resulting exception is swallowed
     * together with any other.
     */
    final void hideKeyboard()
    {
        try
        {
            InputMethodManager imm = (InputMethodManager)getSystemService(
                "input_method");
            imm.hideSoftInputFromWindow(
                getCurrentFocus().getWindowToken(), 2);
        }
        catch (Exception e) {}
    }
    
    final void showAddWarning()
    {
        // The first showFragment call also serves as a lookup: BaseFragment.NONE means no fragment
        // has that tag yet, so one is created and added before the second call shows it, keeping
        // one instance per tag.
        if (this.tabManager.showFragment("add_warning") == BaseFragment.NONE)
        {
            SetEarlyWarning addNew = new SetEarlyWarning();
            this.tabManager.addFragment(addNew, "add_warning");
        }
        this.tabManager.showFragment("add_warning");
        // The submit (clear) button belongs to the list tab only.
        this.submitButton.setVisibility(View.GONE);
        this.addRadio.setChecked(true);
    }
    
    final void showMyWarning()
    {
        if (this.tabManager.showFragment("my_warning") == BaseFragment.NONE)
        {
            MyWarningList myWarningList = new MyWarningList();
            this.tabManager.addFragment(myWarningList, "my_warning");
        }
        this.tabManager.showFragment("my_warning");
        this.submitButton.setVisibility(View.VISIBLE);
        this.myListRadio.setChecked(true);
        // Registers the activity's handler with the same two codes and values that
        // MyWarningList.startPolling uses.
        this.service2.addHandler(getHandler(), 2, 10L);
        this.service2.addHandler(getHandler(), 1, 1000L);
    }
    
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.back_id:
            hideKeyboard();
            finishWithAnimation();
            break;
        case R.id.submit_id:
            // The confirmation dialog only opens when DialogHelper.checkRequestInterval returns
            // false; it asks to delete all content and can only be closed through one of its two
            // buttons.
            if (!DialogHelper.checkRequestInterval()) {
            	hideKeyboard();
                new CustomDialog(this)
                .setTitleText("提示")
                    .setContentText("删除全部内容")
                    .setNotCancelable()
	                    .setPositiveButton("确定", new WarningDialogListener(this))
	                    .setNegativeButton("取消", new WarningCancelListener(this))
                .show();
            }
            break;
        default:
            break;
        }
    }
    
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.service2 = AppContext.getInstance();
        requestWindowFeature(1);
        setContentView(R.layout.activity_warning_main);
        
        this.tabManager = new FragmentSwitcher(this, R.id.fragmentContainer);
        this.addRadio = ((RadioButton)findViewById(R.id.rbAddWarn));
        this.myListRadio = ((RadioButton)findViewById(R.id.rbMylist));
        this.radioGroup = ((RadioGroup)findViewById(R.id.rgEarlyWarning));
        this.radioGroup.setOnCheckedChangeListener(new WarningCheckListener(this));
        
        TextView titleTextView = (TextView)findViewById(R.id.title_id);
        ImageButton backImgButton = (ImageButton)findViewById(R.id.back_id);
        findViewById(R.id.back_text_id).setVisibility(View.GONE);
        Button submitBTN = (Button)findViewById(R.id.submit_id);
        titleTextView.setText(R.string.warning);
        backImgButton.setOnClickListener(this);
        submitBTN.setOnClickListener(this);
        submitBTN.setText(R.string.clear2);
        this.submitButton = submitBTN;
        
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras warningType keeps its initial 5500, so the add form opens.
        if (bundle != null) {
            setWarningType(bundle.getInt("iType", 5500));
        }
        if (this.warningType == 5501) {
            // Here the list is not shown directly: a WarningRefreshTask is posted to run after 500
            // ms, while onNewIntent shows the list at once.
            getHandler().postDelayed(new WarningRefreshTask(this),500L);
        } else {
            showAddWarning();
        }
        findViewById(R.id.layout_warn).setOnClickListener(new WarningClickListener(this));
    }
    
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            setWarningType(bundle.getInt("iType", 5500));
        }
        if (this.warningType == 5501) {
            showMyWarning();
        } else {
            showAddWarning();
        }
    }
    
    public void processMessage(int key)
    {
        super.processMessage(key);
        switch (key)
        {
        default: 
            // Every key other than 1156 goes to the visible fragment, so the same key reaches
            // either the form or the list depending on the tab. A fragment must already be showing
            // when a message arrives.
            this.tabManager.getVisibleFragment().notifyDatasetChanged(key, null);
            break;
        case 1156:
            // The new warning is valid for 15 days
            Calendar instance = Calendar.getInstance();
            Date currentDate = new Date();
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            instance.setTime(currentDate);
            // Field 6 is Calendar.DAY_OF_YEAR; adding 15 days rolls over month and year ends
            // before the result is formatted as yyyy-MM-dd.
            instance.add(6, 15);
            String expiryDate = sdf.format(instance.getTime());
            // The success template takes two arguments: the day count as a string and the expiry
            // date.
            String message = String.format(getString(R.string.warning_addition_success_tips), new Object[] { String.valueOf(15), expiryDate });
            CustomDialog alertDialog = new CustomDialog(this);
            alertDialog.setTitleText(R.string.warning_addition_success).setContentText(message);
            alertDialog.setPositiveButton(R.string.OK, new WarningDetailListener(this)).show();
            // After the dialog is shown, code 87 is passed to ActivityBridge.dispatchCode.
            ActivityBridge.dispatchCode(87);
            break;
        }
    }

	@Override
	public void refresh(boolean ret) {
	}

	@Override
	public void updateUI(Message msg) {
	}
}
