/*
 * Holds a question image path and the student's list of written Answer entries.
 */
package com.fenlavik.hzth.intellectualclass.entity;

import java.util.List;

public class StudentWriteAnswerResults {
	private String originalImage;
	private List<Answer> answers;

	public String getOriginalImage() {
		return originalImage;
	}

	public List<Answer> getAnswers() {
		return answers;
	}
}
