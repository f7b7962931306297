/*
 * Lists classes in a plain ListView. ArrayAdapter writes each item's toString, which for
 * WisdomClassesJsonWithTeacher is its name, into the titleTV view of list_items.
 */
package com.fenlavik.hzth.intellectualclass.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.fenlavik.hzth.intellectualclass.R;
import com.fenlavik.hzth.intellectualclass.entity.WisdomClassesJsonWithTeacher;

import java.util.List;

/**
 * 课堂列表
 */
public class BlackboardRecordsAdapter extends ArrayAdapter<WisdomClassesJsonWithTeacher> {

	public BlackboardRecordsAdapter(Context context, List<WisdomClassesJsonWithTeacher> wisdomClasses) {
		super(context, R.layout.list_items, R.id.titleTV, wisdomClasses);
	}
}
