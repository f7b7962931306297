/*
 * Pages through full-size images, one ImageView per page, starting at the index passed as imgNo,
 * and keeps a position counter up to date. The list comes from the shared ICApplication store
 * under imgUrlList. Each entry passes through getImgUrl before loading, and subclasses override
 * that method to turn stored values into addresses.
 */
package com.fenlavik.hzth.intellectualclass.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlavik.hzth.intellectualclass.ICApplication;
import com.fenlavik.hzth.intellectualclass.R;
import com.fenlavik.hzth.intellectualclass.util.imageLoader.ImageLoader;

import java.util.List;

/**
 * 查看大图，从第imgNo张开始翻页；"imgUrlList"是完整的图片地址
 */
public class ViewPagerActivity extends BaseActivity {
	private List<String> imgUrlList;
	private TextView navigatorTV;
	private ImageLoader imageLoader = new ImageLoader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_pager);
		imgUrlList = ICApplication.getInstance().getValues("imgUrlList");
		navigatorTV = (TextView) findViewById(R.id.navigatorTV);
		ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imgUrlList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page is a new ImageView that shows the loading drawable until the loader
				// replaces it. The view itself serves as the page key, which matches
				// isViewFromObject and lets destroyItem remove it directly.
				ImageView imageView = new ImageView(ViewPagerActivity.this);
				imageView.setImageResource(R.drawable.loading);
				imageLoader.loadDrawableFromNet(imageView, getImgUrl(imgUrlList.get(position)));
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showNavigator(position);
			}
		});
		// parseInt throws if imgNo is missing or is not a number. showNavigator is also called
		// directly below, so the counter is set at start without relying on a page-change
		// callback.
		viewPager.setCurrentItem(Integer.parseInt(getIntent().getStringExtra("imgNo")));
		showNavigator(viewPager.getCurrentItem());
	}

	protected String getImgUrl(String url) {
		return url;
	}

	private void showNavigator(int position) {
		// The counter is one-based: position 2 of 5 images shows "3/5".
		navigatorTV.setText((position + 1) + "/" + imgUrlList.size());
	}
}
