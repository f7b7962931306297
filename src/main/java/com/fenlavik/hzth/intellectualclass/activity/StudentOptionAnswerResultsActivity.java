/*
 * Lists a student's multiple-choice results for one class as a grid, each cell showing the
 * question image, the correct answer, the student's answer, the class correct rate and a start
 * time. getData adds the class and student ids to the login parameter map and fetches JSON through
 * RequestWithCache. The returned string is drawn at once unless it is null or "nodata", and the
 * response listener redraws for any response other than "notoutofdate". refreshData parses the
 * JSON into the static answerResults list, counts matching answers for the summary line, and
 * installs a new adapter that reads that list. Tapping a cell opens ViewPagerActivity1 with just
 * that cell's image.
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
import com.fenlavik.hzth.intellectualclass.entity.StudentOptionAnswerResults;
import com.fenlavik.hzth.intellectualclass.util.DcUtil;
import com.fenlavik.hzth.intellectualclass.util.RequestWithCache;
import com.fenlavik.hzth.intellectualclass.util.ToastUtil;
import com.fenlavik.hzth.intellectualclass.util.imageLoader.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 学生提交选择题结果的列表页
 * 
 */
public class StudentOptionAnswerResultsActivity extends BaseActivity {

	private String TAG = "WriteAnswerResultsActivity";
	private Activity context;
	private GridView gridView1;
	/**
	 * Static and replaced on every refreshData; the adapter and the click handler both index into
	 * it, so grid positions and list indices stay aligned.
	 */
	public static List<StudentOptionAnswerResults> answerResults;

	/**
	 * Replaced in getData by the map returned at that point, which the adapter later uses to build
	 * image URLs.
	 */
	private HashMap<String, ParameterValue> map = (HashMap<String, ParameterValue>) ICApplication
			.getInstance().getLoginMap();
	private Gson gson = new Gson();
	private ProgressBar progressBar1;

	private TextView pageNameTV;
	private TextView textView2;
	private String optionAnswerResultsJson;
	private RequestWithCache mRequestWithCache;
	/**
	 * Summary line for the score; its visibility follows whether the parsed list is empty.
	 */
	private TextView textView1;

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
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);

		gridView1 = (GridView) findViewById(R.id.gridView1);
		// Until an adapter with items is set, the grid is hidden and textView2 is shown in its
		// place.
		gridView1.setEmptyView(textView2);

		// Registered once here rather than in refreshData, because it reads the answerResults
		// field at click time and so always uses the latest parsed list.
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				List<String> list = new ArrayList<>();
				// Only the tapped result's raw image path is passed on, as a one-item list under
				// "imgUrlList", with the grid position as "imgNo".
				list.add(answerResults.get(position).getOriginalImage());
				ICApplication.getInstance().putValues("imgUrlList", list);
				startActivity(new Intent(StudentOptionAnswerResultsActivity.this,
						ViewPagerActivity1.class).putExtra("imgNo", position
						+ ""));
			}
		});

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

		// The class id comes from the "questionId" extra and is sent under the key
		// "wisdomClassId"; the student id is the current user's.
		map.put("wisdomClassId",
				new ParameterValue(getIntent().getStringExtra("questionId")));

		map.put("studentId", new ParameterValue(ICApplication.getInstance()
				.getCurrentUser().getId()));

		// getRseponse both returns a string and reports through the listeners, and each of these
		// may call refreshData, so the grid can be drawn twice.
		try {
			// 联网获取数据
			optionAnswerResultsJson = mRequestWithCache.getRseponse(
					DcUtil.getOptionAnswerResultsJsonWithStudentAndClass(map),
					new RequestWithCache.RequestListener() {
						@Override
						public void onResponse(String response) {
							// A null or "notoutofdate" response leaves the grid as it is.
							if (null != response
									&& !response.equals("notoutofdate")) {
								Log.i(TAG, "新数据:" + response);
								refreshData(response);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// The last cached view stays; the progress bar stops and the user is told.
							System.out.println("报错啦");
							progressBar1.setVisibility(View.INVISIBLE);
							ToastUtil.showMessage("连接服务器失败");
						}
					});
		} catch (IOException e) {
			e.printStackTrace();
		}

		// A null or "nodata" return draws nothing here, so the progress bar keeps spinning until a
		// listener fires.
		if (null != optionAnswerResultsJson
				&& !optionAnswerResultsJson.equals("nodata")) {
			Log.i(TAG, "缓存数据:" + optionAnswerResultsJson);
			refreshData(optionAnswerResultsJson);
		}

	}

	/**
	 * 刷新布局
	 * 
	 * @param json
	 */
	private void refreshData(String json) {
		progressBar1.setVisibility(View.INVISIBLE);

		answerResults = gson.fromJson(json,
				new TypeToken<List<StudentOptionAnswerResults>>() {
				}.getType());

		// Counts results whose correct answer equals the student's answer by String.equals, so the
		// match is case-sensitive; e.g. three results with two matching give "答对 2题/3题", meaning 2
		// right out of 3.
		int truth = 0;
		for (int i = 0; i < answerResults.size(); i++) {
			// getCorrectAnswer is dereferenced for each entry, so every result must carry a
			// non-null correct answer or this comparison throws.
			if (answerResults.get(i).getCorrectAnswer()
					.equals(answerResults.get(i).getMyAnswer())) {
				++truth;
			}

		}
		// The summary is shown only for a non-empty list, and hidden again for an empty one.
		if (answerResults.size() != 0) {
			textView1.setVisibility(View.VISIBLE);
		} else {
			textView1.setVisibility(View.GONE);
		}
		// The text is set even for an empty list, where it reads 0 of 0 but stays hidden.
		textView1.setText("答对 " + truth + "题/" + answerResults.size() + "题");
		// A new adapter on each refresh makes the grid re-read the replaced list.
		gridView1.setAdapter(new myAdapter());

	}

	ImageLoader imageLoader = new ImageLoader();

	/**
	 * Gridview的adapter类
	 * 
	 */
	class myAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One cell per parsed result.
			return answerResults.size();
		}

		@Override
		public StudentOptionAnswerResults getItem(int position) {
			return answerResults.get(position);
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
						R.layout.optionanswer_grid_item, null);
				holder.imageView1 = (ImageView) convertView
						.findViewById(R.id.imageView1);
				holder.correctAnswerTV = (TextView) convertView
						.findViewById(R.id.correctAnswerTV);
				holder.startTimeTV = (TextView) convertView
						.findViewById(R.id.startTimeTV);
				holder.myAnswerTV = (TextView) convertView
						.findViewById(R.id.myAnswerTV);
				holder.correctPercentTV = (TextView) convertView
						.findViewById(R.id.correctPercentTV);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// The stored path is relative, so the server address is prefixed before getImgUrl is
			// applied with map.
			String url = Constants.SERVER_ADDRESS
					+ getItem(position).getOriginalImage();
			url = DcUtil.getImgUrl(url, map);

			holder.correctAnswerTV.setText("正确答案："
					+ getItem(position).getCorrectAnswer());

			// Parents see the answer labelled as their child's; any other user type sees it
			// labelled as their own.
			if (ICApplication.getInstance().getCurrentUser().getType()
					.equals(Constants.USER_PARENT)) {
				holder.myAnswerTV.setText("孩子的答案："
						+ getItem(position).getMyAnswer());
			} else {
				holder.myAnswerTV.setText("我的答案："
						+ getItem(position).getMyAnswer());
			}

			holder.correctPercentTV.setText("全班正确率："
					+ getItem(position).getCorrectPercent());

			holder.startTimeTV.setText(getItem(position).getStartTime());

			// bmp keeps only the latest cell's bitmap, which is the one onDestroy recycles.
			bmp = imageLoader.loadDrawableFromNet(holder.imageView1, url);
			return convertView;
		}

		class Holder {
			private ImageView imageView1;
			private TextView correctAnswerTV;
			private TextView startTimeTV;
			private TextView myAnswerTV;
			private TextView correctPercentTV;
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
