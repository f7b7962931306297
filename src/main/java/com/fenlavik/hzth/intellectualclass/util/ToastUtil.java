/*
 * Posts a short toast to the main looper using the application context, so callers need neither a
 * handler nor an activity.
 */
package com.fenlavik.hzth.intellectualclass.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fenlavik.hzth.intellectualclass.ICApplication;

public class ToastUtil {

	/**
	 * 可在任何线程调用，在主线程显示
	 */
	public static void showMessage(final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ICApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
