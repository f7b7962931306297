/*
 * Groups a choice question's statistics: the question image path, one Option per choice, and two
 * ChoiceCount tallies held as correct and none.
 */
package com.fenlavik.hzth.intellectualclass.entity;

import java.util.List;

public class OptionAnswerResults {
	private String originalImageQuestion;
	private List<Option> options;
	private ChoiceCount correct;
	private ChoiceCount none;

	public String getOriginalImageQuestion() {
		return originalImageQuestion;
	}

	public List<Option> getOptions() {
		return options;
	}

	public ChoiceCount getCorrect() {
		return correct;
	}

	public ChoiceCount getNone() {
		return none;
	}
}
