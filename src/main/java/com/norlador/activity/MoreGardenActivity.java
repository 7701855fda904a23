/*
 * Holds a static helper that other screens call to read a whole asset file as text; the activity
 * itself overrides no lifecycle methods.
 */
package com.norlador.activity;

import android.app.Activity;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MoreGardenActivity extends Activity {

	/**
	 * 读取assets下的文本文件（UTF-8），读取失败时返回null
	 */
	public static String readAssetResource(Context context, String assetFileName) {
		try {
			InputStream is = context.getAssets().open(assetFileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// All chunks are collected before decoding, so a multi-byte UTF-8 character split
			// across two 4096-byte reads is still decoded correctly.
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			is.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
