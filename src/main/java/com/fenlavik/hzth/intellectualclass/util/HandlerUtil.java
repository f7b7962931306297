/*
 * Shows a short toast by posting to the given handler, so the toast appears on the thread that
 * handler runs on.
 */
package com.fenlavik.hzth.intellectualclass.util;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

public class HandlerUtil {

	/**
	 * 在主线程提示消息
	 */
	public static void postMessage(final Activity activity, Handler handler, final String message) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
