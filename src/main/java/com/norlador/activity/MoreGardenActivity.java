package com.norlador.activity;

import android.app.Activity;
import android.content.Context;

public class MoreGardenActivity extends Activity {

	public static String readAssertResource(Context context, String strAssertFileName) {
		return null;
	}
}
