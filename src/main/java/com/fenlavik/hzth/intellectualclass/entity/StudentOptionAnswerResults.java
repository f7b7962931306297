/*
 * Holds one student's result for a choice question as strings: question image path, correct
 * answer, own answer, correct percentage and start time. Getters only.
 */
package com.fenlavik.hzth.intellectualclass.entity;

public class StudentOptionAnswerResults {
	private String originalImage;
	private String correctAnswer;
	private String myAnswer;
	private String correctPercent;
	private String startTime;

	public String getOriginalImage() {
		return originalImage;
	}

	public String getCorrectAnswer() {
		return correctAnswer;
	}

	public String getMyAnswer() {
		return myAnswer;
	}

	public String getCorrectPercent() {
		return correctPercent;
	}

	public String getStartTime() {
		return startTime;
	}
}
