/*
 * The constructor sets the shared static DB_PATH, so one DBManager must be constructed before any
 * screen opens the file. openDatabase copies the raw resource only if the file is absent, and
 * keeps a handle open until closeDatabase.
 */
package com.norlador.databasemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.norlador.zijingpark.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 本地数据库 changzhoupark.db 的准备：首次运行时从 res/raw/changzhoupark 复制到应用自己的数据库目录。
 * 其他界面之后按 DB_PATH + "/changzhoupark.db" 直接打开该文件。
 */
public class DBManager {
	public static final String DB_NAME = "changzhoupark.db";

	/**
	 * 数据库文件所在的目录（应用自己的数据目录），构造时由 Context 得出。
	 */
	public static String DB_PATH;

	private Context context;
	private SQLiteDatabase database;

	public DBManager(Context context) {
		this.context = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent();
	}

	/**
	 * 数据库文件不存在时先从 raw 资源复制，然后打开。
	 */
	public void openDatabase() {
		File dbFile = new File(DB_PATH, DB_NAME);
		// Copying only when the file is absent keeps data written by later downloads across
		// restarts.
		if (!dbFile.exists()) {
			dbFile.getParentFile().mkdirs();
			try {
				InputStream is = context.getResources().openRawResource(R.raw.changzhoupark);
				FileOutputStream fos = new FileOutputStream(dbFile);
				byte[] buffer = new byte[8192];
				int count;
				// A read of 0 or -1 ends the copy.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			} catch (IOException e) {
				// A failed copy is only logged; openOrCreateDatabase below then opens whatever
				// file exists or creates an empty one.
				e.printStackTrace();
			}
		}
		database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
	}

	public void closeDatabase() {
		if (database != null) {
			database.close();
			database = null;
		}
	}
}
