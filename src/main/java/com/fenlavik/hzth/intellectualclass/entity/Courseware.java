/*
 * Holds a teaching file's url and name; CoursewareAdapter shows the name.
 */
package com.fenlavik.hzth.intellectualclass.entity;

public class Courseware {
	private String url;
	private String name;

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}
}
