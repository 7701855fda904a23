/*
 * Feeds simulated iBeacon advertisements to the LE scan callbacks registered on a Robolectric
 * Bluetooth adapter, then checks what BeaconActionManager does when a beacon's region is entered.
 * runIn fakes the app's process importance, which decides between starting BeaconNoticeActivity
 * directly in the foreground and posting a notification in the background. leave advances the main
 * looper past the out-of-scope time, so the next advertisement counts as a new entry. setVersion
 * edits the version table directly to meet a sight's condition. Before each test, the static field
 * mg is cleared by reflection and activities started during setup are drained, so tests do not see
 * each other's state.
 */
package com.norlador.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.norlador.activity.BeaconNoticeActivity;
import com.norlador.activity.DetailsActivity_1;
import com.norlador.activity.MainNavigatorActivity;
import com.norlador.activity.MapDetailedActivityNew;
import com.norlador.beacon.support.BeaconManager;
import com.norlador.databasemanager.DBManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class BeaconActionManagerTest {
	/**
	 * The UUID the configured beacons advertise; the last test also sends a different UUID, which
	 * is ignored.
	 */
	public static final String UUID = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825";
	private Context context;
	private BluetoothAdapter adapter;
	private ShadowApplication app;

	@Before
	public void setUp() throws Exception {
		// Clearing the static field mg by reflection gives every test a fresh start; the tests
		// repeat the same step when they need a reload.
		Field mg = BeaconActionManager.class.getDeclaredField("mg");
		mg.setAccessible(true);
		mg.set(null, null);
		context = RuntimeEnvironment.getApplication();
		app = shadowOf(RuntimeEnvironment.getApplication());
		// Bluetooth LE is declared present and the adapter enabled before the navigator activity
		// is set up.
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		shadowOf(adapter).setEnabled(true);
		Robolectric.buildActivity(MainNavigatorActivity.class).setup();
		// Drains every activity started during setup, so later getNextStartedActivity calls see
		// only what the test itself triggers.
		while (app.getNextStartedActivity() != null) {
		}
	}

	/** 模拟一条iBeacon广播：flags + 厂商数据(0x004C, 0x02, 0x15, UUID, major, minor, -59) */
	public static void advertise(BluetoothAdapter adapter, String uuid, int major, int minor) {
		// The 30 bytes are laid out as a 9-byte header at 0 to 8, the UUID at 9 to 24, major at 25
		// and 26, minor at 27 and 28, and the power byte at 29.
		byte[] record = new byte[30];
		byte[] head = { 2, 1, 6, 26, (byte) 0xff, 0x4c, 0, 2, 0x15 };
		System.arraycopy(head, 0, record, 0, head.length);
		String hex = uuid.replace("-", "");
		for (int i = 0; i < 16; i++) {
			// Each pair of hex digits of the dash-free UUID becomes one byte; for example, the
			// leading "FD" becomes 0xFD at index 9.
			record[9 + i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		// Major and minor are written high byte first: major 10001 is 0x2711, so record[25] is
		// 0x27 and record[26] is 0x11.
		record[25] = (byte) (major >> 8);
		record[26] = (byte) major;
		record[27] = (byte) (minor >> 8);
		record[28] = (byte) minor;
		record[29] = (byte) -59;
		// Every registered callback gets the same record with RSSI -65 from one fixed device
		// address.
		for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
			callback.onLeScan(adapter.getRemoteDevice("00:11:22:33:44:55"), -65, record);
		}
		// Idling the main looper runs the work the callbacks posted before the test asserts
		// anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 超过 OUT_OF_SCOPE_TIME 未再扫描到：离开区域 */
	public static void leave() {
		// Waiting twice the out-of-scope time plus one millisecond puts the last sighting clearly
		// beyond that limit.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * BeaconManager.OUT_OF_SCOPE_TIME + 1));
	}

	public static void runIn(Context context, int importance) {
		// The faked process list holds only this package, and its importance is the value under
		// test.
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
				context.getPackageName(), 1, new String[] { context.getPackageName() });
		info.importance = importance;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Collections.singletonList(info));
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
	}

	private Intent opened(Notification notification) {
		// Reads the intent saved in the notification's content PendingIntent, which is the page
		// the notification opens.
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	private void setVersion(int id, int version) {
		// Opens the app database file under DBManager.DB_PATH directly and sets the version of the
		// row with the given id.
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/changzhoupark.db", null);
		ContentValues values = new ContentValues();
		values.put("version", version);
		database.update("version", values, "id = ?", new String[] { String.valueOf(id) });
		database.close();
	}

	@Test
	public void foregroundEntryOpensTheNotice() {
		runIn(context, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		advertise(adapter, UUID, 10001, 5);

		Intent notice = app.getNextStartedActivity();
		assertEquals(BeaconNoticeActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals("紫荆公园", notice.getStringExtra("parameter"));
		assertEquals("5", notice.getStringExtra("id"));
		assertEquals("sight-zijingA", notice.getStringExtra("action"));
		assertEquals("10001-5", notice.getStringExtra("beacon_id"));
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void backgroundEntryNotifiesParkPageOncePerInterval() throws Exception {
		// With the process cached, entering 10001-1 posts one notification instead of starting an
		// activity.
		runIn(context, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
		advertise(adapter, UUID, 10001, 1);

		assertEquals(1, notifications().size());
		Intent page = opened(notifications().get(0));
		assertEquals(DetailsActivity_1.class.getName(), page.getComponent().getClassName());
		assertEquals("hongmei", page.getStringExtra("parkTag"));

		// 离开后再次进入，仍在间隔内：不再通知
		leave();
		advertise(adapter, UUID, 10001, 1);
		assertEquals(1, notifications().size());

		// 重新载入（新进程）：弹出时间从数据库读回，仍不通知
		long popTime = new BeaconActionManager(context).getManagerInstance().getActionById("10001-1").last_pop_time;
		Field mg = BeaconActionManager.class.getDeclaredField("mg");
		mg.setAccessible(true);
		mg.set(null, null);
		BeaconActionManager reloaded = new BeaconActionManager(context);
		assertEquals(popTime, reloaded.getManagerInstance().getActionById("10001-1").last_pop_time);
		leave();
		advertise(adapter, UUID, 10001, 1);
		assertEquals(1, notifications().size());
	}

	@Test
	public void backgroundPlainSightNeedsItsParkPackage() {
		runIn(context, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
		// While the row with id 13 keeps its default version, beacon 10002-3 neither notifies nor
		// starts anything.
		advertise(adapter, UUID, 10002, 3);
		assertTrue(notifications().isEmpty());
		assertNull(app.getNextStartedActivity());

		// After row 13 is set to 1 and the region is left and entered again, the same beacon
		// notifies and opens MapDetailedActivityNew for id 1.
		setVersion(13, 1);
		leave();
		advertise(adapter, UUID, 10002, 3);
		assertEquals(1, notifications().size());
		Intent details = opened(notifications().get(0));
		assertEquals(MapDetailedActivityNew.class.getName(), details.getComponent().getClassName());
		assertEquals("1", details.getStringExtra("id"));
		assertEquals("weidun_Version", details.getStringExtra("parkWebVersionId"));
	}

	@Test
	public void backgroundEntryFromAppContextStartsInNewTask() throws Exception {
		// Stopping the callbacks registered during setup means the advertisements below reach only
		// what the manager built here registers.
		for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
			adapter.stopLeScan(callback);
		}
		Field mg = BeaconActionManager.class.getDeclaredField("mg");
		mg.setAccessible(true);
		mg.set(null, null);
		new BeaconActionManager(context); // 只留以应用上下文建的管理器
		runIn(context, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
		setVersion(13, 1);
		advertise(adapter, UUID, 10001, 1);
		Intent page = app.getNextStartedActivity();
		assertEquals(DetailsActivity_1.class.getName(), page.getComponent().getClassName());
		// Starting an activity from the application context, rather than from an activity, needs
		// FLAG_ACTIVITY_NEW_TASK, so both started pages must carry it.
		assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		advertise(adapter, UUID, 10002, 3);
		Intent details = app.getNextStartedActivity();
		assertEquals(MapDetailedActivityNew.class.getName(), details.getComponent().getClassName());
		assertTrue((details.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void unconfiguredBeaconAndLeavingDoNothing() {
		runIn(context, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		// Beacon 10003-1 has no configured action, and the second advertisement uses another UUID,
		// so neither starts anything.
		advertise(adapter, UUID, 10003, 1);
		advertise(adapter, "E2C56DB5-DFFB-48D2-B060-D0F5A71096E0", 10001, 1);
		assertNull(app.getNextStartedActivity());

		advertise(adapter, UUID, 10001, 2);
		assertEquals("10001-2", app.getNextStartedActivity().getStringExtra("beacon_id"));
		// 仍在区域内再次扫描到：不算再次进入
		advertise(adapter, UUID, 10001, 2);
		// Leaving the region starts nothing and posts no notification.
		leave();
		assertNull(app.getNextStartedActivity());
		assertTrue(notifications().isEmpty());

		// 离开后再进入，前台不受间隔限制
		advertise(adapter, UUID, 10001, 2);
		assertEquals("10001-2", app.getNextStartedActivity().getStringExtra("beacon_id"));
	}
}
