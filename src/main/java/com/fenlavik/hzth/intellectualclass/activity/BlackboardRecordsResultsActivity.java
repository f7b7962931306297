/*
 * Shows a grid of blackboard record images and opens a full-size pager when one is tapped. It
 * reads the relative image paths from the shared ICApplication store under wcImgUrlList. Each grid
 * cell builds its image address from Constants.SERVER_ADDRESS plus the path, then appends the
 * login parameters. A tap stores the same relative list under imgUrlList and starts
 * ViewPagerActivity1, which expects paths without the server address.
 */
package com.fenlavik.hzth.intellectualclass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlavik.hzth.intellectualclass.Constants;
import com.fenlavik.hzth.intellectualclass.ICApplication;
import com.fenlavik.hzth.intellectualclass.R;
import com.fenlavik.hzth.intellectualclass.util.DcUtil;
import com.fenlavik.hzth.intellectualclass.util.imageLoader.ImageLoader;

import java.util.List;

/**
 * 板书记录的图片；"wcImgUrlList"是不带服务器地址的路径
 */
public class BlackboardRecordsResultsActivity extends BaseActivity {
	/**
	 * Holds the relative image paths that getCount and getItem index into, so it must be non-null
	 * before the grid asks for items.
	 */
	private List<String> imgUrlList;
	private ImageLoader imageLoader = new ImageLoader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blackbordresults);
		((TextView) findViewById(R.id.pageNameTV)).setText(getIntent().getStringExtra("questionName"));
		imgUrlList = ICApplication.getInstance().getValues("wcImgUrlList");
		GridView gridView1 = (GridView) findViewById(R.id.gridView1);
		gridView1.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return imgUrlList.size();
			}

			@Override
			public String getItem(int position) {
				return imgUrlList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					// A layout is inflated only when no recycled view is offered. A recycled cell
					// keeps its layout and only gets a new image.
					convertView = View.inflate(BlackboardRecordsResultsActivity.this, R.layout.writeanswer_grid_item,
							null);
				}
				String url = DcUtil.getImgUrl(Constants.SERVER_ADDRESS + getItem(position), ICApplication
						.getInstance().getLoginMap());
				imageLoader.loadDrawableFromNet((ImageView) convertView.findViewById(R.id.imageView1), url);
				return convertView;
			}
		});
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This is stored before startActivity because the pager reads imgUrlList in its
				// own onCreate.
				ICApplication.getInstance().putValues("imgUrlList", imgUrlList);
				// The position is sent as a string because ViewPagerActivity reads it with
				// getStringExtra. Tapping the third cell sends "2".
				startActivity(new Intent(BlackboardRecordsResultsActivity.this, ViewPagerActivity1.class).putExtra(
						"imgNo", position + ""));
			}
		});
	}
}
