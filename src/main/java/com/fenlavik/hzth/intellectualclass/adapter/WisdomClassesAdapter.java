/*
 * Backs an ExpandableListView with one group per class and one child per entry of a list chosen by
 * the subclass. Subclasses supply getChildren to pick that list from a class and getChildText to
 * label one child. The adapter calls these on every count, lookup and bind, so it keeps no child
 * state of its own.
 */
package com.fenlavik.hzth.intellectualclass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fenlavik.hzth.intellectualclass.R;
import com.fenlavik.hzth.intellectualclass.entity.WisdomClassesJsonWithTeacher;

import java.util.List;

/**
 * 每个课堂一组，子项由子类给出
 */
public abstract class WisdomClassesAdapter<T> extends BaseExpandableListAdapter {
	private Context context;
	private List<WisdomClassesJsonWithTeacher> wisdomClasses;

	public WisdomClassesAdapter(Context context, List<WisdomClassesJsonWithTeacher> wisdomClasses) {
		this.context = context;
		this.wisdomClasses = wisdomClasses;
	}

	/**
	 * Must return a non-null list, because getChildrenCount and getChild use it directly.
	 */
	protected abstract List<T> getChildren(WisdomClassesJsonWithTeacher wisdomClass);

	protected abstract String getChildText(T child);

	@Override
	public int getGroupCount() {
		return wisdomClasses.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return getChildren(getGroup(groupPosition)).size();
	}

	@Override
	public WisdomClassesJsonWithTeacher getGroup(int groupPosition) {
		return wisdomClasses.get(groupPosition);
	}

	@Override
	public T getChild(int groupPosition, int childPosition) {
		return getChildren(getGroup(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds reports false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A layout is inflated with a null parent only when no recycled view is given.
			// Recycled views are only relabelled.
			convertView = View.inflate(context, R.layout.list_title_back, null);
		}
		((TextView) convertView.findViewById(R.id.titleTV)).setText(getGroup(groupPosition).getName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_content_back, null);
		}
		((TextView) convertView.findViewById(R.id.contentTv)).setText(getChildText(getChild(groupPosition,
				childPosition)));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child rows be clicked.
		return true;
	}
}
