/*
 * Wraps a Context to check network and GPS state and to offer the matching system settings screen
 * in a confirm dialog. It also lists which of the two supported map apps are installed, and hands
 * a driving route to the chosen one by a deep-link intent. The names returned by
 * getSupportedMapPackages are the type values CallNavigateMap compares against.
 */
package com.norlador.map;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;

import com.norlador.zijingpark.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航工具：网络与GPS检查、已安装地图软件的选择、调用地图软件进行路线导航
 */
public class MapNavigaterUtil {
	private Context m_tx;

	// 支持的导航地图：显示名称与包名一一对应
	private static final String[] MAP_NAMES    = { "百度地图", "高德地图" };
	/**
	 * getSupportedMapPackages returns MAP_NAMES[i] when MAP_PACKAGES[i] is installed, so
	 * reordering one array without the other mislabels the apps.
	 */
	private static final String[] MAP_PACKAGES = { "com.baidu.BaiduMap", "com.autonavi.minimap" };

	public MapNavigaterUtil(Context tx) {
		m_tx = tx;
	}

	/**
	 * 检查网络连接是否可用
	 */
	public boolean isNetWorkAvailble() {
		ConnectivityManager cm = (ConnectivityManager) m_tx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which counts as
		// unavailable.
		return info != null && info.isAvailable();
	}

	/**
	 * 提示网络不可用，可进入网络设置
	 */
	public void CallSetNetWorkPromptDialog() {
		CallSettingsPromptDialog("网络不可用，是否进行网络设置？", Settings.ACTION_WIRELESS_SETTINGS);
	}

	/**
	 * 检查GPS是否打开
	 */
	public boolean isGpsAvailable() {
		LocationManager lm = (LocationManager) m_tx.getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * 提示GPS未打开，可进入位置设置
	 */
	public void CallSetGpsPromptDialog() {
		CallSettingsPromptDialog("GPS未打开，是否进行定位设置？", Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	}

	private void CallSettingsPromptDialog(String message, final String action) {
		AlertDialog.Builder builder = new AlertDialog.Builder(m_tx);
		builder.setTitle("提示信息");
		builder.setMessage(message);
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				m_tx.startActivity(new Intent(action));
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}

	/**
	 * 手机上已安装的导航地图软件（百度地图、高德地图）的名称，一个也没有时为空数组
	 */
	public String[] getSupportedMapPackages() {
		PackageManager pm = m_tx.getPackageManager();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < MAP_PACKAGES.length; i++) {
			try {
				// getPackageInfo throws NameNotFoundException for an absent package, so reaching
				// the next line means the app is installed.
				pm.getPackageInfo(MAP_PACKAGES[i], 0);
				names.add(MAP_NAMES[i]);
			} catch (PackageManager.NameNotFoundException e) {
				// 未安装
			}
		}
		// Holds display names, not packages; with neither app installed the result is a
		// zero-length array.
		return names.toArray(new String[names.size()]);
	}

	/**
	 * 调用选择的地图软件，规划从from到to的驾车路线（单位为微度）
	 */
	public void CallNavigateMap(String type, GeoPoint from, GeoPoint to) {
		String uri;
		String pkg;
		// Any type other than this exact name falls to the else branch, so an unknown value opens
		// the first app.
		if (type.equals("高德地图")) {
			// Dividing the int by the double 1E6 gives degrees, e.g. latitudeE6 31783000 becomes
			// 31.783; both URIs put latitude before longitude.
			uri = "androidamap://route?sourceApplication=" + m_tx.getString(R.string.app_name)
					+ "&slat=" + from.getLatitudeE6() / 1E6 + "&slon=" + from.getLongitudeE6() / 1E6
					+ "&dlat=" + to.getLatitudeE6() / 1E6 + "&dlon=" + to.getLongitudeE6() / 1E6
					+ "&dev=0&t=0";
			pkg = "com.autonavi.minimap";
		} else {
			uri = "baidumap://map/direction?origin=" + from.getLatitudeE6() / 1E6 + "," + from.getLongitudeE6() / 1E6
					+ "&destination=" + to.getLatitudeE6() / 1E6 + "," + to.getLongitudeE6() / 1E6
					+ "&mode=driving";
			pkg = "com.baidu.BaiduMap";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		// Pinning the package keeps other apps from handling the scheme; if that app is missing,
		// startActivity throws ActivityNotFoundException.
		intent.setPackage(pkg);
		m_tx.startActivity(intent);
	}
}
