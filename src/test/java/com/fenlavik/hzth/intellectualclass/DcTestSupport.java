/*
 * Gives tests one lazily started DcServer on the shared data file, per-test servers on copies they
 * can edit, an address with no listener, a saved login, and a loop that runs the main looper until
 * a condition holds. The shared address is checked against Constants.SERVER_ADDRESS, so address()
 * must be called before anything reads Constants in the process.
 */
package com.fenlavik.hzth.intellectualclass;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenlavik.hzth.intellectualclass.entity.User;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.Callable;

import dcstub.DcServer;

/**
 * The DC server stand-in that all tests share (Constants.SERVER_ADDRESS is read once a process),
 * and the steps that tests take the way the app takes them.
 */
public class DcTestSupport {
	public static final File DATA = new File("stubs/data/dc-data.json");
	/**
	 * Null until the first address() call; from then on every test in the process gets the same
	 * server.
	 */
	private static String address;

	public static String address() throws IOException {
		if (address == null) {
			address = "http://127.0.0.1:" + DcServer.start(0, DATA).getAddress().getPort() + "/dc";
			ICApplication.getInstance().saveAddress(address);
			// If Constants was loaded earlier with another saved address, the app would point
			// elsewhere for the rest of the process, so this throws at once.
			if (!address.equals(Constants.SERVER_ADDRESS)) {
				throw new IllegalStateException("Constants was loaded before the stand-in started");
			}
		}
		return address;
	}

	/** Starts a stand-in of its own on a copy of the data, as the saved address; tests edit the copy. */
	public static HttpServer serveCopy(File copy) throws IOException {
		// The target is overwritten, so a file just created by TemporaryFolder can be passed in.
		Files.copy(DATA.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
		HttpServer server = DcServer.start(0, copy);
		ICApplication.getInstance().saveAddress("http://127.0.0.1:" + server.getAddress().getPort() + "/dc");
		return server;
	}

	public static void replace(File copy, String text, String replacement) throws IOException {
		String json = new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8);
		// String.replace swaps every literal occurrence without a regex; text that is absent
		// leaves the file as it was.
		Files.write(copy.toPath(), json.replace(text, replacement).getBytes(StandardCharsets.UTF_8));
	}

	/** An address on this machine where nothing listens. */
	public static String closedAddress() throws IOException {
		// Binding port 0 and closing the socket gives a port that was just free, so connections to
		// it are refused.
		ServerSocket socket = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
		socket.close();
		return "http://127.0.0.1:" + socket.getLocalPort() + "/dc";
	}

	/** Saves what LoginActivity saves after a log in; a parent's id is the child's. */
	public static void logIn(String id, String loginName, String displayName, String type) {
		User user = new User();
		user.setId(id);
		user.setName(loginName);
		user.setDisplayName(displayName);
		user.setType(type);
		ICApplication.getInstance().saveCurrentUser(user);
		ICApplication.getInstance().saveLoginName(loginName);
		// Every login saved here uses this same password.
		ICApplication.getInstance().savePassWord("123456");
	}

	public static void logInTeacher() {
		logIn("1001", "wanglaoshi", "王老师", Constants.USER_TEACHER);
	}

	public static void logInStudent() {
		logIn("2001", "zhangsan", "张三", Constants.USER_STUDENT);
	}

	/** Runs the main looper until the condition holds, or fails after 5 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 5000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out");
			}
			// idleFor runs main-looper tasks due within the next 10 ms, and the sleep gives
			// background threads time to post their results.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}
}
