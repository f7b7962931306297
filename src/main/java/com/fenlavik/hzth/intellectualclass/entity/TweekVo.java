/*
 * Holds a teaching week's number and its date range as strings.
 */
package com.fenlavik.hzth.intellectualclass.entity;

public class TweekVo {
	private String number;
	private String startDate;
	private String endDate;

	public String getNumber() {
		return number;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	@Override
	public String toString() {
		return "第" + number + "周  " + startDate + "~" + endDate;
	}
}
