/*
 * Shows one student's blackboard records for a class as a grid of images. onCreate wires the views
 * and calls getData. getData adds the class and student ids to the login parameter map and asks
 * RequestWithCache for the JSON. The string it returns is drawn at once unless it is null or
 * "nodata", and the response listener redraws for any response other than "notoutofdate". Each
 * draw goes through refreshData, which flattens each record's own image and its answers' images
 * into one path list that both the grid adapter and the click handler read; a click hands that
 * list to ViewPagerActivity1 with the tapped index.
 */
package com.fenlavik.hzth.intellectualclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenlavik.hzth.intellectualclass.Constants;
import com.fenlavik.hzth.intellectualclass.ICApplication;
import com.fenlavik.hzth.intellectualclass.R;
import com.fenlavik.hzth.intellectualclass.entity.ParameterValue;
import com.fenlavik.hzth.intellectualclass.entity.StudentWriteAnswerResults;
import com.fenlavik.hzth.intellectualclass.util.DcUtil;
import com.fenlavik.hzth.intellectualclass.util.RequestWithCache;
import com.fenlavik.hzth.intellectualclass.util.ToastUtil;
import com.fenlavik.hzth.intellectualclass.util.imageLoader.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 学生黑板记录列表页面（已有批注的内容）
 * 
 */
public class StudentBlackboardRecordsResultsActivity extends BaseActivity {

	private String TAG = "WriteAnswerResultsActivity";
	private Activity context;
	private GridView gridView1;
	/**
	 * Static, so the parsed list outlives this instance; each refreshData replaces it.
	 */
	public static List<StudentWriteAnswerResults> answerResults;

	/**
	 * Reassigned in getData before any request, so the adapter builds image URLs with the map that
	 * carries the ids added there.
	 */
	private HashMap<String, ParameterValue> map = (HashMap<String, ParameterValue>) ICApplication
			.getInstance().getLoginMap();
	private Gson gson = new Gson();
	private ProgressBar progressBar1;

	private TextView pageNameTV;
	private TextView textView2;
	private String writeAnswerResultsJson;
	private RequestWithCache mRequestWithCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_writeanswerresults);
		context = this;
		mRequestWithCache = new RequestWithCache(context);

		questionId = getIntent().getStringExtra("questionId");
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		pageNameTV = (TextView) findViewById(R.id.pageNameTV);
		pageNameTV.setText(getIntent().getStringExtra("questionName"));
		textView2 = (TextView) findViewById(R.id.textView2);

		gridView1 = (GridView) findViewById(R.id.gridView1);
		// With textView2 as the empty view, the grid hides itself and shows that text while there
		// is no adapter yet or the adapter reports zero paths.
		gridView1.setEmptyView(textView2);

		getData();

	}

	private String questionId;
	private Bitmap bmp;

	/**
	 * 网络通信
	 */
	private void getData() {
		progressBar1.setVisibility(View.VISIBLE);

		map = (HashMap<String, ParameterValue>) ICApplication.getInstance()
				.getLoginMap();

		// Read from the same "questionId" extra as the questionId field, but sent under the key
		// "wisdomClassId".
		map.put("wisdomClassId",
				new ParameterValue(getIntent().getStringExtra("questionId")));

		map.put("studentId", new ParameterValue(ICApplication.getInstance()
				.getCurrentUser().getId()));

		// getRseponse both returns a string and reports through the listeners, and each of these
		// may call refreshData, so the grid can be drawn twice.
		try {
			// 联网获取数据
			writeAnswerResultsJson = mRequestWithCache.getRseponse(
					DcUtil.getWriteAnswerResultsJsonWithStudentAndClass(map),
					new RequestWithCache.RequestListener() {
						@Override
						public void onResponse(String response) {
							// A response of "notoutofdate" is ignored just like null, leaving the
							// grid as it was.
							if (null != response
									&& !response.equals("notoutofdate")) {
								Log.i(TAG, "新数据:" + response);
								refreshData(response);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// On error nothing is redrawn, so the page keeps whatever the cached
							// data showed; the progress bar stops and the user is told.
							System.out.println("报错啦");
							progressBar1.setVisibility(View.INVISIBLE);
							ToastUtil.showMessage("连接服务器失败");
						}
					});
		} catch (IOException e) {
			e.printStackTrace();
		}

		// When the returned string is null or "nodata" nothing is drawn here, so the empty view
		// and the spinning progress bar stay until a listener fires.
		if (null != writeAnswerResultsJson
				&& !writeAnswerResultsJson.equals("nodata")) {
			Log.i(TAG, "缓存数据:" + writeAnswerResultsJson);
			refreshData(writeAnswerResultsJson);
		}

	}

	/**
	 * Holds raw server paths, not full URLs: the adapter adds SERVER_ADDRESS and applies getImgUrl
	 * per cell, while the click handler passes the raw paths on.
	 */
	private List<String> urlList = new ArrayList<>();

	/**
	 * 刷新布局
	 * 
	 * @param json
	 */
	private void refreshData(String json) {
		progressBar1.setVisibility(View.INVISIBLE);

		answerResults = gson.fromJson(json,
				new TypeToken<List<StudentWriteAnswerResults>>() {
				}.getType());

		// Rebuilt from scratch on each refresh so a second draw does not append to the first; e.g.
		// record A (image a, answers a1, a2) and record B (no image, answer b1) give [a, a1, a2,
		// b1], and grid position 3 is b1.
		urlList = new ArrayList<>();
		for (int i = 0; i < answerResults.size(); i++) {
			// A record's own image is added only when it is present.
			if (null !=answerResults.get(i).getOriginalImage()) {
				urlList.add(answerResults.get(i)
						.getOriginalImage());
			}
			
			if (null != answerResults.get(i).getAnswers()) {
				for (int j = 0; j < answerResults.get(i).getAnswers().size(); j++) {
					urlList.add(answerResults.get(i).getAnswers().get(j)
							.getOriginalImage());
				}
			}

		}
		gridView1.setAdapter(new myAdapter());

		// The handler reads the urlList field at click time, so it sees the list from the latest
		// refresh, whose order matches the adapter's positions.
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ICApplication.getInstance().putValues("imgUrlList", urlList);
				startActivity(new Intent(StudentBlackboardRecordsResultsActivity.this,
						ViewPagerActivity1.class).putExtra("imgNo", position
						+ ""));
			}
		});
	}

	ImageLoader imageLoader = new ImageLoader();

	/**
	 * Gridview的adapter类
	 * 
	 */
	class myAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One cell per path in urlList, not per record.
			return urlList.size();
		}

		@Override
		public String getItem(int position) {
			return urlList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (null == convertView) {
				holder = new Holder();
				convertView = View.inflate(context,
						R.layout.writeanswer_grid_item, null);
				holder.imageView1 = (ImageView) convertView
						.findViewById(R.id.imageView1);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// getItem yields a relative path, so the server address is prefixed before getImgUrl
			// is applied with map.
			String url = Constants.SERVER_ADDRESS + getItem(position);
			url = DcUtil.getImgUrl(url, map);

			System.out.println(url);

			// Only the bitmap returned for the latest cell is kept in bmp, and that is the one
			// onDestroy recycles.
			bmp = imageLoader.loadDrawableFromNet(holder.imageView1, url);
			return convertView;
		}

		class Holder {
			private ImageView imageView1;
		}
	}

	@Override
	protected void onDestroy() {
		if (bmp != null) {
			bmp.recycle(); // 回收图片所占的内存
			bmp = null;
		}
		super.onDestroy();
	}

}
