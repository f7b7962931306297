/*
 * Runs a RunnableWrap on a new thread behind a modal progress dialog.
 */
package com.fenlavik.hzth.intellectualclass.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 显示进度框，在后台线程执行工作，结束后关闭进度框
 */
public class ProgressThreadWrap {
	private Activity activity;
	private RunnableWrap runnable;
	private String message;

	public ProgressThreadWrap(Activity activity, RunnableWrap runnable) {
		this(activity, runnable, "请稍候...");
	}

	public ProgressThreadWrap(Activity activity, RunnableWrap runnable, String message) {
		this.activity = activity;
		this.runnable = runnable;
		this.message = message;
	}

	public void start() {
		// Must be called on the UI thread, where the dialog is created. The dialog is
		// indeterminate and cannot be cancelled, and the finally block dismisses it even when run
		// throws.
		final ProgressDialog dialog = ProgressDialog.show(activity, null, message, true, false);
		new Thread() {
			@Override
			public void run() {
				try {
					runnable.run();
				} finally {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
						}
					});
				}
			}
		}.start();
	}
}
