/*
 * Mutable gcId, cId and name triple with setters. toString returns only the name, which is the
 * text shown in EclassCourseSpinnerAdapter's spinner rows.
 */
package com.fenlavik.hzth.intellectualclass.entity;

public class NameAndId {
	private String gcId;
	private String cId;
	private String name;

	public String getGcId() {
		return gcId;
	}

	public void setGcId(String gcId) {
		this.gcId = gcId;
	}

	public String getcId() {
		return cId;
	}

	public void setcId(String cId) {
		this.cId = cId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
