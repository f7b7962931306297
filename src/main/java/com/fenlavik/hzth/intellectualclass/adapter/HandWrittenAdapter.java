/*
 * Binds the class-grouped expandable list to handwritten questions. Children come from
 * getQuestions2, the second question list, and each row shows the question's start time. Grouping,
 * views and ids come from WisdomClassesAdapter.
 */
package com.fenlavik.hzth.intellectualclass.adapter;

import android.content.Context;

import com.fenlavik.hzth.intellectualclass.entity.Question;
import com.fenlavik.hzth.intellectualclass.entity.WisdomClassesJsonWithTeacher;

import java.util.List;

/**
 * 课堂及其手写题
 */
public class HandWrittenAdapter extends WisdomClassesAdapter<Question> {

	public HandWrittenAdapter(Context context, List<WisdomClassesJsonWithTeacher> wisdomClasses) {
		super(context, wisdomClasses);
	}

	@Override
	protected List<Question> getChildren(WisdomClassesJsonWithTeacher wisdomClass) {
		return wisdomClass.getQuestions2();
	}

	@Override
	protected String getChildText(Question child) {
		return child.getStartTime();
	}
}
