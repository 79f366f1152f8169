/*
 * Holds the state for reading articles: a string key-value cache, an ordered list of NoticeGroup
 * articles with a current position, a list of read article ids, and one InfoFields for metadata.
 * Articles are read by position with bounds checks that yield null, and ids by position with 0 as
 * the fallback. Read ids come from ReadState through loadIds and can be extended with addId.
 * clearAll resets all of this except the metadata object, which stays the same instance for the
 * store's life.
 */
package app.info;

import android.content.Context;

import app.prefs.ReadState;

import com.garsanex.protocol.NoticeGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 文章的存储器
 */
public final class ArticleStore {

    /**
     * Protected on a final class, so only code in app.info can construct one; InformationManager
     * keeps a single instance.
     */
    protected ArticleStore(){}
	
	/**
	 * Position used by currentArticle; setIndex does not range-check it, so a value outside
	 * 0..articleCount()-1 makes currentArticle return null.
	 */
	private int 				index 		= 0;
	private final Map<String, String>  		cache 	 = new HashMap<>();
	private final List<NoticeGroup> 		articles = new ArrayList<>();
	
	private final InfoFields 	meta 		= new InfoFields();
	private final List<Integer> ids  		= new ArrayList<>();
	
	/**
	 * 获取资讯内容，索引越界时返回null
	 * @param index 当前内容对应的资讯索引
	 */
	public final NoticeGroup getArticle(final int index){
		final int count = articles.size();
		if (index >= 0 && index < count) {
			return articles.get(index);
		}
		return null;
	}
	
	/**
	 * 清空所有资料
	 */
	public final void clearAll() {
		cache.clear();
		articles.clear();
		ids.clear();
		index 	= 0;
	}
	
	/**
	 * 加载已读文章id
	 */
	public final void loadIds(Context context){
		ids.clear();
		final int[] id = new ReadState(context).getReadIds();
		// A null array from ReadState is treated as empty, and zero entries are skipped, so 0
		// never comes from this load.
		final int count = id != null ? id.length : 0;
		for (int i = 0; i < count; i++) {
			if (id[i] != 0) {
				ids.add(id[i]);
			}
		}
	}
	
	/**
	 * 添加一个节点
	 * @param key 键
	 * @param value 值
	 */
	public final void put(final String key, final String value){
		cache.put(key, value);
	}
	/**
	 * 添加一篇文章
	 * @param article 文章
	 */
	public final boolean addArticle(final NoticeGroup article){
		return articles.add(article);
	}
	
	/**
	 * 判断给定的键，是否存在于键值对列表中
	 * @param key 键
	 */
	public final boolean hasKey(final String key){
		return cache.containsKey(key);
	}
	
	/**
	 * 根据键，获取键值对列表中的值
	 * @param key 键
	 */
	public final String get(final String key){
		return cache.get(key);
	}
	
	/**
	 * 清除所有文章内容
	 */
	public final void clearArticles(){
		articles.clear();
	}

	/**
	 * 设置当前所处的文章索引
	 */
	public final void setIndex(final int index){
		this.index = index;
	}
	
	/**
	 * 获取文章总数
	 */
	public final int articleCount(){
		return articles.size();
	}
	
	/**
	 * 是否包含指定id
	 */
	public final boolean containsId(final int id){
		return ids.contains(id);
	}
	
	/**
	 * 获取当前文章
	 */
	public final NoticeGroup currentArticle(){
		return getArticle(index);
	}
	
	/**
	 * 根据索引获取当前文章的id
	 * @param index 索引
	 */
	public final Integer getId(final int index){
		final int count = ids.size();
		if (index >= 0 && index < count) 
			return ids.get(index);
		// Out-of-range positions return 0 rather than null; for example, getId(3) on a store with
		// two ids gives 0.
		return 0;
	}
	
	/**
	 * 清除缓存信息
	 */
	public final void clearCache(){
		cache.clear();
	}
	
	/**
	 * 添加跟多的id
	 * @param id 资讯id
	 */
	public final void addId(final int id){
		// A linear check, so an id already in the list is not added a second time.
		if (!ids.contains(id))
			 ids.add(id);
	}
	/**
	 * 获取存储的键值对总数
	 */
	public final int cacheSize(){
		return cache.size();
	}
	
	/**
	 * 获取所有键名的迭代器
	 */
	public final Iterator<String> keys(){
		// The iterator walks the live key set, so its remove deletes entries from the cache.
		return cache.keySet().iterator();
	}

	/**
	 * 获取文章元信息
	 */
	public final InfoFields getMeta() {
		return meta;
	}

	/**
	 * 获取文章id列表的长度
	 */
	public final int idCount() {
		return ids.size();
	}
}
