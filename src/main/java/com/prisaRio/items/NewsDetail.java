/*
 * Holds thirteen strings for one news item's detail, including values that look numeric, such as
 * picture count, page number and rank, which are kept as text. The constructor sets every field to
 * the empty string and each setter stores its argument unchecked, so a field reads as null only
 * after a setter was passed null.
 */
package com.prisaRio.items;

public class NewsDetail {
	/** 新闻ID */
	private String detailNsId;
	/** 引题 */
	private String detailIntroTitle;
	/** 标题 */
	private String detailTitle;
	/** 副题 */
	private String detailSubTitle;
	/** 作者 */
	private String detailAuthor;
	/** 内容 */
	private String detailContent;
	/** 图片个数 */
	private String detailPicCount;
	/** 图片地址 */
	private String detailPicUrl;
	/** 版面号 */
	private String detailPageNum;
	/** 版面名字 */
	private String detailPageName;
	/** 排名 */
	private String detailRank;
	/**
	 * Has an empty default and no format check, like detailRank.
	 */
	private String detailPeopleNum;
	/** 日期 */
	private String detailDay;

	/**
	 * A field added later needs its own line here, or it starts as null rather than empty.
	 */
	public NewsDetail() {
		detailNsId = "";
		detailIntroTitle = "";
		detailTitle = "";
		detailSubTitle = "";
		detailAuthor = "";
		detailContent = "";
		detailPicCount = "";
		detailPicUrl = "";
		detailPageNum = "";
		detailPageName = "";
		detailRank = "";
		detailPeopleNum = "";
		detailDay = "";
	}

	public String getDetailNsId() {
		return detailNsId;
	}

	public void setDetailNsId(String detailNsId) {
		this.detailNsId = detailNsId;
	}

	public String getDetailIntroTitle() {
		return detailIntroTitle;
	}

	public void setDetailIntroTitle(String detailIntroTitle) {
		this.detailIntroTitle = detailIntroTitle;
	}

	public String getDetailTitle() {
		return detailTitle;
	}

	public void setDetailTitle(String detailTitle) {
		this.detailTitle = detailTitle;
	}

	public String getDetailSubTitle() {
		return detailSubTitle;
	}

	public void setDetailSubTitle(String detailSubTitle) {
		this.detailSubTitle = detailSubTitle;
	}

	public String getDetailAuthor() {
		return detailAuthor;
	}

	public void setDetailAuthor(String detailAuthor) {
		this.detailAuthor = detailAuthor;
	}

	public String getDetailContent() {
		return detailContent;
	}

	public void setDetailContent(String detailContent) {
		this.detailContent = detailContent;
	}

	public String getDetailPicCount() {
		return detailPicCount;
	}

	/**
	 * Stored as text with no check against what detailPicUrl holds.
	 */
	public void setDetailPicCount(String detailPicCount) {
		this.detailPicCount = detailPicCount;
	}

	public String getDetailPicUrl() {
		return detailPicUrl;
	}

	public void setDetailPicUrl(String detailPicUrl) {
		this.detailPicUrl = detailPicUrl;
	}

	public String getDetailPageNum() {
		return detailPageNum;
	}

	public void setDetailPageNum(String detailPageNum) {
		this.detailPageNum = detailPageNum;
	}

	public String getDetailPageName() {
		return detailPageName;
	}

	public void setDetailPageName(String detailPageName) {
		this.detailPageName = detailPageName;
	}

	public String getDetailRank() {
		return detailRank;
	}

	/**
	 * No parsing is done, so if ranks are compared as Strings the order is by character: "10"
	 * comes before "9" because '1' is less than '9'.
	 */
	public void setDetailRank(String detailRank) {
		this.detailRank = detailRank;
	}

	public String getDetailPeopleNum() {
		return detailPeopleNum;
	}

	public void setDetailPeopleNum(String detailPeopleNum) {
		this.detailPeopleNum = detailPeopleNum;
	}

	public String getDetailDay() {
		return detailDay;
	}

	/**
	 * No date format is checked; any text is accepted.
	 */
	public void setDetailDay(String detailDay) {
		this.detailDay = detailDay;
	}

}
