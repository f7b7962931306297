/*
 * Pairs one class, held as IdAndName, with the list of its courses.
 */
package com.fenlavik.hzth.intellectualclass.entity;

import java.util.List;

public class StudentEclassCourses {
	private IdAndName eclass;
	private List<IdAndName> courses;

	public IdAndName getEclass() {
		return eclass;
	}

	public List<IdAndName> getCourses() {
		return courses;
	}
}
