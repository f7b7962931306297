/*
 * Boots the app under Robolectric against a local DcServer and saves a PNG of the screen the
 * launcher activity settles on, then prints its path and the school name shown. The server's
 * address is saved before the activity is built, so the activity starts with it in place.
 */
package com.fenlavik.hzth.intellectualclass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import dcstub.DcServer;

/**
 * Starts the app in its host, Robolectric, the way a phone starts it (not a test):
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * It starts the DC server stand-in on 127.0.0.1, points the saved server address at it, launches
 * the manifest's launcher activity, lets the splash pass and writes the screen to target/login-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, and the bound port is read back from the
		// server.
		int port = DcServer.start(0, new File("stubs/data/dc-data.json")).getAddress().getPort();
		ICApplication app = ICApplication.getInstance();
		app.saveAddress("http://127.0.0.1:" + port + "/dc");
		// The launcher activity is looked up from the manifest, so the run starts whatever
		// activity the manifest declares as launcher.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(
				Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Advancing the main looper's clock by 2 s runs the tasks posted with delays up to then,
		// which lets the splash pass.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		TextView schoolNameTV = (TextView) activity.findViewById(R.id.schoolNameTV);
		// The school name comes from the server on another thread, so the looper is drained up to
		// 500 times with 10 ms sleeps, about 5 s, until the text is non-empty; the capture happens
		// either way.
		for (int i = 0; i < 500 && schoolNameTV.getText().length() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/login-screen.png").getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen: " + png);
		System.out.println("School: " + schoolNameTV.getText());
	}
}
