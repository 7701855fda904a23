package com.norlador.util;

import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * hongmei 公园的导览地图压缩包管理
 */
public class TempFileManager_1 extends TempFileManager {
	private static final String PARK_TAG = "hongmei";

	public boolean checkVoiceIsDownloaded() {
		return checkVoiceIsDownloaded(PARK_TAG);
	}

	public DownLoadJob startDownloadJob(ProgressBar progressBar, LinearLayout area) {
		return null;
	}

	public class DownLoadJob extends TempFileManager.DownLoadJob {
	}
}
