/*
 * One class with its question and material lists. The adapters read questions1 for choice
 * questions, questions2 for handwritten ones and courseware for files. toString returns the name,
 * which BlackboardRecordsAdapter's rows show.
 */
package com.fenlavik.hzth.intellectualclass.entity;

import java.util.List;

public class WisdomClassesJsonWithTeacher {
	private String id;
	private String name;
	private List<Question> questions1;
	private List<Question> questions2;
	private List<Answer> blackboardWrite;
	private List<Courseware> courseware;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<Question> getQuestions1() {
		return questions1;
	}

	public List<Question> getQuestions2() {
		return questions2;
	}

	public List<Answer> getBlackboardWrite() {
		return blackboardWrite;
	}

	public List<Courseware> getCourseware() {
		return courseware;
	}

	@Override
	public String toString() {
		return name;
	}
}
