/*
 * Holds one answer's image path; it has no setter, so only reflective parsing can fill it.
 */
package com.fenlavik.hzth.intellectualclass.entity;

public class Answer {
	private String originalImage;

	public String getOriginalImage() {
		return originalImage;
	}
}
