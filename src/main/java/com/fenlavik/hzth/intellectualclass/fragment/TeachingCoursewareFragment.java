/*
 * Inflates the teaching courseware layout and publishes its ExpandableListView, looked up by the
 * blackboardRecordsLV id, in a public static field that each onCreateView overwrites.
 */
package com.fenlavik.hzth.intellectualclass.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.fenlavik.hzth.intellectualclass.R;

/**
 * 教学课件
 */
public class TeachingCoursewareFragment extends Fragment {
	public static ExpandableListView coursewareELV;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_teaching_courseware, container, false);
		coursewareELV = (ExpandableListView) view.findViewById(R.id.blackboardRecordsLV);
		return view;
	}
}
