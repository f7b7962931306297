/*
 * Holds a single school string, readable only through getSchool.
 */
package com.fenlavik.hzth.intellectualclass.entity;

public class SchoolInfo {
	private String school;

	public String getSchool() {
		return school;
	}
}
