/*
 * Binds the class-grouped expandable list to teaching material. Each class's children come from
 * getCourseware, and each child row shows the item's name. Grouping, views and ids come from
 * WisdomClassesAdapter.
 */
package com.fenlavik.hzth.intellectualclass.adapter;

import android.content.Context;

import com.fenlavik.hzth.intellectualclass.entity.Courseware;
import com.fenlavik.hzth.intellectualclass.entity.WisdomClassesJsonWithTeacher;

import java.util.List;

/**
 * 课堂及其课件
 */
public class CoursewareAdapter extends WisdomClassesAdapter<Courseware> {

	public CoursewareAdapter(Context context, List<WisdomClassesJsonWithTeacher> wisdomClasses) {
		super(context, wisdomClasses);
	}

	@Override
	protected List<Courseware> getChildren(WisdomClassesJsonWithTeacher wisdomClass) {
		return wisdomClass.getCourseware();
	}

	@Override
	protected String getChildText(Courseware child) {
		return child.getName();
	}
}
