/*
 * String constants naming the XML elements that the SAX handlers match against each element's
 * local name. Matching uses equals, so case matters: ITEM_ITEM ("ITEM") marks a DayList record
 * while ITEM ("item") marks a PageListSaxHandler entry. PAGENUM and PAGENAME are shared by the
 * news and page handlers.
 */
package com.prisaRio.utils;

public class Nodes {
	public static final String RSS = "rss";// top节点
	public static final String ITEM_ITEM = "ITEM";// 目录界面节点
	public static final String DATE = "DATE";// 目录界面dayListDay子节点
	public static final String WEEK = "WEEK";// 目录界面dayListWeek子节点
	public static final String ITEM = "item";// 版面节点和新闻获取界面节点
	public static final String IMAGEURL = "imageURL";// 目录界面和版面界面区域图像地址子节点
	/**
	 * REC opens and closes each NewsListSaxHandler record.
	 */
	public static final String REC = "REC";// 新闻节点和今日头条节点
	public static final String NSID = "NSID";// 新闻新闻id子节点
	public static final String AUTHOR = "AUTHOR";// 新闻新闻作者子节点
	public static final String CONTENT = "CONTENT";// 新闻内容子节点
	public static final String PAGENUM = "PAGENUM";// 新闻所在版面编号子节点和版面版面编号子节点
	public static final String PAGENAME = "PAGENAME";// 新闻所在版面的名称子节点和版面名称子节点
	public static final String NSDATE = "NSDATE";// 新闻刊登日期子节点
	public static final String SOURCE = "SOURCE";// 新闻来源子节点
	public static final String PICCOUNT = "PICCOUNT";// 新闻配图个数子节点
	public static final String PICNAME = "PICNAME";// 新闻配图名称子节点
	public static final String PICURL = "PICURL";// 新闻配图URL子节点
	public static final String PICTXT = "PICTXT";// 新闻配图注释子节点
	public static final String PDFLINK = "PDFLINK";// 新闻PDF链接子节点
	public static final String TITLE = "TITLE";// 标题子节点
	public static final String PUBDATA = "PUBDATA";// 版面发布日期子节点
	public static final String NEWSCOUNT = "NEWSCOUNT";// 版面新闻数量子节点
											
	/**
	 * The lower-case names below belong to the rating feed read by NewsRankSaxHandler, where ROOT
	 * opens and closes the single result object.
	 */
	public static final String ROOT = "root";	// 新闻排名信息界面top节点
	public static final String SHOW = "show";	// 新闻排名信息界面是否显示子节点
	public static final String NEWSID = "newsid";	// 新闻排名信息界面新闻id子节点
	public static final String RENSHU = "renshu";	// 新闻排名信息界面评分人数子节点
	public static final String ZONGFEN = "zongfen";	// 新闻排名信息界面总分子节点
	public static final String PINGJUNFEN = "pingjunfen";	// 新闻排名信息界面平均分子节点
}
