/*
 * Holds the day, image and week text of one day entry, each defaulting to an empty string, and
 * compares entries by value so equal ones act as one key in hash-based collections.
 */
package com.prisaRio.items;

import java.util.Objects;

public class DayList {
	/** 日期 */
	private String dayListDay;
	/** 图片地址 */
	private String dayListImage;
	/** 星期几 */
	private String dayListWeek;

	/**
	 * The empty defaults let equals call equals on each field without a null check; a setter given
	 * null brings back a NullPointerException there.
	 */
	public DayList() {
		dayListDay = "";
		dayListImage = "";
		dayListWeek = "";
	}

	public String getDayListDay() {
		return dayListDay;
	}

	public void setDayListDay(String dayListDay) {
		this.dayListDay = dayListDay;
	}

	public String getDayListImage() {
		return dayListImage;
	}

	public void setDayListImage(String dayListImage) {
		this.dayListImage = dayListImage;
	}

	public String getDayListWeek() {
		return dayListWeek;
	}

	public void setDayListWeek(String dayListWeek) {
		this.dayListWeek = dayListWeek;
	}

	@Override
	public boolean equals(Object object) {
		boolean flag = false;
		if (object == null) {
			return flag;
		}
		if (this == object) {
			return true;
		}
		if (object instanceof DayList) {
			DayList dayList = (DayList) object;
			// All three fields must match; two fresh instances are equal because each holds three
			// empty strings.
			if (this.dayListDay.equals(dayList.dayListDay)
					&& this.dayListImage.equals(dayList.dayListImage)
					&& this.dayListWeek.equals(dayList.dayListWeek)) {
				flag = true;
			}
		}
		return flag;
	}

	/** Built from the same three fields as equals, so equal entries hash alike. */
	@Override
	public int hashCode() {
		return Objects.hash(dayListDay, dayListImage, dayListWeek);
	}

}
