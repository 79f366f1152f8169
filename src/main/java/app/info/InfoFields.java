/*
 * Plain mutable holder for an article's title, summary, link and author, plus a notice's id, time
 * and content, all defaulting to empty strings.
 */
package app.info;

/**
 * 文章的标题，简介，链接，作者
 */
public final class InfoFields {
	
	public String title 	= "";
	public String summary  = "";
	public String link 	= "";
	public String author 	= "";
	/** 公告详情：编号、时间、正文 */
	public String id 		= "";
	public String time 	= "";
	public String content 	= "";
}
