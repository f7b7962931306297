/*
 * Drives LoginActivity against the shared local DcServer. The tests cover the splash giving way to
 * the form, restored login fields, the school-name load, and the server-address dialog opened on
 * failure, from a logo long-press or from the menu. They also cover logins that succeed, fail on
 * credentials or cannot reach the server. Each test first restores the shared address, because
 * several tests save a different one.
 */
package com.fenlavik.hzth.intellectualclass.activity;

import static com.fenlavik.hzth.intellectualclass.DcTestSupport.address;
import static com.fenlavik.hzth.intellectualclass.DcTestSupport.closedAddress;
import static com.fenlavik.hzth.intellectualclass.DcTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.fenlavik.hzth.intellectualclass.ICApplication;
import com.fenlavik.hzth.intellectualclass.R;
import com.fenlavik.hzth.intellectualclass.entity.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private ICApplication app;

	@Before
	public void setUp() throws Exception {
		app = ICApplication.getInstance();
		app.saveAddress(address());
	}

	private LoginActivity start() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Right after setup the form is not inflated yet, so the username view is absent; this
		// pins that the splash comes first.
		assertNull(activity.findViewById(R.id.username));
		// Advancing the clock 2 s lets the splash give way to the login form.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return activity;
	}

	private static TextView text(LoginActivity activity, int id) {
		return (TextView) activity.findViewById(id);
	}

	private static android.app.AlertDialog addressDialog() throws Exception {
		// A dialog is taken only when it is the latest, carries the address field and is showing,
		// so an earlier or not-yet-shown dialog is never picked.
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dcAddressText) != null
				&& ShadowDialog.getLatestDialog().isShowing());
		return (android.app.AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void confirm(Dialog dialog, String address) {
		((TextView) dialog.findViewById(R.id.dcAddressText)).setText(address);
		((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Dismissing after the click means the next addressDialog call matches only a dialog
		// opened afterwards, since it requires isShowing.
		dialog.dismiss();
	}

	private static void waitForToast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void splashThenSavedUserAndSchoolName() throws Exception {
		app.saveLoginName("zhangsan");
		app.savePassWord("123456");
		LoginActivity activity = start();
		assertEquals("zhangsan", text(activity, R.id.username).getText().toString());
		assertEquals("123456", text(activity, R.id.password).getText().toString());
		waitFor(() -> "实验中学".equals(text(activity, R.id.schoolNameTV).getText().toString()));

		text(activity, R.id.username).setText("lisi");
		// Changing the user name clears the restored password.
		assertEquals("", text(activity, R.id.password).getText().toString());
	}

	@Test
	public void unreachableServerAtStartOpensTheAddressDialog() throws Exception {
		String closed = closedAddress();
		app.saveAddress(closed);
		LoginActivity activity = start();
		waitForToast("验证错误，请配置服务器地址");
		Dialog dialog = addressDialog();
		// The dialog comes prefilled with the saved address that just failed.
		assertEquals(closed, ((TextView) dialog.findViewById(R.id.dcAddressText)).getText().toString());

		confirm(dialog, address());
		waitFor(() -> "实验中学".equals(text(activity, R.id.schoolNameTV).getText().toString()));
		// Confirming a working address makes it the app's saved address.
		assertEquals(address(), app.getAddress());
	}

	@Test
	public void wrongAddressFromTheLogoOrMenuOpensTheDialogAgain() throws Exception {
		LoginActivity activity = start();
		activity.findViewById(R.id.imageView1).performLongClick();
		Dialog dialog = addressDialog();
		assertEquals(address(), ((TextView) dialog.findViewById(R.id.dcAddressText)).getText().toString());

		String wrong = closedAddress();
		confirm(dialog, wrong);
		waitForToast("验证错误，请检查地址是否正确");
		Dialog again = addressDialog();
		// After a failed check, the reopened dialog keeps the wrong address that was typed.
		assertEquals(wrong, ((TextView) again.findViewById(R.id.dcAddressText)).getText().toString());
		again.dismiss();

		// Menu item 0 is the second way into the same dialog.
		shadowOf(activity).clickMenuItem(0);
		addressDialog();
	}

	private LoginActivity logIn(String loginName, String password) throws Exception {
		LoginActivity activity = start();
		text(activity, R.id.username).setText(loginName);
		text(activity, R.id.password).setText(password);
		// onLogin is called directly with the button view instead of simulating a click.
		activity.onLogin(activity.findViewById(R.id.loginBT));
		return activity;
	}

	@Test
	public void logInSavesTheUserAndOpensTheMainScreen() throws Exception {
		LoginActivity activity = logIn("wanglaoshi", "123456");
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		User user = app.getCurrentUser();
		assertEquals("1001", user.getId());
		assertEquals("王老师", user.getDisplayName());
		assertEquals("2", user.getType());
		assertEquals("wanglaoshi", app.getLoginName());
		assertEquals("123456", app.getPassWord());
	}

	@Test
	public void wrongPasswordOrUnreachableServerShowsWhy() throws Exception {
		LoginActivity activity = logIn("wanglaoshi", "654321");
		waitForToast("账号或密码错误");

		// The same activity retries with a port that nobody listens on, so this failure is a
		// connection error rather than a credentials error.
		app.saveAddress(closedAddress());
		activity.onLogin(activity.findViewById(R.id.loginBT));
		waitForToast("连接服务器失败");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void parentSeesTheChild() throws Exception {
		// A parent login is stored under the child's id with type "1".
		LoginActivity activity = logIn("zhangsanjz", "123456");
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals("2001", app.getCurrentUser().getId());
		assertEquals("1", app.getCurrentUser().getType());
	}
}
