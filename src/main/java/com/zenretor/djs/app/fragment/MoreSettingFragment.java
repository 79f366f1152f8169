/*
 * Builds the menu list from a string array and filters the items by whether the current user name
 * matches the guest name resource and by two flag resources. Tapping an item opens the activity
 * tied to it. Each item keeps its original array index under "index", so the click switch maps
 * entries to targets even after removals shift positions. Entries named "null" are separators,
 * drawn as 15dp blank strips that the adapter disables. Logout asks for confirmation, then opens
 * AuthActivity, finishes the last quote activity and clears the three login holders. refresh
 * rebuilds the list whenever the fragment is shown again.
 */
package com.zenretor.djs.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenretor.djs.app.activity.AuthActivity;
import com.zenretor.djs.app.activity.BaseActivity;
import com.zenretor.djs.app.activity.InfoContentActivity;
import com.zenretor.djs.app.activity.system.AboutMeActivity;
import com.zenretor.djs.app.activity.system.HeaderSettingActivity;
import com.zenretor.djs.app.activity.system.MianZeActivity;
import com.zenretor.djs.app.activity.system.ModifyQuotePasswordActivity;
import com.zenretor.djs.model.user.QuoteLoginRetWrap;
import com.zenretor.djs.model.user.TradeAccountInfoWrap;
import com.zenretor.djs.model.user.UserLoginRetWrap;
import com.lorsaren.fragment.BaseFragment;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更多页面
 */
public class MoreSettingFragment extends BaseFragment {
	/**
	 * The raw array from the resources; it also supplies the title extra, looked up by original
	 * index.
	 */
	String[] functionNames = null;
	/**
	 * Set once logout is confirmed; after that, taps on items no longer start activities.
	 */
	boolean loggingOut = false;
	List<Map<String, String>> menuItems;
	private MoreSettingAdapter adapter;
	/**
	 * Holds the "null" names; rows are matched against it with contains, so repeated entries do no
	 * harm.
	 */
	List<String> separators = null;

	private void loadMenuItems() {
		functionNames = getActivity().getResources().getStringArray(
				R.array.youke_function_names);
		int itemCnt = functionNames.length;
		menuItems = new ArrayList<Map<String, String>>(itemCnt + 1);
		separators = new ArrayList<String>(1);

		for (int i = 0; i < itemCnt; i++) {
			Map<String, String> hMap = new HashMap<String, String>();
			hMap.put("name", functionNames[i]);
			hMap.put("index", String.valueOf(i));
			menuItems.add(hMap);
			// Case-insensitive, so "NULL" also marks a separator.
			if ("null".equalsIgnoreCase(hMap.get("name"))) {
				separators.add(hMap.get("name"));
			}
		}

		// Offsets count from the end of a list that shrinks after each remove, so every call
		// shifts what the next offset points to and the order must stay as it is; with 9 items
		// (positions 0 to 8), the first two calls drop 8 and 7, and the third drops position 7 - 2
		// = 5.
		if (UserLoginRetWrap.userName.equals(getResources().getString(
				R.string.youkeName))) {
			menuItems.remove(menuItems.size() - 1);
			menuItems.remove(menuItems.size() - 1);
			menuItems.remove(menuItems.size() - 2);
			if(getResources().getString(R.string.bCanOpenAccountOnLine).equals("0")){
				// Measured on the list left after the three removals above, so with 9 items it
				// drops position 6 - 4 = 2.
				menuItems.remove(menuItems.size() - 4);
			}
			if(getResources().getString(R.string.bHasAccount).equals("0")){
				menuItems.remove(0);
			}
		} else {
			if(getResources().getString(R.string.bCanOpenAccountOnLine).equals("0")){
				// Here the offset is counted before the first entry is removed, so this call has
				// to run before remove(0).
				menuItems.remove(menuItems.size() - 7);
			}
			menuItems.remove(0);
		}
	}

	@Override
	public int getViewType() {
		return 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_more_main, null);
		ListView titleListView = (ListView) view.findViewById(R.id.listview_id);
		loadMenuItems();
		adapter = new MoreSettingAdapter(this, getActivity());
		titleListView.setAdapter(adapter);
		
		titleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Maps the tapped position back to the array index stored when the list was built,
				// since positions shift after removals.
				int itemIndex = Integer.parseInt(menuItems.get(arg2).get(
						"index"));
				Class<?> cls = null;
				switch (itemIndex) {
				case 0:
					cls = AuthActivity.class;
					break;
				case 1:
					cls = InfoContentActivity.class;
					break;
				case 2:
					cls = HeaderSettingActivity.class;
					break;
				case 3:
					cls = MianZeActivity.class;
					break;
				case 4:
					cls = ModifyQuotePasswordActivity.class;
					break;
				case 5:
					cls = AboutMeActivity.class;
					break;
				// Index 6 has no case and does nothing; index 7 shows the confirmation dialog and
				// leaves cls null, so no activity starts here.
				case 7:
					showLogoutDialog();
					break;
				default:
					break;
				}
				if (cls != null) {
					if (!loggingOut) {
						Intent if_toDetailPage = new Intent(getActivity(), cls);
						if_toDetailPage
								.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						if_toDetailPage.putExtra("title",
								functionNames[itemIndex]);
						if (cls == InfoContentActivity.class) {
							// 在线开户：与交易登录页的开户链接打开同一网页
							if_toDetailPage.putExtra("Url", getResources().getString(R.string.dianzheng_url));
							if_toDetailPage.putExtra("Title", functionNames[itemIndex]);
						}
						startActivity(if_toDetailPage);
						// The login page slides in from the bottom; every other target slides in
						// from the left.
						if (cls == AuthActivity.class) {
							getActivity().overridePendingTransition(
									R.anim.push_bottom_in, R.anim.push_none);
						} else {
							getActivity().overridePendingTransition(
									R.anim.push_left_in, R.anim.push_none);
						}
					}
				}
			}
		});
		showViewWithAnimation(view);
		return view;
	}

	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refresh();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean refresh() {
		loadMenuItems();
		// The adapter reads the owner's fields on every call, so replacing menuItems in
		// loadMenuItems is enough before notifying it.
		adapter.notifyDataSetChanged();
		return true;
	}

	protected final void showLogoutDialog() {
		final CustomDialog mCustomDialog = new CustomDialog(getActivity())
				.setTitleText("系统提示").setContentText("您确定要退出登录吗？")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent if_toDetailPage = new Intent(getActivity(), AuthActivity.class);
						if_toDetailPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(if_toDetailPage);
						// Set right after AuthActivity starts, so taps that arrive before this
						// fragment's activity finishes are ignored.
						loggingOut = true;
						// Static reference shared through BaseActivity; it is nulled after
						// finishing so a later logout does not finish it again.
						if (BaseActivity.lastQuoteActivity != null) {
							BaseActivity.lastQuoteActivity.finish();
							BaseActivity.lastQuoteActivity = null;
						}
						// Clears the user, quote and trade holders before this activity finishes.
						UserLoginRetWrap.clear();
						QuoteLoginRetWrap.clear();
						TradeAccountInfoWrap.clear();
						getActivity().finish();
						getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_none);
					}
				});
		mCustomDialog.show();
	}

	/**
	 * Static nested adapter that holds an explicit owner reference and reads the owner's menuItems
	 * and separators on each call instead of copying them.
	 */
	static class MoreSettingAdapter extends BaseAdapter {
		private final Context context;
		final MoreSettingFragment owner;

		public MoreSettingAdapter(MoreSettingFragment owner, Context context) {
			this.owner = owner;
			this.context = context;
		}

		@Override
		public int getCount() {
			return owner.menuItems.size();
		}

		@Override
		public Object getItem(int position) {
			return owner.menuItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// Separator rows get a bare View 15dp tall, converted to pixels with the screen
			// density; at density 2.0 that is 30 px.
			if (owner.separators.contains(owner.menuItems.get(position).get(
					"name"))) {
				view = new View(context);
				DisplayMetrics dm = context.getResources().getDisplayMetrics();
				float px = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 15, dm);
				view.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, (int) px));
				view.setBackgroundColor(context.getResources().getColor(R.color.app_background_color));
			} else {
				// Inflated fresh on every call; convertView is not reused.
				view = LayoutInflater.from(context).inflate(
						R.layout.activity_more_main_item, null);
				TextView nameView = (TextView) view.findViewById(R.id.name_id);
				ImageView tipView = (ImageView) view.findViewById(R.id.tip_id);
				nameView.setText(owner.menuItems.get(position).get("name"));
				context.getResources().getString(R.string.app_version);
				tipView.setVisibility(View.GONE);
				if (!UserLoginRetWrap.userName.equals(owner.getResources()
						.getString(R.string.youkeName))) {
					// For non-guest users the last row is styled as the centered logout entry,
					// with the right_id view hidden.
					if (position == getCount() - 1) {
						// 退出登录
						nameView.setGravity(Gravity.CENTER);
						nameView.setPadding(0, 0, 0, 0);
						nameView.setBackgroundColor(owner.getResources().getColor(R.color.scroll_title_bg_color));
						view.findViewById(R.id.right_id).setVisibility(View.GONE);
					}
				}
			}
			return view;
		}

		@Override
		public boolean isEnabled(int position) {
			// Separators report themselves as disabled, so tapping them does nothing.
			return owner.separators.contains(owner.menuItems.get(position).get("name")) ? false
					: super.isEnabled(position);
		}
	}
}
