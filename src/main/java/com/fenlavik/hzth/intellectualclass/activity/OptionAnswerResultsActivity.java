/*
 * Shows the results of one multiple-choice question. The question id and name arrive as intent
 * extras. getData sends the login parameters plus the question id through RequestWithCache. A
 * cached reply is drawn at once, and any fresh reply from the listener is drawn the same way.
 * refreshData parses the JSON with Gson, loads the question image, and fills fixed text views: one
 * count, percent and name list for each of four options, one for the correct answer and one for
 * students who chose nothing. Tapping the image stores its path in the application and opens
 * ViewPagerActivity1.
 */
package com.fenlavik.hzth.intellectualclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.fenlavik.hzth.intellectualclass.Constants;
import com.fenlavik.hzth.intellectualclass.ICApplication;
import com.fenlavik.hzth.intellectualclass.R;
import com.fenlavik.hzth.intellectualclass.entity.OptionAnswerResults;
import com.fenlavik.hzth.intellectualclass.entity.ParameterValue;
import com.fenlavik.hzth.intellectualclass.util.DcUtil;
import com.fenlavik.hzth.intellectualclass.util.RequestWithCache;
import com.fenlavik.hzth.intellectualclass.util.ToastUtil;
import com.fenlavik.hzth.intellectualclass.util.imageLoader.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OptionAnswerResultsActivity extends BaseActivity {

	//初始化申明主要数据
	private String TAG = "WriteAnswerResultsActivity";
	private Activity context;
	private TextView pageNameTV;// 标题栏
	/**
	 * The last parsed result; the image click listener reads it when tapped, so it always reflects
	 * the latest refresh.
	 */
	public OptionAnswerResults optionAnswerResults;
	private TextView ATV;// 内容栏
	private TextView ANAMETV;// 人名栏
	private TextView BTV;
	private TextView BNAMETV;
	private TextView CTV;
	private TextView CNAMETV;
	private TextView DTV;
	private TextView DNAMETV;
	private TextView RightTV;
	private TextView RNAMETV;
	private TextView NoneTV;
	private TextView NNAMETV;
	private String questionId;// 问题ID
	/**
	 * Set once at construction and again in getData, both times from the application's login map.
	 */
	private HashMap<String, ParameterValue> map = (HashMap<String, ParameterValue>) ICApplication.getInstance().getLoginMap();
	private String optionAnswerResultsJson;// 本地缓存
	private Gson gson = new Gson();// json解析类
	private ImageView imageView1;
	ImageLoader imageLoader = new ImageLoader();// 接受题目图片
	private Bitmap bmp;
	/**
	 * Built in onCreate with this activity; getData takes its cached reply from the return value
	 * and fresh replies from the listener.
	 */
	private RequestWithCache mRequestWithCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_optionanswerresults);
		context = this;
		mRequestWithCache = new RequestWithCache(context);
		// 获取所传递的参数
		questionId = getIntent().getStringExtra("questionId");
		pageNameTV = (TextView) findViewById(R.id.pageNameTV);
		pageNameTV.setText(getIntent().getStringExtra("questionName"));
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		ATV = (TextView) findViewById(R.id.ATV);
		ANAMETV = (TextView) findViewById(R.id.ANAMETV);
		BTV = (TextView) findViewById(R.id.BTV);
		BNAMETV = (TextView) findViewById(R.id.BNAMETV);
		CTV = (TextView) findViewById(R.id.CTV);
		CNAMETV = (TextView) findViewById(R.id.CNAMETV);
		DTV = (TextView) findViewById(R.id.DTV);
		DNAMETV = (TextView) findViewById(R.id.DNAMETV);
		RightTV = (TextView) findViewById(R.id.RightTV);
		NoneTV = (TextView) findViewById(R.id.NoneTV);
		RNAMETV = (TextView) findViewById(R.id.RNAMETV);
		NNAMETV = (TextView) findViewById(R.id.NNAMETV);
		getData();
	}

	/**
	 * 在开始时得到Http连接数据
	 */
	private void getData() {
		map = (HashMap<String, ParameterValue>) ICApplication.getInstance().getLoginMap();
		// The question id is added to the login parameters to select which results the request
		// returns.
		map.put("questionId", new ParameterValue(questionId));
		try {
			// The return value is the cached reply; the two listeners handle the network outcome
			// separately.
			optionAnswerResultsJson = mRequestWithCache
					.getRseponse(DcUtil.getOptionAnswerResultsJsonWithQuestion(map), new RequestWithCache.RequestListener() {
						@Override
						public void onResponse(String response) {
							// Null and "notoutofdate" replies are skipped, leaving the current
							// display in place.
							if (response != null && !response.equals("notoutofdate")) {
								Log.i(TAG, "新数据:" + response);
								refreshData(response);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							System.out.println("报错啦");
							ToastUtil.showMessage("连接服务器失败");
						}
					});
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// Null or "nodata" means nothing was cached, so the screen waits for the listener instead.
		if (optionAnswerResultsJson != null && !optionAnswerResultsJson.equals("nodata")) {
			Log.i(TAG, "缓存数据:" + optionAnswerResultsJson);
			refreshData(optionAnswerResultsJson);
		}
	}

	private void refreshData(String json) {
		// Each call parses the reply again and rewrites every view, so cached and fresh replies
		// take the same path.
		optionAnswerResults = gson.fromJson(json, OptionAnswerResults.class);
		// The image path from the reply is prefixed with the server address, then passed with the
		// login parameters to getImgUrl.
		String url = DcUtil.getImgUrl(Constants.SERVER_ADDRESS + optionAnswerResults.getOriginalImageQuestion(), map);
		Bitmap bmp = imageLoader.loadDrawableFromNet(imageView1, url);
		// A null bitmap shows the loading drawable in its place.
		if (bmp == null)
			imageView1.setImageResource(R.drawable.loading);
		else
			imageView1.setImageBitmap(bmp);
		// The reply needs at least four options, at indices 0 to 3; fewer would throw. For
		// example, option "A" with 3 answers reads "A:3人   " followed by its percent.
		ATV.setText(optionAnswerResults.getOptions().get(0).getOption() + ":" + optionAnswerResults.getOptions().get(0).getAnswerNumber()
				+ "人   " + optionAnswerResults.getOptions().get(0).getPercent());
		ANAMETV.setText(optionAnswerResults.getOptions().get(0).getStudentNames());
		BTV.setText(optionAnswerResults.getOptions().get(1).getOption() + ":" + optionAnswerResults.getOptions().get(1).getAnswerNumber()
				+ "人   " + optionAnswerResults.getOptions().get(1).getPercent());
		BNAMETV.setText(optionAnswerResults.getOptions().get(1).getStudentNames());
		CTV.setText(optionAnswerResults.getOptions().get(2).getOption() + ":" + optionAnswerResults.getOptions().get(2).getAnswerNumber()
				+ "人   " + optionAnswerResults.getOptions().get(2).getPercent());
		CNAMETV.setText(optionAnswerResults.getOptions().get(2).getStudentNames());
		DTV.setText(optionAnswerResults.getOptions().get(3).getOption() + ":" + optionAnswerResults.getOptions().get(3).getAnswerNumber()
				+ "人   " + optionAnswerResults.getOptions().get(3).getPercent());
		DNAMETV.setText(optionAnswerResults.getOptions().get(3).getStudentNames());
		// The correct line joins the answer, its count and its percent, for example "正确答案:B   5人
		// " followed by the percent.
		RightTV.setText("正确答案:" + optionAnswerResults.getCorrect().getAnswer() + "   " + optionAnswerResults.getCorrect().getNumber() + "人   "
				+ optionAnswerResults.getCorrect().getPercent());
		RNAMETV.setText(optionAnswerResults.getCorrect().getStudentNames());
		// Students who chose nothing get a count and percent only, with no option letter.
		NoneTV.setText("未选择:" + optionAnswerResults.getNone().getNumber() + "人   " + optionAnswerResults.getNone().getPercent());
		NNAMETV.setText(optionAnswerResults.getNone().getStudentNames());
		// Each refresh sets a new listener, which replaces the one before.
		imageView1.setOnClickListener(new OnClickListener() {// 跳转到放大页面
							@Override
							public void onClick(View arg0) {
								List<String> list = new ArrayList<String>();
								list.add(optionAnswerResults.getOriginalImageQuestion());
								// Stores the question's image path, not the full URL built above,
								// as a one-item list; imgNo "0" points at that only entry.
								ICApplication.getInstance().putValues("imgUrlList", list);
								startActivity(new Intent(OptionAnswerResultsActivity.this, ViewPagerActivity1.class).putExtra("imgNo", "0"));
							}
						});
	}

}
