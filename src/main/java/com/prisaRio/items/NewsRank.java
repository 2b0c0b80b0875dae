/*
 * Plain data holder whose five rating values travel as strings through getters and setters;
 * nothing here parses or checks them, so any numeric meaning is up to the caller.
 */
package com.prisaRio.items;

/**
 * One article's rating as the rating server reports it: whether to show the panel, the article id,
 * the number of raters, the total and the average score, all kept as strings.
 */
public class NewsRank {
	/** 是否显示 */
	private String show;
	/** 新闻ID */
	private String newsId;
	/** 评分人数 */
	private String peopleNum;
	/** 总分 */
	private String totalScore;
	/** 平均分 */
	private String averageScore;

	/**
	 * Every field starts as an empty string rather than null, so a freshly built rating returns ""
	 * from each getter until a setter stores something else, null included.
	 */
	public NewsRank() {
		show = "";
		newsId = "";
		peopleNum = "";
		totalScore = "";
		averageScore = "";
	}

	public String getShow() {
		return show;
	}

	public void setShow(String show) {
		this.show = show;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getPeopleNum() {
		return peopleNum;
	}

	public void setPeopleNum(String peopleNum) {
		this.peopleNum = peopleNum;
	}

	public String getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	public String getAverageScore() {
		return averageScore;
	}

	public void setAverageScore(String averageScore) {
		this.averageScore = averageScore;
	}

}
