/*
 * Shows every student's written answer to one question as a grid, with the question itself in the
 * first cell. getData puts the question id into the login parameter map and fetches JSON through
 * RequestWithCache. The returned string is drawn at once unless it is null or "nodata", and the
 * response listener redraws for any response other than "notoutofdate". refreshData parses the
 * list, prepends an entry built from the first result's question images, installs the adapter, and
 * sets a click handler that turns every entry's original image into a full URL for
 * ViewPagerActivity. The adapter shows each entry's name and preview image.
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
import com.fenlavik.hzth.intellectualclass.entity.WriteAnswerResults;
import com.fenlavik.hzth.intellectualclass.util.DcUtil;
import com.fenlavik.hzth.intellectualclass.util.RequestWithCache;
import com.fenlavik.hzth.intellectualclass.util.ToastUtil;
import com.fenlavik.hzth.intellectualclass.util.imageLoader.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 老师批注查看的页面
 * 
 */
public class WriteAnswerResultsActivity extends BaseActivity {

	private String TAG = "WriteAnswerResultsActivity";
	private Activity context;
	private GridView gridView1;
	/**
	 * Static and replaced on each refresh; after a non-empty refresh, index 0 is the question
	 * entry and index i holds the (i-1)th student answer from the JSON.
	 */
	public static List<WriteAnswerResults> answerResults;

	private HashMap<String, ParameterValue> map = (HashMap<String, ParameterValue>) ICApplication
			.getInstance().getLoginMap();
	private Gson gson = new Gson();
	private ProgressBar progressBar1;

	private TextView pageNameTV;
	/**
	 * Shown by the grid in its own place while there is no adapter or the list is empty.
	 */
	private TextView emptyTV;
	private String writeAnswerResultsJson;
	private RequestWithCache mRequestWithCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_writeanswerresults);
		context = this;
		mRequestWithCache = new RequestWithCache(context);

		questionId = getIntent().getStringExtra("questionId");
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		pageNameTV = (TextView) findViewById(R.id.pageNameTV);
		emptyTV = (TextView) findViewById(R.id.emptyTV);
		pageNameTV.setText(getIntent().getStringExtra("questionName"));

		gridView1 = (GridView) findViewById(R.id.gridView1);
		gridView1.setEmptyView(emptyTV);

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

		// Uses the questionId field read from the intent in onCreate, so onCreate must set it
		// before getData runs.
		map.put("questionId", new ParameterValue(questionId));

		// getRseponse returns a string and also reports through the listeners; each of these may
		// call refreshData, so the grid can be built twice from fresh parses.
		try {
			// 联网获取数据
			writeAnswerResultsJson = mRequestWithCache.getRseponse(
					DcUtil.getWriteAnswerResultsJsonWithQuestion(map),
					new RequestWithCache.RequestListener() {
						@Override
						public void onResponse(String response) {
							// Null and "notoutofdate" responses leave the current grid unchanged.
							if (null != response
									&& !response.equals("notoutofdate")) {
								Log.i(TAG, "新数据:" + response);
								refreshData(response);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							System.out.println("报错啦");
							progressBar1.setVisibility(View.INVISIBLE);
							ToastUtil.showMessage("连接服务器失败");
						}
					});
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Nothing is drawn for a null or "nodata" return; the progress bar stays until a listener
		// fires.
		if (null != writeAnswerResultsJson
				&& !writeAnswerResultsJson.equals("nodata")) {
			Log.i(TAG, "缓存数据:" + writeAnswerResultsJson);
			refreshData(writeAnswerResultsJson);
		}

	}

	/**
	 * 刷新布局
	 * 
	 * @param json
	 */
	private void refreshData(String json) {
		answerResults = gson.fromJson(json,
				new TypeToken<List<WriteAnswerResults>>() {
				}.getType());
		// The question entry is added only when there is at least one answer, since its images
		// come from the first result; e.g. three answers become four cells with "题目" (question) in
		// cell 0, while an empty list stays empty and shows emptyTV.
		if (answerResults.size() != 0) {
			WriteAnswerResults results = new WriteAnswerResults();

			results.setPreviewImage(answerResults.get(0)
					.getPreviewImageQuestion());
			results.setOriginalImage(answerResults.get(0)
					.getOriginalImageQuestion());
			results.setStudentName("题目");
			// Inserting at 0 shifts every student answer up by one, and the click handler's URL
			// list follows this because it is built from this same list.
			answerResults.add(0, results);
		}

		gridView1.setAdapter(new myAdapter());

		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Built at click time from the current list, so index i is the full URL of entry i
				// and "imgNo" points at the tapped image; unlike the grid cells, it uses each
				// entry's original image.
				List<String> imgUrlList = new ArrayList<>();
				for (int i = 0; i < answerResults.size(); i++) {
					String url = Constants.SERVER_ADDRESS
							+ answerResults.get(i).getOriginalImage();
					url = DcUtil.getImgUrl(url, map);

					imgUrlList.add(url);
				}
				ICApplication.getInstance().putValues("imgUrlList", imgUrlList);
				startActivity(new Intent(WriteAnswerResultsActivity.this,
						ViewPagerActivity.class).putExtra("imgNo", position
						+ ""));
			}
		});

		// Hidden only after the adapter and listener are in place. On an error the error listener
		// hides it.
		progressBar1.setVisibility(View.INVISIBLE);

	}

	ImageLoader imageLoader = new ImageLoader();

	/**
	 * Gridview的adapter类
	 * 
	 *
	 */
	class myAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return answerResults.size();
		}

		@Override
		public WriteAnswerResults getItem(int position) {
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
						R.layout.list_essay_item, null);
				holder.nameTV = (TextView) convertView
						.findViewById(R.id.nameTV);
				holder.imageView1 = (ImageView) convertView
						.findViewById(R.id.imageView1);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.nameTV.setText(getItem(position).getStudentName());

			// Cells show each entry's preview image; the original image is used only by the click
			// handler.
			String url = Constants.SERVER_ADDRESS
					+ getItem(position).getPreviewImage();
			url = DcUtil.getImgUrl(url, map);
			// bmp is overwritten for each cell, so only the last loaded bitmap is recycled in
			// onDestroy.
			bmp = imageLoader.loadDrawableFromNet(holder.imageView1, url);

			System.out.println(url);

			if (position == 0) {
				url = Constants.SERVER_ADDRESS
						+ getItem(0).getPreviewImage();
				url = DcUtil.getImgUrl(url, map);
				bmp = imageLoader.loadDrawableFromNet(holder.imageView1, url);
			}

			return convertView;
		}

		class Holder {
			private TextView nameTV;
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
