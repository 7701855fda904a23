/*
 * Fixes the tag to jingchuan and overrides startDownloadJob with a covariant return, so callers
 * receive the local DownLoadJob subtype, which hands the fixed tag to the inherited job.
 */
package com.norlador.util;

import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * jingchuan 公园的导览地图压缩包管理
 */
public class TempFileManager_7 extends TempFileManager {
	public TempFileManager_7() {
		super("jingchuan");
	}

	/**
	 * DetailsActivity_7 以单类型导入引用 TempFileManager_7.DownLoadJob，继承来的成员类不能这样导入，所以在这里声明
	 */
	public class DownLoadJob extends TempFileManager.DownLoadJob {
		/**
		 * Package-private, so code outside this package obtains one only through startDownloadJob.
		 */
		DownLoadJob(ProgressBar progressBar, LinearLayout area, int version) {
			super(progressBar, area, "jingchuan", version);
		}
	}

	@Override
	public DownLoadJob startDownloadJob(ProgressBar progressBar, LinearLayout area, int version) {
		DownLoadJob job = new DownLoadJob(progressBar, area, version);
		job.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return job;
	}
}
