/*
 * Opens an information item from a paged list: on click it looks up cached body text in a local
 * database keyed by the item's time and checksum, then starts InfoContentActivity with the item's
 * name, title, time and source. With a cache hit the body is attached to the item and passed in
 * the extras; without one, only the index and a request code are passed, so the activity fetches
 * the body itself. Page actions become item requests through the session singleton, 20 items per
 * page, with request codes chosen by channel and direction. After opening, the item is marked read
 * for the current session.
 */
package app.info;

import app.market.cache.TempMarketDataManager;
import app.prefs.NewInfoRecord;
import app.util.AndroidUtils;
import app.util.TextUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.auth.login.AppContext;
import com.zenretor.djs.app.activity.InfoContentActivity;
import com.lorsaren.fragment.impl.InfoPagerCallback;
import com.lorsaren.fragment.impl.InfoPagerView;

/**
 * 资讯列表项点击处理器。
 * <p>
 * 点击资讯标题后，先查本地资讯缓存，如果有对应的内容，则直接转入 {@link InfoContentActivity} 显示；
 * 如果本地没缓存，则携带资讯索引转入 InfoContentActivity，由它自己去请求。
 *
 * <p>打开详情后通过 {@link ReadIdDbHelper} 标记已读。</p>
 */
public final class InfoItemHandler implements InfoPagerCallback {
	private final Context context;
	private final int channel;

	public InfoItemHandler(Context context) {
		this.context = context;
		// The channel is fixed at construction, and every request code and name lookup below
		// branches on it.
		this.channel = 101;
	}

	/** 获取来源信息，频道为 101 时取会话中的来源名称，否则取分组标题 */
	private String loadSource(int groupIdx) {
		// Any exception during the lookup leaves the source as the empty string rather than
		// propagating.
		String source = "";
		try {
			InformationManager mgr = InformationManager.getInstance();
			if (channel == 101) {
				source = AppContext.getInstance().getSourceName();
			} else {
				source = mgr.getTitleById(groupIdx);
			}
		} catch (Exception e) {
			
		}
		return source;
	}

	/** 获取资讯名称，频道为 101 时优先取当前行情数据的来源，为空时使用分组名称；否则取分组标题 */
	private String loadName(int groupIdx) {
		String name;
		try {
			InformationManager mgr = InformationManager.getInstance();
			if (channel == 101) {
				// The name is decoded from the current market data's byte array and trimmed; a
				// blank result falls back to the group's name, and any exception yields the empty
				// string.
				name = TextUtil.bytesToUnicodeString(TempMarketDataManager.getInstance()
						.getCurrent().book.name).trim();
				// 如果当前行情数据中没有来源，使用分组名
				if (TextUtil.isBlank(name)) {
					name = mgr.getGroup(groupIdx).getName();
				}
			} else {
				name = mgr.getTitleById(groupIdx);
			}
		} catch (Exception e) {
			name = "";
		}
		return name;
	}

	@Override
    public final void onPageAction(int groupIdx, int pageIdx, int orientation) {
		AppContext session = AppContext.getInstance();

		// Orientation 0 and 1 pick different request codes, for example 4005 versus 4006 on
		// channel 101; any other orientation value sends no request at all.
		if (orientation == 0) {
			session.requestItems(groupIdx, pageIdx, 20,
					channel == 101 ? 4005 : 4001);
		} else if (orientation == 1) {
			session.requestItems(groupIdx, pageIdx, 20,
					channel == 101 ? 4006 : 4002);
		}
	}

	@Override
	public final boolean shouldLoadNews(InfoPagerView view, InfoItem item) {
		AppContext session = AppContext.getInstance();

		// 查本地资讯缓存
		String cacheId = String.valueOf(item.getTimeMillis());
		String crc = String.valueOf(item.crc32);
		InfoContentDbHelper dao = new InfoContentDbHelper(context);
		String content = dao.queryContent(cacheId, crc);

		// 构建跳转参数
		Bundle bundle = new Bundle();
		bundle.putString("name", loadName(view.getCategory()));
		bundle.putString("title", item.title);
		bundle.putString("time", TextUtil.normalizeDateTime(item.updateTime));
		bundle.putString("source", loadSource(view.getCategory()));

		// On a cache hit the item gets a one-entry InfoMenu whose single mode-2 sub-item carries
		// the whole content as its title, with start 0 and total equal to the content length; for
		// 500 characters, total is 500.
		if (content != null) {
			InfoMenu detail = new InfoMenu();
			detail.setStart(0);
			detail.setIndex(item.index);
			detail.setTotal(content.length());

			InfoItem subItem = new InfoItem();
			subItem.mode = 2;
			subItem.index = item.index;
			subItem.title = content;
			subItem.updateTime = item.updateTime;
			subItem.crc32 = AndroidUtils.crc32Of(content);

			detail.addItem(subItem);
			item.loadDetail(detail);

			bundle.putString("content", content);
		} else {
			// 本地没缓存，标记 uid 给 InfoContentActivity 自己拉
			bundle.putInt("info_index", item.index);
			bundle.putInt("uid",
					channel == 101 ? 4007 : 4003);
		}

		Intent delegate = new Intent(context, InfoContentActivity.class);
		delegate.putExtras(bundle);
		// NEW_TASK is required by Android when the context passed in is not an Activity.
		delegate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(delegate);

		// 标记已读
		ReadIdDbHelper reader = ReadIdDbHelper.getInstance(context, session.session.id + "");
		reader.createTableWritable();
		reader.markRead(item.index);

		if (channel == 100) {
			NewInfoRecord prefs = new NewInfoRecord(context);
			prefs.clearNew();
			prefs.save();
		}

		// Always returns true after starting the activity, whether or not the cache held content.
		return true;
	}

}
