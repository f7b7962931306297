/*
 * Inflates the blackboard records layout and publishes its ListView in a public static field for
 * other code to fill. Each onCreateView overwrites the field, so it always points at the view from
 * the latest call.
 */
package com.fenlavik.hzth.intellectualclass.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenlavik.hzth.intellectualclass.R;

/**
 * 板书记录
 */
public class BlackboardRecordsFragment extends Fragment {
	public static ListView blackboardRecordsLV;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_blackboard_records, container, false);
		blackboardRecordsLV = (ListView) view.findViewById(R.id.blackboardRecordsLV);
		return view;
	}
}
