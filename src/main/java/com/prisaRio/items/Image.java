/*
 * Carries five strings and a byte array for one image; the strings start empty, while the array
 * starts null until setImageData is called.
 */
package com.prisaRio.items;

public class Image {
	/** 日期 */
	private String imageDay;
	/** 版面序号 */
	private String imagePageNum;
	/** 版面名称 */
	private String imagePageName;
	/** PDF链接 */
	private String imagePdfLink;
	/** 图片链接 */
	private String imageUrl;
	/**
	 * The getter and setter pass the same array reference through without copying, so a change to
	 * the bytes is seen by every holder.
	 */
	private byte[] imageData;

	/**
	 * Only the strings get defaults here, so callers reading getImageData must allow for null.
	 */
	public Image(){
		imageDay = "";
		imagePageNum = "";
		imagePageName = "";
		imagePdfLink = "";
		imageUrl = "";
	}
	
	public String getImageDay() {
		return imageDay;
	}

	public void setImageDay(String imageDay) {
		this.imageDay = imageDay;
	}

	public String getImagePageNum() {
		return imagePageNum;
	}

	public void setImagePageNum(String imagePageNum) {
		this.imagePageNum = imagePageNum;
	}

	public String getImagePageName() {
		return imagePageName;
	}

	public void setImagePageName(String imagePageName) {
		this.imagePageName = imagePageName;
	}

	public String getImagePdfLink() {
		return imagePdfLink;
	}

	public void setImagePdfLink(String imagePdfLink) {
		this.imagePdfLink = imagePdfLink;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public byte[] getImageData() {
		return imageData;
	}

	public void setImageData(byte[] imageData) {
		this.imageData = imageData;
	}

}
