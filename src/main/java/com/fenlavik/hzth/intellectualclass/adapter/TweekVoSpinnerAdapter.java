/*
 * Fills a week spinner from TweekVo items. Each row's spinnerTV shows the item's toString, which
 * is the formatted week number and date range.
 */
package com.fenlavik.hzth.intellectualclass.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.fenlavik.hzth.intellectualclass.R;
import com.fenlavik.hzth.intellectualclass.entity.TweekVo;

import java.util.List;

/**
 * 周次下拉框
 */
public class TweekVoSpinnerAdapter extends ArrayAdapter<TweekVo> {

	public TweekVoSpinnerAdapter(Context context, List<TweekVo> tweekVos) {
		super(context, R.layout.spinner_items, R.id.spinnerTV, tweekVos);
	}
}
