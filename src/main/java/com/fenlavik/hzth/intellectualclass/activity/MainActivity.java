/*
 * Main screen where a teacher or student picks a week and a class or course, then sees that lesson
 * data across four tab fragments. getdata starts two independent loads: the user's class/course
 * list and the week list. Each refresh fills its spinner and posts message 1. The handler waits
 * until both lists are non-empty, then loads the user's recent selection, which preselects the
 * spinners and fetches lesson data. Each data request goes through RequestWithCache: its return
 * value is shown at once, and its listener shows any later response. Lesson data is bound to
 * static list views in the fragments, whose clicks open detail screens or download courseware.
 */
package com.fenlavik.hzth.intellectualclass.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenlavik.hzth.intellectualclass.Constants;
import com.fenlavik.hzth.intellectualclass.ICApplication;
import com.fenlavik.hzth.intellectualclass.R;
import com.fenlavik.hzth.intellectualclass.adapter.BlackboardRecordsAdapter;
import com.fenlavik.hzth.intellectualclass.adapter.ChoiceStatisticalAdapter;
import com.fenlavik.hzth.intellectualclass.adapter.CoursewareAdapter;
import com.fenlavik.hzth.intellectualclass.adapter.EclassCourseSpinnerAdapter;
import com.fenlavik.hzth.intellectualclass.adapter.HandWrittenAdapter;
import com.fenlavik.hzth.intellectualclass.adapter.TweekVoSpinnerAdapter;
import com.fenlavik.hzth.intellectualclass.entity.NameAndId;
import com.fenlavik.hzth.intellectualclass.entity.ParameterValue;
import com.fenlavik.hzth.intellectualclass.entity.RecentDataCondition;
import com.fenlavik.hzth.intellectualclass.entity.StudentEclassCourses;
import com.fenlavik.hzth.intellectualclass.entity.TeacherEclassCourses;
import com.fenlavik.hzth.intellectualclass.entity.TweekVo;
import com.fenlavik.hzth.intellectualclass.entity.WisdomClassesJsonWithTeacher;
import com.fenlavik.hzth.intellectualclass.fragment.BlackboardRecordsFragment;
import com.fenlavik.hzth.intellectualclass.fragment.ChoiceStatisticalFragment;
import com.fenlavik.hzth.intellectualclass.fragment.HandwrittenNoteFragment;
import com.fenlavik.hzth.intellectualclass.fragment.TeachingCoursewareFragment;
import com.fenlavik.hzth.intellectualclass.util.DcUtil;
import com.fenlavik.hzth.intellectualclass.util.RequestWithCache;
import com.fenlavik.hzth.intellectualclass.util.RequestWithCache.RequestListener;
import com.fenlavik.hzth.intellectualclass.util.StringUtil;
import com.fenlavik.hzth.intellectualclass.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Teacher and student modes share these fields. Each call picks its branch by comparing the
 * current user's type with Constants.USER_TEACHER, so teachers select through classSP and students
 * through subjectSP.
 */
public class MainActivity extends FragmentActivity {

	protected static final String TAG = "MainActivity";
	private TextView pageNameTV;
	private TextView nameTV;
	private Button[] mTabs;
	private HandwrittenNoteFragment handwrittenNoteFragment;
	private BlackboardRecordsFragment blackboardRecordsFragment;
	private ChoiceStatisticalFragment choiceStatisticalFragment;
	private TeachingCoursewareFragment teachingCoursewareFragment;
	private Fragment[] fragments;
	/**
	 * Tab index chosen by the latest click. An id not matched in onTabClicked leaves the previous
	 * value, so no switch happens.
	 */
	private int index;
	// 当前fragment的index
	private int currentTabIndex;
	private Activity context;
	private Spinner timeSP, classSP, subjectSP;

	/**
	 * Parsed teacher response; each entry is a class holding several courses, flattened into
	 * nameAndIds.
	 */
	private List<TeacherEclassCourses> courses;
	private StudentEclassCourses studentCourses;
	/**
	 * Spinner rows for the current user, rebuilt from scratch on every course refresh. The handler
	 * and the recent-condition lookups index into it, so it must stay in the same order as the
	 * spinner adapter.
	 */
	private List<NameAndId> nameAndIds;
	private List<TweekVo> tweekVos;
	/**
	 * Latest lesson list, read by the click listeners by group position, so it must match the data
	 * the adapters were built from.
	 */
	private List<WisdomClassesJsonWithTeacher> jsonWithTeachers;
	/**
	 * Course entry currently chosen in classSP or subjectSP. Both lesson fetch methods do nothing
	 * while this or tweekVo is still null.
	 */
	private NameAndId nameAndId;
	private TweekVo tweekVo;

	private Gson gson;
	/**
	 * Request parameters taken from getLoginMap. Each get method puts its own keys into whatever
	 * map that call returns before building its URL.
	 */
	private HashMap<String, ParameterValue> map;

	private RequestWithCache mRequestWithCache;
	/**
	 * Each of these strings holds the value last returned by getRseponse for its request. The
	 * value "nodata" means there is nothing to show yet.
	 */
	private String teacherEclassCoursesJson;
	private String studentEclassCoursesJson;
	private String tweekVoJson;
	private String teacherRecentDataConditionsJson;
	private String studentRecentDataConditionsJson;
	private String wisdomClassesJsonWithTeacher;
	private String wisdomClassesJsonWithStudent;
	/**
	 * Message 1 is sent by each course or week refresh. The recent-condition request runs only
	 * once both tweekVos and nameAndIds are non-empty, so it no longer matters which of the two
	 * loads finishes first.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {
				if (tweekVos != null && tweekVos.size() != 0) {
					if (nameAndIds != null && nameAndIds.size() != 0) {
						if (Constants.USER_TEACHER.equals(ICApplication.getInstance()
								.getCurrentUser().getType())) {
							getTeacherRecentDataConditionsJson();
						} else {
							getStudentRecentDataConditionsJson();
						}
					}
				}
			}

			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the window feature request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		gson = new Gson();
		mRequestWithCache = new RequestWithCache(context);

		setContentView(R.layout.activity_main);
		initView();
		handwrittenNoteFragment = new HandwrittenNoteFragment();
		choiceStatisticalFragment = new ChoiceStatisticalFragment();
		blackboardRecordsFragment = new BlackboardRecordsFragment();
		teachingCoursewareFragment = new TeachingCoursewareFragment();
		// Array order is the tab order used by onTabClicked: 0 handwritten notes, 1 choice
		// statistics, 2 blackboard records, 3 courseware.
		fragments = new Fragment[] { handwrittenNoteFragment,
				choiceStatisticalFragment, blackboardRecordsFragment,
				teachingCoursewareFragment };
		// All four fragments are added once and only handwritten notes is shown. This matches
		// currentTabIndex starting at 0 and tab 0 being marked selected in initView.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, handwrittenNoteFragment)
				.add(R.id.fragment_container, blackboardRecordsFragment)
				.add(R.id.fragment_container, choiceStatisticalFragment)
				.add(R.id.fragment_container, teachingCoursewareFragment)
				.hide(blackboardRecordsFragment).hide(choiceStatisticalFragment)
				.hide(teachingCoursewareFragment).show(handwrittenNoteFragment)
				.commit();
		// Data loading starts after the views and fragments exist, because the refresh methods
		// write into the spinners and fragment list views.
		getdata();
	}

	/**
	 * Click handler for the refresh control. It repeats the whole load chain, from the course and
	 * week lists through to lesson data.
	 */
	public void onRefresh(View v) {
		getdata();
	}

	/**
	 * Starts the course and week loads side by side. Neither waits for the other; the handler
	 * joins them.
	 */
	private void getdata() {
		if (Constants.USER_TEACHER.equals(ICApplication.getInstance().getCurrentUser().getType())) {
			// 老师获取ECLASS和COURSES
			getTeacherEclassCoursesJson();
		} else {
			// 学生获取ECLASS和COURSES
			getStudentEclassCoursesJson();
		}
		getTweekVoJson();
	}

	private void getTeacherEclassCoursesJson() {
		map = (HashMap<String, ParameterValue>) ICApplication.getInstance()
				.getLoginMap();
		map.put("teacherId",
				new ParameterValue(ICApplication.getInstance().getCurrentUser()
						.getId()));

		try {
			// Returned value and callback are handled separately. Inside the callback
			// "notoutofdate" is skipped, so only a changed response triggers a second refresh.
			teacherEclassCoursesJson = mRequestWithCache
					.getRseponse(DcUtil.getTeacherEclassCoursesJson(map),
							new RequestListener() {

								@Override
								public void onResponse(String s) {
									if (s != null && !s.equals("notoutofdate")) {
										Log.i(TAG, "新数据:" + s);
										refreshTeacherEclassCourses(s);
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									System.out.println("报错啦");
								}
							});
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The returned string is rendered right away unless it is null or "nodata", so the spinner
		// can fill before any network reply arrives.
		if (teacherEclassCoursesJson != null
				&& !teacherEclassCoursesJson.equals("nodata")) {
			Log.i(TAG, "缓存数据:" + teacherEclassCoursesJson);
			refreshTeacherEclassCourses(teacherEclassCoursesJson);
		}
	}

	/**
	 * Flattens every class and course pair into one spinner row. For example, class "A" with
	 * courses X and Y gives two rows: "A  X" and "A  Y". Both rows keep A's id as gcId and their
	 * own course id as cId.
	 */
	private void refreshTeacherEclassCourses(String teacherEclassCoursesJson2) {
		nameAndIds = new ArrayList<NameAndId>();
		courses = gson.fromJson(teacherEclassCoursesJson2,
				new TypeToken<List<TeacherEclassCourses>>() {
				}.getType());
		for (int i = 0; i < courses.size(); i++) {
			for (int j = 0; j < courses.get(i).getCourses().size(); j++) {
				NameAndId naId = new NameAndId();
				naId.setGcId(courses.get(i).getId());
				naId.setcId(courses.get(i).getCourses().get(j).getId());
				naId.setName(courses.get(i).getName() + "  "
						+ courses.get(i).getCourses().get(j).getName());
				nameAndIds.add(naId);
			}

		}
		// The listener is set before the adapter. Setting the adapter can then report the first
		// row as selected, which records nameAndId and fetches lessons if weeks are already
		// loaded.
		classSP.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				nameAndId = (NameAndId) parent.getAdapter().getItem(position);
				if (tweekVos != null && tweekVos.size() != 0) {
					if (Constants.USER_TEACHER.equals(ICApplication.getInstance().getCurrentUser()
							.getType())) {
						// 老师
						getWisdomClassesJsonWithTeacher();
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		classSP.setAdapter(new EclassCourseSpinnerAdapter(context, nameAndIds));
		// An empty course list posts nothing, so the recent-condition step never starts for a user
		// with no courses.
		if (nameAndIds.size() != 0) {
			handler.sendEmptyMessage(1);
		}
	}

	private void getStudentEclassCoursesJson() {
		map = (HashMap<String, ParameterValue>) ICApplication.getInstance()
				.getLoginMap();
		// Same pattern as the teacher load, but keyed by studentId. The response is a single
		// object rather than a list.
		map.put("studentId",
				new ParameterValue(ICApplication.getInstance().getCurrentUser()
						.getId()));
		try {
			studentEclassCoursesJson = mRequestWithCache.getRseponse(
					DcUtil.getStudentEclassCourseJson(map),
					new RequestListener() {

						@Override
						public void onResponse(String s) {
							if (s != null && !s.equals("notoutofdate")) {
								Log.i(TAG, "新数据:" + s);
								refreshStudentEclassCourses(s);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							System.out.println("报错啦");
						}
					});
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (studentEclassCoursesJson != null
				&& !studentEclassCoursesJson.equals("nodata")) {
			Log.i(TAG, "缓存数据:" + studentEclassCoursesJson);
			refreshStudentEclassCourses(studentEclassCoursesJson);
		}
	}

	/**
	 * A student has one class, so every row gets the same gcId from getEclass. Only the course id
	 * and name differ per row.
	 */
	private void refreshStudentEclassCourses(String studentEclassCoursesJson2) {
		nameAndIds = new ArrayList<NameAndId>();
		studentCourses = gson.fromJson(studentEclassCoursesJson2,
				StudentEclassCourses.class);
		for (int i = 0; i < studentCourses.getCourses().size(); i++) {
			NameAndId naId = new NameAndId();
			naId.setGcId(studentCourses.getEclass().getId());
			naId.setcId(studentCourses.getCourses().get(i).getId());
			naId.setName(studentCourses.getCourses().get(i).getName());
			nameAndIds.add(naId);
		}
		subjectSP.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Unlike classSP, this listener branches on the user type, but subjectSP is only
				// visible to students (see initView).
				nameAndId = (NameAndId) parent.getAdapter().getItem(position);
				if (tweekVos != null && tweekVos.size() != 0) {
					if (Constants.USER_TEACHER.equals(ICApplication.getInstance().getCurrentUser()
							.getType())) {
						// 老师
						getWisdomClassesJsonWithTeacher();
					} else {
						// 学生
						getWisdomClassesJsonWithStudent();
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		subjectSP.setAdapter(new EclassCourseSpinnerAdapter(context, nameAndIds));
		if (nameAndIds.size() != 0) {
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * The week list needs no user id; it is requested with only the login parameters.
	 */
	private void getTweekVoJson() {
		map = (HashMap<String, ParameterValue>) ICApplication.getInstance()
				.getLoginMap();
		try {
			tweekVoJson = mRequestWithCache.getRseponse(
					DcUtil.getTweekVoJson(map), new RequestListener() {

						@Override
						public void onResponse(String s) {
							if (s != null && !s.equals("notoutofdate")) {
								Log.i(TAG, "新数据:" + s);
								refreshTweekVoJson(s);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							System.out.println("报错啦");
						}
					});
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (tweekVoJson != null && !tweekVoJson.equals("nodata")) {
			Log.i(TAG, "缓存数据:" + tweekVoJson);
			refreshTweekVoJson(tweekVoJson);
		}
	}

	/**
	 * Week rows come straight from the response. A new week selection reloads lessons only after
	 * the course list is non-empty.
	 */
	private void refreshTweekVoJson(String tweekVoJson2) {
		tweekVos = gson.fromJson(tweekVoJson2, new TypeToken<List<TweekVo>>() {
		}.getType());
		timeSP.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Records the chosen week so the lesson fetch can use its start and end dates.
				tweekVo = (TweekVo) parent.getAdapter().getItem(position);
				if (nameAndIds != null && nameAndIds.size() != 0) {
					if (Constants.USER_TEACHER.equals(ICApplication.getInstance().getCurrentUser()
							.getType())) {
						getWisdomClassesJsonWithTeacher();
					} else {
						getWisdomClassesJsonWithStudent();
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		timeSP.setAdapter(new TweekVoSpinnerAdapter(context, tweekVos));
		// Posts message 1 only for a non-empty list, mirroring the course refresh.
		if (tweekVos.size() != 0) {
			handler.sendEmptyMessage(1);
		}
	}

	private void getTeacherRecentDataConditionsJson() {
		map = (HashMap<String, ParameterValue>) ICApplication.getInstance()
				.getLoginMap();
		map.put("teacherId",
				new ParameterValue(ICApplication.getInstance().getCurrentUser()
						.getId()));
		try {
			teacherRecentDataConditionsJson = mRequestWithCache.getRseponse(
					DcUtil.getTeacherRecentDataConditionsJson(map),
					new RequestListener() {
						@Override
						public void onResponse(String s) {
							if (s != null && !s.equals("notoutofdate")) {
								Log.i(TAG, "新数据:" + s);
								refreshTeacherRecentDataConditionsJson(s);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							System.out.println("报错啦");
						}
					});
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (teacherRecentDataConditionsJson != null
				&& !teacherRecentDataConditionsJson.equals("nodata")) {
			Log.i(TAG, "缓存数据:" + teacherRecentDataConditionsJson);
			refreshTeacherRecentDataConditionsJson(teacherRecentDataConditionsJson);
		}
	}

	/**
	 * A response shorter than 10 characters is treated as having no recent condition, and nothing
	 * is preselected. Otherwise the spinners are moved to the stored week and class/course, and
	 * lessons are fetched for them.
	 */
	private void refreshTeacherRecentDataConditionsJson(
			String teacherRecentDataConditionsJson2) {
		if (teacherRecentDataConditionsJson2.length() >= 10) {
			RecentDataCondition condition = gson.fromJson(teacherRecentDataConditionsJson2,
					RecentDataCondition.class);
			// Compares week numbers as objects with equals. With weeks "1","2","3" and a stored
			// week "2", timeSP moves to position 1. If several rows match, the last match stays
			// selected.
			for (int i = 0; i < tweekVos.size(); i++) {
				if (tweekVos.get(i).getNumber()
						.equals(condition.getWeekNumber())) {
					timeSP.setSelection(i);
				}
			}
			// A row matches only when both its class id and course id equal the stored ones, since
			// the same course id can appear under several classes.
			for (int i = 0; i < nameAndIds.size(); i++) {
				if (condition.getEclassId().equals(nameAndIds.get(i).getGcId())
						&& condition.getCourseId().equals(
								nameAndIds.get(i).getcId())) {
					classSP.setSelection(i);
				}
			}
			// Called directly after the setSelection calls, so lessons load for the preselection
			// even if no selection event fires.
			getWisdomClassesJsonWithTeacher();
		}
	}

	private void getStudentRecentDataConditionsJson() {
		map = (HashMap<String, ParameterValue>) ICApplication.getInstance()
				.getLoginMap();
		map.put("studentId",
				new ParameterValue(ICApplication.getInstance().getCurrentUser()
						.getId()));
		try {
			studentRecentDataConditionsJson = mRequestWithCache.getRseponse(
					DcUtil.getStudentRecentDataConditionsJson(map),
					new RequestListener() {
						@Override
						public void onResponse(String s) {
							if (s != null && !s.equals("notoutofdate")) {
								Log.i(TAG, "新数据:" + s);
								refreshStudentRecentDataConditionsJson(s);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							System.out.println("报错啦");
						}
					});
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (studentRecentDataConditionsJson != null
				&& !studentRecentDataConditionsJson.equals("nodata")) {
			Log.i(TAG, "缓存数据:" + studentRecentDataConditionsJson);
			refreshStudentRecentDataConditionsJson(studentRecentDataConditionsJson);
		}
	}

	/**
	 * Student variant of the recent-condition step. All rows share one class, so matching uses the
	 * course id alone.
	 */
	private void refreshStudentRecentDataConditionsJson(
			String studentRecentDataConditionsJson2) {
		if (studentRecentDataConditionsJson2.length() >= 10) {
			RecentDataCondition condition = gson.fromJson(studentRecentDataConditionsJson2,
					RecentDataCondition.class);
			for (int i = 0; i < tweekVos.size(); i++) {
				if (tweekVos.get(i).getNumber()
						.equals(condition.getWeekNumber())) {
					timeSP.setSelection(i);
				}
			}
			for (int i = 0; i < nameAndIds.size(); i++) {
				if (condition.getCourseId().equals(nameAndIds.get(i).getcId())) {
					subjectSP.setSelection(i);
				}
			}
			getWisdomClassesJsonWithStudent();
		}
	}

	/**
	 * Builds the lesson query from the selected course entry and the selected week's date range.
	 * Keys left in the map by earlier calls are overwritten here with the current selection.
	 */
	private void getWisdomClassesJsonWithTeacher() {
		if (nameAndId != null) {
			if (tweekVo != null) {
				map = (HashMap<String, ParameterValue>) ICApplication
						.getInstance().getLoginMap();
				map.put("teacherId", new ParameterValue(ICApplication
						.getInstance().getCurrentUser().getId()));
				map.put("eclassId", new ParameterValue(nameAndId.getGcId()));
				map.put("courseId", new ParameterValue(nameAndId.getcId()));
				map.put("startDate",
						new ParameterValue(tweekVo.getStartDate()));
				map.put("endDate", new ParameterValue(tweekVo.getEndDate()));
				try {
					wisdomClassesJsonWithTeacher = mRequestWithCache
							.getRseponse(
									DcUtil.getWisdomClassesJsonWithTeacher(map),
									new RequestListener() {
										@Override
										public void onResponse(String s) {
											if (s != null
													&& !s.equals("notoutofdate")) {
												Log.i(TAG, "新数据:" + s);
												refreshWisdomClassesJson(s);
											}
										}
									}, new Response.ErrorListener() {
										@Override
										public void onErrorResponse(
												VolleyError error) {
											System.out.println("报错啦");
										}
									});
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (wisdomClassesJsonWithTeacher != null
						&& !wisdomClassesJsonWithTeacher.equals("nodata")) {
					Log.i(TAG, "缓存数据:" + wisdomClassesJsonWithTeacher);
					refreshWisdomClassesJson(wisdomClassesJsonWithTeacher);
				}
			}
		}
	}

	/**
	 * Binds one teacher lesson list to all four fragments. Group positions in each expandable list
	 * index jsonWithTeachers, and child positions index the matching sub-list of that lesson.
	 */
	private void refreshWisdomClassesJson(String wisdomClassesJsonWithTeacher2) {
		jsonWithTeachers = gson
				.fromJson(
						wisdomClassesJsonWithTeacher2,
						new TypeToken<List<WisdomClassesJsonWithTeacher>>() {
						}.getType());
		HandwrittenNoteFragment.handwrittenELV
				.setAdapter(new HandWrittenAdapter(context, jsonWithTeachers));
		HandwrittenNoteFragment.handwrittenELV
				.setOnChildClickListener(new OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPostion, long id) {
						// Handwritten children come from getQuestions2. The extra named
						// questionName actually carries the question's start time.
						String questionId = jsonWithTeachers.get(groupPosition)
								.getQuestions2().get(childPostion).getId();
						String questionName = jsonWithTeachers
								.get(groupPosition).getQuestions2()
								.get(childPostion).getStartTime();
						startActivity(new Intent(context,
								WriteAnswerResultsActivity.class).putExtra(
								"questionId", questionId).putExtra(
								"questionName", questionName));
						return false;
					}
				});
		ChoiceStatisticalFragment.choiceStatisticalELV
				.setAdapter(new ChoiceStatisticalAdapter(context,
						jsonWithTeachers));
		ChoiceStatisticalFragment.choiceStatisticalELV
				.setOnChildClickListener(new OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPostion, long id) {
						// Choice statistics uses getQuestions1 with the same position mapping and
						// extras as the handwritten list.
						String questionId = jsonWithTeachers.get(groupPosition)
								.getQuestions1().get(childPostion).getId();
						String questionName = jsonWithTeachers
								.get(groupPosition).getQuestions1()
								.get(childPostion).getStartTime();
						startActivity(new Intent(context,
								OptionAnswerResultsActivity.class).putExtra(
								"questionId", questionId).putExtra(
								"questionName", questionName));
						return false;
					}
				});
		BlackboardRecordsFragment.blackboardRecordsLV
				.setAdapter(new BlackboardRecordsAdapter(context,
						jsonWithTeachers));
		BlackboardRecordsFragment.blackboardRecordsLV
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						WisdomClassesJsonWithTeacher teacher = (WisdomClassesJsonWithTeacher) parent
								.getAdapter().getItem(position);
						// Gathers the original image URL of every blackboard capture in the
						// clicked lesson. They are stored application-wide under "wcImgUrlList",
						// where the results screen can read them, because only the name is passed
						// in the Intent.
						List<String> list = new ArrayList<String>();
						for (int i = 0; i < teacher.getBlackboardWrite().size(); i++) {
							list.add(teacher.getBlackboardWrite().get(i)
									.getOriginalImage());
						}
						ICApplication.getInstance().putValues("wcImgUrlList",
								list);
						startActivity(new Intent(MainActivity.this,
								BlackboardRecordsResultsActivity.class)
								.putExtra("questionName", teacher.getName()));
					}
				});
		TeachingCoursewareFragment.coursewareELV
				.setAdapter(new CoursewareAdapter(context, jsonWithTeachers));
		TeachingCoursewareFragment.coursewareELV
				.setOnChildClickListener(new OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						String url = jsonWithTeachers.get(groupPosition)
								.getCourseware().get(childPosition).getUrl();
						String name = jsonWithTeachers.get(groupPosition)
								.getCourseware().get(childPosition).getName();
						// A blank URL means the lesson has no courseware, so a toast is shown
						// instead of a download.
						if (StringUtil.isNotBlank(url)) {
							// The file name comes from server data. A name such as "../x" would
							// resolve outside the cache directory, so isInCacheDir rejects it and
							// the click is dropped.
							File f = new File(context.getExternalCacheDir()
									.getPath() + "/" + name + ".ppt");
							if (!isInCacheDir(f)) {
								return false;
							}
							// Any earlier copy is deleted first so the click always fetches a
							// fresh file. After a successful delete, the exists check below is
							// true and the download goes ahead.
							if (f.exists()) {
								f.delete();
							}
							if (!f.exists()) {
								map = (HashMap<String, ParameterValue>) ICApplication
										.getInstance().getLoginMap();
								System.out
										.println(DcUtil
												.getUrlWithDownLoad(
														ICApplication
																.getInstance()
																.getAddress()
																+ url, map));
								// The download URL is the application address plus the relative
								// URL, with the login parameters added by getUrlWithDownLoad. The
								// file is saved under the same cache path checked above.
								DcUtil.downloadFile(
										DcUtil.getUrlWithDownLoad(
												ICApplication.getInstance()
														.getAddress() + url,
												map),
										context.getExternalCacheDir().getPath()
												+ "/" + name + ".ppt", name,
										null, context);
							}
						} else {
							ToastUtil.showMessage("无课件");
						}
						return false;
					}
				});
	}

	/**
	 * Student counterpart of the teacher fetch: the same selection and date parameters, keyed by
	 * studentId.
	 */
	private void getWisdomClassesJsonWithStudent() {
		if (nameAndId != null) {
			if (tweekVo != null) {
				map = (HashMap<String, ParameterValue>) ICApplication
						.getInstance().getLoginMap();
				map.put("studentId", new ParameterValue(ICApplication
						.getInstance().getCurrentUser().getId()));
				map.put("eclassId", new ParameterValue(nameAndId.getGcId()));
				map.put("courseId", new ParameterValue(nameAndId.getcId()));
				map.put("startDate",
						new ParameterValue(tweekVo.getStartDate()));
				map.put("endDate", new ParameterValue(tweekVo.getEndDate()));
				try {
					wisdomClassesJsonWithStudent = mRequestWithCache
							.getRseponse(
									DcUtil.getWisdomClassesJsonWithStudent(map),
									new RequestListener() {
										@Override
										public void onResponse(String s) {
											if (s != null
													&& !s.equals("notoutofdate")) {
												Log.i(TAG, "新数据:" + s);
												refreshStudentWisdomClassesJson(s);
											}
										}
									}, new Response.ErrorListener() {
										@Override
										public void onErrorResponse(
												VolleyError error) {
											System.out.println("报错啦");
										}
									});
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (wisdomClassesJsonWithStudent != null
						&& !wisdomClassesJsonWithStudent.equals("nodata")) {
					Log.i(TAG, "缓存数据:" + wisdomClassesJsonWithStudent);
					refreshStudentWisdomClassesJson(wisdomClassesJsonWithStudent);
				}
			}
		}
	}

	/**
	 * The student view uses plain list views for handwritten notes and choice statistics. These
	 * rows pass the lesson's id and name to student result screens instead of opening individual
	 * questions.
	 */
	private void refreshStudentWisdomClassesJson(
			String wisdomClassesJsonWithStudent2) {
		jsonWithTeachers = gson
				.fromJson(
						wisdomClassesJsonWithStudent2,
						new TypeToken<List<WisdomClassesJsonWithTeacher>>() {
						}.getType());
		HandwrittenNoteFragment.handwrittenLV
				.setAdapter(new BlackboardRecordsAdapter(context,
						jsonWithTeachers));
		HandwrittenNoteFragment.handwrittenLV
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						WisdomClassesJsonWithTeacher teacher = (WisdomClassesJsonWithTeacher) parent
								.getAdapter().getItem(position);
						startActivity(new Intent(MainActivity.this,
								StudentBlackboardRecordsResultsActivity.class)
								.putExtra("questionName", teacher.getName())
								.putExtra("questionId", teacher.getId()));
					}
				});
		ChoiceStatisticalFragment.choiceStatisticalLV
				.setAdapter(new BlackboardRecordsAdapter(context,
						jsonWithTeachers));
		ChoiceStatisticalFragment.choiceStatisticalLV
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						WisdomClassesJsonWithTeacher teacher = (WisdomClassesJsonWithTeacher) parent
								.getAdapter().getItem(position);
						startActivity(new Intent(MainActivity.this,
								StudentOptionAnswerResultsActivity.class)
								.putExtra("questionName", teacher.getName())
								.putExtra("questionId", teacher.getId()));
					}
				});
		// The blackboard and courseware tabs behave as in teacher mode. They reuse the same
		// image-list hand-off and the same cache-directory download steps.
		BlackboardRecordsFragment.blackboardRecordsLV
				.setAdapter(new BlackboardRecordsAdapter(context,
						jsonWithTeachers));
		BlackboardRecordsFragment.blackboardRecordsLV
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						WisdomClassesJsonWithTeacher teacher = (WisdomClassesJsonWithTeacher) parent
								.getAdapter().getItem(position);
						List<String> list = new ArrayList<String>();
						for (int i = 0; i < teacher.getBlackboardWrite().size(); i++) {
							list.add(teacher.getBlackboardWrite().get(i)
									.getOriginalImage());
						}
						ICApplication.getInstance().putValues("wcImgUrlList",
								list);
						startActivity(new Intent(MainActivity.this,
								BlackboardRecordsResultsActivity.class)
								.putExtra("questionName", teacher.getName()));
					}
				});
		TeachingCoursewareFragment.coursewareELV
				.setAdapter(new CoursewareAdapter(context, jsonWithTeachers));
		TeachingCoursewareFragment.coursewareELV
				.setOnChildClickListener(new OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						String url = jsonWithTeachers.get(groupPosition)
								.getCourseware().get(childPosition).getUrl();
						String name = jsonWithTeachers.get(groupPosition)
								.getCourseware().get(childPosition).getName();
						// Same courseware handling as teacher mode: blank URL gives a toast;
						// otherwise the path is checked, any old copy deleted, and the file
						// downloaded.
						if (StringUtil.isNotBlank(url)) {
							File f = new File(context.getExternalCacheDir()
									.getPath() + "/" + name + ".ppt");
							if (!isInCacheDir(f)) {
								return false;
							}
							if (f.exists()) {
								f.delete();
							}
							if (!f.exists()) {
								map = (HashMap<String, ParameterValue>) ICApplication
										.getInstance().getLoginMap();
								System.out
										.println(DcUtil
												.getUrlWithDownLoad(
														ICApplication
																.getInstance()
																.getAddress()
																+ url, map));
								DcUtil.downloadFile(
										DcUtil.getUrlWithDownLoad(
												ICApplication.getInstance()
														.getAddress() + url,
												map),
										context.getExternalCacheDir().getPath()
												+ "/" + name + ".ppt", name,
										null, context);
							}
						} else {
							ToastUtil.showMessage("无课件");
						}

						return false;
					}
				});
	}

	/**
	 * Canonical paths resolve ".." segments and symbolic links before comparing. Appending the
	 * separator to the base means a sibling such as "cache2" does not count, and neither does the
	 * cache directory itself. Any IOException while resolving is treated as outside.
	 */
	private boolean isInCacheDir(File f) {
		try {
			String base = context.getExternalCacheDir().getCanonicalPath();
			String path = f.getCanonicalPath();
			return path.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		pageNameTV = (TextView) findViewById(R.id.pageNameTV);
		nameTV = (TextView) findViewById(R.id.nameTV);
		nameTV.setText(ICApplication.getInstance().getCurrentUser()
				.getDisplayName());
		classSP = (Spinner) findViewById(R.id.classSP);
		subjectSP = (Spinner) findViewById(R.id.subjectSP);
		timeSP = (Spinner) findViewById(R.id.timeSP);
		// Only one course spinner is visible per user type: classSP for teachers, subjectSP for
		// students.
		if (Constants.USER_TEACHER.equals(ICApplication.getInstance().getCurrentUser().getType())) {
			subjectSP.setVisibility(View.GONE);
		} else {
			classSP.setVisibility(View.GONE);
		}
		// 底下的按钮
		mTabs = new Button[4];
		// Button slots line up with the fragments array, so tab i shows fragments[i].
		mTabs[0] = (Button) findViewById(R.id.btn_conversation);
		mTabs[1] = (Button) findViewById(R.id.btn_address_list);
		mTabs[2] = (Button) findViewById(R.id.btn_circle);
		mTabs[3] = (Button) findViewById(R.id.btn_setting);
		// 把第一个tab设为选中状态
		mTabs[0].setSelected(true);
		pageNameTV.setText("手写笔记");
	}

	/**
	 * button点击事件
	 * 
	 * @param view
	 */
	public void onTabClicked(View view) {
		// Maps each tab button id to the fragment index. Ids not listed leave index unchanged.
		switch (view.getId()) {
		case R.id.btn_conversation:
			index = 0;
			break;
		case R.id.btn_address_list:
			index = 1;
			break;
		case R.id.btn_circle:
			index = 2;
			break;
		case R.id.btn_setting:
			index = 3;
			break;
		}
		// Clicking the active tab skips the transaction. Otherwise the current fragment is hidden
		// and the target shown, and the target is added first only if it is not yet attached.
		if (currentTabIndex != index) {
			FragmentTransaction trx = getSupportFragmentManager()
					.beginTransaction();
			trx.hide(fragments[currentTabIndex]);
			if (!fragments[index].isAdded()) {
				trx.add(R.id.fragment_container, fragments[index]);
			}
			trx.show(fragments[index]).commit();
		}
		// Selection state and the page title are updated even when the tab did not change. The
		// title is copied from the clicked button's text.
		mTabs[currentTabIndex].setSelected(false);
		// 把当前tab设为选中状态
		mTabs[index].setSelected(true);
		currentTabIndex = index;
		pageNameTV.setText(mTabs[index].getText());
	}

	/**
	 * Confirm dialog for leaving the app. Only the positive button finishes the activity; the
	 * negative button just closes the dialog.
	 */
	private void showTips() {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle("退出程序")
				.setMessage("是否退出学乐堂")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create();
		alertDialog.show();
	}

	/**
	 * Only the first back press event opens the dialog; repeats from holding the key fall through
	 * to super. The first event is not passed to super, so leaving is left to the dialog.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			showTips();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
