package com.norlador.map;

import android.content.Context;

/**
 * 导航工具：网络与GPS检查、已安装地图软件的选择、调用地图软件进行路线导航（由导航任务补全）
 */
public class MapNavigaterUtil {
	private Context m_tx;

	public MapNavigaterUtil(Context tx) {
		m_tx = tx;
	}

	public boolean isNetWorkAvailble() {
		return false;
	}

	public void CallSetNetWorkPromptDialog() {
	}

	public boolean isGpsAvailable() {
		return false;
	}

	public void CallSetGpsPromptDialog() {
	}

	public String[] getSupportedMapPackages() {
		return null;
	}

	public void CallNavigateMap(String type, GeoPoint from, GeoPoint to) {
	}
}
