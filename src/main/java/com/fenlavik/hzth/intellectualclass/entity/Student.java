/*
 * Holds only a student id, readable through getId.
 */
package com.fenlavik.hzth.intellectualclass.entity;

public class Student {
	private String id;

	public String getId() {
		return id;
	}
}
