/*
 * Holds fifteen strings for one entry of a news list, covering text, picture, page and link
 * details. Several fields echo NewsDetail, such as the ID, title, author, page number and rank,
 * but under other names, and nothing in either class copies values between them. Every field
 * starts empty and each setter stores its argument unchecked.
 */
package com.prisaRio.items;

public class NewsList {
	/** 新闻ID */
	private String newsNsId;
	/** 标题 */
	private String newsTitle;
	/** 作者 */
	private String newsAuthor;
	/** 正文文本 */
	private String newsContent;
	/** 日期 */
	private String newsNsDate;
	/** 来源链接 */
	private String newsSource;
	/** 图片个数 */
	private String newsPicCount;
	/** 照片名字 */
	private String newsPicName;
	/** 照片地址 */
	private String newsPicUrl;
	/** 照片标题 */
	private String newsPicTxt;
	/** 版面号 */
	private String newsPageNum;
	/** 版面名字 */
	private String newsPageName;
	/** PDF地址 */
	private String newsPdfLink;
	/** 排名 */
	private String newsRank;
	/**
	 * Has an empty default and no format check, like newsRank.
	 */
	private String newsPeopleNum;

	/**
	 * All fifteen fields get the empty string; a new field needs a line here or it starts as null.
	 */
	public NewsList() {
		newsNsId = "";
		newsTitle = "";
		newsAuthor = "";
		newsContent = "";
		newsNsDate = "";
		newsSource = "";
		newsPicCount = "";
		newsPicName = "";
		newsPicUrl = "";
		newsPicTxt = "";
		newsPageNum = "";
		newsPageName = "";
		newsPdfLink = "";
		newsRank = "";
		newsPeopleNum = "";
	}

	public String getNewsNsId() {
		return newsNsId;
	}

	public void setNewsNsId(String newsNsId) {
		this.newsNsId = newsNsId;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getNewsAuthor() {
		return newsAuthor;
	}

	public void setNewsAuthor(String newsAuthor) {
		this.newsAuthor = newsAuthor;
	}

	public String getNewsContent() {
		return newsContent;
	}

	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}

	public String getNewsNsDate() {
		return newsNsDate;
	}

	/**
	 * Any text is stored; no date format is checked.
	 */
	public void setNewsNsDate(String newsNsDate) {
		this.newsNsDate = newsNsDate;
	}

	public String getNewsSource() {
		return newsSource;
	}

	public void setNewsSource(String newsSource) {
		this.newsSource = newsSource;
	}

	public String getNewsPicCount() {
		return newsPicCount;
	}

	/**
	 * Sits beside a single newsPicName, newsPicUrl and newsPicTxt, so a count above one has no
	 * per-picture fields to match it in this class.
	 */
	public void setNewsPicCount(String newsPicCount) {
		this.newsPicCount = newsPicCount;
	}

	public String getNewsPicName() {
		return newsPicName;
	}

	public void setNewsPicName(String newsPicName) {
		this.newsPicName = newsPicName;
	}

	public String getNewsPicUrl() {
		return newsPicUrl;
	}

	public void setNewsPicUrl(String newsPicUrl) {
		this.newsPicUrl = newsPicUrl;
	}

	public String getNewsPicTxt() {
		return newsPicTxt;
	}

	public void setNewsPicTxt(String newsPicTxt) {
		this.newsPicTxt = newsPicTxt;
	}

	public String getNewsPageNum() {
		return newsPageNum;
	}

	public void setNewsPageNum(String newsPageNum) {
		this.newsPageNum = newsPageNum;
	}

	public String getNewsPageName() {
		return newsPageName;
	}

	public void setNewsPageName(String newsPageName) {
		this.newsPageName = newsPageName;
	}

	public String getNewsPdfLink() {
		return newsPdfLink;
	}

	public void setNewsPdfLink(String newsPdfLink) {
		this.newsPdfLink = newsPdfLink;
	}

	/**
	 * The setter precedes its getter here, unlike the other pairs; the order has no effect on
	 * behaviour.
	 */
	public void setNewsRank(String newsRank) {
		this.newsRank = newsRank;
	}

	public String getNewsRank() {
		return newsRank;
	}

	public String getNewsPeopleNum() {
		return newsPeopleNum;
	}

	public void setNewsPeopleNum(String newsPeopleNum) {
		this.newsPeopleNum = newsPeopleNum;
	}
}
