/*
 * Exercises the screens opened from the main lists, each started directly with questionId and
 * questionName extras after a saved login. They are the handwritten answers, the choice
 * statistics, the blackboard photos, a student's questions and answers, a student's or parent's
 * choices, and the image pagers. Image lists pass between screens through the imgUrlList value in
 * ICApplication. Images served by the local DcServer are told apart from the loading image by
 * their width.
 */
package com.fenlavik.hzth.intellectualclass.activity;

import static com.fenlavik.hzth.intellectualclass.DcTestSupport.address;
import static com.fenlavik.hzth.intellectualclass.DcTestSupport.logIn;
import static com.fenlavik.hzth.intellectualclass.DcTestSupport.logInStudent;
import static com.fenlavik.hzth.intellectualclass.DcTestSupport.logInTeacher;
import static com.fenlavik.hzth.intellectualclass.DcTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlavik.hzth.intellectualclass.DcTestSupport;
import com.fenlavik.hzth.intellectualclass.ICApplication;
import com.fenlavik.hzth.intellectualclass.R;
import com.fenlavik.hzth.intellectualclass.entity.WriteAnswerResults;
import com.fenlavik.hzth.intellectualclass.util.DcUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest {
	private ICApplication app;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		app = ICApplication.getInstance();
		app.saveAddress(address());
	}

	private static <T extends Activity> T start(Class<T> type, String questionId, String questionName) {
		// Either extra may be null; the blackboard screen is started without a question id.
		Intent intent = new Intent().putExtra("questionId", questionId).putExtra("questionName", questionName);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static GridView grid(Activity activity) {
		return (GridView) activity.findViewById(R.id.gridView1);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Intent started(Activity activity, Class<?> type) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** True once a view below holds an image of the stand-in's (32 px; the loading image is 48 px). */
	private static boolean showsServedImage(View view) {
		// Walks the view tree depth-first and returns at the first ImageView whose drawable is a
		// bitmap exactly 32 px wide.
		if (view instanceof ImageView) {
			Drawable drawable = ((ImageView) view).getDrawable();
			return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getWidth() == 32;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (showsServedImage(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void teacherSeesTheQuestionThenEachAnswer() throws Exception {
		logInTeacher();
		WriteAnswerResultsActivity activity = start(WriteAnswerResultsActivity.class, "511", "2026-09-10 08:20");
		assertEquals("2026-09-10 08:20", text(activity, R.id.pageNameTV));
		// There are three cells: the question first, then one per answering student.
		waitFor(() -> grid(activity).getCount() == 3);
		assertEquals("题目", ((WriteAnswerResults) grid(activity).getItemAtPosition(0)).getStudentName());
		assertEquals("张三", ((WriteAnswerResults) grid(activity).getItemAtPosition(1)).getStudentName());
		assertEquals("李四", ((WriteAnswerResults) grid(activity).getItemAtPosition(2)).getStudentName());

		// Position 1 becomes imgNo "1", and imgUrlList holds one URL per cell.
		grid(activity).performItemClick(null, 1, 1);
		assertEquals("1", started(activity, ViewPagerActivity.class).getStringExtra("imgNo"));
		List<String> urls = app.getValues("imgUrlList");
		assertEquals(3, urls.size());
		// Each URL is the server address plus the file path plus a query; the URL is also the
		// failure message, so a mismatch shows it.
		assertTrue(urls.get(1), urls.get(1).startsWith(address() + "/files/a1.png?"));

		// Question 513 has no answers, so once an adapter is set the empty-state text becomes
		// visible.
		WriteAnswerResultsActivity empty = start(WriteAnswerResultsActivity.class, "513", "2026-09-10 08:40");
		waitFor(() -> grid(empty).getAdapter() != null);
		assertEquals(View.VISIBLE, empty.findViewById(R.id.emptyTV).getVisibility());
	}

	@Test
	public void teacherSeesTheChoiceStatistics() throws Exception {
		logInTeacher();
		OptionAnswerResultsActivity activity = start(OptionAnswerResultsActivity.class, "412", "2026-09-10 08:12");
		waitFor(() -> text(activity, R.id.ATV).length() != 0);
		// Shares are of the whole class: one chooser shows as 50%, matching the one student who
		// chose nothing.
		assertEquals("A:1人   50%", text(activity, R.id.ATV));
		assertEquals("张三", text(activity, R.id.ANAMETV));
		assertEquals("B:0人   0%", text(activity, R.id.BTV));
		assertEquals("D:0人   0%", text(activity, R.id.DTV));
		assertEquals("正确答案:A   1人   50%", text(activity, R.id.RightTV));
		assertEquals("张三", text(activity, R.id.RNAMETV));
		assertEquals("未选择:1人   50%", text(activity, R.id.NoneTV));
		assertEquals("李四", text(activity, R.id.NNAMETV));
		waitFor(() -> showsServedImage(activity.findViewById(R.id.imageView1)));

		activity.findViewById(R.id.imageView1).performClick();
		assertEquals("0", started(activity, ViewPagerActivity1.class).getStringExtra("imgNo"));
		// For this screen imgUrlList holds the bare server path, not a full URL.
		assertEquals(Arrays.asList("/files/q2.png"), app.getValues("imgUrlList"));
	}

	@Test
	public void blackboardPhotosOpenInThePager() throws Exception {
		logInStudent();
		List<String> photos = Arrays.asList("/files/b1.png", "/files/b2.png");
		// The photo list is stored before the activity is built; the grid count is then asserted
		// without waiting, so the screen takes its cells from this list.
		app.putValues("wcImgUrlList", photos);
		BlackboardRecordsResultsActivity activity = start(BlackboardRecordsResultsActivity.class, null, "第2周 数学 二次函数");
		assertEquals("第2周 数学 二次函数", text(activity, R.id.pageNameTV));
		assertEquals(2, grid(activity).getCount());
		// The cells fetch their images from the server over time, so this waits until one has been
		// served.
		waitFor(() -> showsServedImage(grid(activity)));

		grid(activity).performItemClick(null, 1, 1);
		assertEquals("1", started(activity, ViewPagerActivity1.class).getStringExtra("imgNo"));
		// Opening the pager puts the same photo paths into imgUrlList unchanged.
		assertEquals(photos, app.getValues("imgUrlList"));
	}

	@Test
	public void studentSeesQuestionsAndOwnAnswersOnceWhenNewerDataFollowsTheCache() throws Exception {
		File data = folder.newFile();
		DcTestSupport.serveCopy(data);
		logInStudent();
		StudentBlackboardRecordsResultsActivity first = start(StudentBlackboardRecordsResultsActivity.class, "303", "第2周 数学 二次函数");
		// Five cells alternate question and answer images, with no answer after the last question.
		waitFor(() -> grid(first).getCount() == 5);
		assertEquals(Arrays.asList("/files/q4.png", "/files/a1.png", "/files/q5.png", "/files/a2.png", "/files/q6.png"),
				items(grid(first)));

		// Removing the student's second answer from the copy leaves four cells.
		DcTestSupport.replace(data, "{\"2001\": \"/files/a2.png\"}", "{}");
		StudentBlackboardRecordsResultsActivity again = start(StudentBlackboardRecordsResultsActivity.class, "303", "第2周 数学 二次函数");
		// A second screen for the same question first has what the earlier load stored; waiting
		// for exactly 4 shows that newer data replaces the cells rather than adding to them.
		waitFor(() -> grid(again).getCount() == 4);

		grid(again).performItemClick(null, 2, 2);
		assertEquals("2", started(again, ViewPagerActivity1.class).getStringExtra("imgNo"));
	}

	private static List<Object> items(GridView grid) {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < grid.getCount(); i++) {
			items.add(grid.getItemAtPosition(i));
		}
		return items;
	}

	private static String cell(Activity activity, int id) {
		// Builds the view for position 0 through the adapter, so a cell's text can be read without
		// laying out the grid.
		View cell = grid(activity).getAdapter().getView(0, null, grid(activity));
		return ((TextView) cell.findViewById(id)).getText().toString();
	}

	@Test
	public void studentAndParentSeeEachChoiceAndTheScore() throws Exception {
		logInStudent();
		StudentOptionAnswerResultsActivity activity = start(StudentOptionAnswerResultsActivity.class, "303", "第2周 数学 二次函数");
		waitFor(() -> grid(activity).getCount() == 3);
		// The score line counts right answers over the questions shown.
		assertEquals("答对 2题/3题", text(activity, R.id.textView1));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.textView1).getVisibility());
		assertEquals("正确答案：B", cell(activity, R.id.correctAnswerTV));
		assertEquals("我的答案：B", cell(activity, R.id.myAnswerTV));
		assertEquals("全班正确率：50%", cell(activity, R.id.correctPercentTV));
		assertEquals("2026-09-10 08:10", cell(activity, R.id.startTimeTV));

		// The parent login shares the child's id, so the same rows load and only the answer label
		// changes.
		logIn("2001", "zhangsanjz", "张三家长", "1");
		StudentOptionAnswerResultsActivity parent = start(StudentOptionAnswerResultsActivity.class, "303", "第2周 数学 二次函数");
		waitFor(() -> grid(parent).getCount() == 3);
		assertEquals("孩子的答案：B", cell(parent, R.id.myAnswerTV));
	}

	private static ViewPagerActivity startPager(Class<? extends ViewPagerActivity> type, List<String> images, String imgNo) {
		// The pager takes its images from imgUrlList and its starting page from imgNo.
		ICApplication.getInstance().putValues("imgUrlList", images);
		return Robolectric.buildActivity(type, new Intent().putExtra("imgNo", imgNo)).setup().get();
	}

	@Test
	public void pagerOpensAtTheTappedImageAndPagesThroughAll() throws Exception {
		logInTeacher();
		List<String> urls = new ArrayList<String>();
		for (String path : Arrays.asList("/files/q1.png", "/files/q2.png", "/files/q3.png")) {
			// Full URLs are built with DcUtil.getImgUrl and the login map, which is the form
			// ViewPagerActivity receives.
			urls.add(DcUtil.getImgUrl(address() + path, app.getLoginMap()));
		}
		ViewPagerActivity activity = startPager(ViewPagerActivity.class, urls, "1");
		ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
		assertEquals(1, pager.getCurrentItem());
		// The counter shows the current page plus one over the page count, so page 1 of 3 reads
		// 2/3.
		assertEquals("2/3", text(activity, R.id.navigatorTV));
		waitFor(() -> showsServedImage(pager));
		pager.setCurrentItem(2);
		assertEquals("3/3", text(activity, R.id.navigatorTV));

		((ViewGroup) activity.findViewById(R.id.topBar)).getChildAt(0).performClick();
		// Clicking the top bar's first child acts as back and finishes the activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pagerOfPathsLoadsThemFromTheServer() throws Exception {
		logInStudent();
		// ViewPagerActivity1 is given bare paths and fetches them from the saved server address.
		ViewPagerActivity activity = startPager(ViewPagerActivity1.class, Arrays.asList("/files/b1.png", "/files/b2.png"), "1");
		assertEquals("2/2", text(activity, R.id.navigatorTV));
		waitFor(() -> showsServedImage(activity.findViewById(R.id.view_pager)));
	}
}
