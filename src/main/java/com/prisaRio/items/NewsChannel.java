/*
 * Holds five strings describing one channel page, each starting empty so getters return a non-null
 * value until a setter stores null.
 */
package com.prisaRio.items;

public class NewsChannel {
	/** 日期 */
	private String channelDate;
	/** 版面序号 */
	private String channelPageNum;
	/** 版面名字 */
	private String channelPageName;
	/** 图片地址 */
	private String channelImage;
	/** 新闻数目 */
	private String channelNewsCount;

	/**
	 * Every field gets the empty string, including the news count, which is text rather than a
	 * number and would fail Integer.parseInt if read unset.
	 */
	public NewsChannel() {
		channelDate = "";
		channelPageNum = "";
		channelPageName = "";
		channelImage = "";
		channelNewsCount = "";
	}

	public String getChannelDate() {
		return channelDate;
	}

	public void setChannelDate(String channelDate) {
		this.channelDate = channelDate;
	}

	public String getChannelPageNum() {
		return channelPageNum;
	}

	public void setChannelPageNum(String channelPageNum) {
		this.channelPageNum = channelPageNum;
	}

	public String getChannelPageName() {
		return channelPageName;
	}

	public void setChannelPageName(String channelPageName) {
		this.channelPageName = channelPageName;
	}

	public String getChannelImage() {
		return channelImage;
	}

	public void setChannelImage(String channelImage) {
		this.channelImage = channelImage;
	}

	public String getChannelNewsCount() {
		return channelNewsCount;
	}

	/**
	 * Any text is stored as given; nothing checks that it is numeric.
	 */
	public void setChannelNewsCount(String channelNewsCount) {
		this.channelNewsCount = channelNewsCount;
	}

}
