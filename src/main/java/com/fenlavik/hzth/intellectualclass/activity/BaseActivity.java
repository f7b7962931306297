/*
 * Base for the app's screens: removes the window title during creation and gives layouts a click
 * handler that closes the screen.
 */
package com.fenlavik.hzth.intellectualclass.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public void onBack(View view) {
		finish();
	}

}
