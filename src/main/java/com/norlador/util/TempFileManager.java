package com.norlador.util;

import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * 园林导览地图压缩包的下载与本地文件管理（下载功能由园林导览地图的任务补全）
 */
public class TempFileManager {

	public boolean isStorageFileSystemCreated() {
		return false;
	}

	public boolean checkVoiceIsDownloaded(String parkTag) {
		return false;
	}

	public void clearTempFiles(String parkTag) {
	}

	public DownLoadJob startDownloadJob(ProgressBar progressBar, LinearLayout area, String parkTag, int version) {
		return null;
	}

	public class DownLoadJob {
		public void stopJob() {
		}
	}
}
