/*
 * Holds one choice option's statistics as strings: the option, answerNumber, percent and
 * studentNames, each with a getter only.
 */
package com.fenlavik.hzth.intellectualclass.entity;

public class Option {
	private String option;
	private String answerNumber;
	private String percent;
	private String studentNames;

	public String getOption() {
		return option;
	}

	public String getAnswerNumber() {
		return answerNumber;
	}

	public String getPercent() {
		return percent;
	}

	public String getStudentNames() {
		return studentNames;
	}
}
