/*
 * Mutable user record with id, name, displayName and type. The fragments compare type with
 * Constants.USER_TEACHER to choose between the teacher and student views.
 */
package com.fenlavik.hzth.intellectualclass.entity;

public class User {
	private String id;
	private String name;
	private String displayName;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
