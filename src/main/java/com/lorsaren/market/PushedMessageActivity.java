/*
 * Shows pushed notices in one screen that switches between a tabbed list and a detail pane, with
 * showingDetail choosing which one switchView makes visible. Data moves through the shared
 * ArticleStore and AppContext. A tag list reply (command 1157) rebuilds the tabs and requests the
 * current tag's list. onHandleMessage stores each list page and then runs command 872 to set the
 * footer, empty text and list, while command 873 fills the detail pane. Entering from a
 * notification goes through onRestart, which sets pushType to 1 so later commands show the saved
 * notification instead of store metadata; the back key runs stopSuspendService, which returns from
 * detail to list or saves read ids and closes.
 */
package com.lorsaren.market;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorsaren.ActivityInterface;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.shared.ActivityBridge;
import com.auth.login.AppContext;
import com.auth.login.MarketTables;
import com.auth.login.SettingsHub;
import com.app.stock.AppConfig;
import com.app.stock.DialogHelper;
import app.info.ArticleStore;
import app.info.InfoFields;
import app.info.InformationManager;
import app.prefs.IncomeInfo;
import app.prefs.ReadState;
import app.log.Log2.AppLog;
import app.util.TextUtil;
import com.b.database.InfoDbHelper;
import com.garsanex.protocol.Message2;
import com.garsanex.protocol.NoticeGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PushedMessageActivity extends ActivityInterface {
	private PushedMessageReceiver resumeReceiver;
	private ImageButton rightButton;
	private ProgressBar loadingProgress;
	private ImageButton backButton;
	private TextView titleView;
	LinearLayout infoContent;
	private LinearLayout listLayout;
	private HorizontalScrollView tagScroll;
	private RadioGroup innerGroup;
	RadioButton[] tagButtons;
	ListView listView;
	private TextView noNewsView;
	TextView contentTitleView;
	TextView contentTimeView;
	TextView contentBodyView;
	/**
	 * Only the value 1 is tested: onRestart sets it for a notification opened from the status bar,
	 * and going from detail back to the list sets it to 0.
	 */
	public int pushType;
	/**
	 * Title, time and body of the notification row read in onRestart, kept so command 873 can show
	 * them again after the list reloads.
	 */
	private String contentTitle;
	private String contentTime;
	private String contentBody;
	/**
	 * Tag of the notification taken from preferences; when leaving a notification detail it
	 * becomes currentTag so the list returns to that tab.
	 */
	private String infoType;
	private String infoId;
	AppContext dataManager;
	ArticleStore messageStore;
	/** 更多标签页面footerView **/
	private View footerView;
	/** 当前页面信息数 **/
	int messageCount;
	/** 信息是否显示状态 true-信息详情 false-信息列表 **/
	boolean showingDetail = false;
	/** 是否已进行过首次加载 **/
	private boolean initialLoadDone;
	/** 当前显示的消息标签 **/
	String currentTag;
	/** 为 true 时在onResume中刷新待显示的信息 **/
	public boolean pendingRefresh = false;
	/**
	 * Tags in the order buildTabs met them; index 0 is the fallback tab when currentTag has no
	 * button.
	 */
	ArrayList<String> tagNames = new ArrayList<String>();
	/**
	 * Each buildTabs run puts the newly made button for a tag here, replacing the button from the
	 * previous run.
	 */
	private HashMap<String, RadioButton> tagButtonMap = new HashMap<String, RadioButton>();
	private SettingsHub pushManager;
	private PushedMessageAdapter messageAdapter;
	/**
	 * Notice id whose detail still has to be fetched; while it is non-blank, command 872 and
	 * onResume request it and switch to the detail pane, and command 873 uses it as the read id
	 * before setting it to "".
	 */
	String pendingId;

	public PushedMessageActivity() {
		this.pushType = 424;
		this.messageCount = 0;
		this.initialLoadDone = false;
		this.currentTag = "";
	}

	/**
	 * 
	 * 得到当前是显示内容还是列表,当内容时关闭内容,显示列表，当是列表时退出当前Activity
	 * 
	 * @return true 表示已退出当前Activity
	 */
	final boolean stopSuspendService() {
		// Returns false after going from detail back to the list, and true after saving read ids
		// and finishing.
		boolean isClose = false;
		if (showingDetail) {
			if (pushType == 1)
				currentTag = infoType;
			showingDetail = false;
			pendingId = null;
			// When currentTag is a key that buildTabs put into tagButtonMap, the click re-selects
			// that tab.
			RadioButton tagButton = tagButtonMap.get(currentTag);
			if (tagButton != null)
				tagButton.performClick();
			// Reset so that later 872 and 873 commands use store metadata rather than the saved
			// notification fields.
			pushType = 0;
			infoContent.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.VISIBLE);
			messageAdapter.notifyDataSetChanged();
			resetTitle();
			// With no notices the list stays laid out but invisible, leaving the space to the
			// empty text that command 872 shows.
			if (messageCount == 0) {
				listView.setVisibility(View.INVISIBLE);
			}
		} else {
			isClose = true;

			// Every id collected in the store through addId is copied into ReadState and saved
			// before finishing, so read marks outlive the activity; with zero ids nothing is
			// written.
			int count = messageStore.idCount();
			if (count > 0) {
				int[] readIds = new int[count];
				for (int i = 0; i < count; i++) {
					readIds[i] = messageStore.getId(i);
				}
				ReadState stub = new ReadState(this);
				stub.setReadIds(readIds);
				stub.save();
			}
			this.finish();
			overridePendingTransition(R.anim.push_none,
					R.anim.push_right_out);
		}

		return isClose;
	}

	private void showContent(String tag) {
		// The store's display name for the tag becomes the title only for a non-empty tag the
		// store knows; otherwise the default title string is used.
		if ((tag == null) || ("".equals(tag))
				|| (!messageStore.hasKey(tag))) {
			resetTitle();
		} else {
			titleView.setText(messageStore.get(tag));
		}
	}

	final void switchView() {
		// List mode hides the detail pane, rebuilds the tabs and drops the footer, which command
		// 872 adds back when more notices exist.
		if (!showingDetail) {
			ActivityBridge.dispatchCode(86);
			listLayout.setVisibility(View.VISIBLE);
			infoContent.setVisibility(View.GONE);

			buildTabs();

			listView.removeFooterView(footerView);
			// Notice types are requested at most once per activity while the tag cache is empty;
			// onCreate marks this done up front when notices are already cached.
			if (messageStore.cacheSize() <= 0 && !initialLoadDone) {
				initialLoadDone = true;
				dataManager.requestNoticeTypes();
			}
			if ((currentTag != null) && (!currentTag.equals(""))) {
				AppContext.setNoticeType(currentTag);
			}
			resetTitle();
		} else {
			// If building the detail title throws, the types are requested again and the default
			// title is shown.
			try {
				showContent(currentTag);
			} catch (Exception e) {
				dataManager.requestNoticeTypes();
				resetTitle();
			}
			listLayout.setVisibility(View.GONE);
			infoContent.setVisibility(View.VISIBLE);
		}
	}

	private void resetTitle() {
		titleView.setText(R.string.pushed_message);
	}

	static void markShowingDetail(PushedMessageActivity activity) {
		activity.showingDetail = true;
	}

	/**
	 * 显示消息标签
	 */
	private void buildTabs() {
		int checkedId = 0;
		RadioGroup scrollGroup = null;
		// Up to three tags share innerGroup with equal weights; more than three go into a new
		// RadioGroup inside the horizontal scroller, with 160dp buttons and 2px dividers between
		// them. Example: five tags give ids 1000 to 1004, the left background on 1000, the right
		// one on 1004, the center one on the rest, and four dividers. With an empty cache nothing
		// on screen changes.
		int tagCount = messageStore.cacheSize();
		if (tagCount > 0) {
			ActivityBridge.dispatchCode(87);
			innerGroup.setVisibility(View.VISIBLE);
			tagButtons = new RadioButton[tagCount];
			if (tagCount <= 3) {
				tagScroll.setVisibility(View.GONE);
				innerGroup.removeAllViews();
			} else {
				scrollGroup = new RadioGroup(this);
				scrollGroup.setLayoutParams(new RadioGroup.LayoutParams(-1,
						dpToPx(40)));
				scrollGroup.setGravity(Gravity.CENTER_VERTICAL);
				scrollGroup.setOrientation(LinearLayout.HORIZONTAL);
				scrollGroup.removeAllViews();
				tagScroll.setVisibility(View.VISIBLE);
			}
			Iterator<String> tagKeys = messageStore.keys();
			tagNames.clear();
			// The loop stops adding buttons if the iterator runs out before tagCount keys, leaving
			// the later array slots null.
			for (int k = 0; k < tagCount; k++) {
				if (tagKeys.hasNext()) {
					String tag = tagKeys.next();
					int margin;
					tagNames.add(tag);
					RadioButton button = new RadioButton(this);
					button.setButtonDrawable(new ColorDrawable(
							Color.TRANSPARENT));
					// Unit 1 is dip, so margin is one dp in pixels, used as the margin on every side.
					margin = (int) TypedValue.applyDimension(1, 1.0F,
							getResources().getDisplayMetrics());
					if (tagCount > 3) {
						RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
								dpToPx(160), RadioGroup.LayoutParams.MATCH_PARENT);
						params.bottomMargin = margin;
						params.leftMargin = margin;
						params.rightMargin = margin;
						params.topMargin = margin;
						button.setLayoutParams(params);
					} else {
						RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
								RadioGroup.LayoutParams.MATCH_PARENT,
								RadioGroup.LayoutParams.MATCH_PARENT, 1.0F);
						params.bottomMargin = margin;
						params.leftMargin = margin;
						params.rightMargin = margin;
						params.topMargin = margin;
						button.setLayoutParams(params);
					}
					button.setGravity(Gravity.CENTER);
					button.setTextColor(
							getResources()
									.getColorStateList(
											R.color.warning_tab_textcolor));
					button.setTextSize(16.0F);
					tagButtons[k] = button;
					tagButtonMap.put(tag, tagButtons[k]);
					tagButtons[k].setText(messageStore.get(tag));
					// Ids are position plus 1000, so the check calls below select a tab by that
					// id.
					tagButtons[k].setId(k + 1000);
					if (k == 0)
						tagButtons[k]
								.setBackgroundResource(
										R.drawable.selector_pushed_message_tag_left_title_bg);
					else {
						if (k == tagCount - 1)
							tagButtons[k]
									.setBackgroundResource(
											R.drawable.selector_pushed_message_tag_right_title_bg);
						else
							tagButtons[k]
									.setBackgroundResource(
											R.drawable.selector_pushed_message_tag_center_title_bg);
					}
					if (tagCount > 3) {
						scrollGroup.addView(tagButtons[k]);
						if ((tagCount > 0) && (k < tagCount - 1)) {
							TextView divider = new TextView(this);
							RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
									2, RadioGroup.LayoutParams.MATCH_PARENT);
							divider
									.setBackgroundResource(R.drawable.radiobutton_divider);
							divider.setLayoutParams(params);
							scrollGroup.addView(divider);
						}
					} else {
						innerGroup.addView(tagButtons[k]);
					}

					tagButtons[k]
							.setOnCheckedChangeListener(new TabCheckedListener(
									PushedMessageActivity.this));
				}
			}
			// With no tag chosen yet, or one that has no tab, the first cached tag becomes current.
			if (((currentTag == null) || (currentTag.equals("")) || !tagButtonMap.containsKey(currentTag))
					&& messageStore.cacheSize() > 0) {
				currentTag = tagNames.get(0);
			}
			checkedId = tagButtonMap.get(currentTag).getId();
			if (tagCount > 3) {
				innerGroup.setVisibility(View.GONE);
				// check() sets the chosen button checked, which runs the TabCheckedListener
				// attached to it above.
				scrollGroup.clearCheck();
				scrollGroup.check(checkedId);
				// A HorizontalScrollView holds a single child, so the previous group is removed
				// before the new one is added.
				tagScroll.removeAllViews();
				tagScroll.addView(scrollGroup);
			} else {
				innerGroup.clearCheck();
				innerGroup.check(checkedId);
			}
		}
	}

	/** 继承父类方法 **/
	@Override
	public final void handleCommand(int code) {
		// Base handling runs first for every code; the cases below add this screen's reactions.
		super.handleCommand(code);
		switch (code) {
		case 80: {
			// Codes 80 and 21 show a kicked or connection-error dialog when checkPermission fails
			// for that code.
			if (!checkPermission(code)) {
				DialogHelper.showKickedDialog(this);
				return;
			}
			break;
		}
		case 21: {
			if (!checkPermission(code)) {
				DialogHelper.showConnectionErrorDialog(this);
				return;
			}
			break;
		}
		case 81: {
			ensureNetwork(this, code);
			break;
		}
		case 1157: {
			// With at least one tag the current tag's list is requested starting from "0"; with
			// none, only the empty text is shown.
			buildTabs();
			if (messageStore.cacheSize() > 0) {
				this.dataManager.requestNoticeList(this.currentTag, "0", "1", String.valueOf(20));
			} else {
				noNewsView.setVisibility(View.VISIBLE);
			}
			// In detail mode an emptied title is restored from currentTag.
			if ((titleView.getText().toString().equals("")) && (this.currentTag != null) && (!this.currentTag.equals("")) && (this.showingDetail)) {
				showContent(currentTag);
			}
			break;
		}
		case 872: {
			// A reply for another tag is dropped: noticeTag is reset to "" and nothing on screen
			// changes.
			if ((!dataManager.noticeTag.equals(this.currentTag)) && (!dataManager.noticeTag.equals(""))) {
				dataManager.noticeTag = "";
				return;
			}
			noNewsView.setVisibility(View.GONE);
			IncomeInfo incomeInfoStub = new IncomeInfo(this);
			// The stored new-message count is cleared only when it is exactly 1.
			if (incomeInfoStub.newMessageCount == 1) {
				incomeInfoStub.newMessageCount = 0;
				incomeInfoStub.save();
			}
			ActivityBridge.dispatchCode(880);
			NoticeGroup noticeGroup = messageStore.currentArticle();
			messageCount = noticeGroup == null ? 0 : noticeGroup.notices.size();
			// Footer rule traced: with noticeGroup.id 45, 20 notices and no footer, the footer is
			// added; once 45 notices are loaded it is removed; at 200 or more notices, or with
			// none, it is removed whatever id holds.
			if ((noticeGroup != null) && (messageCount > 0) && (messageCount < 200)) {
				if (listView.getFooterViewsCount() == 0 && noticeGroup.id > 20 && messageCount != noticeGroup.id) {
					listView.addFooterView(footerView);
				} else if (messageCount >= noticeGroup.id) {
					listView.removeFooterView(footerView);
				}
			} else if (listView.getFooterViewsCount() != 0) {
				listView.removeFooterView(footerView);
			}
			if (messageCount == 0) {
				resetTitle();
				noNewsView.setVisibility(View.VISIBLE);
			}
			// A pending notice id takes precedence over a notification detail; either one ends in
			// the detail pane.
			if (!TextUtil.isBlank(pendingId)) {
				dataManager.requestNoticeDetail(pendingId);
				showingDetail = true;
				switchView();
			} else if (this.pushType == 1) {
				showingDetail = true;
				switchView();
				ActivityBridge.dispatchCode(873);
			}
			if (!this.showingDetail) {
				listView.setVisibility(View.VISIBLE);
				resetTitle();
			}
			messageAdapter.notifyDataSetChanged();
			ActivityBridge.dispatchCode(87);
			break;
		}
		case 873: {
			// For a notification the saved fields fill the pane, infoId is marked read and
			// PushedMessageLoadTask runs; otherwise title, time and body come from store metadata,
			// with the time normalized and the body indented by two tabs.
			showingDetail = true;
			if (this.pushType == 1) {
				showContent(infoType);
				contentTitleView.setText(this.contentTitle);
				contentTimeView.setText(this.contentTime);
				contentBodyView.setText(this.contentBody);
				if (infoId != null) {
					int id = Integer.parseInt(infoId);
					messageStore.addId(id);
				}
				new PushedMessageLoadTask(this).execute(new Void[0]);
			} else {
				InfoFields info = messageStore.getMeta();
				String title = info.title;
				String time = info.time;
				String body = info.content;
				showContent(this.currentTag);
				contentTitleView.setText(title);
				contentTimeView.setText(TextUtil.normalizeDateTime(time));
				contentBodyView.setText("\t\t" + body);
				int id;
				// The read id is info.id unless pendingId is set, in which case pendingId is
				// parsed, used and cleared; a non-numeric id is logged and no id is marked.
				try {
					id = Integer.parseInt(info.id);
					if (!TextUtil.isBlank(pendingId)) {
						id = Integer.parseInt(pendingId);
						pendingId = "";
					}
					messageStore.addId(id);
				} catch (Exception e) {
					AppLog.log("JQuoteMC", e.toString(), e);
				}
			}
			ActivityBridge.dispatchCode(87);
			break;
		}
		}
	}
	
	/**
	 * 消息列表的一页（4013 的回包，连接线程转来）：在这里放入 messageStore，随即告诉列表（872）。
	 * 从 "0" 起的一页换下列表，从一条消息起的一页加在列表上（Order "0" 的较新的在前，其余在后）；
	 * 872 丢下的别的标签的回包不放入。
	 */
	@Override
	protected void onHandleMessage(Message message) {
		// Only notice list replies are handled; every other message is ignored.
		if (message.arg1 != AppContext.CMD_NOTICE_LIST) {
			return;
		}
		if (dataManager.noticeTag.equals(this.currentTag) || dataManager.noticeTag.equals("")) {
			NoticeGroup page = (NoticeGroup) message.obj;
			NoticeGroup shown = messageStore.currentArticle();
			// A page is appended only when a group is shown and noticeMaxPk is not "0"; with order
			// "0" it goes in front, otherwise at the end, and the group takes the page's id.
			// Example: 20 shown plus 20 new with order "0" puts the new ones at positions 0 to 19.
			// Any other case replaces the store content with this page alone.
			if (shown != null && !"0".equals(dataManager.noticeMaxPk)) {
				shown.notices.addAll("0".equals(dataManager.noticeOrder) ? 0 : shown.notices.size(), page.notices);
				shown.id = page.id;
			} else {
				messageStore.clearArticles();
				messageStore.setIndex(0);
				messageStore.addArticle(page);
			}
		}
		// Command 872 runs even for a skipped page, and there it resets noticeTag and returns.
		handleCommand(872);
	}

	/** 显示进度的progressBar **/
	@Override
	public final void showProgress() {
		// The spinner takes the right button's place while loading.
		this.rightButton.setVisibility(View.GONE);
		this.loadingProgress.setVisibility(View.VISIBLE);
	}

	/** 隐藏进度的progressbar **/
	@Override
	public final void hideProgress() {
		this.rightButton.setVisibility(View.VISIBLE);
		this.loadingProgress.setVisibility(View.GONE);
	}

	/** 启动message 详情Activity **/
	@Override
	public final void startTipActivity(Class<?> activity, String param1,
			String param2, int param3) {
		// The started activity receives the first text under "title", the second under "context"
		// and the int under "iType".
		ActivityBridge.dispatchCode(87);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("title", param1);
		bundle.putString("context", param2);
		bundle.putInt("iType", param3);
		intent.putExtras(bundle);
		intent.setClass(this, activity);
		startActivity(intent);
	}

	/**
	 * 屏幕旋转
	 * **/
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}



	/** activity Create **/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataManager = AppContext.getInstance();
		// Notices cached from an earlier visit set messageCount and mark the first load done, so
		// switchView does not request types again.
		messageStore = InformationManager.getInstance().getArticleStore();
		NoticeGroup group = messageStore
				.currentArticle();
		if (group != null)
			messageCount = group.notices.size();
		initialLoadDone = messageCount > 0;
		// Window features have to be requested before setContentView.
		requestWindowFeature(1);
		setContentView(R.layout.activity_pushed_message_main);
		
		rightButton = (ImageButton) findViewById(R.id.right_id);
		loadingProgress = (ProgressBar) findViewById(R.id.more_pb_loading);
		backButton = (ImageButton) findViewById(R.id.back_id);
		titleView = (TextView) findViewById(R.id.title_id);
		this.rightButton.setVisibility(View.VISIBLE);
		this.infoContent = ((LinearLayout) findViewById(R.id.layoutInfoContent));
		this.listLayout = ((LinearLayout) findViewById(R.id.layoutInfoList));
		this.tagScroll = ((HorizontalScrollView) findViewById(R.id.listhorblock));
		this.innerGroup = ((RadioGroup) findViewById(R.id.innerlayout));
		this.innerGroup.removeAllViews();
		this.listView = ((ListView) findViewById(R.id.lvInfoTitle));
		this.noNewsView = ((TextView) findViewById(R.id.tvNoNews));
		this.contentTitleView = ((TextView) findViewById(R.id.tvContentTitle));
		this.contentTimeView = ((TextView) findViewById(R.id.tvContentTime));
		this.contentBodyView = ((TextView) findViewById(R.id.tvInfoContent));
		this.footerView = ((LayoutInflater) getSystemService(
				LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.layout_info_foot, null, false);
		messageAdapter = new PushedMessageAdapter(this);
		// The footer is added before setAdapter, as older ListView versions accept footers only
		// before an adapter is set.
		listView.addFooterView(footerView);
		listView.setAdapter(messageAdapter);
		
		findViewById(R.id.back_text_id).setOnClickListener(new MessageRefreshClickListener(this));
		backButton.setOnClickListener(new MessageReloadClickListener(this));
		rightButton.setOnClickListener(new MessageLoadClickListener(this));
		listView.setOnItemClickListener(new PushedMessageItemClickListener(this));
		footerView.setOnClickListener(new PushedMessageNextPageClickListener(this));
		pushManager = AppConfig.getClient();
		pushManager.marketSettings.reset();
		// Opening this screen zeroes the stored clear and new-message counters.
		IncomeInfo incomeInfo = new IncomeInfo(this);
		incomeInfo.clearCount = 0;
		incomeInfo.newMessageCount = 0;
		incomeInfo.save();
		switchView();
		this.resumeReceiver = new PushedMessageReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(new StringBuilder(String
				.valueOf(this.getPackageName()))
				.append(".action.RESUME_CURRENTVIEW").toString());
		// The receiver gets the package's RESUME_CURRENTVIEW action only from senders holding the
		// package's INTERNAL_BROADCAST permission; onDestroy unregisters it.
		this.registerReceiver(this.resumeReceiver, filter, getPackageName() + ".permission.INTERNAL_BROADCAST", null);
		ActivityBridge.dispatchCode(87);

		// Stored notification rows are deleted and both notification flags reset, so onRestart
		// finds nothing to show unless rows and the flag are set again.
		InfoDbHelper.getInstance(this).clearAll();
		MarketTables.notificationArrived = false;
		MarketTables.fromNotification = false;
	}

	/**
	 * activity
	 * 销毁时注销广播接收器
	 * **/
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(this.resumeReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through stopSuspendService; its result is unused, and false is returned for
		// every key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (!stopSuspendService())) {
		}
		return false;
	}

	/**
	 * 从通知栏进入时显示推送的信息详情
	 * **/
	@Override
	protected void onRestart() {
		super.onRestart();

		List<Message2> messages = InfoDbHelper.getInstance(this)
				.queryByField("info_type", 2);
		// Only when stored rows of info_type 2 exist and the activity was reached from a
		// notification does it switch to the detail pane with the first row; pushType 1 and the
		// saved fields let command 873 redraw it.
		if (messages.size() > 0 && MarketTables.fromNotification) {
			showingDetail = true;
			pushType = 1;
			SharedPreferences prefs = getSharedPreferences(
					"saveNotifyInfo", MODE_PRIVATE);
			// The defaults "2" and "0" apply when nothing was saved; infoId is parsed and marked
			// read at once.
			infoType = prefs.getString("pminfo_type", "2");
			infoId = prefs.getString("pminfo_id", "0");
			int id = Integer.parseInt(infoId);
			messageStore.addId(id);
			listLayout.setVisibility(View.GONE);
			infoContent.setVisibility(View.VISIBLE);
			contentTitle = messages.get(0).title;
			contentTime = messages.get(0).createTime;
			contentBody = messages.get(0).content;
			showContent(infoType);
			contentTitleView.setText(messages.get(0).title);
			contentTimeView.setText(messages.get(0).createTime);
			contentBodyView.setText(messages.get(0).content);
			// A CLEAR_COUNT broadcast with iType 424 goes out, and the rows are deleted so the
			// same notification is not shown again on the next restart.
			Intent intent = new Intent(getPackageName() + ".action.CLEAR_COUNT");
			intent.putExtra("iType", 424);
			sendBroadcast(intent);
			InfoDbHelper.getInstance(this).clearAll();
		}
		// Reset in every case, so a later restart that did not come from a notification keeps the
		// current view.
		MarketTables.fromNotification = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is consumed once here, and only a non-blank pendingId triggers the detail
		// request.
		if (pendingRefresh) {
			if (!TextUtil.isBlank(pendingId)) {
				dataManager.requestNoticeDetail(pendingId);
				showingDetail = true;
				switchView();
			}
			pendingRefresh = false;
		}
	}
}
