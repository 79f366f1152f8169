/*
 * Fragment holding the form for adding a warning on the quote that AppContext reports as current.
 * fillForm writes the instrument's name, signed change, holding and volume into the header views.
 * The first time it sees a non-zero last price, it also ticks both price bounds and prefills them.
 * validateInput and buildWarningRequest are static helpers that take the fragment and read its
 * checkboxes and inputs, so they only work once onCreateView has assigned those fields. The
 * request they build carries one flag bit per ticked condition. Keys 89 and 1280 refill the form
 * from the latest data.
 */
package com.lorsaren.market.warning;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.TextUtil;
import com.auth.login.AppContext;
import com.garsanex.protocol.AddMonitorReq;
import com.garsanex.protocol.FuturesNowData;
import com.garsanex.protocol.QuoteCache;
import com.garsanex.protocol.StockSnapshot;
import com.app.stock.AppConfig;
import com.app.stock.ColorTheme;
import com.lorsaren.fragment.BaseFragment;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.shared.ActivityBridge;

public class SetEarlyWarning extends BaseFragment
{
	/**
	 * Each checkbox enables the condition of the input with the matching name; an unticked
	 * condition is sent as an empty string even if its input holds text.
	 */
	CheckBox priceUpperCheck;
	CheckBox priceLowerCheck;
	CheckBox holdUpperCheck;
	CheckBox volUpperCheck;
	EditText priceUpperInput;
	EditText priceLowerInput;
	EditText holdUpperInput;
	EditText volUpperInput;
	private Button submitButton;
	private LinearLayout settingLayout;
	
    View rootView;
    /**
     * Set to false after the first fill that has a non-zero last price, so later quote updates
     * never overwrite the price inputs again.
     */
    private boolean firstFill = true;

    
    /**
     * Does nothing when data is null or when QuoteCache has no snapshot for the market.
     */
    private void fillForm(FuturesNowData data)
    {
        if (data != null)
        {
            float lastPrice = data.lastPrice;
            long tradeCount = data.totalVolume;
            // The snapshot is looked up by the market of the book's symbol and supplies the trade
            // type and the scale argument used for volume.
            StockSnapshot item = QuoteCache.getInstance().getItem(data.book.symbol.market);
            if (item != null)
            {
                short decimals = item.limit;
                String tradeCountString = null;
                float preClosePrice = 0;
                // Trade type 1 prefers the previous settlement price and shows volume as a plain
                // count; any other type prefers the previous close and scales the volume. In both
                // branches a zero reference falls back to the other price, e.g. type 1 with
                // prevSettle 0 and prevClose 12.5 uses 12.5.
                int tradeType = AppContext.getTradeType(item.status);
                if (tradeType == 1)
                {
                    preClosePrice = data.prevSettle;
                    if (preClosePrice == 0.0F) {
                        preClosePrice = data.prevClose;
                    }
                    tradeCountString = String.valueOf(tradeCount);
                }
                else
                {
                    preClosePrice = data.prevClose;
                    if (preClosePrice == 0.0F) {
                        preClosePrice = data.prevSettle;
                    }
                    tradeCountString = 
                        TextUtil.formatNumberScaled(tradeCount, 0, true, decimals);
                }
                TextView titleView = (TextView)rootView.findViewById(R.id.warnSetupTitle);
                TextView priceView = (TextView)rootView.findViewById(R.id.warnSetupPrice);
                TextView holdView = (TextView)rootView.findViewById(R.id.warnSetupHold);
                TextView dealView = (TextView)rootView.findViewById(R.id.warnSetupDeal);
                titleView.setText(TextUtil.bytesToUnicodeString(data.book.name));
                // The result is read as one leading marker character followed by the text to
                // display; the marker chooses the colour.
                String diff = TextUtil.formatSignedDiff(lastPrice, preClosePrice, data.book.decimals);
                String diffText = null;
                // An empty result leaves diffText null, and setText(null) empties the price view.
                if (diff.length() == 0) {
                    priceView.setText(diffText);
                }
                else
                {
                    // The first character carries the sign and picks the colour
                    switch (diff.charAt(0))
                    {
                    case '+': 
                        priceView.setTextColor(-4390912);
                        break;
                    case '-': 
                        priceView.setTextColor(-16736721);
                        break;
                    case ' ': 
                        priceView.setTextColor(ColorTheme.normalTextColor);
                        break;
                    default: 
                        priceView.setTextColor(-7);
                    }
                    // The marker is dropped, e.g. a result of "+1.20" is shown as "1.20" in the
                    // '+' colour.
                    diffText = diff.substring(1);
                    priceView.setText(diffText);
                }
                holdView.setText(String.valueOf(data.totalHolding));
                dealView.setText(tradeCountString);
                // Only the first fill with a non-zero last price ticks both price bounds and
                // writes the displayed value into both inputs, with the cursor placed at its end.
                if ((lastPrice != 0.0F) && (this.firstFill))
                {
                    priceUpperCheck.setChecked(true);
                    priceLowerCheck.setChecked(true);
                    priceUpperInput.setText(diffText);
                    priceLowerInput.setText(diffText);
                    priceUpperInput.setSelection(diffText.length());
                    priceLowerInput.setSelection(diffText.length());
                    
                    this.firstFill = false;
                    return;
                }
            }
        }
    }
    
    /**
     * Fetched when the fragment is constructed and used to read the current quote.
     */
    AppContext service = AppContext.getInstance();
    
    /**
     * Any exception is swallowed, such as when there is no activity or no focused view.
     */
    static void hideKeyboard(SetEarlyWarning warning)
    {
        try
        {
            Activity activity = warning.getActivity();
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(
                "input_method");
            imm.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 2);
        }
        catch (Exception e) {}
    }
    
    /**
     * Returns true only if an instrument is shown, at least one condition is ticked and every
     * ticked input passes. It stops at the first problem and shows a message through
     * ActivityBridge.
     */
    static boolean validateInput(SetEarlyWarning warning)
    {
        String priceUpper = warning.priceUpperInput.getText().toString();
        String priceLower = warning.priceLowerInput.getText().toString();
        String volUpper = warning.volUpperInput.getText().toString();
        String holdUpper = warning.holdUpperInput.getText().toString();
        TextView titleView = (TextView)warning.rootView.findViewById(R.id.warnSetupTitle);
        boolean valid;
        // The title shows the name written by fillForm; "-" or empty counts as no instrument,
        // which gets the message asking the user to choose an instrument again.
        if (!titleView.getText().toString().equals("-") && !titleView.getText().toString().equals(""))
        {
            // With nothing ticked, the "please set warning conditions" prompt appears; the same
            // prompt is used below for a ticked condition whose input is empty.
            if (!warning.holdUpperCheck.isChecked() && !warning.priceLowerCheck.isChecked()
                    && !warning.priceUpperCheck.isChecked() && !warning.volUpperCheck.isChecked())
            {
                ActivityBridge.showMessage("请设置预警条件！");
                valid = false;
            }
            else
            {
                if (warning.priceUpperCheck.isChecked())
                {
                    if (priceUpper.equals("")) {
                        ActivityBridge.showMessage("请设置预警条件！");
                        return false;
                    }
                    // A price is refused if it is ".", or if TextUtil.isPositive or isNumeric(…,
                    // true) rejects it; the input is then cleared so the user retypes it.
                    if (priceUpper.equals(".") || !TextUtil.isPositive(priceUpper) || !TextUtil.isNumeric(priceUpper, true)) {
                        ActivityBridge.showMessage("请输入正确的数值！");
                        warning.priceUpperInput.setText("");
                        return false;
                    }
                }
                if (warning.priceLowerCheck.isChecked())
                {
                    if (priceLower.equals("")) {
                        ActivityBridge.showMessage("请设置预警条件！");
                        return false;
                    }
                    if (priceLower.equals(".") || !TextUtil.isPositive(priceLower) || !TextUtil.isNumeric(priceLower, true)) {
                        ActivityBridge.showMessage("请输入正确的数值！");
                        warning.priceLowerInput.setText("");
                        return false;
                    }
                }
                if (warning.volUpperCheck.isChecked())
                {
                    if (volUpper.equals("")) {
                        ActivityBridge.showMessage("请设置预警条件！");
                        return false;
                    }
                    // Volume and holding are checked with isNumeric(…, false), and "0" is
                    // refused.
                    if (!TextUtil.isNumeric(volUpper, false) || volUpper.equals("0")) {
                        // Unlike the price fields, a refused volume or holding value stays in its
                        // input.
                        ActivityBridge.showMessage("请输入正确的数值！");
                        return false;
                    }
                }
                if (warning.holdUpperCheck.isChecked())
                {
                    if (holdUpper.equals("")) {
                        ActivityBridge.showMessage("请设置预警条件！");
                        return false;
                    }
                    if (!TextUtil.isNumeric(holdUpper, false) || holdUpper.equals("0")) {
                        ActivityBridge.showMessage("请输入正确的数值！");
                        return false;
                    }
                }
                // Checked after each bound has passed on its own: the lower bound must be strictly
                // below the upper one, e.g. upper 10 with lower 10 is refused. Both strings are
                // non-empty here, since a ticked empty input returned earlier.
                if (warning.priceUpperCheck.isChecked() && warning.priceLowerCheck.isChecked())
                {
                    float upperValue = Float.parseFloat(priceUpper.equals("") ? "0" : priceUpper);
                    if (Float.parseFloat(priceLower.equals("") ? "0" : priceLower) >= upperValue) {
                        ActivityBridge.showMessage("价格上限必须大于价格下限！");
                        return false;
                    }
                }
                valid = true;
            }
        }
        else
        {
            ActivityBridge.showMessage("当前没有预警商品，请重新选择商品再添加");
            valid = false;
        }
        return valid;
    }
    
    /**
     * Reads the current quote again, so AppContext.getCurrentData must be non-null. The market id
     * and the account id are sent as decimal strings and the symbol code as its raw bytes.
     */
    static AddMonitorReq buildWarningRequest(SetEarlyWarning warning)
    {
        FuturesNowData data = warning.service.getCurrentData();
        String marketId = String.valueOf(data.book.symbol.market);
        byte[] code = data.book.symbol.code;
        String priceUpper = warning.priceUpperInput.getText().toString();
        String priceLower = warning.priceLowerInput.getText().toString();
        String volUpper = warning.volUpperInput.getText().toString();
        String holdUpper = warning.holdUpperInput.getText().toString();
        String accountId = String.valueOf(AppConfig.accountId);
        // Condition flags: 1 price upper, 2 price lower, 8 volume upper, 16 holding upper
        int flags = 0;
        if (warning.priceUpperCheck.isChecked()) {
            flags = 1;
        }
        // flags can only be 0 or 1 at this point, so 3 equals 1|2. The later branches OR in their
        // bit, e.g. price upper plus volume gives 1|8 = 9, and all four give 27.
        if (warning.priceLowerCheck.isChecked()) {
            if (flags == 0) {
                flags = 2;
            } else {
                flags = 3;
            }
        }
        if (warning.volUpperCheck.isChecked()) {
            if (flags == 0) {
                flags = 8;
            } else {
                flags |= 8;
            }
        }
        if (warning.holdUpperCheck.isChecked()) {
            if (flags == 0) {
                flags = 16;
            } else {
                flags |= 16;
            }
        }
        String priceUpperValue = !warning.priceUpperCheck.isChecked() ? "" : priceUpper;
        String priceLowerValue = !warning.priceLowerCheck.isChecked() ? "" : priceLower;
        String volUpperValue = !warning.volUpperCheck.isChecked() ? "" : volUpper;
        String holdUpperValue = !warning.holdUpperCheck.isChecked() ? "" : holdUpper;
        // The two empty arguments and the fixed "15" are the same for every request built here.
        return AppContext.createWarning(marketId, code, priceUpperValue, priceLowerValue, "",
                volUpperValue, holdUpperValue, "", accountId, "15", flags);
    }
    
    /**
     * Reports the same view type value as MyWarningList.
     */
    public int getViewType() {
        return 481;
    }
    
    /**
     * Keys 89 and 1280 both refill from the current quote; once firstFill is false, only the
     * header views change.
     */
    public void notifyDatasetChanged(int key, Object value) {
        switch (key)
        {
        case 89:
        case 1280:
        	 fillForm(this.service.getCurrentData());
        	break;
        }
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_warnning_setting, null);
        View rootview = rootView;
        priceUpperCheck = ((CheckBox)rootview.findViewById(R.id.cbPriceUpper));
        priceLowerCheck = ((CheckBox)rootview.findViewById(R.id.cbPriceLower));
        holdUpperCheck = ((CheckBox)rootview.findViewById(R.id.cbHoldUpper));
        volUpperCheck = ((CheckBox)rootview.findViewById(R.id.cbVolUpper));
        priceUpperInput = ((EditText)rootview.findViewById(R.id.etPriceUpper));
        priceLowerInput = ((EditText)rootview.findViewById(R.id.etPriceLower));
        holdUpperInput = ((EditText)rootview.findViewById(R.id.etHoldUpper));
        volUpperInput = ((EditText)rootview.findViewById(R.id.etVolUpper));
        submitButton = ((Button)rootview.findViewById(R.id.btnSubmit));
        settingLayout = ((LinearLayout)rootview.findViewById(R.id.layoutSettingWarn));
        
        int raiseColor = ColorTheme.raiseColor;
        int fallColor = ColorTheme.fallColor;
        
        SpannableStringBuilder upperBuilder = 
            new SpannableStringBuilder(priceUpperCheck.getText().toString());
        // Colours the single character at index 3 of each label, in raiseColor for the upper label
        // and fallColor for the lower one, so both labels need at least four characters.
        upperBuilder.setSpan(new ForegroundColorSpan(raiseColor), 3, 4, 33);
        priceUpperCheck.setText(upperBuilder);
        
        SpannableStringBuilder lowerBuilder =
            new SpannableStringBuilder(priceLowerCheck.getText().toString());
        lowerBuilder.setSpan(new ForegroundColorSpan(fallColor), 3, 4, 33);
        priceLowerCheck.setText(lowerBuilder);
        
        submitButton.setOnClickListener(new SetWarningSaveListener(this));
        
        // Runs right after the views are bound, while firstFill is still true, so a non-zero last
        // price prefills the bounds at creation.
        fillForm(this.service.getCurrentData());
        
        this.settingLayout.setOnClickListener(new SetWarningClickListener(this));
        
        return rootView;
	}
}
