/*
 * Builds request addresses for the server and runs blocking GET requests over HttpURLConnection.
 * Every address is the base from ICApplication.getAddress plus a path, with the parameter map
 * appended by getImgUrl. Some string methods fetch the body and decode it as UTF-8; the others
 * return the finished address without sending anything. get performs the transfer with timeouts
 * and turns error statuses into IOException. downloadFile runs get on a background thread behind a
 * progress dialog, saves the file and then opens it.
 */
package com.fenlavik.hzth.intellectualclass.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenlavik.hzth.intellectualclass.ICApplication;
import com.fenlavik.hzth.intellectualclass.entity.ParameterValue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * DC服务器的请求：每个请求都是 GET <服务器地址>/<路径>?<参数>
 */
public class DcUtil {

	/**
	 * Milliseconds, applied separately to connecting and to each read.
	 */
	private static final int TIMEOUT = 5000;

	/**
	 * Uses the given address instead of the stored one and sends no parameters. The call blocks,
	 * so it must run off the main thread.
	 */
	public static String getSchoolInfoStr(String address) throws IOException {
		return new String(get(address + "/schoolInfo"), "UTF-8");
	}

	public static String checkLogin(Map<String, ParameterValue> map) throws IOException {
		return new String(get(url("/checkLogin", map)), "UTF-8");
	}

	public static String getUserInfo(Map<String, ParameterValue> map) throws IOException {
		return new String(get(url("/userInfo", map)), "UTF-8");
	}

	public static String getStudentJsonWithParent(Map<String, ParameterValue> map) throws IOException {
		return new String(get(url("/studentWithParent", map)), "UTF-8");
	}

	public static String getTeacherEclassCoursesJson(Map<String, ParameterValue> map) throws IOException {
		// Returns the built address only; unlike checkLogin above, nothing is fetched here.
		return url("/teacherEclassCourses", map);
	}

	public static String getStudentEclassCourseJson(Map<String, ParameterValue> map) throws IOException {
		return url("/studentEclassCourses", map);
	}

	public static String getTweekVoJson(Map<String, ParameterValue> map) throws IOException {
		return url("/tweekVos", map);
	}

	public static String getTeacherRecentDataConditionsJson(Map<String, ParameterValue> map) throws IOException {
		return url("/teacherRecentDataConditions", map);
	}

	public static String getStudentRecentDataConditionsJson(Map<String, ParameterValue> map) throws IOException {
		return url("/studentRecentDataConditions", map);
	}

	public static String getWisdomClassesJsonWithTeacher(Map<String, ParameterValue> map) throws IOException {
		return url("/wisdomClassesWithTeacher", map);
	}

	public static String getWisdomClassesJsonWithStudent(Map<String, ParameterValue> map) throws IOException {
		return url("/wisdomClassesWithStudent", map);
	}

	public static String getWriteAnswerResultsJsonWithQuestion(Map<String, ParameterValue> map) throws IOException {
		return url("/writeAnswerResultsWithQuestion", map);
	}

	public static String getOptionAnswerResultsJsonWithQuestion(Map<String, ParameterValue> map) throws IOException {
		return url("/optionAnswerResultsWithQuestion", map);
	}

	public static String getWriteAnswerResultsJsonWithStudentAndClass(Map<String, ParameterValue> map) throws IOException {
		return url("/writeAnswerResultsWithStudentAndClass", map);
	}

	public static String getOptionAnswerResultsJsonWithStudentAndClass(Map<String, ParameterValue> map) throws IOException {
		return url("/optionAnswerResultsWithStudentAndClass", map);
	}

	/**
	 * 图片地址加上参数
	 */
	public static String getImgUrl(String url, Map<String, ParameterValue> map) {
		StringBuilder sb = new StringBuilder(url);
		// The first separator is & when the address already has a query. For example, a/b.png with
		// x mapped to 1 and y mapped to null gives a/b.png?x=1&y=. The order of the parameters
		// follows the map's iteration order.
		char separator = url.contains("?") ? '&' : '?';
		for (Map.Entry<String, ParameterValue> entry : map.entrySet()) {
			String value = entry.getValue().getValue();
			sb.append(separator).append(Uri.encode(entry.getKey())).append('=')
					.append(Uri.encode(value == null ? "" : value));
			separator = '&';
		}
		return sb.toString();
	}

	/**
	 * 课件下载地址加上参数
	 */
	public static String getUrlWithDownLoad(String url, Map<String, ParameterValue> map) {
		return getImgUrl(url, map);
	}

	/**
	 * 在后台下载课件保存到path，然后打开它
	 * 
	 * @param tag
	 *            不使用，总是null
	 */
	public static void downloadFile(final String url, final String path, String name, Object tag,
			final Context context) {
		// context must be an Activity; anything else fails this cast.
		final Activity activity = (Activity) context;
		new ProgressThreadWrap(activity, new RunnableWrap() {
			@Override
			public void run() {
				try {
					byte[] body = get(url);
					OutputStream out = new FileOutputStream(path);
					try {
						out.write(body);
					} finally {
						out.close();
					}
					// The viewer is started on the UI thread, and only after the file has been
					// written and closed.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.ms-powerpoint");
							context.startActivity(intent);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
					// Failure is reported through ToastUtil because this code runs on the worker
					// thread.
					ToastUtil.showMessage("课件下载失败");
				}
			}
		}, "正在下载 " + name).start();
	}

	/**
	 * 服务器地址不是有效的URL时抛出MalformedURLException
	 */
	private static String url(String path, Map<String, ParameterValue> map) throws IOException {
		// Passing the address through URL checks its format before it is returned.
		return new URL(getImgUrl(ICApplication.getInstance().getAddress() + path, map)).toString();
	}

	private static byte[] get(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		try {
			// Any status of 400 or more becomes an IOException naming the status and the address,
			// so callers never read an error body.
			if (conn.getResponseCode() >= 400) {
				throw new IOException("HTTP " + conn.getResponseCode() + ": " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			// The connection is released even when reading fails.
			conn.disconnect();
		}
	}
}
