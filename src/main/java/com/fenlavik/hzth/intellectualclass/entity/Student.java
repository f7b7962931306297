package com.fenlavik.hzth.intellectualclass.entity;

public class Student {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
