/*
 * Inflates the handwritten note layout and publishes an expandable list and a plain list in public
 * static fields, overwritten on each onCreateView. Teachers see the expandable list and every
 * other user type sees the plain list.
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
 * 手写笔记：老师看可展开的列表，学生看课堂列表
 */
public class HandwrittenNoteFragment extends Fragment {
	public static ExpandableListView handwrittenELV;
	public static ListView handwrittenLV;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_handwritten_note, container, false);
		handwrittenELV = (ExpandableListView) view.findViewById(R.id.handwrittenELV);
		handwrittenLV = (ListView) view.findViewById(R.id.handwrittenLV);
		// The constant is the receiver of equals, so a null type does not throw here and falls
		// back to the student view.
		boolean teacher = Constants.USER_TEACHER.equals(ICApplication.getInstance().getCurrentUser().getType());
		handwrittenELV.setVisibility(teacher ? View.VISIBLE : View.GONE);
		handwrittenLV.setVisibility(teacher ? View.GONE : View.VISIBLE);
		return view;
	}
}
