/*
 * Builds the trade login form and reacts to server replies that the hosting activity forwards
 * through notifyDatasetChanged. onCreateView collects the "TD" entries from
 * UserLoginRetWrap.serverInfos and sorts them by pinyin. It then restores the saved server by ip
 * and port, or otherwise picks one at random, and passes the choice to TradeService and the shared
 * marketTypes config. The login button is enabled only while isInputValid holds. Reply codes
 * switch the captcha on or off, start follow-up account and goods requests, or show an error and
 * re-enable the controls. The last account entered is kept in the "TradeAccount" preferences and
 * prefilled on the next visit.
 */
package com.lorsaren.trade;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AndroidUtils;
import app.util.TextUtil;
import com.app.stock.AppConfig;
import com.app.stock.Base64Util;
import com.app.stock.PinyinComparator;
import com.app.stock.PinyinUtil;
import com.app.stock.StockBase;
import com.zenretor.djs.app.activity.BaseActivity;
import com.zenretor.djs.core.biz.auth.TradeService;
import com.zenretor.djs.model.auth.SetAuthServerAns;
import com.zenretor.djs.model.base.ReturnPacketHead;
import com.zenretor.djs.model.trade.TradeYanZhenCheckAns;
import com.zenretor.djs.model.user.ServerInfoWrap;
import com.zenretor.djs.model.user.UserLoginRetWrap;
import com.lorsaren.fragment.BaseFragment;
import com.lorsaren.market.TradeServerSelectPage;
import com.lorsaren.qingxidazong.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class TradeLoginFragment extends BaseFragment {
    BaseActivity activity;
    Button loginButton;
    TextView statusText;
    Button serverButton;
    private ImageView verifyImage;
    LinearLayout verifyLayout;
    private LinearLayout serverLayout;
    EditText verifyCodeEdit;
    EditText accountEdit;
    EditText passwordEdit;
    /**
     * Holds the ID of the captcha currently shown; it is cleared to "" whenever a 415 reply says
     * no captcha is needed.
     */
    String verifyId = "";                    //验证码编码ID
    private CheckBox cb_already_read;
    private int type = 0;
    /**
     * When true, the 401 and 404 replies skip their follow-up requests.
     */
    boolean silent = false;
    /**
     * Filled once in onCreateView while null. After sorting it becomes an Arrays.asList view, so
     * its size is fixed.
     */
    private List<ServerInfoWrap> servers;   //保存服务器信息列表
    ImageView clearAccountButton;
    ImageView clearPasswordButton;
    /**
     * The constructor always sets type to 122, which makes onCreateView inflate layout_tradelogin.
     */
    public TradeLoginFragment(BaseActivity activity) {
        super();
        this.activity = activity;
        this.type=122;
    }

    //通过服务器名称保存服务器地址和端口
    private static void saveServerInfo(ServerInfoWrap info) {
        AppConfig.getClient().marketTypes.tradeName = info.name;
        AppConfig.getClient().marketTypes.tradeIp = info.ip;
        AppConfig.getClient().marketTypes.tradePort = info.port;
        AppConfig.getClient().marketTypes.save();
    }

    //判断输入框是否符合条件
    final boolean isInputValid() {
        String strLan = getResources().getText(R.string.hint_choose_trade_server).toString();
        return (((verifyLayout.getVisibility() == View.VISIBLE) ? !verifyCodeEdit.getText()
                .toString().equals("") : true)
        		&& !accountEdit.getText().toString().equals("")
                && !passwordEdit.getText().toString().equals("")
                && !serverButton.getText().toString().equals(strLan)&&cb_already_read.isChecked());
    }

    /**
     * Posts FocusFieldTask after 300 ms; this runs on view creation and again each time the
     * fragment is unhidden.
     */
    private void scheduleUpdate() {
        getHandler().postDelayed(new FocusFieldTask(this), 300);
    }

    //获取标题的文字
    @Override
    public String getTitle() {
        return getText(R.string.logintitle).toString();
    }

    // 恢复登录控件为可用状态
    final void resetLoginControls() {

        accountEdit.setEnabled(true);
        passwordEdit.setEnabled(true);
        loginButton.setClickable(true);
        serverButton.setClickable(true);
        String strLan = getText(R.string.text_login).toString();
        loginButton.setText(strLan);
    }

    // 登录过程中锁定输入控件
    static void disableLoginControls(TradeLoginFragment fragment) {
        fragment.accountEdit.setEnabled(false);
        fragment.passwordEdit.setEnabled(false);
        fragment.serverButton.setClickable(false);
    }

    //选择服务器地址
    public final void showServerPicker() {
        AndroidUtils.hideKeyboard(getActivity());
        if (servers == null || servers.isEmpty())
            return;

        // 显示服务器地址列表
        Intent intent = new Intent();
        intent.setClass(getActivity(), TradeServerSelectPage.class);

        ArrayList<String> strs = new ArrayList<String>();

        for (ServerInfoWrap serverInfo : servers) {
            strs.add(serverInfo.name);
        }

        intent.putStringArrayListExtra("serverNameArray",strs);
        getActivity().startActivityForResult(intent, 8023);
        getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_none);
    }

    @Override
    public int getViewStatus(int type) {
        String strLan = getText(R.string.text_login).toString();
        return loginButton.getText().toString().equals(strLan) ? 0
                : 6514;
    }

    @Override
    public int getViewType() {
    	return 0;
    }

    @Override
    public void notifyDatasetChanged(int command, Object o) {
        switch (command) {
            // The first entry whose name matches becomes the trade server and is saved. The
            // password is cleared for any non-null result, even one with no match, and the button
            // state is then re-checked.
            case 8023://选择交易服务器后的结果
                if (o != null) {
                    String newServerName = (String) o;
                    for (ServerInfoWrap serverInfo : servers) {
                        if (serverInfo.name.equals(newServerName)) {
                            serverButton.setText(newServerName);
                            TradeService.getInstance(activity).setTradeServer(serverInfo);
                            saveServerInfo(serverInfo);
                            break;
                        }
                    }
                    passwordEdit.setText("");//切换交易服务器之后清空密码
                    loginButton.setEnabled(isInputValid());
                }
                break;
            case 500:
            case 0x258:
            // TradeLoginActivity's classic trade login: 34840 and 34866 refused it, with its text;
            // 1667 is the settlement statement declined
            case 34840:
            case 34866:
            case 1667:
                // For these codes the object is expected to be the message String shown to the
                // user.
                statusText.setText((String) o);
                resetLoginControls();
                break;
            default:
                break;
        }

        // A second dispatch runs on the decimal text of the command after the switch above; for
        // example, 415 becomes "415".
        String value=command+"";

        if (value.equals("415")){
            if (o instanceof ReturnPacketHead) {

                // Only the first answer entry is read. Its flag "1" decodes the Base64 image into
                // a bitmap, shows it and stores its ID. Any other value hides the row, so
                // isInputValid stops requiring a code.
                if(((TradeYanZhenCheckAns)o).ansInfo.get(0).valid_code_exist.equals("1")){
                    verifyLayout.setVisibility(View.VISIBLE);
                    byte[] byteRead = Base64Util.decode(((TradeYanZhenCheckAns)o).ansInfo.get(0).valid_code);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(byteRead, 0, byteRead.length);
                    verifyImage.setImageBitmap(bitmap);
                    verifyId = ((TradeYanZhenCheckAns) o).ansInfo.get(0).valid_id;//保存验证码ID	
                }else{
                    verifyLayout.setVisibility(View.GONE);
                    verifyId = "";
                }

            }
        }else if (value.equals("401")) {
            // The account is stored on every 401, even a silent one, and onCreateView reads it
            // back to prefill the field.
            activity.getSharedPreferences("TradeAccount", Activity.MODE_PRIVATE)
                    .edit().putString("TradeAcc", accountEdit.getText().toString())
                    .commit();                                                      //保留上次输入的交易账号

            //如果验证码不是自动登录更新账号信息
            if (!silent) {

                //更新账号信息
                TradeService.getInstance(activity).requestAccountInfo();
                statusText.setText("正在获取账号信息... ");
            }
        } else if (value.equals("404")) {
            if (!silent) {

                //更新商品信息
                TradeService.getInstance(activity).requestOtherTrader();
                TradeService.getInstance(activity).requestGoodsInfo();
                statusText.setText("正在获取商品信息... ");
            }
        } else if (value.equals("2")) {

            if(o instanceof ReturnPacketHead){
                // A type of "3" on the first server entry triggers a captcha request and clears
                // the status line.
                if (((SetAuthServerAns) o).serverInfo.get(0).type
                        .equals("3")) {
                    TradeService.getInstance(activity).requestVerifycode();
                    statusText.setText("");
                }
            }
        }

    }

    //创建交易登录界面的视图
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle bundle) {

    	View view = null;
    	// Chooses the dialog layout for type 121; otherwise the full layout is inflated.
    	if(type == 121){
    		view=inflater.inflate(R.layout.layout_dialog_trade_login, null);
    	}else{
    		view=inflater.inflate(R.layout.layout_tradelogin, null);
    	}

		accountEdit = (EditText) view.findViewById(R.id.loginName);
		passwordEdit = (EditText) view.findViewById(R.id.loginPwd);
		clearAccountButton = (ImageView) view.findViewById(R.id.iv_delete_account);
		clearPasswordButton = (ImageView) view.findViewById(R.id.iv_delete_password);
		loginButton = (Button) view.findViewById(R.id.btnLogin);
        statusText = (TextView) view.findViewById(R.id.tvlogintrade);
        serverButton = (Button) view.findViewById(R.id.loginSpinnerServer);
        cb_already_read = (CheckBox) view.findViewById(R.id.cb_already_read);
        serverLayout = (LinearLayout) view
                .findViewById(R.id.layoutChooseCom);
        verifyLayout = (LinearLayout) view
                .findViewById(R.id.layout_verify);

        verifyCodeEdit = (EditText) view
                .findViewById(R.id.et_verifycode);
        verifyImage = (ImageView) view.findViewById(R.id.iv_verify);
        // Prefills the last saved account, or "" when none is stored.
        accountEdit.setText(getActivity().getSharedPreferences("TradeAccount",Activity.MODE_PRIVATE).getString("TradeAcc",""));
        ((TextView) view.findViewById(R.id.tv_risk_hint)).setOnClickListener(new RiskTipClickListener(this));
        // This is a provisional state; isInputValid overrides it once all listeners are attached.
        loginButton.setEnabled(cb_already_read.isChecked());
        // Guarding on null lets a recreated view reuse the sorted list instead of rebuilding it.
        if (servers == null) {
            servers = new ArrayList<ServerInfoWrap>();

            int size = UserLoginRetWrap.serverInfos.size();
            for (int i = 0; i < size; i++) {
                if (UserLoginRetWrap.serverInfos.get(i).type.equals("TD")) {
                	ServerInfoWrap info = UserLoginRetWrap.serverInfos.get(i);

                    // The pinyin of the name (after its Chinese numerals are converted), its
                    // initials and its pinyin array are copied into each entry before the
                    // PinyinComparator sort.
                    StockBase base = new StockBase(info.name, PinyinUtil.toPinyin(TextUtil.convertChineseNumeral(info.name)),
                            PinyinUtil.getInitials(info.name), PinyinUtil.toPinyinArray(info.name));
                    info.copy(base);
                    servers.add(info);
                }
            }
            ServerInfoWrap[] stocks = servers.toArray(new ServerInfoWrap[0]);
            Arrays.sort(stocks, new PinyinComparator());
            servers = Arrays.asList(stocks);
        }

        //读取本地配置文件
        AppConfig.init(getActivity());
        // The saved config is loaded first so the previous ip and port can be compared below.
        AppConfig.getClient().marketTypes.load();
        String oldTradeIp = AppConfig.getClient().marketTypes.tradeIp;
        String oldTradePort = AppConfig.getClient().marketTypes.tradePort;
        if (servers != null && !servers.isEmpty()) {
            boolean bMatch = false;
            int size = servers.size();
            for (ServerInfoWrap info : servers) {
                // Both ip and port must match; the first matching entry is applied.
                if (info.ip.equals(oldTradeIp) && info.port.equals(oldTradePort)) {
                    serverButton.setText(info.name);
                    TradeService.getInstance(activity).setTradeServer(info);
                    bMatch = true;
                    break;
                }
            }
            
            //判断是否是新安装后第一次启动
            if (AppConfig.getClient().marketTypes.appVersion.equals(""))
                bMatch = false;
            AppConfig.getClient().marketTypes.appVersion = getString(R.string.app_version);

            // 当只有一个服务器地址时不显示服务器地址选择列表
            if (size == 1)
                serverLayout.setVisibility(View.GONE);
            else
                serverLayout.setVisibility(View.VISIBLE);

            //新安装第一次启动或匹配不上时，从服务器列表中随机选一个作为默认交易服务器
            if (!bMatch) {
                Random oRandom = new Random();
                // nextInt returns 0 to size-1, so three servers yield index 0, 1 or 2. The list is
                // known to be non-empty inside this branch.
                int iRandom = oRandom.nextInt(servers.size());
                 ServerInfoWrap info = servers.get(iRandom);
                serverButton.setText(info.name);
                TradeService.getInstance(activity).setTradeServer(info);
                saveServerInfo(info);
            }

        } else {
            // With no "TD" servers, the chooser button shows fixed text and is disabled.
            serverButton.setText("未配置交易服务器");
            serverButton.setEnabled(false);
        }

        loginButton.setOnClickListener(new LoginSubmitClickListener(this));
        serverButton.setOnClickListener(new LoginFragmentClickListener(this));
        accountEdit.addTextChangedListener(new AccountTextWatcher(this));
        passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
        verifyCodeEdit.addTextChangedListener(new InputTextWatcher(this));
        accountEdit.setOnFocusChangeListener(new AccountFocusListener(this));
        passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(this));
        clearAccountButton.setOnClickListener(new ClearAccountClickListener(this));
        clearPasswordButton.setOnClickListener(new ClearPasswordClickListener(this));
        scheduleUpdate();

        // 根据输入情况使登陆按钮变灰或变亮
        loginButton.setEnabled(isInputValid());
        
        // A resource value of "0" hides the open-account link.
        if(getResources().getString(R.string.bCanOpenAccountOnLine).equals("0")){
        	view.findViewById(R.id.tv_open_account_online).setVisibility(View.GONE);
        }
        
        view.findViewById(R.id.tv_open_account_online).setOnClickListener(new AccountOnlineClickListener(this));

        verifyImage.setOnClickListener(new VerifyCodeClickListener(this));

        cb_already_read.setOnCheckedChangeListener(new ButtonStateCheckListener(this));

		return view;
	}

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Re-runs the delayed focus task each time the fragment becomes visible again.
        if (!hidden) {
            scheduleUpdate();
        }
    }

}
