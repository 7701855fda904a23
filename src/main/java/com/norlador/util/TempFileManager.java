/*
 * Manages per-park guide-map packages under one folder on external storage. It resolves a park tag
 * to its folder and server id, reports whether a package is unpacked, deletes it, and runs
 * DownLoadJob. A job runs onPreExecute on the caller's thread, downloads and unpacks a zip on a
 * pool thread, then on the main thread either records the version in the local version table or
 * deletes the park folder. Subclasses fix the tag so the tag-free overloads work.
 */
package com.norlador.util;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.norlador.databasemanager.DBManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 园林导览地图压缩包的下载与本地文件管理。
 * 每个公园的压缩包解压到 <外部存储>/ChangZhouZhiWuYuan/<公园目录>，MapActivity 从那里读取 info.txt、地图、图片和语音。
 */
public class TempFileManager {
	/**
	 * 公园导览地图压缩包的下载地址，后接公园编号（与 WebserviceUtils 的版本号接口相同）
	 */
	public static String MapPackageUrl = "http://www.tour-service.example/ChangzhouGradenProject/DownloadMapPackage?id=";

	// 公园标识、本地目录名、服务器端公园编号，下标相同的为同一公园；本地数据库版本表的 id 为 11 + 下标
	private static final String[] PARK_TAGS = { "hongmei", "qingfeng", "weidun", "dongpo", "zijing", "renmin", "jingchuan" };
	private static final String[] PARK_FOLDERS = { "HongMei", "QingFeng", "WeiDun", "DongPo", "ZiJing", "RenMin", "JingChuan" };
	/**
	 * Same order as PARK_TAGS: hongmei maps to server id 4 and folder HongMei, and zijing at index
	 * 4 maps to id 3.
	 */
	private static final int[] PARK_WEB_IDS = { 4, 7, 6, 2, 3, 5, 1 };

	// TempFileManager_1..7 各管一个公园
	private String m_parkTag;

	public TempFileManager() {
	}

	/**
	 * Only subclasses set the tag; an instance made with the public constructor leaves it null and
	 * must use the overloads that take a tag.
	 */
	protected TempFileManager(String parkTag) {
		m_parkTag = parkTag;
	}

	/**
	 * Linear scan; the tag must be one of PARK_TAGS, e.g. "zijing" returns 4.
	 */
	private static int parkIndex(String parkTag) {
		int i = 0;
		while (!PARK_TAGS[i].equals(parkTag)) {
			i++;
		}
		return i;
	}

	private static File getRootDir() {
		return new File(Environment.getExternalStorageDirectory().getPath() + "/ChangZhouZhiWuYuan");
	}

	public static File getParkDir(String parkTag) {
		return new File(getRootDir(), PARK_FOLDERS[parkIndex(parkTag)]);
	}

	/**
	 * 存放各公园压缩包的根目录已存在或已建好
	 */
	public boolean isStorageFileSystemCreated() {
		File root = getRootDir();
		return root.isDirectory() || root.mkdirs();
	}

	/**
	 * 公园的压缩包已解压完毕（地图页面读取的 info.txt 已在）
	 */
	public boolean checkVoiceIsDownloaded(String parkTag) {
		// info.txt only appears once unzip writes it, and a failed or stopped job removes the
		// whole folder.
		return new File(getParkDir(parkTag), "info.txt").exists();
	}

	public boolean checkVoiceIsDownloaded() {
		return checkVoiceIsDownloaded(m_parkTag);
	}

	/**
	 * 删除公园目录及其中已解压的文件
	 */
	public void clearTempFiles(String parkTag) {
		deleteFile(getParkDir(parkTag));
	}

	private static void deleteFile(File file) {
		// listFiles returns null for a plain file, so recursion stops there; children go first
		// because File.delete fails on a non-empty directory.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}

	/**
	 * 开始下载公园的压缩包：显示下载区域，下载并解压完成后把 version 记入本地版本表，再隐藏下载区域
	 */
	public DownLoadJob startDownloadJob(ProgressBar progressBar, LinearLayout area, String parkTag, int version) {
		DownLoadJob job = new DownLoadJob(progressBar, area, parkTag, version);
		job.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return job;
	}

	/**
	 * TempFileManager_1..7 的下载：下载并解压完成后把 version 记入该公园的版本行
	 */
	public DownLoadJob startDownloadJob(ProgressBar progressBar, LinearLayout area, int version) {
		DownLoadJob job = new DownLoadJob(progressBar, area, m_parkTag, version);
		job.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return job;
	}

	/**
	 * 一次下载任务。下载与解压在线程池的后台线程（下载时页面的版本检查等任务不必排队等它结束），进度与下载区域的显示在主线程。
	 * 任务被停止或失败时删除公园目录，该公园仍算未下载，版本号也不记录。
	 */
	public class DownLoadJob extends AsyncTask<Void, Integer, Boolean> {
		private ProgressBar progressBar;
		private LinearLayout area;
		private String parkTag;
		private int version;

		protected DownLoadJob(ProgressBar progressBar, LinearLayout area, String parkTag, int version) {
			this.progressBar = progressBar;
			this.area = area;
			this.parkTag = parkTag;
			this.version = version;
		}

		public void stopJob() {
			// cancel(true) also interrupts the pool thread; the read loops check isCancelled
			// between buffers.
			cancel(true);
		}

		@Override
		protected void onPreExecute() {
			progressBar.setMax(100);
			progressBar.setProgress(0);
			area.setVisibility(View.VISIBLE);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			File parkDir = getParkDir(parkTag);
			// E.g. zijing downloads to ChangZhouZhiWuYuan/ZiJing.zip beside its folder, and the
			// finally block deletes that zip whatever the outcome.
			File zip = new File(getRootDir(), parkDir.getName() + ".zip");
			parkDir.mkdirs();
			try {
				download(zip);
				if (!isCancelled()) {
					unzip(zip, parkDir);
				}
				// A stop during the download skips unzip; AsyncTask then calls onCancelled instead
				// of onPostExecute.
				return !isCancelled();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				zip.delete();
			}
		}

		// 下载压缩包到 zip，按已收到的字节数更新进度
		private void download(File zip) throws IOException {
			URLConnection conn = new URL(MapPackageUrl + PARK_WEB_IDS[parkIndex(parkTag)]).openConnection();
			conn.setConnectTimeout(WebserviceUtils.timeout);
			conn.setReadTimeout(WebserviceUtils.timeout);
			// getContentLength is -1 when the server sends no length, and then no progress is
			// published.
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(zip);
			try {
				byte[] buffer = new byte[8192];
				long received = 0;
				int count;
				while (!isCancelled() && (count = in.read(buffer)) > 0) {
					out.write(buffer, 0, count);
					received += count;
					if (length > 0) {
						// The long product avoids int overflow: 4096 of 8192 bytes gives
						// 4096*100/8192 = 50.
						publishProgress((int) (received * 100 / length));
					}
				}
			} finally {
				out.close();
				in.close();
			}
		}

		// 把压缩包里的文件解压到公园目录
		private void unzip(File zip, File parkDir) throws IOException {
			ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
			try {
				byte[] buffer = new byte[8192];
				ZipEntry entry;
				while (!isCancelled() && (entry = in.getNextEntry()) != null) {
					// Entry names are resolved under parkDir, so nested paths keep their folders.
					File file = new File(parkDir, entry.getName());
					if (entry.isDirectory()) {
						file.mkdirs();
						continue;
					}
					// Parent folders are made for entries whose directory entry is absent or comes
					// later.
					file.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(file);
					int count;
					// ZipInputStream.read returns -1 at the end of the current entry, which ends
					// this copy.
					while ((count = in.read(buffer)) > 0) {
						out.write(buffer, 0, count);
					}
					out.close();
				}
			} finally {
				in.close();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			progressBar.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Boolean done) {
			if (!done) {
				clearTempFiles(parkTag);
			} else {
				// 把下载的版本号记入本地数据库中该公园的版本行（id 11 hongmei .. 17 jingchuan）
				SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/" + "changzhoupark.db", null);
				database.execSQL("update version set version = ? where id = ?",
						new Object[] { version, 11 + parkIndex(parkTag) });
				database.close();
			}
			area.setVisibility(View.GONE);
		}

		// 停止的任务在后台线程结束后才到这里，此时删除已下载的部分
		@Override
		protected void onCancelled() {
			// Runs on the main thread in place of onPostExecute, so the partial folder is cleared
			// and the area hidden here.
			clearTempFiles(parkTag);
			area.setVisibility(View.GONE);
		}
	}
}
