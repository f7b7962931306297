/*
 * DcUtil.getImgUrl reads this value and appends a null value as an empty string.
 */
package com.fenlavik.hzth.intellectualclass.entity;

/**
 * 请求参数的值
 */
public class ParameterValue {
	private String value;

	public ParameterValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
