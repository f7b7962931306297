/*
 * Holds one tally of choice results as strings: answer, number, percent and studentNames, each
 * with a getter only.
 */
package com.fenlavik.hzth.intellectualclass.entity;

public class ChoiceCount {
	private String answer;
	private String number;
	private String percent;
	private String studentNames;

	public String getAnswer() {
		return answer;
	}

	public String getNumber() {
		return number;
	}

	public String getPercent() {
		return percent;
	}

	public String getStudentNames() {
		return studentNames;
	}
}
