/*
 * Holds one class's id and name together with its courses as IdAndName entries.
 */
package com.fenlavik.hzth.intellectualclass.entity;

import java.util.List;

public class TeacherEclassCourses {
	private String id;
	private String name;
	private List<IdAndName> courses;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<IdAndName> getCourses() {
		return courses;
	}
}
