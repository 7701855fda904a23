/*
 * Scans for iBeacons with the legacy Bluetooth LE scan, parses each result into an IBeacon, and
 * hands it to the main thread. There onBeaconFound checks it against the registered filters. A
 * monitor filter keeps a last-seen time per beacon and reports entry once, while the repeating
 * m_scopeCheck reports exit. A ranging filter reports every sighting. Notification and foreground
 * helpers sit alongside.
 */
package com.norlador.beacon.support;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.norlador.zijingpark.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Beacon逻辑管理器：通过蓝牙LE扫描发现iBeacon，按过滤器判断进出区域，并通知监听者
 */
public class BeaconManager {
	/**
	 * 超过该时间（毫秒）没有再扫描到，则认为离开了区域
	 */
	public static final long OUT_OF_SCOPE_TIME = 10 * 1000;
	/**
	 * Channel id used on Android 8.0 and later; the channel is created with the current title as
	 * its name.
	 */
	private static final String CHANNEL_ID = "beacon";
	/**
	 * Static, so ids and request codes keep counting across all BeaconManager instances.
	 */
	private static int notifyId = 0;

	public interface OnBeaconServiceConnectedListener {
		void onConnected();
	}

	public interface onBeaconMonitorDataChangedListener {
		void onBeaconMonitorDataChanged(IBeacon beacon, boolean inScope);
	}

	public interface onBeaconRingDataChangedListener {
		void onBeaconRingDataChanged(IBeacon beacon);
	}

	/**
	 * One registered filter; a null major or minor matches any value.
	 */
	private static class Filer {
		String uuid;
		Long major;
		Long minor;
		boolean monitor;
		boolean ranging;

		boolean matches(IBeacon beacon) {
			// UUIDs compare ignoring case, since IBeacon formats them in upper-case hex; Long
			// major and minor unbox for a numeric comparison.
			return uuid.equalsIgnoreCase(beacon.getProximityUuid())
					&& (major == null || major == beacon.getMajor())
					&& (minor == null || minor == beacon.getMinor());
		}
	}

	private Context m_tx;
	/**
	 * Bound to the main looper, so scan results and scope checks run on the main thread.
	 */
	private Handler m_handler = new Handler(Looper.getMainLooper());
	private List<Filer> m_filers = new ArrayList<Filer>();
	private onBeaconMonitorDataChangedListener m_monitorListener;
	private onBeaconRingDataChangedListener m_ringListener;
	// 当前在区域内的Beacon，键为 uuid:major:minor，值为最后扫描到的时间
	private Map<String, Long> m_inScope = new HashMap<String, Long>();
	private Map<String, IBeacon> m_inScopeBeacons = new HashMap<String, IBeacon>();

	private BluetoothAdapter.LeScanCallback m_scanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			final IBeacon beacon = IBeacon.fromScanData(scanRecord, rssi, device.getAddress());
			if (beacon != null) {
				// Posting moves the work to the main thread, so the maps and listeners are touched
				// only there.
				m_handler.post(new Runnable() {
					public void run() {
						onBeaconFound(beacon);
					}
				});
			}
		}
	};

	private Runnable m_scopeCheck = new Runnable() {
		public void run() {
			long now = SystemClock.elapsedRealtime();
			Iterator<Map.Entry<String, Long>> it = m_inScope.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, Long> e = it.next();
				// A beacon last seen at 1000 ms survives the check at 11000 ms (gap exactly 10000)
				// and leaves at 21000 ms, so exit comes 10 to 20 seconds after the last sighting.
				if (now - e.getValue() > OUT_OF_SCOPE_TIME) {
					it.remove();
					IBeacon beacon = m_inScopeBeacons.remove(e.getKey());
					if (m_monitorListener != null) {
						m_monitorListener.onBeaconMonitorDataChanged(beacon, false);
					}
				}
			}
			m_handler.postDelayed(this, OUT_OF_SCOPE_TIME);
		}
	};

	public BeaconManager(Context tx) {
		m_tx = tx;
	}

	/**
	 * @return 小于0：设备不支持蓝牙LE；0：支持但蓝牙未打开；大于0：可用
	 */
	public static int checkAvailability(Context tx) {
		if (!tx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			return -1;
		}
		BluetoothAdapter adapter = getAdapter(tx);
		if (adapter == null) {
			return -1;
		}
		return adapter.isEnabled() ? 1 : 0;
	}

	private static BluetoothAdapter getAdapter(Context tx) {
		BluetoothManager manager = (BluetoothManager) tx.getSystemService(Context.BLUETOOTH_SERVICE);
		return manager == null ? null : manager.getAdapter();
	}

	/**
	 * Calls the listener at once on the caller's thread; there is nothing asynchronous to wait
	 * for.
	 */
	public void Connect(OnBeaconServiceConnectedListener listener) {
		listener.onConnected();
	}

	public void addBeaconFiler(String uuid, boolean monitor, boolean ranging) {
		addFiler(uuid, null, null, monitor, ranging);
	}

	public void addBeaconFiler(String uuid, long major, boolean monitor, boolean ranging) {
		addFiler(uuid, major, null, monitor, ranging);
	}

	public void addBeaconFiler(String uuid, long major, long minor, boolean monitor, boolean ranging) {
		addFiler(uuid, major, minor, monitor, ranging);
	}

	private void addFiler(String uuid, Long major, Long minor, boolean monitor, boolean ranging) {
		Filer filer = new Filer();
		filer.uuid = uuid;
		filer.major = major;
		filer.minor = minor;
		filer.monitor = monitor;
		filer.ranging = ranging;
		m_filers.add(filer);
	}

	/**
	 * Only one listener is kept; registering again replaces the previous one.
	 */
	public void registMonitorDataChangedListener(onBeaconMonitorDataChangedListener listener) {
		m_monitorListener = listener;
	}

	public void registRingDataChangedListener(onBeaconRingDataChangedListener listener) {
		m_ringListener = listener;
	}

	// 开始蓝牙LE扫描
	@SuppressWarnings("deprecation")
	public void startLookBeacons() {
		BluetoothAdapter adapter = getAdapter(m_tx);
		if (adapter != null) {
			adapter.startLeScan(m_scanCallback);
			// Removing first keeps repeated starts from stacking several scope checks.
			m_handler.removeCallbacks(m_scopeCheck);
			m_handler.postDelayed(m_scopeCheck, OUT_OF_SCOPE_TIME);
		}
	}

	private void onBeaconFound(IBeacon beacon) {
		String key = beacon.getProximityUuid() + ":" + beacon.getMajor() + ":" + beacon.getMinor();
		// Filters are tried in the order added and the first match decides; later filters are
		// never consulted for that beacon.
		for (Filer filer : m_filers) {
			if (!filer.matches(beacon)) {
				continue;
			}
			if (filer.monitor) {
				// A beacon counts as entering only when its key is absent; later sightings just
				// refresh the time and the stored IBeacon.
				boolean entered = !m_inScope.containsKey(key);
				m_inScope.put(key, SystemClock.elapsedRealtime());
				m_inScopeBeacons.put(key, beacon);
				if (entered && m_monitorListener != null) {
					m_monitorListener.onBeaconMonitorDataChanged(beacon, true);
				}
			}
			if (filer.ranging && m_ringListener != null) {
				m_ringListener.onBeaconRingDataChanged(beacon);
			}
			return;
		}
	}

	/**
	 * 本应用是否在前台运行
	 */
	public boolean isCurAppRunInForeGroundModel() {
		ActivityManager am = (ActivityManager) m_tx.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(m_tx.getPackageName())) {
					return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}

	/**
	 * 发送通知栏消息，点击后打开intent
	 */
	public void sendNotifyMessage(String title, String text, Intent intent) {
		NotificationManager nm = (NotificationManager) m_tx.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title,
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(m_tx, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(m_tx);
		}
		// Using the running notifyId as request code keeps each notification's PendingIntent and
		// its extras separate instead of overwriting earlier ones.
		PendingIntent pi = PendingIntent.getActivity(m_tx, notifyId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(title).setContentText(text)
				.setContentIntent(pi).setAutoCancel(true);
		// The post-increment gives every notification a new id, so they stack rather than replace
		// one another.
		nm.notify(notifyId++, builder.build());
	}
}
