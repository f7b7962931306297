/*
 * Question id and start time; the adapters label their rows with startTime.
 */
package com.fenlavik.hzth.intellectualclass.entity;

public class Question {
	private String id;
	private String startTime;

	public String getId() {
		return id;
	}

	public String getStartTime() {
		return startTime;
	}
}
