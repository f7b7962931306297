/*
 * Fills a spinner from NameAndId items. ArrayAdapter writes each item's toString, which is its
 * name, into spinnerTV of the spinner_items layout.
 */
package com.fenlavik.hzth.intellectualclass.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.fenlavik.hzth.intellectualclass.R;
import com.fenlavik.hzth.intellectualclass.entity.NameAndId;

import java.util.List;

/**
 * 班级课程下拉框
 */
public class EclassCourseSpinnerAdapter extends ArrayAdapter<NameAndId> {

	public EclassCourseSpinnerAdapter(Context context, List<NameAndId> nameAndIds) {
		super(context, R.layout.spinner_items, R.id.spinnerTV, nameAndIds);
	}
}
