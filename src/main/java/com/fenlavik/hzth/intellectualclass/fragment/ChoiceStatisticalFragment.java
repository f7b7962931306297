/*
 * Inflates the choice statistics layout and exposes its expandable list and plain list through
 * public static fields that each onCreateView replaces. Only one of the two is ever visible: the
 * expandable list for teachers, the plain list for everyone else.
 */
package com.fenlavik.hzth.intellectualclass.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.fenlavik.hzth.intellectualclass.Constants;
import com.fenlavik.hzth.intellectualclass.ICApplication;
import com.fenlavik.hzth.intellectualclass.R;

/**
 * 选择统计：老师看可展开的列表，学生看课堂列表
 */
public class ChoiceStatisticalFragment extends Fragment {
	public static ExpandableListView choiceStatisticalELV;
	public static ListView choiceStatisticalLV;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_choice_statistical, container, false);
		choiceStatisticalELV = (ExpandableListView) view.findViewById(R.id.handwrittenELV);
		choiceStatisticalLV = (ListView) view.findViewById(R.id.handwrittenLV);
		// The constant is the receiver of equals, so a null user type counts as not a teacher and
		// shows the plain list.
		boolean teacher = Constants.USER_TEACHER.equals(ICApplication.getInstance().getCurrentUser().getType());
		choiceStatisticalELV.setVisibility(teacher ? View.VISIBLE : View.GONE);
		choiceStatisticalLV.setVisibility(teacher ? View.GONE : View.VISIBLE);
		return view;
	}
}
