package com.norlador.util;

import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * zijing 公园的导览地图压缩包管理
 */
public class TempFileManager_5 extends TempFileManager {
	private static final String PARK_TAG = "zijing";

	public boolean checkVoiceIsDownloaded() {
		return checkVoiceIsDownloaded(PARK_TAG);
	}

	public DownLoadJob startDownloadJob(ProgressBar progressBar, LinearLayout area) {
		DownLoadJob job = new DownLoadJob(progressBar, area);
		job.execute();
		return job;
	}

	public class DownLoadJob extends TempFileManager.DownLoadJob {
		DownLoadJob(ProgressBar progressBar, LinearLayout area) {
			super(progressBar, area, PARK_TAG, 0);
		}

		// 版本号已由 DetailsActivity_5 在开始下载前写入，这里不再记录
		@Override
		protected void recordVersion() {
		}
	}
}
