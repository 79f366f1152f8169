package app.info;

import java.util.List;

/**
 * 资讯组接口
 */
public interface InfoGroup {

	/**
	 * 获取当前资讯组所在的索引
	 * @return 资讯分类索引
	 */
	int getIndex();
	/**
	 * 获取当前组所包含的资讯正文
	 * @return 资讯正文
	 */
	List<InfoItem> getItems();
}
