/*
 * Holds weekNumber, eclassId and courseId as strings. It has getters only, so only reflective
 * parsing fills them.
 */
package com.fenlavik.hzth.intellectualclass.entity;

public class RecentDataCondition {
	private String weekNumber;
	private String eclassId;
	private String courseId;

	public String getWeekNumber() {
		return weekNumber;
	}

	public String getEclassId() {
		return eclassId;
	}

	public String getCourseId() {
		return courseId;
	}
}
