/*
 * Checks MainActivity for teacher and student logins against the local DcServer. The tests cover
 * the class and week spinners and the four fragment lists they fill, cached lists shown before a
 * refresh, and the tabs and back-key exit dialog. They also cover taps that open result screens or
 * download courseware. Fragment lists are reached through static fields on the fragment classes.
 * List contents arrive asynchronously, so most checks wait with waitFor before asserting.
 */
package com.fenlavik.hzth.intellectualclass.activity;

import static com.fenlavik.hzth.intellectualclass.DcTestSupport.address;
import static com.fenlavik.hzth.intellectualclass.DcTestSupport.logInStudent;
import static com.fenlavik.hzth.intellectualclass.DcTestSupport.logInTeacher;
import static com.fenlavik.hzth.intellectualclass.DcTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenlavik.hzth.intellectualclass.DcTestSupport;
import com.fenlavik.hzth.intellectualclass.ICApplication;
import com.fenlavik.hzth.intellectualclass.R;
import com.fenlavik.hzth.intellectualclass.entity.Question;
import com.fenlavik.hzth.intellectualclass.entity.WisdomClassesJsonWithTeacher;
import com.fenlavik.hzth.intellectualclass.fragment.BlackboardRecordsFragment;
import com.fenlavik.hzth.intellectualclass.fragment.ChoiceStatisticalFragment;
import com.fenlavik.hzth.intellectualclass.fragment.HandwrittenNoteFragment;
import com.fenlavik.hzth.intellectualclass.fragment.TeachingCoursewareFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;


@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Name of the newest class week in the shared data; several tests wait for it as the sign that
	 * loading has finished.
	 */
	private static final String LATEST = "第2周 数学 二次函数";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		ICApplication.getInstance().saveAddress(address());
	}

	private static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static ExpandableListAdapter handwritten() {
		return HandwrittenNoteFragment.handwrittenELV.getExpandableListAdapter();
	}

	private static String firstClass(ExpandableListAdapter adapter) {
		// Returns null for a missing adapter or an empty one, so waitFor conditions can call it
		// before the lists are filled.
		return adapter == null || adapter.getGroupCount() == 0 ? null
				: ((WisdomClassesJsonWithTeacher) adapter.getGroup(0)).getName();
	}

	private static MainActivity startTeacher() throws Exception {
		logInTeacher();
		MainActivity activity = start();
		// Returns only after the handwritten list shows the newest week as its first group.
		waitFor(() -> LATEST.equals(firstClass(handwritten())));
		return activity;
	}

	private static Intent clickChild(ExpandableListView list, int child) {
		// Once group 0 is expanded, the group row takes flat position 0 and its children follow,
		// so child n sits at position n + 1; without the expand there are no child rows to click.
		list.expandGroup(0);
		list.performItemClick(null, child + 1, 0);
		// The started activity is read from the application's shadow, not the activity's.
		return shadowOf(ICApplication.getInstance()).getNextStartedActivity();
	}

	@Test
	public void teacherSeesTheLatestWeekOfTheirClassesAndCanChooseAnother() throws Exception {
		MainActivity activity = startTeacher();
		assertEquals("王老师", ((TextView) activity.findViewById(R.id.nameTV)).getText().toString());
		Spinner classSP = (Spinner) activity.findViewById(R.id.classSP);
		Spinner timeSP = (Spinner) activity.findViewById(R.id.timeSP);
		// For a teacher the subject spinner is hidden, and the class spinner lists one entry per
		// class and subject pair.
		assertEquals(View.GONE, activity.findViewById(R.id.subjectSP).getVisibility());
		assertEquals(2, classSP.getCount());
		assertEquals("初二(1)班  数学", classSP.getItemAtPosition(0).toString());
		assertEquals("初二(1)班  物理", classSP.getItemAtPosition(1).toString());
		assertEquals(3, timeSP.getCount());
		// The selections are set after loading, so they are waited for rather than asserted at
		// once.
		waitFor(() -> timeSP.getSelectedItemPosition() == 1 && classSP.getSelectedItemPosition() == 0);

		assertEquals(1, handwritten().getGroupCount());
		// The newest week has three Question children, and the other fragments' lists are checked
		// against the same week.
		assertEquals(3, handwritten().getChildrenCount(0));
		assertEquals("2026-09-10 08:20", ((Question) handwritten().getChild(0, 0)).getStartTime());
		assertEquals(3, ChoiceStatisticalFragment.choiceStatisticalELV.getExpandableListAdapter().getChildrenCount(0));
		assertEquals(1, BlackboardRecordsFragment.blackboardRecordsLV.getCount());
		assertEquals(2, TeachingCoursewareFragment.coursewareELV.getExpandableListAdapter()
				.getChildrenCount(0));

		// Choosing another week reloads the list with that week, and choosing the second class
		// leaves the handwritten list with no groups.
		timeSP.setSelection(0);
		waitFor(() -> "第1周 数学 一元二次方程".equals(firstClass(handwritten())));
		classSP.setSelection(1);
		waitFor(() -> handwritten().getGroupCount() == 0);
	}

	@Test
	public void studentSeesFlatListsOfTheClassCourses() throws Exception {
		logInStudent();
		MainActivity activity = start();
		Spinner subjectSP = (Spinner) activity.findViewById(R.id.subjectSP);
		ListView handwrittenLV = HandwrittenNoteFragment.handwrittenLV;
		// For a student the handwritten notes are a flat ListView, and the expandable list is
		// hidden.
		waitFor(() -> handwrittenLV.getAdapter() != null && handwrittenLV.getCount() == 1
				&& LATEST.equals(handwrittenLV.getItemAtPosition(0).toString()));
		assertEquals(View.GONE, activity.findViewById(R.id.classSP).getVisibility());
		assertEquals(View.GONE, HandwrittenNoteFragment.handwrittenELV.getVisibility());
		assertEquals(2, subjectSP.getCount());
		assertEquals("数学", subjectSP.getItemAtPosition(0).toString());
		assertEquals(1, ChoiceStatisticalFragment.choiceStatisticalLV.getCount());
		assertEquals(LATEST, firstClass(TeachingCoursewareFragment.coursewareELV.getExpandableListAdapter()));

		handwrittenLV.performItemClick(null, 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(StudentBlackboardRecordsResultsActivity.class.getName(), intent.getComponent().getClassName());
		// Tapping row 0 passes that row's question id on as the questionId extra.
		assertEquals("303", intent.getStringExtra("questionId"));
		ChoiceStatisticalFragment.choiceStatisticalLV.performItemClick(null, 0, 0);
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(StudentOptionAnswerResultsActivity.class.getName(), intent.getComponent().getClassName());
		// The choice row passes the week's name on as questionName.
		assertEquals(LATEST, intent.getStringExtra("questionName"));
	}

	@Test
	public void cachedListsShowFirstRefreshReloadsAndADownServerKeepsThem() throws Exception {
		File data = folder.newFile();
		// The test gets a server of its own on an editable copy, so its edits never touch the
		// shared data file.
		HttpServer server = DcTestSupport.serveCopy(data);
		MainActivity activity = startTeacher();

		DcTestSupport.replace(data, LATEST, LATEST + "复习");
		// onRefresh is called directly, and the edited name must then replace the old one.
		activity.onRefresh(null);
		waitFor(() -> (LATEST + "复习").equals(firstClass(handwritten())));

		// With the server stopped, a fresh MainActivity shows the edited name without any wait, so
		// the name comes from what the last load stored.
		server.stop(0);
		start();
		assertEquals(LATEST + "复习", firstClass(handwritten()));
	}

	@Test
	public void tabsSwitchTheListAndBackAsksBeforeLeaving() throws Exception {
		logInTeacher();
		MainActivity activity = start();
		TextView pageNameTV = (TextView) activity.findViewById(R.id.pageNameTV);
		assertEquals("手写笔记", pageNameTV.getText().toString());
		assertTrue(HandwrittenNoteFragment.handwrittenELV.isShown());

		activity.findViewById(R.id.btn_address_list).performClick();
		waitFor(() -> ChoiceStatisticalFragment.choiceStatisticalELV.isShown());
		assertEquals("选择统计", pageNameTV.getText().toString());
		assertFalse(HandwrittenNoteFragment.handwrittenELV.isShown());
		assertTrue(activity.findViewById(R.id.btn_address_list).isSelected());
		assertFalse(activity.findViewById(R.id.btn_conversation).isSelected());
		activity.findViewById(R.id.btn_setting).performClick();
		assertEquals("教学课件", pageNameTV.getText().toString());

		// A back key-down opens a confirm dialog instead of finishing.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否退出学乐堂", shadowOf(dialog).getMessage().toString());
		// The negative button keeps the activity open; after a second back press, the positive
		// button finishes it.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(activity::isFinishing);
	}

	@Test
	public void teacherTapsOpenTheResultScreens() throws Exception {
		startTeacher();
		Intent intent = clickChild(HandwrittenNoteFragment.handwrittenELV, 0);
		assertEquals(WriteAnswerResultsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("511", intent.getStringExtra("questionId"));
		assertEquals("2026-09-10 08:20", intent.getStringExtra("questionName"));

		intent = clickChild(ChoiceStatisticalFragment.choiceStatisticalELV, 1);
		assertEquals(OptionAnswerResultsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("412", intent.getStringExtra("questionId"));

		BlackboardRecordsFragment.blackboardRecordsLV.performItemClick(null, 0, 0);
		intent = shadowOf(ICApplication.getInstance()).getNextStartedActivity();
		assertEquals(BlackboardRecordsResultsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(LATEST, intent.getStringExtra("questionName"));
		assertEquals(Arrays.asList("/files/b1.png", "/files/b2.png"),
				ICApplication.getInstance().getValues("wcImgUrlList"));
	}

	@Test
	public void coursewareIsDownloadedOverAnOldCopyAndOpened() throws Exception {
		MainActivity activity = startTeacher();
		File file = new File(activity.getExternalCacheDir(), "二次函数课件.ppt");
		// A file with the same name and other content is planted first, so the download has to
		// overwrite it.
		Files.write(file.toPath(), "old".getBytes(StandardCharsets.UTF_8));

		Intent intent = clickChild(TeachingCoursewareFragment.coursewareELV, 0);
		// The tap itself starts no activity; a progress dialog is shown while the file downloads.
		assertNull(intent);
		assertEquals("正在下载 二次函数课件", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/vnd.ms-powerpoint", intent.getType());
		// The viewer intent points at the cache file, and the file's bytes must equal the served
		// unit1.ppt, which shows the planted content was replaced.
		assertEquals(Uri.fromFile(file), intent.getData());
		assertArrayEquals(Files.readAllBytes(new File(DcTestSupport.DATA.getParentFile(), "files/unit1.ppt").toPath()),
				Files.readAllBytes(file.toPath()));
	}

	@Test
	public void coursewareWithoutUrlSaysSo() throws Exception {
		startTeacher();
		// Child 1 has no courseware URL, so nothing starts and a toast says so.
		assertNull(clickChild(TeachingCoursewareFragment.coursewareELV, 1));
		waitFor(() -> "无课件".equals(ShadowToast.getTextOfLatestToast()));
	}
}
