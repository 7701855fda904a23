package com.norlador.util;

import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * weidun 公园的导览地图压缩包管理
 */
public class TempFileManager_3 extends TempFileManager {
	private static final String PARK_TAG = "weidun";

	public boolean checkVoiceIsDownloaded() {
		return checkVoiceIsDownloaded(PARK_TAG);
	}

	public DownLoadJob startDownloadJob(ProgressBar progressBar, LinearLayout area) {
		return null;
	}

	public class DownLoadJob extends TempFileManager.DownLoadJob {
	}
}
